/*
 * Settings screen that shows the login state saved in the "user" SharedPreferences and the app
 * version, and sends taps on its rows to login, about, help, feedback, survey, policy, protocol,
 * rating and group-join actions. onEvent requests the key that the ll_set_qq row later passes to
 * jumpQQGroup; the key stays null until that request succeeds. The login label is refreshed in
 * onResume by displayStatus. logOut blanks the token and posts EventBusUserChange so other
 * subscribers can react. While the fragment is registered with EventBus, from onStart to onStop, a
 * ChangeFragmentEvent with index 3 plays the shine animation.
 */
package com.ixlarel.mindmapping.menufragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.entity.EventBusUserChange;
import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.popupwindow.LoginOutPopupWindow;
import com.ixlarel.mindmapping.shineView.ShineButton;
import com.ixlarel.mindmapping.ui.AboutUsActivity;
import com.ixlarel.mindmapping.ui.FeedbackActivity;
import com.ixlarel.mindmapping.ui.ForgetPwdActivity;
import com.ixlarel.mindmapping.ui.LoginActivity;
import com.ixlarel.mindmapping.ui.PrivacyPolicyWebActivity;
import com.ixlarel.mindmapping.util.ShareUtil;
import com.ixlarel.mindmapping.viewutil.Share;
import com.ixlarel.mindmapping.web.response.QQGRCodeRespone;
import com.netpower.rb_common.Instrument.JumpContactOperation;
import com.netpower.rb_common.WenJuan.WenjuanActivity;

import io.reactivex.annotations.NonNull;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plain fragment without a presenter; all of its state comes from SharedPreferences, the package
 * info and a single network call.
 */
public class SettingFragment extends BaseFragment {

    @BindView(R.id.tv_set_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_set_user_version)
    TextView tvVersion;
    @BindView(R.id.shineButton)
    ShineButton shineButton;
    private LoginOutPopupWindow loginOutPopupWindow;
    private JumpContactOperation operation;
    /**
     * Null until getQQGRCode answers with state "200"; a failed or pending request leaves it null
     * when the row is tapped.
     */
    private String androidKey;

    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu_set;
    }

    /**
     * The logout popup offers two choices, logging out or opening the password screen. The version
     * label is built as "v " + versionName, so versionName "2.1" shows "v 2.1". Only
     * NameNotFoundException is caught here, so any other exception escapes.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        try {
            shineButton.create(getmActivity());
            operation = new JumpContactOperation(getmActivity());

            loginOutPopupWindow = new LoginOutPopupWindow(getmActivity());
            loginOutPopupWindow.setLoginOutPopupWindowCallBack(new LoginOutPopupWindow.LoginOutPopupWindowCallBack() {
                @Override
                public void loginOut() {
                    logOut();
                }

                @Override
                public void setPassword() {
                    startActivity(new Intent(getmActivity(), ForgetPwdActivity.class));
                }
            });

            PackageManager manager = getmActivity().getPackageManager();

            PackageInfo info = manager.getPackageInfo(getmActivity().getPackageName(), 0);

            String appVersion = info.versionName;
            tvVersion.setText("v " + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onEvent() {
        // The state is compared as the string "200"; any other state or a network error leaves
        // androidKey unchanged.
        RetrofitUtils.getSingleton().create(Api.class).getQQGRCode().compose(new DefaultTransformer<QQGRCodeRespone>()).subscribe(new RxOberver<QQGRCodeRespone>() {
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
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only index 3 plays the animation; the null check covers events that arrive before the view
     * is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeFragment(@android.support.annotation.NonNull ChangeFragmentEvent event) {
        if (event.getIndex() == 3) {
            if (shineButton != null) {
                shineButton.showAnim();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the label reflects a login or logout made in another activity
        // as soon as the user returns.
        displayStatus();
    }

    @OnClick({R.id.iv_set_user_image, R.id.ll_set_computer, R.id.ll_set_help, R.id.ll_set_contactus,
            R.id.ll_set_policy, R.id.ll_set_protocol, R.id.ll_set_survey, R.id.tv_set_user_name,
            R.id.ll_set_score, R.id.ll_set_qq,

    })
    public void onViewClicked(View v) {
        // The locale is read once, and the survey, policy and protocol cases each pick a Chinese
        // or non-Chinese target by checking whether the language code ends with "zh".
        Locale locale = getResources().getConfiguration().locale;
        try {
            switch (v.getId()) {
                case R.id.iv_set_user_image:
                case R.id.tv_set_user_name:
                    // A missing or empty token counts as logged out and opens the login screen;
                    // any other value opens the logout or password popup instead.
                    String token = App.getSharedApplication().getSharedPreferences("user",
                            Context.MODE_PRIVATE)
                            .getString("token", "");
                    if (TextUtils.isEmpty(token)) {
                        startActivity(new Intent(getmActivity(), LoginActivity.class));
                    } else {
                        loginOutPopupWindow.showAtLocation(v);
                    }
                    break;
                case R.id.ll_set_computer:
                    startActivity(new Intent(getmActivity(), AboutUsActivity.class));
                    break;
                case R.id.ll_set_help:
                    Share.help(getmActivity());
                    break;

                case R.id.ll_set_contactus:
                    startActivity(new Intent(getmActivity(), FeedbackActivity.class));
                    break;
                case R.id.ll_set_survey:
                    // url is declared inside this case but, sharing the switch block's scope, is
                    // assigned again before use in the policy and protocol cases. The survey then
                    // registers an empty success callback and calls isCurrentVersionQuestionnaire.
                    String url = "";
                    if (locale.getLanguage().endsWith("zh")) {
                        url = "https://www.wenjuan.in/s/7rIjU3/";
                        WenjuanActivity.present(getmActivity(), url);
                    } else {
                        url = "https://www.wenjuan.in/s/nER3Qr/";
                        WenjuanActivity.present(getmActivity(), url);
                    }
                    WenjuanActivity.setOnSuccessPresent(new WenjuanActivity.WenjuanSuccessPresent() {
                        @Override
                        public void onSuccessfulPresent(WenjuanActivity obj) {

                        }
                    });
                    WenjuanActivity.isCurrentVersionQuestionnaire(getmActivity());
                    break;
                case R.id.ll_set_policy:
                    if (locale.getLanguage().endsWith("zh")) {
                        url = "file:///android_asset/privacy.html";
                    } else {
                        url = "https://www.appmaker.example/moreapps/privacy_policy/policy_en.html";
                    }

                    // The Chinese locale reads a bundled asset, while other locales load a web
                    // page; the title comes from the prolicy string.
                    PrivacyPolicyWebActivity.present(getActivity(), url, getString(R.string.prolicy));

                    break;
                case R.id.ll_set_protocol:

                    if (locale.getLanguage().endsWith("zh")) {
                        url = "file:///android_asset/protocol.html";
                    } else {
                        url = "file:///android_asset/protocol.html_en";
                    }
                    PrivacyPolicyWebActivity.present(getmActivity(), url, getString(R.string.protocol));
                    break;
                case R.id.ll_set_score:

                    ShareUtil.callScore(getmActivity());
                    break;
                case R.id.ll_set_qq:
                    if (operation != null) {
                        // May pass null if the key request has not succeeded yet; the null check
                        // here covers only the operation object.
                        operation.jumpQQGroup(androidKey);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The email is shown, with the logged-in background, only when both token and email are
     * non-empty. A token without an email, or no token, shows unlogin with the logged-out
     * background.
     */
    private void displayStatus() {
        try {
            SharedPreferences sharedPreferences = App.getSharedApplication().getSharedPreferences("user", Context.MODE_PRIVATE);

            String email = sharedPreferences.getString("email", "");
            String token = sharedPreferences.getString("token", "");

            if (!TextUtils.isEmpty(token)) {
                if (!TextUtils.isEmpty(email)) {
                    tvUserName.setText(email);
                    tvUserName.setBackground(ContextCompat.getDrawable(getmActivity(), R.drawable.setting_login_mincorners));

                } else {
                    tvUserName.setText(getString(R.string.unlogin));
                    tvUserName.setBackground(ContextCompat.getDrawable(getmActivity(), R.drawable.setting_unlogin_mincorners));

                }
            } else {
                tvUserName.setText(getString(R.string.unlogin));
                tvUserName.setBackground(ContextCompat.getDrawable(getmActivity(), R.drawable.setting_unlogin_mincorners));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The token is overwritten with "" rather than removed, which displayStatus and onViewClicked
     * still treat as logged out because both test isEmpty. The email stays stored, and apply
     * writes it in the background.
     */
    private void logOut() {
        try {
            SharedPreferences sharedPreferences = App.getSharedApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("token", "");
            editor.apply();
            tvUserName.setText(getString(R.string.unlogin));
            tvUserName.setBackground(ContextCompat.getDrawable(getmActivity(), R.drawable.setting_unlogin_mincorners));
            EventBus.getDefault().post(new EventBusUserChange());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
