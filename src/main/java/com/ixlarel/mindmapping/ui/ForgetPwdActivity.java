/*
 * Drives the first step of a password reset: the user enters an email, requests a verification
 * code, then submits the code for checking through ForgetPwdPresenter. Text-change handlers enable
 * or grey out the send-code link and the next button depending on which fields are filled, and
 * isCounting stops the email handler from re-enabling the send link while the resend countdown
 * runs. The presenter reports back through getCode, checkedCode or showErrorWithStatus, and each
 * of these dismisses the shared loadDialog. A successful check opens PasswordActivity with the
 * email and a temporary token, then closes this screen.
 */
package com.ixlarel.mindmapping.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.base.BaseActivity;
import com.ixlarel.mindmapping.base.BaseView;
import com.ixlarel.mindmapping.base.forgetPwd.ForgetPwdContract;
import com.ixlarel.mindmapping.base.forgetPwd.ForgetPwdModel;
import com.ixlarel.mindmapping.base.forgetPwd.ForgetPwdPresenter;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.util.TextUtil;
import com.ixlarel.mindmapping.web.request.CheckedCodeRequest;
import com.ixlarel.mindmapping.web.request.GetCodeRequest;
import com.ixlarel.mindmapping.web.response.BaseResponse;
import com.ixlarel.mindmapping.web.response.CheckedCodeResponse;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

//忘记密码
public class ForgetPwdActivity extends BaseActivity<ForgetPwdModel, ForgetPwdPresenter> implements ForgetPwdContract.View {
    @BindView(R.id.et_forget_pwd_email)
    EditText etEmail;
    @BindView(R.id.iv_forget_pwd_email_clear)
    ImageView ivEmailClear;
    @BindView(R.id.et_forget_pwd_code)
    EditText etCode;
    @BindView(R.id.tv_forget_pwd_send_code)
    TextView tvSendCode;
    @BindView(R.id.tv_forget_pwd_next)
    TextView tvNext;

    /**
     * True while the countdown started by setTime runs; emailChange reads it so that typing cannot
     * make the send-code link clickable before the countdown ends.
     */
    private boolean isCounting = false;
    /**
     * Created in onInitView and reused for both requests, with its label switched between the
     * get-code and check-code strings.
     */
    private LoadDialog loadDialog;
    /**
     * Holds the countdown subscription so onDestroy can stop it once the screen closes.
     */
    private Disposable disposable;

    @Override
    protected BaseView getViewImp() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Both actions start disabled and grey because both fields are empty on entry; the text
        // handlers enable them later.
        try {
            loadDialog = new LoadDialog(ForgetPwdActivity.this, R.style.dialog_nobackground);
            tvSendCode.setClickable(false);
            tvSendCode.setTextColor(Color.parseColor("#FFCCCCCC"));
            tvNext.setClickable(false);
            tvNext.setBackground(ContextCompat.getDrawable(ForgetPwdActivity.this, R.drawable.gray_next_mincorners_gradient));
        } catch (Exception e) {

        }
    }

    //注册邮箱输入框
    @OnTextChanged(R.id.et_forget_pwd_email)
    public void emailChange(CharSequence s, int start, int before, int count) {
        // When the email is non-empty, the clear icon is shown, sending is enabled unless a
        // countdown is running, and next is enabled only if a code is also present. When the email
        // is empty, the icon is hidden and both actions are disabled. The email is not trimmed
        // here, so a field of spaces counts as filled.
        try {
            if (!TextUtils.isEmpty(s.toString())) {
                ivEmailClear.setVisibility(View.VISIBLE);
                if (!isCounting) {
                    tvSendCode.setClickable(true);
                    tvSendCode.setTextColor(Color.parseColor("#FE6655"));
                }
                if (!TextUtils.isEmpty(etCode.getText().toString())) {
                    tvNext.setClickable(true);
                    tvNext.setBackground(ContextCompat.getDrawable(ForgetPwdActivity.this, R.drawable.app_main_mincorners_gradient));
                } else {
                    tvNext.setClickable(false);
                    tvNext.setBackground(ContextCompat.getDrawable(ForgetPwdActivity.this, R.drawable.gray_next_mincorners_gradient));
                }
            } else {
                ivEmailClear.setVisibility(View.GONE);
                tvSendCode.setClickable(false);
                tvSendCode.setTextColor(Color.parseColor("#FFCCCCCC"));
                tvNext.setClickable(false);
                tvNext.setBackground(ContextCompat.getDrawable(ForgetPwdActivity.this, R.drawable.gray_next_mincorners_gradient));
            }
        } catch (Exception e) {

        }
    }

    //验证码
    @OnTextChanged(R.id.et_forget_pwd_code)
    public void codeChange(CharSequence s, int start, int before, int count) {
        // Mirrors emailChange for the code field: next becomes active only when the code is
        // non-empty and the trimmed email is non-empty, so both handlers must agree before the
        // button turns active.
        try {
            if (!TextUtils.isEmpty(s.toString())) {
                if (!TextUtils.isEmpty(etEmail.getText().toString().trim())) {
                    tvNext.setClickable(true);
                    tvNext.setBackground(ContextCompat.getDrawable(ForgetPwdActivity.this, R.drawable.app_main_mincorners_gradient));
                } else {
                    tvNext.setClickable(false);
                    tvNext.setBackground(ContextCompat.getDrawable(ForgetPwdActivity.this, R.drawable.gray_next_mincorners_gradient));
                }
            } else {
                tvNext.setClickable(false);
                tvNext.setBackground(ContextCompat.getDrawable(ForgetPwdActivity.this, R.drawable.gray_next_mincorners_gradient));
            }
        } catch (Exception e) {

        }

    }

    @OnClick({R.id.iv_forgetpwd_back, R.id.iv_forget_pwd_email_clear, R.id.tv_forget_pwd_send_code, R.id.tv_forget_pwd_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_forgetpwd_back:
                finish();
                break;
            case R.id.iv_forget_pwd_email_clear:
                // Clearing the text fires emailChange, which hides this icon and disables both
                // actions.
                etEmail.setText("");
                break;
            case R.id.tv_forget_pwd_send_code:
                sendCode();
                break;
            case R.id.tv_forget_pwd_next:
                next();
                break;
        }
    }

    //发送验证码
    public void sendCode() {
        // The trimmed email must pass TextUtil.isMail before the loading dialog is shown and the
        // presenter is asked for a code. The countdown itself starts only when getCode sees state
        // "200".
        try {
            if (!TextUtil.isMail(etEmail.getText().toString().trim())) {
                Toasty.error(this, getString(R.string.email_err), Toast.LENGTH_SHORT).show();
            } else {
                if (loadDialog != null && !isFinishing()) {
                    loadDialog.setName(getString(R.string.getcode));
                    loadDialog.show();
                }
                RequestBody requestBody = RetrofitUtils.getRequestBody(new GetCodeRequest(etEmail.getText().toString().trim(), "2"));
                mPresenter.getCode(requestBody);
            }
        } catch (Exception e) {

        }

    }

    /**
     * 倒计时
     */
    private void setTime() {
        // intervalRange(1, 60, 0, 1, SECONDS) emits 1 through 60, the first value at once and then
        // one per second, so the label shows 59s, 58s and so on down to 0s. On the value 60 the
        // label is replaced by the get-code text, isCounting is cleared and the link turns active
        // again. Nothing happens if the activity is already finishing.
        try {
            if (!isFinishing()) {
                isCounting = true;
                tvSendCode.setClickable(false);
                tvSendCode.setTextColor(Color.parseColor("#FFCCCCCC"));
                Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                        .compose(new DefaultTransformer<>())
                        .subscribe(new RxOberver<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onSuccess(Long aLong) {
                                if (tvSendCode != null) {
                                    tvSendCode.setText((60 - aLong) + "s");
                                    if (aLong == 60) {
                                        isCounting = false;
                                        tvSendCode.setClickable(true);
                                        tvSendCode.setTextColor(Color.parseColor("#FE6655"));
                                        tvSendCode.setText(getString(R.string.get_code));
                                    }
                                }
                            }

                            @Override
                            protected void onError(ResponeThrowable ex) {

                            }
                        });
            }
        } catch (Exception e) {

        }

    }

    //下一步
    public void next() {
        // Checks the trimmed email again, then sends it together with the trimmed code for
        // checking.
        try {
            if (!TextUtil.isMail(etEmail.getText().toString().trim())) {
                Toasty.error(this, getString(R.string.email_err), Toast.LENGTH_SHORT).show();
            } else {
                loadDialog.setName(getString(R.string.checkedcode));
                loadDialog.show();
                RequestBody requestBody = RetrofitUtils.getRequestBody(new CheckedCodeRequest(etEmail.getText().toString().trim(), etCode.getText().toString().trim()));
                mPresenter.checkedCode(requestBody);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops further ticks from updating the views of a destroyed activity.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void showErrorWithStatus(String msg) {
        if (msg != null) {
            Toasty.error(this, msg, Toast.LENGTH_SHORT).show();
        }
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void getCode(BaseResponse baseResponse) {
        try {
            if ("200".equals(baseResponse.getState())) {
                setTime();
            } else if ("201".equals(baseResponse.getState())) {
                Toasty.error(this, getString(R.string.getcode_err201), Toast.LENGTH_SHORT).show();
            } else if ("202".equals(baseResponse.getState())) {
                Toasty.error(this, getString(R.string.getcode_err202), Toast.LENGTH_SHORT).show();
            } else {
                Toasty.error(this, getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
            }
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void checkedCode(CheckedCodeResponse baseResponse) {
        try {
            if ("200".equals(baseResponse.getState())) {
                Intent intent = new Intent();
                intent.setClass(ForgetPwdActivity.this, PasswordActivity.class);
                intent.putExtra("email", etEmail.getText().toString().trim());
                intent.putExtra("tmpToken", baseResponse.getTmpToken().trim());
                intent.putExtra("type", "reset");
                startActivity(intent);
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                finish();
            } else {
                if ("201".equals(baseResponse.getState())) {
                    Toasty.error(this, getString(R.string.checkedcode_err201), Toast.LENGTH_SHORT).show();
                } else if ("202".equals(baseResponse.getState())) {
                    Toasty.error(this, getString(R.string.checkedcode_err202), Toast.LENGTH_SHORT).show();
                } else if ("203".equals(baseResponse.getState())) {
                    Toasty.error(this, getString(R.string.checkedcode_err203), Toast.LENGTH_SHORT).show();
                } else if ("205".equals(baseResponse.getState())) {
                    Toasty.error(this, getString(R.string.checkedcode_err205), Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.error(this, getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                }
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }
        } catch (Exception e) {

        }

    }
}
