package com.ixlarel.mindmapping.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

/**
 * Binds the cloud recycle list; the back view is looked up by the literal id its annotation gives.
 */
public class CloudRecycleActivity_ViewBinding implements Unbinder {
  private CloudRecycleActivity target;

  /**
   * This field keeps the bound view so unbind can remove its listener.
   */
  private View view2131755209;

  @UiThread
  public CloudRecycleActivity_ViewBinding(CloudRecycleActivity target) {
    // Without a source view, the decor view is the root, so ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each id is searched under source. A missing view throws an error that names the field or
   * method it was wanted for.
   */
  @UiThread
  public CloudRecycleActivity_ViewBinding(final CloudRecycleActivity target, View source) {
    this.target = target;

    View view;
    target.rvMaps = Utils.findRequiredViewAsType(source, R.id.rv_cloud_recycle_maps, "field 'rvMaps'", RecyclerView.class);
    // The annotation names this id by value, so the lookup does too.
    view = Utils.findRequiredView(source, 2131755209, "method 'back'");
    view2131755209 = view;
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
    CloudRecycleActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMaps = null;

    // The listener is removed so the view no longer keeps the activity reachable through it.
    view2131755209.setOnClickListener(null);
    view2131755209 = null;
  }
}
