/*
 * Connects the forgot-password screen's views to ForgetPwdActivity and sends their events back to
 * it. The constructor finds each view by id under the source view and stores it in the activity's
 * field. It then attaches a text watcher or click listener that calls the activity's emailChange,
 * codeChange or onViewClicked. The binding keeps its own references to every view and watcher it
 * registered, so unbind can detach exactly those listeners. Bind after the layout exists and
 * unbind only once, because a second call throws.
 */
package com.ixlarel.mindmapping.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * These are kept only so unbind can remove the listeners. Removal needs the same watcher
   * instance that was passed to addTextChangedListener; with any other object it does nothing.
   */
  private View etEmailView;
  private TextWatcher etEmailTextWatcher;
  private View ivEmailClearView;
  private View etCodeView;
  private TextWatcher etCodeTextWatcher;
  private View tvSendCodeView;
  private View tvNextView;
  private View ivBackView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Searching from the window's decor view means the content view must already be set, otherwise
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message when the id is missing from the
    // layout, so a layout change shows up at bind time rather than as a later null field.
    view = Utils.findRequiredView(source, R.id.et_forget_pwd_email, "field 'etEmail' and method 'emailChange'");
    target.etEmail = Utils.castView(view, R.id.et_forget_pwd_email, "field 'etEmail'", EditText.class);
    etEmailView = view;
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
    view = Utils.findRequiredView(source, R.id.iv_forget_pwd_email_clear, "field 'ivEmailClear' and method 'onViewClicked'");
    target.ivEmailClear = Utils.castView(view, R.id.iv_forget_pwd_email_clear, "field 'ivEmailClear'", ImageView.class);
    ivEmailClearView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_forget_pwd_code, "field 'etCode' and method 'codeChange'");
    target.etCode = Utils.castView(view, R.id.et_forget_pwd_code, "field 'etCode'", EditText.class);
    etCodeView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd_send_code, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tv_forget_pwd_send_code, "field 'tvSendCode'", TextView.class);
    tvSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_forget_pwd_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back image has a click handler but no activity field, so unbind clears its listener and
    // has no target field to null.
    view = Utils.findRequiredView(source, R.id.iv_forgetpwd_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // Reading target and then nulling it makes unbind one-shot: a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, and any later use of them
    // fails with a null pointer instead of touching a stale view.
    target.etEmail = null;
    target.ivEmailClear = null;
    target.etCode = null;
    target.tvSendCode = null;
    target.tvNext = null;

    ((TextView) etEmailView).removeTextChangedListener(etEmailTextWatcher);
    // The watcher is removed before the reference is dropped, otherwise the edit text would keep
    // calling into the released activity.
    etEmailTextWatcher = null;
    etEmailView = null;
    ivEmailClearView.setOnClickListener(null);
    ivEmailClearView = null;
    ((TextView) etCodeView).removeTextChangedListener(etCodeTextWatcher);
    etCodeTextWatcher = null;
    etCodeView = null;
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
