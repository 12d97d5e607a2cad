/*
 * Connects the @BindView fields of SearchAdapter.ViewHolder to views in an inflated search row,
 * and clears them again on unbind. ButterKnife.bind finds this class by the holder's name and
 * calls the constructor, which fills each field.
 */
package com.ixlarel.mindmapping.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;
import com.luseen.autolinklibrary.AutoLinkTextView;

public class SearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.ViewHolder target;

  @UiThread
  public SearchAdapter$ViewHolder_ViewBinding(SearchAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from the row layout; the quoted string names
    // the field in that error.
    target.vTop = Utils.findRequiredView(source, R.id.v_search_top, "field 'vTop'");
    target.vSpace = Utils.findRequiredView(source, R.id.v_search_space, "field 'vSpace'");
    target.ivHideOpen = Utils.findRequiredViewAsType(source, R.id.iv_search_hide_open, "field 'ivHideOpen'", ImageView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_search_type, "field 'ivType'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_search_name, "field 'tvName'", AutoLinkTextView.class);
    target.vBottom = Utils.findRequiredView(source, R.id.v_search_bottom, "field 'vBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.ViewHolder target = this.target;
    // unbind works only once. A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTop = null;
    target.vSpace = null;
    target.ivHideOpen = null;
    target.ivType = null;
    target.tvName = null;
    target.vBottom = null;
  }
}
