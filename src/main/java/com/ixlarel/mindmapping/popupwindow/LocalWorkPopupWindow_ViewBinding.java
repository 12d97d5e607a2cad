/*
 * Connects LocalWorkPopupWindow to its inflated layout. The constructor finds the list view and
 * four clickable views in source and sends each click to the matching popup method, and unbind
 * removes these links so the popup no longer holds the views.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class LocalWorkPopupWindow_ViewBinding implements Unbinder {
  private LocalWorkPopupWindow target;

  /**
   * These four View fields keep the clicked views so that unbind can remove their listeners.
   */
  private View view2131755754;

  private View view2131755755;

  private View view2131755757;

  private View view2131755758;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing from source, and their
   * messages name the field or method. The debouncing listeners ignore repeated clicks that come
   * too quickly.
   */
  @UiThread
  public LocalWorkPopupWindow_ViewBinding(final LocalWorkPopupWindow target, View source) {
    this.target = target;

    View view;
    target.rvLocalWorks = Utils.findRequiredViewAsType(source, R.id.rv_pop_local_works, "field 'rvLocalWorks'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_pop_local_back, "method 'back'");
    view2131755754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pop_local_recycle, "method 'localRecycle'");
    view2131755755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.localRecycle();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pop_local_new_work, "method 'newWork'");
    view2131755757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newWork();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pop_local_cloud_down, "method 'cloudDown'");
    view2131755758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cloudDown();
      }
    });
  }

  /**
   * A second call throws, because target is set to null on the first call; after unbinding, the
   * popup's rvLocalWorks is null.
   */
  @Override
  @CallSuper
  public void unbind() {
    LocalWorkPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLocalWorks = null;

    view2131755754.setOnClickListener(null);
    view2131755754 = null;
    view2131755755.setOnClickListener(null);
    view2131755755 = null;
    view2131755757.setOnClickListener(null);
    view2131755757 = null;
    view2131755758.setOnClickListener(null);
    view2131755758 = null;
  }
}
