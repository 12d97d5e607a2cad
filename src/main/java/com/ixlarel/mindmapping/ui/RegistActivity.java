/*
 * Drives email-based registration up to the password screen: the user enters an email, requests a
 * verification code, types it in and moves on once the server accepts it. Text watchers on the
 * email and code fields keep the send-code and next buttons enabled only while their inputs are
 * present, and isCountingDown stops the email watcher from re-enabling send-code during the resend
 * countdown. sendCode and next validate the email, show loadDialog and hand a request body to the
 * presenter; the view callbacks getCode, checkedCode and showErrorWithStatus report results and
 * dismiss the dialog. A code accepted with state "200" opens PasswordActivity with the email and
 * temporary token and closes this screen.
 */
package com.ixlarel.mindmapping.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixlarel.mindmapping.util.LogUtil;
import com.ixlarel.mindmapping.util.TextUtil;
import com.ixlarel.mindmapping.web.request.CheckedCodeRequest;
import com.ixlarel.mindmapping.web.request.GetCodeRequest;
import com.ixlarel.mindmapping.web.response.BaseResponse;
import com.ixlarel.mindmapping.web.response.CheckedCodeResponse;
import com.zhuge.analysis.stat.ZhugeSDK;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

/**
 * @desc 注册
 */

public class RegistActivity extends BaseActivity<ForgetPwdModel, ForgetPwdPresenter> implements ForgetPwdContract.View {


    @BindView(R.id.et_regist_email)
    EditText etEmail;
    @BindView(R.id.tv_regist_send_code)
    TextView tvSendCode;
    @BindView(R.id.tv_regist_next)
    TextView tvNext;
    @BindView(R.id.et_regist_code)
    EditText etCode;
    @BindView(R.id.iv_regist_email_clear)
    ImageView ivEmailClear;
    @BindView(R.id.tv_regist_no_verification_code)
    TextView tvRegistNoVerificationCode;

    /**
     * Made visible by getCode once a code request returns state "200".
     */
    @BindView(R.id.ll_regist_code)
    LinearLayout llRegistCode;

    /**
     * Handle for the countdown subscription, set by setTime and kept so onDestroy can stop the
     * ticks.
     */
    private Disposable disposable;

    /**
     * Progress dialog shown while a code request or code check is in flight; created in
     * onInitView, and the result callbacks null-check it before dismissing.
     */
    private LoadDialog loadDialog;
    /**
     * True from the start of a countdown until its last tick; while set, emailChange leaves
     * send-code disabled even when the email field has text.
     */
    private boolean isCountingDown = false;

    @Override
    protected BaseView getViewImp() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }

    /**
     * Both actions start disabled because neither field has text yet; the text watchers enable
     * them later.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        try {
            loadDialog = new LoadDialog(RegistActivity.this, R.style.dialog_nobackground);

            tvSendCode.setClickable(false);
            tvSendCode.setTextColor(Color.parseColor("#ffcccccc"));

            tvNext.setClickable(false);
            tvNext.setBackground(ContextCompat.getDrawable(RegistActivity.this, R.drawable.gray_next_mincorners_gradient));
            LogUtil.cloudUserSignBegin(this);
        } catch (Exception e) {

        }
    }

    /**
     * Runs on each edit of the email field. A non-empty email shows the clear icon, enables
     * send-code unless a countdown is running, and enables next only if the code field also has
     * text; an empty email hides the icon and disables both buttons. The email is not trimmed
     * here, so a field of only spaces counts as non-empty, whereas codeChange trims it.
     */
    @OnTextChanged(R.id.et_regist_email)
    public void emailChange(CharSequence s, int start,
                            int before, int count) {
        try {
            if (!TextUtils.isEmpty(s.toString())) {

                ivEmailClear.setVisibility(View.VISIBLE);

                if (!isCountingDown) {
                    tvSendCode.setClickable(true);
                    tvSendCode.setTextColor(Color.parseColor("#FE6655"));
                }
                if (!TextUtils.isEmpty(etCode.getText().toString())) {
                    tvNext.setClickable(true);
                    tvNext.setBackground(ContextCompat.getDrawable(RegistActivity.this, R.drawable.app_main_mincorners_gradient));
                } else {
                    tvNext.setClickable(false);
                    tvNext.setBackground(ContextCompat.getDrawable(RegistActivity.this, R.drawable.gray_next_mincorners_gradient));
                }
            } else {

                ivEmailClear.setVisibility(View.GONE);
                tvSendCode.setClickable(false);
                tvSendCode.setTextColor(Color.parseColor("#ffcccccc"));
                tvNext.setClickable(false);
                tvNext.setBackground(ContextCompat.getDrawable(RegistActivity.this, R.drawable.gray_next_mincorners_gradient));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Counterpart of the email watcher for the code field: next becomes clickable only when both
     * the code and the trimmed email are non-empty. Send-code is left alone, since its state
     * depends only on the email and the countdown.
     */
    @OnTextChanged(R.id.et_regist_code)
    public void codeChange(CharSequence s, int start,
                           int before, int count) {
        try {
            if (!TextUtils.isEmpty(s.toString())) {
                if (!TextUtils.isEmpty(etEmail.getText().toString().trim())) {
                    tvNext.setClickable(true);
                    tvNext.setBackground(ContextCompat.getDrawable(RegistActivity.this, R.drawable.app_main_mincorners_gradient));
                } else {
                    tvNext.setClickable(false);
                    tvNext.setBackground(ContextCompat.getDrawable(RegistActivity.this, R.drawable.gray_next_mincorners_gradient));
                }

            } else {
                tvNext.setClickable(false);
                tvNext.setBackground(ContextCompat.getDrawable(RegistActivity.this, R.drawable.gray_next_mincorners_gradient));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Single dispatch point for every click wired up in the view binding; the login link opens
     * LoginActivity and finishes this screen so it does not stay underneath.
     */
    @OnClick({R.id.iv_rigist_back, R.id.tv_regist_login, R.id.iv_regist_email_clear, R.id.tv_regist_send_code, R.id.tv_regist_no_verification_code, R.id.tv_regist_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_rigist_back:
                finish();
                break;
            case R.id.tv_regist_login:
                startActivity(new Intent(RegistActivity.this, LoginActivity.class));
                finish();
                break;
            case R.id.iv_regist_email_clear:
                etEmail.setText("");
                break;
            case R.id.tv_regist_send_code:
                sendCode();
                break;
            case R.id.tv_regist_no_verification_code:
                noVerification_code();
                break;
            case R.id.tv_regist_next:
                next();
                break;
        }
    }


    /**
     * An email that TextUtil.isMail rejects gets an error toast and nothing is sent. Otherwise
     * loadDialog is shown and a GetCodeRequest for the trimmed email goes to the presenter; the
     * countdown starts only later, in getCode, when the reply has state "200".
     */
    public void sendCode() {
        try {
            if (!TextUtil.isMail(etEmail.getText().toString().trim())) {
                Toasty.error(RegistActivity.this, getString(R.string.email_err), Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.cloudUserSignEmail(this);
                LogUtil.cloudUserSignCode(this);

                loadDialog.setName(getString(R.string.getcode));
                loadDialog.show();

                RequestBody requstBody = RetrofitUtils.getRequestBody(new GetCodeRequest(etEmail.getText().toString().trim(), "1"));
                mPresenter.getCode(requstBody);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Disables send-code and runs a per-second countdown on its label before restoring it.
     * intervalRange(1, 60, 0, 1, SECONDS) emits 1 at once and then one more value each second up
     * to 60, so the label first shows 60 - 1 = 59s; on the last value, 60, about 59 seconds later,
     * the label is replaced by the get-code text and the button is re-enabled. The isFinishing
     * check avoids starting a timer for a screen that is closing.
     */
    private void setTime() {
        try {
            if (!isFinishing()) {
                isCountingDown = true;
                tvSendCode.setClickable(false);
                tvSendCode.setTextColor(Color.parseColor("#ffcccccc"));

                Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                        .compose(new DefaultTransformer<Long>())
                        .subscribe(new RxOberver<Long>() {
                            @Override
                            protected void onError(ResponeThrowable ex) {

                            }

                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                // Stores the subscription so onDestroy can dispose it.
                                disposable = d;
                            }

                            @Override
                            public void onSuccess(Long aLong) {
                                // unbind in the view binding sets tvSendCode to null, so a tick
                                // arriving after that is skipped instead of failing.
                                if (tvSendCode != null) {
                                    tvSendCode.setText(60 - aLong + "s");

                                    if (aLong == 60) {
                                        isCountingDown = false;
                                        tvSendCode.setClickable(true);
                                        tvSendCode.setTextColor(Color.parseColor("#FE6655"));
                                        tvSendCode.setText(getString(R.string.get_code));
                                    }
                                }

                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Validates the email exactly as sendCode does, then sends the trimmed email and trimmed code
     * as a CheckedCodeRequest; the code gets no local check beyond the watchers requiring it to be
     * non-empty.
     */
    public void next() {
        try {
            if (!TextUtil.isMail(etEmail.getText().toString().trim())) {
                Toasty.error(RegistActivity.this, getString(R.string.email_err), Toast.LENGTH_SHORT).show();
            } else {
                loadDialog.setName(getString(R.string.checkedcode));
                loadDialog.show();
                RequestBody requstBody = RetrofitUtils.getRequestBody(new CheckedCodeRequest(etEmail.getText().toString().trim(), etCode.getText().toString().trim()));
                mPresenter.checkedCode(requstBody);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows an information dialog; both buttons have empty handlers, so either one only closes it.
     */
    public void noVerification_code() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(RegistActivity.this);
            builder.setTitle(getString(R.string.no_verification_code_found));
            builder.setMessage(getString(R.string.no_verification_code_found_note));
            builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        } catch (Exception e) {
        }
    }


    /**
     * Disposing the countdown stops ticks that would otherwise keep updating this activity's views
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (disposable != null) {
            disposable.dispose();
        }
    }


    /**
     * Error callback of the contract view: shows the message when one is given and dismisses
     * loadDialog if it exists, so the screen becomes usable again.
     */
    @Override
    public void showErrorWithStatus(String error) {
        if (error != null) {
            Toasty.error(this, error, Toast.LENGTH_SHORT).show();
        }
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    /**
     * Only state "200" starts the resend countdown and reveals the code container; "201", "202"
     * and any other state each show their own error string. The dialog is dismissed after every
     * branch.
     */
    @Override
    public void getCode(BaseResponse baseResponse) {
        try {
            if ("200".equals(baseResponse.getState())) {
                setTime();
                llRegistCode.setVisibility(View.VISIBLE);
            } else if ("201".equals(baseResponse.getState())) {
                Toasty.error(RegistActivity.this, getString(R.string.getcode_err201), Toast.LENGTH_SHORT).show();
            } else if ("202".equals(baseResponse.getState())) {
                Toasty.error(RegistActivity.this, getString(R.string.getcode_err202), Toast.LENGTH_SHORT).show();
            } else {
                Toasty.error(RegistActivity.this, getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
            }
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * On state "200" it tracks a success event, opens PasswordActivity with the extras email,
     * tmpToken and type set to "regist", and finishes this screen. States "201", "202", "203" and
     * "205" map to dedicated messages, and any other state shows the unknown-error string.
     */
    @Override
    public void checkedCode(CheckedCodeResponse baseResponse) {
        try {
            if ("200".equals(baseResponse.getState())) {

                ZhugeSDK.getInstance().track(this, "注册-成功状态");

                Intent intent = new Intent();
                intent.setClass(RegistActivity.this, PasswordActivity.class);
                intent.putExtra("email", etEmail.getText().toString().trim());
                intent.putExtra("tmpToken", baseResponse.getTmpToken().trim());
                intent.putExtra("type", "regist");
                startActivity(intent);
                // The dialog is dismissed before finish so it does not stay attached to the
                // finishing activity.
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }

                finish();
            } else {
                if ("201".equals(baseResponse.getState())) {
                    Toasty.error(RegistActivity.this, getString(R.string.checkedcode_err201), Toast.LENGTH_SHORT).show();
                } else if ("202".equals(baseResponse.getState())) {
                    Toasty.error(RegistActivity.this, getString(R.string.checkedcode_err202), Toast.LENGTH_SHORT).show();
                } else if ("203".equals(baseResponse.getState())) {
                    Toasty.error(RegistActivity.this, getString(R.string.checkedcode_err203), Toast.LENGTH_SHORT).show();
                } else if ("205".equals(baseResponse.getState())) {
                    Toasty.error(RegistActivity.this, getString(R.string.checkedcode_err205), Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.error(RegistActivity.this, getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                }
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }
}
