/*
 * Connects EditmapChildMapPopupWindow to its inflated layout. It fills eight of the popup's view
 * fields and attaches debounced click listeners to seven views. Both close icons call close(view).
 * The back arrow is a field and also triggers back(). unbind() clears the popup's view fields and
 * detaches every listener, and a second call fails.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class EditmapChildMapPopupWindow_ViewBinding implements Unbinder {
  private EditmapChildMapPopupWindow target;

  private View viewBack;

  private View viewClose;

  private View viewClose1;

  private View viewNewChildMap;

  private View viewMovetoChildMap;

  private View viewAddChildMap;

  private View viewOpenChildMap;

  @UiThread
  public EditmapChildMapPopupWindow_ViewBinding(final EditmapChildMapPopupWindow target,
      View source) {
    // Kept so that unbind() can clear the popup's fields. Setting it to null also marks the
    // binding as released.
    this.target = target;

    View view;
    // Fails with the quoted field description if the id is missing or the view is not a TextView.
    target.tvNewChildMap = Utils.findRequiredViewAsType(source, R.id.tv_edit_map_child_map_new_child_map, "field 'tvNewChildMap'", TextView.class);
    target.tvMovetoChildMap = Utils.findRequiredViewAsType(source, R.id.tv_edit_map_child_map_moveto_child_map, "field 'tvMovetoChildMap'", TextView.class);
    target.tvAddChildMap = Utils.findRequiredViewAsType(source, R.id.tv_edit_map_child_map_add_child_map, "field 'tvAddChildMap'", TextView.class);
    target.tvOpenChildMap = Utils.findRequiredViewAsType(source, R.id.tv_edit_map_child_map_open_child_map, "field 'tvOpenChildMap'", TextView.class);
    target.llMapLeft = Utils.findRequiredViewAsType(source, R.id.ll_edit_map_child_map_left, "field 'llMapLeft'", LinearLayout.class);
    target.tvMapRightName = Utils.findRequiredViewAsType(source, R.id.tv_edit_map_child_map_right_name, "field 'tvMapRightName'", TextView.class);
    target.rvChildMaps = Utils.findRequiredViewAsType(source, R.id.rv_edit_map_child_map_child_maps, "field 'rvChildMaps'", RecyclerView.class);
    target.llMapRight = Utils.findRequiredViewAsType(source, R.id.ll_edit_map_child_map_right, "field 'llMapRight'", LinearLayout.class);
    // The back arrow is looked up once and then cast, so that the same view both fills ivBack and
    // receives the back() click.
    view = Utils.findRequiredView(source, R.id.iv_edit_map_child_map_back, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.iv_edit_map_child_map_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // This id and iv_edit_map_child_map_close1 both lead to close(), which only dismisses the
    // popup.
    view = Utils.findRequiredView(source, R.id.iv_edit_map_child_map_close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_map_child_map_close1, "method 'close'");
    viewClose1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_map_child_map_new_child_map, "method 'newChildMap'");
    viewNewChildMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newChildMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_map_child_map_moveto_child_map, "method 'moveToChildMap'");
    viewMovetoChildMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToChildMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_map_child_map_add_child_map, "method 'addChildMap'");
    viewAddChildMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addChildMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_map_child_map_open_child_map, "method 'openChildMap'");
    viewOpenChildMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChildMap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the popup's fields be cleared after this.target is set to null.
    EditmapChildMapPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNewChildMap = null;
    target.tvMovetoChildMap = null;
    target.tvAddChildMap = null;
    target.tvOpenChildMap = null;
    target.llMapLeft = null;
    target.tvMapRightName = null;
    target.rvChildMaps = null;
    target.llMapRight = null;
    target.ivBack = null;

    // Detaching the listeners stops these views, through the anonymous listeners, from keeping the
    // popup reachable after unbind.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewClose1.setOnClickListener(null);
    viewClose1 = null;
    viewNewChildMap.setOnClickListener(null);
    viewNewChildMap = null;
    viewMovetoChildMap.setOnClickListener(null);
    viewMovetoChildMap = null;
    viewAddChildMap.setOnClickListener(null);
    viewAddChildMap = null;
    viewOpenChildMap.setOnClickListener(null);
    viewOpenChildMap = null;
  }
}
