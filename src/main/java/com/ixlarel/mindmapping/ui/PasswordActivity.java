/*
 * Collects a password twice and sends it either as a new account or as a password reset, chosen by
 * the TYPE extra. The confirm button becomes clickable only while both fields match and are not
 * empty. sure checks again, requires at least six characters, and builds the request body from the
 * "email" and "tmpToken" extras. The presenter answers through registered, resetpassword or
 * showErrorWithStatus, which show a message and close the loading dialog. On state "200" they save
 * the email, plus the token and userId when registering, in the "user" preferences and finish.
 */
package com.ixlarel.mindmapping.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.base.BaseActivity;
import com.ixlarel.mindmapping.base.BaseView;
import com.ixlarel.mindmapping.base.password.PasswordContract;
import com.ixlarel.mindmapping.base.password.PasswordModel;
import com.ixlarel.mindmapping.base.password.PasswordPresenter;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.util.LogUtil;
import com.ixlarel.mindmapping.web.request.RegisteredRequest;
import com.ixlarel.mindmapping.web.request.ResetpasswordRequest;
import com.ixlarel.mindmapping.web.response.BaseResponse;
import com.ixlarel.mindmapping.web.response.RegisteredResponse;

import es.dmoral.toasty.Toasty;

import okhttp3.RequestBody;

public class PasswordActivity extends BaseActivity<PasswordModel,PasswordPresenter> implements PasswordContract.View{

    /**
     * The intent extra under this key holds REGIST or RESET, and sure switches on it.
     */
    public static final String TYPE = "type";
    public static final String REGIST = "regist";//注册
    public static final String RESET = "reset";//重置密码
    @BindView(R.id.et_password_password)
    EditText etPassword;
    @BindView(R.id.et_password_sure_password)
    EditText etSurePassword;
    @BindView(R.id.tv_password_sure)
    TextView tvSure;
    /**
     * Created in onInitView inside a try block, so the callbacks check it for null before
     * dismissing.
     */
    private LoadDialog loadDialog;

    @Override
    protected BaseView getViewImp() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    protected void onInitView(Bundle mSavedInstanceState) {
        try {
            loadDialog = new LoadDialog(this, R.style.dialog_nobackground);
            // The button starts disabled and gray until emailChange sees two equal entries that
            // are not empty.
            tvSure.setClickable(false);
            tvSure.setBackground(ContextCompat.getDrawable(this,R.drawable.gray_next_mincorners_gradient));
        }catch (Exception e){

        }
    }

    @OnClick({R.id.iv_password_back, R.id.tv_password_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_password_back:
                finish();
                break;
            case R.id.tv_password_sure:
                sure();
                break;
        }
    }

    /**
     * Bound to both fields, so editing either one checks again; for example "abc" and "abc" enable
     * the button, while "abc" and "ab", or two empty fields, disable it.
     */
    @OnTextChanged({R.id.et_password_password,R.id.et_password_sure_password})
    public  void  emailChange(CharSequence s, int start, int count, int after){
        try {
            if(!TextUtils.isEmpty(etPassword.getText().toString())){
                if (etPassword.getText().toString().equals(etSurePassword.getText().toString())) {//密码和确认密码是否一致
                    tvSure.setClickable(true);
                    tvSure.setBackground(ContextCompat.getDrawable(this,R.drawable.app_main_mincorners_gradient));
                } else {
                    tvSure.setClickable(false);
                    tvSure.setBackground(ContextCompat.getDrawable(this,R.drawable.gray_next_mincorners_gradient));
                }
            }else {
                tvSure.setClickable(false);
                tvSure.setBackground(ContextCompat.getDrawable(this,R.drawable.gray_next_mincorners_gradient));
            }
        }catch (Exception e){

        }
    }

    public void sure() {
        try {
            LogUtil.cloudUserSignPassword(this);
            // Equality is checked again here, and length is checked only here: "abc12" matches its
            // confirmation but has five characters, so it gets registered_err2 and no request is
            // sent.
            if (!etPassword.getText().toString().equals(etSurePassword.getText().toString())) {//密码和确认密码是否一致
                Toasty.error(this, getString(R.string.registered_err1), Toast.LENGTH_SHORT).show();
            } else if (etPassword.getText().toString().length() < 6) {
                Toasty.error(this, getString(R.string.registered_err2), Toast.LENGTH_SHORT).show();
            } else {
                // Only REGIST and RESET start a request; any other value falls through the switch
                // and nothing is sent.
                String type = getIntent().getStringExtra(TYPE);
                switch (type){
                    case REGIST:
                        // The dialog is shown before the request goes out; each response callback
                        // dismisses it.
                        loadDialog.setName(getString(R.string.registing));
                        loadDialog.show();
                        // The email is trimmed for the request, but registered and resetpassword
                        // store the extra untrimmed.
                        RequestBody requstBody1 = RetrofitUtils.getRequestBody(new RegisteredRequest(getIntent().getStringExtra("email").trim(),
                                getIntent().getStringExtra("tmpToken"),
                                etPassword.getText().toString()));
                        mPresenter.registered(requstBody1);
                        break;
                    case RESET:
                        loadDialog.setName(getString(R.string.resetpassword));
                        loadDialog.show();
                        RequestBody requstBody2 = RetrofitUtils.getRequestBody(new ResetpasswordRequest(getIntent().getStringExtra("email").trim(),
                                getIntent().getStringExtra("tmpToken"),
                                etPassword.getText().toString()));
                        mPresenter.resetpassword(requstBody2);
                        break;
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void showErrorWithStatus(String msg) {
        // A null message skips the toast, but the dialog is still dismissed, so an error without
        // text still closes it.
        if (msg != null) {
            Toasty.error(this, msg, Toast.LENGTH_SHORT).show();
        }
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    //注册接口
    @Override
    public void registered(RegisteredResponse registeredResponse) {
        try {
            // The state is compared as a string, and only "200" counts as success.
            if ("200".equals(registeredResponse.getState())) {
                SharedPreferences spUser = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = spUser.edit();
                editor1.putString("token", registeredResponse.getToken());
                editor1.putString("userId", registeredResponse.getUserId());
                editor1.putString("email", getIntent().getStringExtra("email"));
                // commit writes synchronously, so the token, userId and email are stored before
                // finish closes the screen.
                editor1.commit();
                Toasty.success(PasswordActivity.this, getString(R.string.success), Toast.LENGTH_SHORT, true).show();
                LogUtil.cloudUserSignSuccessed(this);
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                finish();
            } else {
                // Each known failure code maps to its own message, and any other state shows
                // unknow_err; the screen stays open so the user can try again.
                if ("201".equals(registeredResponse.getState())) {
                    Toasty.error(PasswordActivity.this, getString(R.string.registered_err201), Toast.LENGTH_SHORT).show();
                } else if ("202".equals(registeredResponse.getState())) {
                    Toasty.error(PasswordActivity.this, getString(R.string.registered_err202), Toast.LENGTH_SHORT).show();
                } else if ("203".equals(registeredResponse.getState())) {
                    Toasty.error(PasswordActivity.this, getString(R.string.registered_err203), Toast.LENGTH_SHORT).show();
                } else if ("204".equals(registeredResponse.getState())) {
                    Toasty.error(PasswordActivity.this, getString(R.string.registered_err204), Toast.LENGTH_SHORT).show();
                } else if ("301".equals(registeredResponse.getState())) {
                    Toasty.error(PasswordActivity.this, getString(R.string.registered_err301), Toast.LENGTH_SHORT).show();
                } else if ("302".equals(registeredResponse.getState())) {
                    Toasty.error(PasswordActivity.this, getString(R.string.registered_err302), Toast.LENGTH_SHORT).show();
                } else if ("303".equals(registeredResponse.getState())) {
                    Toasty.error(PasswordActivity.this, getString(R.string.registered_err303), Toast.LENGTH_SHORT).show();
                } else if ("500".equals(registeredResponse.getState())) {
                    Toasty.error(PasswordActivity.this, getString(R.string.registered_err500), Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.error(PasswordActivity.this, getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                }
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void resetpassword(BaseResponse baseResponse) {
        try {
            // A successful reset stores only the email and leaves any stored token and userId as
            // they were.
            if ("200".equals(baseResponse.getState())) {
                SharedPreferences spUser = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = spUser.edit();
                editor1.putString("email", getIntent().getStringExtra("email"));
                editor1.commit();
                Toasty.success(PasswordActivity.this, getString(R.string.success), Toast.LENGTH_SHORT, true).show();
                LogUtil.cloudUserSignSuccessed(this);
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                finish();
            } else {
                // Reset uses its own smaller set of messages, so codes such as 202 to 204, which
                // registration maps, show unknow_err here.
                if ("500".equals(baseResponse.getState())) {
                    Toasty.error(PasswordActivity.this, getString(R.string.resetpassword_err_500), Toast.LENGTH_SHORT).show();
                } else if ("201".equals(baseResponse.getState())) {
                    Toasty.error(PasswordActivity.this, getString(R.string.resetpassword_err_201), Toast.LENGTH_SHORT).show();
                } else if ("301".equals(baseResponse.getState())) {
                    Toasty.error(PasswordActivity.this, getString(R.string.resetpassword_err_301), Toast.LENGTH_SHORT).show();
                } else if ("302".equals(baseResponse.getState())) {
                    Toasty.error(PasswordActivity.this, getString(R.string.resetpassword_err_302), Toast.LENGTH_SHORT).show();
                } else if ("303".equals(baseResponse.getState())) {
                    Toasty.error(PasswordActivity.this, getString(R.string.resetpassword_err_303), Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.error(PasswordActivity.this, getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                }
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }
        }catch (Exception e){

        }
    }
}
