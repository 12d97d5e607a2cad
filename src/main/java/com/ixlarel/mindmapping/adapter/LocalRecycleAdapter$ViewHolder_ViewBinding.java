/*
 * Connects the eight view fields of LocalRecycleAdapter.ViewHolder to the views in an item row
 * layout and releases them again. These fields include the two indentation spacers and the divider
 * row. ButterKnife.bind in the holder's constructor finds this class by name and calls this
 * constructor, so the fields are filled before onBindViewHolder reads them.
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

public class LocalRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocalRecycleAdapter.ViewHolder target;

  @UiThread
  public LocalRecycleAdapter$ViewHolder_ViewBinding(LocalRecycleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id throws an exception naming the field, and the typed lookups also throw when the
    // view has another class. The two width spacers are looked up as plain View because the
    // adapter only changes their layout params.
    target.vLocalRecycleItemWidth = Utils.findRequiredView(source, R.id.v_local_recycle_item_width, "field 'vLocalRecycleItemWidth'");
    target.ivLocalRecycleItemOpenHide = Utils.findRequiredViewAsType(source, R.id.iv_local_recycle_item_open_hide, "field 'ivLocalRecycleItemOpenHide'", ImageView.class);
    target.llLocalRecycleItemOpenHide = Utils.findRequiredViewAsType(source, R.id.ll_local_recycle_item_open_hide, "field 'llLocalRecycleItemOpenHide'", LinearLayout.class);
    target.ivLocalRecycleItemType = Utils.findRequiredViewAsType(source, R.id.iv_local_recycle_item_type, "field 'ivLocalRecycleItemType'", ImageView.class);
    target.tvLocalRecycleItemName = Utils.findRequiredViewAsType(source, R.id.tv_local_recycle_item_name, "field 'tvLocalRecycleItemName'", TextView.class);
    target.llLocalRecycleItemContent = Utils.findRequiredViewAsType(source, R.id.ll_local_recycle_item_content, "field 'llLocalRecycleItemContent'", LinearLayout.class);
    target.vLocalRecycleItemDividerWidth = Utils.findRequiredView(source, R.id.v_local_recycle_item_divider_width, "field 'vLocalRecycleItemDividerWidth'");
    target.llLocalRecycleItemDivider = Utils.findRequiredViewAsType(source, R.id.ll_local_recycle_item_divider, "field 'llLocalRecycleItemDivider'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalRecycleAdapter.ViewHolder target = this.target;
    // Only the first unbind can succeed; target is cleared before the fields so that a repeated
    // call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight fields are set to null so the holder holds no references to the row's views after
    // unbinding.
    target.vLocalRecycleItemWidth = null;
    target.ivLocalRecycleItemOpenHide = null;
    target.llLocalRecycleItemOpenHide = null;
    target.ivLocalRecycleItemType = null;
    target.tvLocalRecycleItemName = null;
    target.llLocalRecycleItemContent = null;
    target.vLocalRecycleItemDividerWidth = null;
    target.llLocalRecycleItemDivider = null;
  }
}
