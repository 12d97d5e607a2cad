/*
 * Wires CloudFragment to its layout. The constructor looks up each required view by id and casts
 * it into the fragment's field. Every click target gets a debouncing listener that calls
 * target.onViewClicked with the clicked view. Each click view is also kept in a field here so that
 * unbind can remove its listener. Utils.findRequired* throws when an id is missing or has the
 * wrong type, putting the quoted field or method description in its message.
 */
package com.ixlarel.mindmapping.menufragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

/**
 * Binds CloudFragment's status panels, title and preview list, and sends its seven buttons to
 * onViewClicked(View).
 */
public class CloudFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a null value marks the bindings as already released.
   */
  private CloudFragment target;

  /**
   * Only the clickable views are stored here, because unbind needs them to clear their listeners.
   * The plain field views are reached through the fragment.
   */
  private View ivCloudRecycleView;
  private View btCloudRefreshView;
  private View btCloudLookOtherView;
  private View llCloudWorknameView;
  private View btCloudLoginView;
  private View btCloudRegistView;
  private View btCloudUpdateSingleView;

  /**
   * Must run on the UI thread, with source being the fragment's inflated root. The fragment's
   * bound fields must not be private for these direct assignments to compile.
   */
  @UiThread
  public CloudFragment_ViewBinding(final CloudFragment target, View source) {
    this.target = target;

    // Reused for each click target in turn, one lookup at a time.
    View view;
    // Field-only views are fetched and cast in a single call.
    target.rlCloudCloud = Utils.findRequiredViewAsType(source, R.id.rl_cloud_cloud, "field 'rlCloudCloud'", RelativeLayout.class);
    target.tvCloudTitle = Utils.findRequiredViewAsType(source, R.id.tv_cloud_title, "field 'tvCloudTitle'", TextView.class);
    // The recycle icon is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_cloud_recycle, "field 'ivCloudRecycle' and method 'onViewClicked'");
    target.ivCloudRecycle = Utils.castView(view, R.id.iv_cloud_recycle, "field 'ivCloudRecycle'", ImageView.class);
    ivCloudRecycleView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCloudLoading = Utils.findRequiredViewAsType(source, R.id.iv_cloud_loading, "field 'ivCloudLoading'", ImageView.class);
    // The field name rvMaps differs from the id rv_cloud_preview_maps. The pairing is set here and
    // is not derived from the names.
    target.rvMaps = Utils.findRequiredViewAsType(source, R.id.rv_cloud_preview_maps, "field 'rvMaps'", RecyclerView.class);
    target.llCloudUpdateSingle = Utils.findRequiredViewAsType(source, R.id.ll_cloud_update_single, "field 'llCloudUpdateSingle'", LinearLayout.class);
    target.tvCloudUpdateName = Utils.findRequiredViewAsType(source, R.id.tv_cloud_update_name, "field 'tvCloudUpdateName'", TextView.class);
    target.llCloudLogin = Utils.findRequiredViewAsType(source, R.id.ll_cloud_login, "field 'llCloudLogin'", ScrollView.class);
    target.llCloudNetError = Utils.findRequiredViewAsType(source, R.id.ll_cloud_net_error, "field 'llCloudNetError'", LinearLayout.class);
    target.llCloudServerError = Utils.findRequiredViewAsType(source, R.id.ll_cloud_server_error, "field 'llCloudServerError'", LinearLayout.class);
    // Click-only button: the view is kept here for unbind, but no field on the fragment receives
    // it.
    view = Utils.findRequiredView(source, R.id.bt_cloud_refresh, "method 'onViewClicked'");
    btCloudRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cloud_look_other, "method 'onViewClicked'");
    btCloudLookOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The work-name row is a clickable layout rather than a button, but it is wired the same way.
    view = Utils.findRequiredView(source, R.id.ll_cloud_workname, "method 'onViewClicked'");
    llCloudWorknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cloud_login, "method 'onViewClicked'");
    btCloudLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cloud_regist, "method 'onViewClicked'");
    btCloudRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cloud_update_single, "method 'onViewClicked'");
    btCloudUpdateSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that this.target can be nulled before the fragment's fields are
    // cleared.
    CloudFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops them holding on to the destroyed view hierarchy.
    // Any code that reads them after unbind sees null.
    target.rlCloudCloud = null;
    target.tvCloudTitle = null;
    target.ivCloudRecycle = null;
    target.ivCloudLoading = null;
    target.rvMaps = null;
    target.llCloudUpdateSingle = null;
    target.tvCloudUpdateName = null;
    target.llCloudLogin = null;
    target.llCloudNetError = null;
    target.llCloudServerError = null;

    // Removing the listeners drops their references to the fragment.
    ivCloudRecycleView.setOnClickListener(null);
    ivCloudRecycleView = null;
    btCloudRefreshView.setOnClickListener(null);
    btCloudRefreshView = null;
    btCloudLookOtherView.setOnClickListener(null);
    btCloudLookOtherView = null;
    llCloudWorknameView.setOnClickListener(null);
    llCloudWorknameView = null;
    btCloudLoginView.setOnClickListener(null);
    btCloudLoginView = null;
    btCloudRegistView.setOnClickListener(null);
    btCloudRegistView = null;
    btCloudUpdateSingleView.setOnClickListener(null);
    btCloudUpdateSingleView = null;
  }
}
