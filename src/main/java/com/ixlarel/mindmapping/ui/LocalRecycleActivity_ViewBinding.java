/*
 * Binds LocalRecycleActivity's map list, its empty-trash layout and its back button. The list and
 * the layout are only looked up and stored. The back image gets a debounced click listener that
 * calls back(). unbind nulls the two fields and removes that listener, and it throws if run a
 * second time.
 */
package com.ixlarel.mindmapping.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class LocalRecycleActivity_ViewBinding implements Unbinder {
  private LocalRecycleActivity target;

  /**
   * Held only so unbind can clear the back button's listener, since neither of the other two views
   * gets a listener.
   */
  private View backView;

  @UiThread
  public LocalRecycleActivity_ViewBinding(LocalRecycleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalRecycleActivity_ViewBinding(final LocalRecycleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one call, because these views need no listener and
    // no stored view reference.
    target.rvMaps = Utils.findRequiredViewAsType(source, R.id.rv_local_recycle_maps, "field 'rvMaps'", RecyclerView.class);
    target.llTrashEmpty = Utils.findRequiredViewAsType(source, R.id.ll_trash_empty, "field 'llTrashEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_local_recycle_back, "method 'back'");
    backView = view;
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
    LocalRecycleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMaps = null;
    target.llTrashEmpty = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
