/*
 * Connects RegistActivity's annotated fields and handlers to its layout. The constructor looks up
 * each required view under the source root and casts it into the matching activity field. It then
 * attaches either a debouncing click listener that forwards to onViewClicked or a text watcher
 * that forwards onTextChanged to emailChange or codeChange. Its own reference to every view that
 * got a listener lets unbind detach exactly those listeners; unbind works once, and a second call
 * throws.
 */
package com.ixlarel.mindmapping.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class RegistActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private RegistActivity target;

    /**
     * Views that received a listener, kept only so unbind can remove it again.
     */
    private View ivEmailClearView;
    /**
     * Watchers are stored so the same instance can be passed to removeTextChangedListener.
     */
    private TextWatcher etEmailTextWatcher;
    private View etEmailView;
    private View tvSendCodeView;
    private View tvNextView;
    private TextWatcher etCodeTextWatcher;
    private View etCodeView;
    private View tvNoVerificationCodeView;
    /**
     * The back and login views have no activity field, so these are their only references.
     */
    private View ivBackView;
    private View tvLoginView;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's layout can be
     * found.
     */
    @UiThread
    public RegistActivity_ViewBinding(RegistActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredView call fails when the id is missing under source, and its description
     * string names the field and method for that error.
     */
    @UiThread
    public RegistActivity_ViewBinding(final RegistActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_regist_email_clear, "field 'ivEmailClear' and method 'onViewClicked'");
        target.ivEmailClear = Utils.castView(view, R.id.iv_regist_email_clear, "field 'ivEmailClear'", ImageView.class);
        ivEmailClearView = view;
        // The debouncing listener drops a click that arrives while the previous one is still being
        // handled, so a quick double tap does not dispatch twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_regist_email, "field 'etEmail' and method 'emailChange'");
        target.etEmail = Utils.castView(view, R.id.et_regist_email, "field 'etEmail'", EditText.class);
        etEmailView = view;
        // Only onTextChanged is forwarded, so emailChange sees the new text on every edit,
        // including the setText("") done by the clear icon.
        etEmailTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.emailChange(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        ((TextView) view).addTextChangedListener(etEmailTextWatcher);
        view = Utils.findRequiredView(source, R.id.tv_regist_send_code, "field 'tvSendCode' and method 'onViewClicked'");
        target.tvSendCode = Utils.castView(view, R.id.tv_regist_send_code, "field 'tvSendCode'", TextView.class);
        tvSendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_regist_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_regist_next, "field 'tvNext'", TextView.class);
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_regist_code, "field 'etCode' and method 'codeChange'");
        target.etCode = Utils.castView(view, R.id.et_regist_code, "field 'etCode'", EditText.class);
        etCodeView = view;
        // Same forwarding as the email watcher, here into codeChange.
        etCodeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.codeChange(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        ((TextView) view).addTextChangedListener(etCodeTextWatcher);
        view = Utils.findRequiredView(source, R.id.tv_regist_no_verification_code, "field 'tvRegistNoVerificationCode' and method 'onViewClicked'");
        target.tvRegistNoVerificationCode = Utils.castView(view, R.id.tv_regist_no_verification_code, "field 'tvRegistNoVerificationCode'", TextView.class);
        tvNoVerificationCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The code container gets no listener, so no separate view reference is kept for it.
        target.llRegistCode = Utils.findRequiredViewAsType(source, R.id.ll_regist_code, "field 'llRegistCode'", LinearLayout.class);

        // Back and login are bound only for their clicks and have no field in the activity.
        view = Utils.findRequiredView(source, R.id.iv_rigist_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_regist_login, "method 'onViewClicked'");
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls the activity's view fields first, then detaches every listener added in the
     * constructor and drops the stored views, so neither object keeps the other's views reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        RegistActivity target = this.target;
        // A second call finds target already null and throws instead of detaching listeners twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivEmailClear = null;
        target.etEmail = null;
        target.tvSendCode = null;
        target.tvNext = null;
        target.etCode = null;
        target.tvRegistNoVerificationCode = null;
        target.llRegistCode = null;

        ivEmailClearView.setOnClickListener(null);
        ivEmailClearView = null;
        ((TextView) etEmailView).removeTextChangedListener(etEmailTextWatcher);
        etEmailTextWatcher = null;
        etEmailView = null;
        tvSendCodeView.setOnClickListener(null);
        tvSendCodeView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        ((TextView) etCodeView).removeTextChangedListener(etCodeTextWatcher);
        etCodeTextWatcher = null;
        etCodeView = null;
        tvNoVerificationCodeView.setOnClickListener(null);
        tvNoVerificationCodeView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
    }
}
