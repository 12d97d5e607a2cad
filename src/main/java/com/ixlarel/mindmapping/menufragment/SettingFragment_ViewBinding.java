/*
 * Each constructor call finds the settings layout's views under source, stores the user name,
 * version label and ShineButton on the SettingFragment, and hooks ten views to its onViewClicked.
 * The clickable views are kept in this object's fields because unbind must come back to them to
 * clear their listeners. unbind may run only once; it nulls the fragment's three fields and
 * detaches every listener, so the fragment must not touch those fields afterwards.
 */
package com.ixlarel.mindmapping.menufragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.shineView.ShineButton;

/**
 * Binds the account name, version label and ShineButton of SettingFragment; the ten settings rows
 * go to onViewClicked(View).
 */
public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that owns the bound fields. unbind nulls it, and the null tells a second unbind
   * that the work is already done.
   */
  private SettingFragment target;

  /**
   * Holds the ten click targets. Only tvUserName is also a field on the fragment; the other nine
   * are reachable only through these fields.
   */
  private View tvUserNameView;
  private View ivSetUserImageView;
  private View llSetComputerView;
  private View llSetHelpView;
  private View llSetContactusView;
  private View llSetPolicyView;
  private View llSetProtocolView;
  private View llSetSurveyView;
  private View llSetScoreView;
  private View llSetQqView;

  /**
   * A missing id in source throws at once, and the message quotes the field or method description.
   * Any view lookup that fails stops the whole binding.
   */
  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // The user name is shown and tapped (log in or log out), so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_set_user_name, "field 'tvUserName' and method 'onViewClicked'");
    target.tvUserName = Utils.castView(view, R.id.tv_set_user_name, "field 'tvUserName'", TextView.class);
    tvUserNameView = view;
    // As with every listener here, the clicked view is handed over, so onViewClicked must switch
    // on its id to handle the right row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two are bound as fields only and take no clicks. shineButton must be the app's own
    // ShineButton class in the layout, or the cast throws.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_set_user_version, "field 'tvVersion'", TextView.class);
    target.shineButton = Utils.findRequiredViewAsType(source, R.id.shineButton, "field 'shineButton'", ShineButton.class);
    // The avatar shares the name's handler but has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_set_user_image, "method 'onViewClicked'");
    ivSetUserImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The eight rows from here down are click-only. Adding or removing one needs a matching field,
    // a lookup here and a clearing step in unbind.
    view = Utils.findRequiredView(source, R.id.ll_set_computer, "method 'onViewClicked'");
    llSetComputerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_help, "method 'onViewClicked'");
    llSetHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_contactus, "method 'onViewClicked'");
    llSetContactusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_policy, "method 'onViewClicked'");
    llSetPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_protocol, "method 'onViewClicked'");
    llSetProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_survey, "method 'onViewClicked'");
    llSetSurveyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_score, "method 'onViewClicked'");
    llSetScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_qq, "method 'onViewClicked'");
    llSetQqView = view;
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
    // Keeps a local copy of the fragment so its fields can still be cleared after this.target is
    // set to null.
    SettingFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three fields written by the constructor are cleared. Other state in the fragment is
    // left untouched.
    target.tvUserName = null;
    target.tvVersion = null;
    target.shineButton = null;

    // Listeners are detached before the references are dropped, so views that outlive the binding
    // no longer call into the fragment.
    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    ivSetUserImageView.setOnClickListener(null);
    ivSetUserImageView = null;
    llSetComputerView.setOnClickListener(null);
    llSetComputerView = null;
    llSetHelpView.setOnClickListener(null);
    llSetHelpView = null;
    llSetContactusView.setOnClickListener(null);
    llSetContactusView = null;
    llSetPolicyView.setOnClickListener(null);
    llSetPolicyView = null;
    llSetProtocolView.setOnClickListener(null);
    llSetProtocolView = null;
    llSetSurveyView.setOnClickListener(null);
    llSetSurveyView = null;
    llSetScoreView.setOnClickListener(null);
    llSetScoreView = null;
    llSetQqView.setOnClickListener(null);
    llSetQqView = null;
  }
}
