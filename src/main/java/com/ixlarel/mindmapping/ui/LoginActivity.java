/*
 * Runs the email login screen. The login button is enabled only while both inputs are non-empty.
 * On a click it checks the email format, shows a loading dialog and hands a JSON request body to
 * the presenter. Login then handles the LoginResponse. On state "200" it stores the token, user id
 * and email in the "user" preferences and closes the screen; any other state shows an error
 * message. onResume refills the email from those same preferences, so a returning user sees the
 * address last used for a successful login.
 */
package com.ixlarel.mindmapping.ui;

import android.content.Context;
import android.content.Intent;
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
import com.ixlarel.mindmapping.base.login.LoginContract;
import com.ixlarel.mindmapping.base.login.LoginModel;
import com.ixlarel.mindmapping.base.login.LoginPresenter;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.util.LogUtil;
import com.ixlarel.mindmapping.util.TextUtil;
import com.ixlarel.mindmapping.web.request.LoginRequest;
import com.ixlarel.mindmapping.web.response.LoginResponse;

import es.dmoral.toasty.Toasty;

import okhttp3.RequestBody;

public class LoginActivity extends BaseActivity<LoginModel,LoginPresenter> implements LoginContract.View {

    @BindView(R.id.tv_login_login)
    TextView tvLogin;

    @BindView(R.id.et_login_user)
    EditText etUser;

    @BindView(R.id.et_login_password)
    EditText etPassword;


    /**
     * Created in onInitView and shown while a login request is pending. Each result path checks it
     * for null before dismissing it.
     */
    private LoadDialog loadDialog;

    @Override
    protected BaseView getViewImp() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        try {
            loadDialog = new LoadDialog(LoginActivity.this,R.style.dialog_nobackground);
            // The button starts disabled and grey because both fields start empty. emailChange
            // switches it on once both fields hold text.
            tvLogin.setClickable(false);
            tvLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.gray_next_mincorners_gradient));
            LogUtil.cloudUserLoginBegin(this);
        }catch (Exception e){

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The saved email is read again each time the screen comes back to the foreground, for
        // example after returning from the register or reset screens.
        showEtUser();
    }

    @OnTextChanged({R.id.et_login_user,R.id.et_login_password})
    public void emailChange(CharSequence s, int start, int before,
                           int count){
        try {
            if(TextUtils.isEmpty(etUser.getText().toString()) || TextUtils.isEmpty(etPassword.getText().toString())){
                tvLogin.setClickable(false);
                tvLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.gray_next_mincorners_gradient));
            }else{
                tvLogin.setClickable(true);
                tvLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.app_main_mincorners_gradient));
            }
        }catch (Exception e){

        }
    }


    @OnClick({R.id.iv_login_back,R.id.tv_login_login,R.id.tv_login_regist,R.id.tv_login_forget_pwd})
    public void onViewClicked(View view) {
        // The ids are the four views listed in the OnClick annotation. Any other id falls through
        // and nothing happens.
        switch (view.getId()){
            case R.id.iv_login_back:
                finish();
                break;
            case R.id.tv_login_login:
                logOn();
                break;
            case R.id.tv_login_regist:
                startActivity(new Intent(LoginActivity.this, RegistActivity.class));
                break;
            case R.id.tv_login_forget_pwd:
                //忘记密码
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                break;
        }
    }

    private void logOn() {
        try {
            //输入合法性验证
            if (!TextUtil.isMail(etUser.getText().toString().trim())) {
                Toasty.error(this, getString(R.string.email_err),Toast.LENGTH_SHORT).show();
            } else {
                //登录动画
                LogUtil.cloudUserLoginEmail(this);
                LogUtil.cloudUserLoginPassword(this);
                loadDialog.setName(getString(R.string.loginlogin));
                loadDialog.show();
                // Both inputs are trimmed before they are sent, while Login later stores the
                // untrimmed email text.
                LoginRequest loginRequest = new LoginRequest(etUser.getText().toString().trim(),etPassword.getText().toString().trim());
                //转换RequestBody
                RequestBody requestBody = RetrofitUtils.getRequestBody(loginRequest);
                //发送请求
                mPresenter.Login(requestBody);
            }
        }catch (Exception e){

        }
    }

    private void showEtUser() {
        try {
            // This is the same "user" file and "email" key that Login writes on success. When
            // nothing was saved, the field is left as the user typed it.
            SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            String email = sharedPreferences.getString("email", "");
            if (!TextUtils.isEmpty(email)) {
                etUser.setText(email);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void showErrorWithStatus(String msg) {
        // A null message skips the toast, but the dialog is still dismissed, so an error without
        // text still ends the loading state.
        if(msg != null) {
            Toasty.error(this, msg,Toast.LENGTH_SHORT).show();
        }
        if(loadDialog != null){
            loadDialog.dismiss();
        }
    }


    @Override
    public void Login(LoginResponse loginResponse) {
        try {
            // The state is compared as a string. "500", "201" and "202" each map to their own
            // message, and any other value, including null, gets the generic unknown-error
            // message.
            if ("200".equals(loginResponse.getState())) {
                SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", loginResponse.getToken());
                editor.putString("userId", loginResponse.getUserId());
                editor.putString("email", etUser.getText().toString());
                // commit writes synchronously, so the token and user id are saved before finish
                // closes the screen.
                editor.commit();
                LogUtil.cloudUserLoginSuccessed(this);
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                finish();
            } else if ("500".equals(loginResponse.getState())) {
                Toasty.error(this, getString(R.string.login_err_500),Toast.LENGTH_SHORT).show();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            } else if ("201".equals(loginResponse.getState())) {
                Toasty.error(this, getString(R.string.login_err_201),Toast.LENGTH_SHORT).show();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            } else if ("202".equals(loginResponse.getState())) {
                Toasty.error(this, getString(R.string.login_err_202),Toast.LENGTH_SHORT).show();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            } else {
                Toasty.error(this, getString(R.string.unknow_err),Toast.LENGTH_SHORT).show();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }
        }catch (Exception e){

        }
    }
}
