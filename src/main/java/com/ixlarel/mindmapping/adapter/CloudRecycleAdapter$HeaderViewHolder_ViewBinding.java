/*
 * Binds the six views of one header row to the fields of CloudRecycleAdapter.HeaderViewHolder, and
 * clears those fields again on unbind. The constructor looks up each view by its resource id
 * inside the given source view and stores it on the holder. unbind nulls the same fields and the
 * stored holder reference, so it can succeed only once per binding.
 */
package com.ixlarel.mindmapping.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class CloudRecycleAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private CloudRecycleAdapter.HeaderViewHolder target;

  @UiThread
  public CloudRecycleAdapter$HeaderViewHolder_ViewBinding(CloudRecycleAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView fails if the id is not present in source, and the quoted field name is used
    // in that error. The AsType calls below also cast the found view to the given widget class.
    target.vRecycleHeaderItemWidth = Utils.findRequiredView(source, R.id.v_cloud_recycle_header_item_width, "field 'vRecycleHeaderItemWidth'");
    target.ivRecycleHeaderItemOpenHide = Utils.findRequiredViewAsType(source, R.id.iv_cloud_recycle_header_item_open_hide, "field 'ivRecycleHeaderItemOpenHide'", ImageView.class);
    target.llRecycleHeaderItemOpenHide = Utils.findRequiredViewAsType(source, R.id.ll_cloud_recycle_header_item_open_hide, "field 'llRecycleHeaderItemOpenHide'", LinearLayout.class);
    target.ivRecycleHeaderItemType = Utils.findRequiredViewAsType(source, R.id.iv_cloud_recycle_header_item_type, "field 'ivRecycleHeaderItemType'", ImageView.class);
    target.tvRecycleHeaderItemName = Utils.findRequiredViewAsType(source, R.id.tv_cloud_recycle_header_item_name, "field 'tvRecycleHeaderItemName'", TextView.class);
    target.llRecycleHeaderItemContent = Utils.findRequiredViewAsType(source, R.id.ll_cloud_recycle_header_item_content, "field 'llRecycleHeaderItemContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudRecycleAdapter.HeaderViewHolder target = this.target;
    // A repeated unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRecycleHeaderItemWidth = null;
    target.ivRecycleHeaderItemOpenHide = null;
    target.llRecycleHeaderItemOpenHide = null;
    target.ivRecycleHeaderItemType = null;
    target.tvRecycleHeaderItemName = null;
    target.llRecycleHeaderItemContent = null;
  }
}
