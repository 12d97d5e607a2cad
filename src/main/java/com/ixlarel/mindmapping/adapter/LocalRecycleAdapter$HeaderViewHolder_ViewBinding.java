/*
 * Connects the view fields of LocalRecycleAdapter.HeaderViewHolder to the views in a header row
 * layout and later releases them. ButterKnife.bind in the holder's constructor finds this class by
 * its name and runs this constructor. That must happen before onBindHeaderViewHolder touches any
 * field. unbind is the matching teardown and can succeed only once.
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

public class LocalRecycleAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private LocalRecycleAdapter.HeaderViewHolder target;

  @UiThread
  public LocalRecycleAdapter$HeaderViewHolder_ViewBinding(LocalRecycleAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the inflated
    // layout. The typed lookups also throw when the view is not of the stated class, so the layout
    // and the fields must be changed together.
    target.vLocalRecycleHeaderItemWidth = Utils.findRequiredView(source, R.id.v_local_recycle_header_item_width, "field 'vLocalRecycleHeaderItemWidth'");
    target.ivLocalRecycleHeaderItemOpenHide = Utils.findRequiredViewAsType(source, R.id.iv_local_recycle_header_item_open_hide, "field 'ivLocalRecycleHeaderItemOpenHide'", ImageView.class);
    target.llLocalRecycleHeaderItemOpenHide = Utils.findRequiredViewAsType(source, R.id.ll_local_recycle_header_item_open_hide, "field 'llLocalRecycleHeaderItemOpenHide'", LinearLayout.class);
    target.ivLocalRecycleHeaderItemType = Utils.findRequiredViewAsType(source, R.id.iv_local_recycle_header_item_type, "field 'ivLocalRecycleHeaderItemType'", ImageView.class);
    target.tvLocalRecycleHeaderItemName = Utils.findRequiredViewAsType(source, R.id.tv_local_recycle_header_item_name, "field 'tvLocalRecycleHeaderItemName'", TextView.class);
    target.llLocalRecycleHeaderItemContent = Utils.findRequiredViewAsType(source, R.id.ll_local_recycle_header_item_content, "field 'llLocalRecycleHeaderItemContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalRecycleAdapter.HeaderViewHolder target = this.target;
    // A second call finds target already null and throws. Because this.target is cleared before
    // the fields, any repeated unbind stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLocalRecycleHeaderItemWidth = null;
    target.ivLocalRecycleHeaderItemOpenHide = null;
    target.llLocalRecycleHeaderItemOpenHide = null;
    target.ivLocalRecycleHeaderItemType = null;
    target.tvLocalRecycleHeaderItemName = null;
    target.llLocalRecycleHeaderItemContent = null;
  }
}
