/*
 * Connects three tappable views inside the login-out popup's content view to methods on that
 * popup. The constructor looks up each view by id, keeps a reference to it and gives it a click
 * listener that calls setPassword, loginOut or cancel on the target. unbind can run only once; it
 * drops the target and detaches every listener.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class LoginOutPopupWindow_ViewBinding implements Unbinder {
  private LoginOutPopupWindow target;

  private View view2131755759;

  private View view2131755760;

  private View view2131755761;

  @UiThread
  public LoginOutPopupWindow_ViewBinding(final LoginOutPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the string names the bound
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_pop_login_out_set_password, "method 'setPassword'");
    view2131755759 = view;
    // A debouncing listener drops rapid repeat taps, so one burst of taps runs setPassword only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pop_login_out_login_out, "method 'loginOut'");
    view2131755760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pop_login_out_cancel, "method 'cancel'");
    view2131755761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // After the first unbind the target is null, so a second call fails loudly here instead of
    // clearing views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners captured the constructor's final target parameter, so detaching them is what
    // stops these views from keeping the popup reachable.
    view2131755759.setOnClickListener(null);
    view2131755759 = null;
    view2131755760.setOnClickListener(null);
    view2131755760 = null;
    view2131755761.setOnClickListener(null);
    view2131755761 = null;
  }
}
