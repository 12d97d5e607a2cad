/*
 * Binds the eight views of one list row to the fields of CloudRecycleAdapter.ViewHolder, and
 * clears them on unbind. The constructor finds each view by resource id inside source and assigns
 * it to the holder. This includes the two spacer views whose widths the adapter sets for
 * indentation and the divider container it shows or hides. unbind nulls every field it set and
 * then its own holder reference, so only the first call succeeds.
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

public class CloudRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind is detected by checking it.
   */
  private CloudRecycleAdapter.ViewHolder target;

  @UiThread
  public CloudRecycleAdapter$ViewHolder_ViewBinding(CloudRecycleAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredView fails when the id is missing from source; the quoted name labels the field
    // in that error, and the AsType variants also cast to the widget class.
    target.vRecycleItemWidth = Utils.findRequiredView(source, R.id.v_cloud_recycle_item_width, "field 'vRecycleItemWidth'");
    target.ivRecycleItemOpenHide = Utils.findRequiredViewAsType(source, R.id.iv_cloud_recycle_item_open_hide, "field 'ivRecycleItemOpenHide'", ImageView.class);
    target.llRecycleItemOpenHide = Utils.findRequiredViewAsType(source, R.id.ll_cloud_recycle_item_open_hide, "field 'llRecycleItemOpenHide'", LinearLayout.class);
    target.ivRecycleItemType = Utils.findRequiredViewAsType(source, R.id.iv_cloud_recycle_item_type, "field 'ivRecycleItemType'", ImageView.class);
    target.tvRecycleItemName = Utils.findRequiredViewAsType(source, R.id.tv_cloud_recycle_item_name, "field 'tvRecycleItemName'", TextView.class);
    target.llRecycleItemContent = Utils.findRequiredViewAsType(source, R.id.ll_cloud_recycle_item_content, "field 'llRecycleItemContent'", LinearLayout.class);
    // The divider spacer is bound alongside the content spacer because the adapter gives both the
    // same width.
    target.vRecycleItemDividerWidth = Utils.findRequiredView(source, R.id.v_cloud_recycle_item_divider_width, "field 'vRecycleItemDividerWidth'");
    target.llRecycleItemDivider = Utils.findRequiredViewAsType(source, R.id.ll_cloud_recycle_item_divider, "field 'llRecycleItemDivider'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudRecycleAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of clearing already-null fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRecycleItemWidth = null;
    target.ivRecycleItemOpenHide = null;
    target.llRecycleItemOpenHide = null;
    target.ivRecycleItemType = null;
    target.tvRecycleItemName = null;
    target.llRecycleItemContent = null;
    target.vRecycleItemDividerWidth = null;
    target.llRecycleItemDivider = null;
  }
}
