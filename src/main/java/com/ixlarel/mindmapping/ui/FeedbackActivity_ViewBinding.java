/*
 * Connects FeedbackActivity to its layout. Two text inputs are stored with no listener, and six
 * views send clicks to onViewClicked with the tapped view, so the activity can branch on its id;
 * two of those six are also stored as activity fields. Every view with a listener is kept here as
 * well, so unbind can detach it. unbind may run only once.
 */
package com.ixlarel.mindmapping.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

/**
 * Binds the feedback inputs, commit button and email row; the six clickable views all go to
 * onViewClicked(View).
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the binding is already cleared.
   */
  private FeedbackActivity target;

  /**
   * Kept only so that unbind can remove the click listeners. Four of these views have no field in
   * the activity.
   */
  private View btnFeedbackCommitView;
  private View llFeedbackEmailView;
  private View ivFeedbackBackView;
  private View tvFeedbackAboutView;
  private View llFeedbackQqView;
  private View llFeedbackSurveyView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Without a source view, the decor view is the root, so ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id throws IllegalStateException naming the quoted field or method, so the layout and
   * these bindings must change together.
   */
  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // The inputs are only read by the activity, so they get typed lookups and no listener.
    target.etFeedbackContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etFeedbackContent'", EditText.class);
    target.etFeedbackEmail = Utils.findRequiredViewAsType(source, R.id.et_feedback_email, "field 'etFeedbackEmail'", EditText.class);
    // castView requires a Button here; the email row below must be a LinearLayout.
    view = Utils.findRequiredView(source, R.id.btn_feedback_commit, "field 'btnFeedbackCommit' and method 'onViewClicked'");
    target.btnFeedbackCommit = Utils.castView(view, R.id.btn_feedback_commit, "field 'btnFeedbackCommit'", Button.class);
    btnFeedbackCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback_email, "field 'llFeedbackEmail' and method 'onViewClicked'");
    target.llFeedbackEmail = Utils.castView(view, R.id.ll_feedback_email, "field 'llFeedbackEmail'", LinearLayout.class);
    llFeedbackEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back, about, qq and survey views are click targets with no activity field. Only this
    // class keeps them, which is what lets unbind reach them.
    view = Utils.findRequiredView(source, R.id.iv_feedback_back, "method 'onViewClicked'");
    ivFeedbackBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback_about, "method 'onViewClicked'");
    tvFeedbackAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback_qq, "method 'onViewClicked'");
    llFeedbackQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback_survey, "method 'onViewClicked'");
    llFeedbackSurveyView = view;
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
    FeedbackActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four activity fields assigned in the constructor are cleared.
    target.etFeedbackContent = null;
    target.etFeedbackEmail = null;
    target.btnFeedbackCommit = null;
    target.llFeedbackEmail = null;

    // Listeners are detached from all six views, including the four the activity never sees.
    btnFeedbackCommitView.setOnClickListener(null);
    btnFeedbackCommitView = null;
    llFeedbackEmailView.setOnClickListener(null);
    llFeedbackEmailView = null;
    ivFeedbackBackView.setOnClickListener(null);
    ivFeedbackBackView = null;
    tvFeedbackAboutView.setOnClickListener(null);
    tvFeedbackAboutView = null;
    llFeedbackQqView.setOnClickListener(null);
    llFeedbackQqView = null;
    llFeedbackSurveyView.setOnClickListener(null);
    llFeedbackSurveyView = null;
  }
}
