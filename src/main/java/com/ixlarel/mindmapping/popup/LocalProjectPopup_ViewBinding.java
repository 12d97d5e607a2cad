/*
 * The constructor finds the project list and four buttons in the popup's layout and sets the
 * popup's rvLocalWorks field. It attaches a listener to each button that forwards the tapped view
 * to the popup's onViewClicked. unbind undoes this once: it nulls the field and detaches all four
 * listeners, and a second call throws.
 */
package com.ixlarel.mindmapping.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

/**
 * Binds LocalProjectPopup's project list and routes its back, new-project, cloud-download and
 * recycle-bin buttons to onViewClicked(View).
 */
public class LocalProjectPopup_ViewBinding implements Unbinder {
  /**
   * The popup whose field is filled. Nulling it in unbind is what makes a repeated unbind fail.
   */
  private LocalProjectPopup target;

  /**
   * The four buttons are click-only, so these fields are the only handle unbind has to detach
   * their listeners.
   */
  private View ivPopLocalBackView;
  private View llPopLocalNewWorkView;
  private View llPopLocalCloudDownView;
  private View llPopLocalRecycleView;

  /**
   * source must contain all five ids. A missing one throws from the findRequired call, and the
   * message carries the quoted description.
   */
  @UiThread
  public LocalProjectPopup_ViewBinding(final LocalProjectPopup target, View source) {
    this.target = target;

    View view;
    // A view of another class under rv_pop_local_works makes this cast throw.
    target.rvLocalWorks = Utils.findRequiredViewAsType(source, R.id.rv_pop_local_works, "field 'rvLocalWorks'", RecyclerView.class);
    // The debouncing listener drops a second tap that arrives before the first is handled.
    view = Utils.findRequiredView(source, R.id.iv_pop_local_back, "method 'onViewClicked'");
    ivPopLocalBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler receives the tapped view and must distinguish back, new project, cloud
        // download and recycle by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pop_local_new_work, "method 'onViewClicked'");
    llPopLocalNewWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pop_local_cloud_down, "method 'onViewClicked'");
    llPopLocalCloudDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pop_local_recycle, "method 'onViewClicked'");
    llPopLocalRecycleView = view;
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
    // A local copy is kept so the field can be cleared after this.target is nulled.
    LocalProjectPopup target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Popup code that reads rvLocalWorks after unbind gets null.
    target.rvLocalWorks = null;

    // Each listener is removed before its reference is dropped, so a lingering view no longer
    // holds the popup through its listener.
    ivPopLocalBackView.setOnClickListener(null);
    ivPopLocalBackView = null;
    llPopLocalNewWorkView.setOnClickListener(null);
    llPopLocalNewWorkView = null;
    llPopLocalCloudDownView.setOnClickListener(null);
    llPopLocalCloudDownView = null;
    llPopLocalRecycleView.setOnClickListener(null);
    llPopLocalRecycleView = null;
  }
}
