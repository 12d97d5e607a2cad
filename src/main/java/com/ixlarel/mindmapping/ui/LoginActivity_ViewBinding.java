/*
 * Connects LoginActivity's login button, two edit texts and three navigation views to the
 * activity. Edits in either field go to the single emailChange handler. Every click, including
 * those on the three views without fields, goes to onViewClicked, which picks an action by view
 * id. The binding keeps each view and watcher it registered, so unbind can remove them one for
 * one, and it refuses a second unbind.
 */
package com.ixlarel.mindmapping.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each view that carries a listener is kept here because three of them have no activity field,
   * and unbind must still reach them.
   */
  private View tvLoginView;
  private View etUserView;
  private TextWatcher etUserTextWatcher;
  private View etPasswordView;
  private TextWatcher etPasswordTextWatcher;
  private View ivBackView;
  private View tvRegistView;
  private View tvForgetPwdView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Lookups start at the decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_login_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The user and password fields each get their own watcher instance, even though both call
    // emailChange, because removeTextChangedListener needs the exact object that was added to each
    // view.
    view = Utils.findRequiredView(source, R.id.et_login_user, "field 'etUser' and method 'emailChange'");
    target.etUser = Utils.castView(view, R.id.et_login_user, "field 'etUser'", EditText.class);
    etUserView = view;
    etUserTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etUserTextWatcher);
    // The password field's watcher also calls emailChange, so editing the password re-checks
    // whether the login button is enabled.
    view = Utils.findRequiredView(source, R.id.et_login_password, "field 'etPassword' and method 'emailChange'");
    target.etPassword = Utils.castView(view, R.id.et_login_password, "field 'etPassword'", EditText.class);
    etPasswordView = view;
    etPasswordTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
    // These three views are bound only through the click method, so the activity holds no field
    // for them.
    view = Utils.findRequiredView(source, R.id.iv_login_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_regist, "method 'onViewClicked'");
    tvRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_forget_pwd, "method 'onViewClicked'");
    tvForgetPwdView = view;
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
    LoginActivity target = this.target;
    // Once target is nulled below, any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching below uses the binding's own stored views rather than these fields, so clearing
    // them first does no harm.
    target.tvLogin = null;
    target.etUser = null;
    target.etPassword = null;

    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    ((TextView) etUserView).removeTextChangedListener(etUserTextWatcher);
    // After removal, nulling the watcher and view drops the binding's last references to them.
    etUserTextWatcher = null;
    etUserView = null;
    ((TextView) etPasswordView).removeTextChangedListener(etPasswordTextWatcher);
    etPasswordTextWatcher = null;
    etPasswordView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRegistView.setOnClickListener(null);
    tvRegistView = null;
    tvForgetPwdView.setOnClickListener(null);
    tvForgetPwdView = null;
  }
}
