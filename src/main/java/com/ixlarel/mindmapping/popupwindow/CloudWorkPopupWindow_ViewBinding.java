/*
 * Connects CloudWorkPopupWindow to its inflated views: it assigns two fields directly on the
 * target and attaches a debounced click listener to the back arrow. The constructor throws if any
 * required id is missing from the source. unbind clears the fields and the listener so the popup's
 * views can be released.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

/**
 * Binds the cloud project list and its empty-state text; the back arrow calls back().
 */
public class CloudWorkPopupWindow_ViewBinding implements Unbinder {
  private CloudWorkPopupWindow target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View ivPopCloudGobackView;

  @UiThread
  public CloudWorkPopupWindow_ViewBinding(final CloudWorkPopupWindow target, View source) {
    this.target = target;

    View view;
    target.rvDownload = Utils.findRequiredViewAsType(source, R.id.rv_pop_cloud_works, "field 'rvDownload'", RecyclerView.class);
    target.tvPopCloudNoUploaded = Utils.findRequiredViewAsType(source, R.id.tv_pop_cloud_noUploaded, "field 'tvPopCloudNoUploaded'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pop_cloud_goback, "method 'back'");
    ivPopCloudGobackView = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled in the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudWorkPopupWindow target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDownload = null;
    target.tvPopCloudNoUploaded = null;

    ivPopCloudGobackView.setOnClickListener(null);
    ivPopCloudGobackView = null;
  }
}
