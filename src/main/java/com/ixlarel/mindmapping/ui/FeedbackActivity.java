/*
 * Collects a feedback message and a contact email, posts them as JSON to a fixed endpoint, and
 * also opens an about screen, a questionnaire, an email contact and a group contact. onEvent
 * fetches a group key through the Retrofit Api and stores it in androidKey, which qq later hands
 * to JumpContactOperation; until that request succeeds with state "200" the key stays null.
 * onResume fills the email field from the "user" preferences. commit validates the input, disables
 * the submit button and calls sendFeedback, which builds its body with getParm and the device
 * helpers below and re-enables the button in either Volley callback.
 */
package com.ixlarel.mindmapping.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.Global;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.util.TextUtil;
import com.ixlarel.mindmapping.web.response.QQGRCodeRespone;
import com.netpower.rb_common.Instrument.JumpContactOperation;
import com.netpower.rb_common.WenJuan.WenjuanActivity;

import io.reactivex.annotations.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FeedbackActivity
 * @Description:意见反馈
 */
public class FeedbackActivity extends MindMapBaseActivity {

    /**
     * APP_NAME and DEVICE_ID are static and start as null; getParm throws a NullPointerException
     * unless both are assigned somewhere before a feedback is sent.
     */
    public static String APP_NAME = null;//产品名称
    public static String DEVICE_ID = null;//设备ID
    /**
     * Passed through Global.at before sendFeedback uses it as the POST target.
     */
    public static String FEEDBACK_URL = "http://203.0.113.10:8080/Statistics_branch/transit/addData";

    @BindView(R.id.et_feedback_content)
    EditText etFeedbackContent;
    @BindView(R.id.et_feedback_email)
    EditText etFeedbackEmail;
    @BindView(R.id.btn_feedback_commit)
    Button btnFeedbackCommit;
    @BindView(R.id.ll_feedback_email)
    LinearLayout llFeedbackEmail;
    /**
     * Set only by the success callback in onEvent; it stays null if that request fails or returns
     * a state other than "200".
     */
    private String androidKey;//QQ群密钥
    /**
     * Created in onInitView and used by qq and email.
     */
    private JumpContactOperation operation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        operation = new JumpContactOperation(this);
    }

    @Override
    protected void onEvent() {
        super.onEvent();
        // The onError callback is empty, so a failed request leaves androidKey unchanged and shows
        // the user nothing.
        RetrofitUtils.getSingleton().create(Api.class)
                .getQQGRCode()
                .compose(new DefaultTransformer<>())
                .subscribe(new RxOberver<QQGRCodeRespone>() {
                    @Override
                    public void onSuccess(@NonNull QQGRCodeRespone qqgrCodeRespone) {
                        if ("200".equals(qqgrCodeRespone.getState())) {
                            androidKey = qqgrCodeRespone.getQqGRCodeInfo().getAndroidKey();
                        }
                    }

                    @Override
                    protected void onError(@NonNull ResponeThrowable ex) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a stored address replaces whatever was typed in the field; an
        // empty stored value leaves the field alone.
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String email = sp.getString("email", "");
        if (!TextUtils.isEmpty(email)) {
            etFeedbackEmail.setText(email);
        }
    }

    @OnClick({R.id.iv_feedback_back, R.id.tv_feedback_about, R.id.btn_feedback_commit, R.id.ll_feedback_qq,
            R.id.ll_feedback_survey, R.id.ll_feedback_email})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_feedback_back:
                finish();
                break;
            case R.id.tv_feedback_about:
                about();
                break;
            case R.id.btn_feedback_commit:
                commit();
                break;
            case R.id.ll_feedback_qq:
                qq();
                break;
            case R.id.ll_feedback_survey:
                survey();
                break;
            case R.id.ll_feedback_email:
                email();
                break;
        }
    }

    /**
     * The trimmed content must be non-empty and the trimmed contact must pass TextUtil.isMail;
     * otherwise a toast is shown and nothing is sent. The button is disabled before sending so
     * repeated taps cannot queue duplicate posts while a request is pending, and both Volley
     * callbacks enable it again.
     */
    public void commit() {
        String content = etFeedbackContent.getText().toString().trim();
        String contact = etFeedbackEmail.getText().toString().trim();
        if ("".equals(content)) {
            Toast.makeText(this, "请输入反馈信息", Toast.LENGTH_SHORT).show();
        } else if (!TextUtil.isMail(contact)) {
            Toast.makeText(this, "请输入正确邮箱格式", Toast.LENGTH_SHORT).show();
        } else {
            btnFeedbackCommit.setEnabled(false);
            sendFeedback();
        }
    }

    public void qq() {
        if (operation != null)
            operation.jumpQQGroup(androidKey);
    }

    /**
     * Chooses the questionnaire by the configuration locale's language: a language ending in "zh"
     * gets the first link, and any other, such as "en", gets the second. The success callback
     * registered afterwards does nothing.
     */
    public void survey() {
        //获取本地语言
        Configuration config = getResources().getConfiguration();
        Locale locale = config.locale;
        if (locale.getLanguage().endsWith("zh")) {
            WenjuanActivity.present(this, "https://www.wenjuan.in/s/7rIjU3/");
        } else {
            WenjuanActivity.present(this, "https://www.wenjuan.in/s/nER3Qr/");
        }
        WenjuanActivity.setOnSuccessPresent(new WenjuanActivity.WenjuanSuccessPresent() {
            @Override
            public void onSuccessfulPresent(WenjuanActivity present) {
            }
        });
        WenjuanActivity.isCurrentVersionQuestionnaire(this);
    }

    public void email() {
        operation.jumpEmail("help@support.example");
    }

    public void about() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }

    /**
     * A new RequestQueue is created for each send. A response counts as success only when its
     * "code" field equals "200", which closes the screen; a missing code keeps the default "-1"
     * and shows the failure toast, and a null response shows nothing. A network error re-enables
     * the button and shows a connection toast.
     */
    private void sendFeedback() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Global.at(FEEDBACK_URL),
                getParm(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        btnFeedbackCommit.setEnabled(true);
                        if (response != null) {
                            String code = "-1";
                            try {
                                code = response.getString("code");
                            } catch (JSONException e) {

                            }
                            if ("200".equals(code)) {
                                finish();
                                Toast.makeText(FeedbackActivity.this, "评论发送成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(FeedbackActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        btnFeedbackCommit.setEnabled(true);
                        Toast.makeText(FeedbackActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Replaces Volley's headers so the server gets the body as UTF-8 JSON and is told a
            // JSON reply is expected.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Throws before building anything if APP_NAME or DEVICE_ID is unset. An exception while
     * filling fields is caught and printed, and the partly filled object is still returned.
     */
    public JSONObject getParm() {
        if (APP_NAME == null || DEVICE_ID == null) {
            throw new NullPointerException("请在自定义application内对FeedbackInputActivity.APP_NAME和DEVICE_ID进行赋值");
        }
        JSONObject map = new JSONObject();

        try {
            String content = etFeedbackContent.getText().toString().trim();

            map.put("product_name", APP_NAME);
            map.put("package_name", getPackageName());
            map.put("device_type", getDeviceType());
            map.put("comments", content);
            // Uses the device's local time in the pattern year-month-day hours:minutes:seconds.
            map.put("comments_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // An empty email is sent as the literal string "null". A non-empty one is sent
            // untrimmed, even though the emptiness test uses the trimmed text.
            map.put("feedback_email", !etFeedbackEmail.getText().toString().trim().equals("") ? etFeedbackEmail.getText().toString() : "null");
            map.put("device_id", getIMEI());
            map.put("product_version", getVersion());
            map.put("region", getRegionCode());
            map.put("product_language", getLanguageCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 获取手机语言码
     *
     * @return en uv zh gu ...
     */
    public String getLanguageCode() {
        // On Android N and above the first entry of the default LocaleList is used, and earlier
        // versions use Locale.getDefault. Only the language part is returned, for example "zh" for
        // a Chinese locale.
        String code = null;
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        code = locale.getLanguage();
        if (code == null) {
            code = "ch";
        }
        return code;
    }

    /**
     * 获取国家编码
     *
     * @return US CN IN ...
     */
    public String getRegionCode() {
        // Picks the locale the same way as getLanguageCode but returns the country part, for
        // example "US" for an en-US locale; a locale without a country gives an empty string.
        String code = null;
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        code = locale.getCountry();
        if (code == null) {
            code = "CN";
        }
        return code;
    }

    /**
     * 获取Apk Version
     */
    public String getVersion() {
        // Returns "1.0" only if the package lookup throws; otherwise it returns the versionName
        // that the package declares.
        String version = "1.0";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取设备ID
     */
    public String getIMEI() {
        // Returns the static DEVICE_ID, or the string "null" when it is unset.
        String imei = "null";
        if (DEVICE_ID != null) {
            imei = DEVICE_ID;
        }
        return imei;
    }

    /**
     * 获取设备类型，格式为：{brand} {model}
     */
    public String getDeviceType() {
        // Joins brand and model with one space, so brand "ABC" and model "X1" give "ABC X1"; if
        // either is null the result is an empty string.
        StringBuilder sb = new StringBuilder();
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        if (brand != null && model != null) {
            sb.append(brand).append(" ").append(model);
        }
        return sb.toString();
    }

}
