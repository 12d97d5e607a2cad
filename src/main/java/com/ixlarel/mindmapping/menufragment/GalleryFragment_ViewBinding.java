/*
 * Each constructor call looks up every bound view under source, writes the field views onto the
 * GalleryFragment and attaches a forwarding click listener to each of the seven buttons. The
 * clickable views are also held in this object's own fields, because unbind must reach them again
 * to remove their listeners. The binder is built once over an inflated layout and unbound at most
 * once; after unbind, every bound field on the fragment is null, and further clicks on those views
 * reach no handler.
 */
package com.ixlarel.mindmapping.menufragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

/**
 * Binds the grid tab's title, map grid and empty-project/empty-map panels; its seven buttons all
 * go to onViewClicked(View).
 */
public class GalleryFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. unbind sets it to null, and that null also marks the binding as
   * already cleared.
   */
  private GalleryFragment target;

  /**
   * These are the views that receive clicks. Four of them (new map, search, new-map button, cloud
   * and create project) have no field on the fragment, so these fields are the only references
   * that let unbind detach their listeners.
   */
  private View ivMenuGridRecycleView;
  private View llLocalWorknameView;
  private View ivMenuGridNewMapView;
  private View ivMenuGridSearchView;
  private View btNewMapView;
  private View btCloudProjectView;
  private View btCreateProjectView;

  /**
   * source is the root of the inflated layout. Each findRequired call throws when the id is
   * missing from it, and the quoted description names the field or method in that error.
   */
  @UiThread
  public GalleryFragment_ViewBinding(final GalleryFragment target, View source) {
    this.target = target;

    View view;
    // The view is found and cast in one step. A layout view of a different class fails here
    // instead of at first use.
    target.ivLocalTitle = Utils.findRequiredViewAsType(source, R.id.iv_local_title, "field 'ivLocalTitle'", ImageView.class);
    // The recycle icon carries the badge and opens the recycle bin, so it is a field and a click
    // target.
    view = Utils.findRequiredView(source, R.id.iv_menu_grid_recycle, "field 'ivMenuGridRecycle' and method 'onViewClicked'");
    target.ivMenuGridRecycle = Utils.castView(view, R.id.iv_menu_grid_recycle, "field 'ivMenuGridRecycle'", ImageView.class);
    ivMenuGridRecycleView = view;
    // Each listener passes the clicked view itself, so onViewClicked has to tell the seven buttons
    // apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ids and field names do not always match: ll_not_map fills llNoMap. Both are ScrollViews,
    // so a layout that changes them to LinearLayout would fail the cast.
    target.rvMenuGridMaps = Utils.findRequiredViewAsType(source, R.id.rv_menu_grid_maps, "field 'rvMenuGridMaps'", RecyclerView.class);
    target.llNoMap = Utils.findRequiredViewAsType(source, R.id.ll_not_map, "field 'llNoMap'", ScrollView.class);
    target.llNoProject = Utils.findRequiredViewAsType(source, R.id.ll_no_project, "field 'llNoProject'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.ll_local_workname, "field 'llLocalWorkname' and method 'onViewClicked'");
    target.llLocalWorkname = Utils.castView(view, R.id.ll_local_workname, "field 'llLocalWorkname'", LinearLayout.class);
    llLocalWorknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLocalTitle = Utils.findRequiredViewAsType(source, R.id.tv_local_title, "field 'tvLocalTitle'", TextView.class);
    // This button and the three after it only receive clicks, so they are found with
    // findRequiredView and never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_menu_grid_new_map, "method 'onViewClicked'");
    ivMenuGridNewMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_grid_search, "method 'onViewClicked'");
    ivMenuGridSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_new_map, "method 'onViewClicked'");
    btNewMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cloud_project, "method 'onViewClicked'");
    btCloudProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_create_project, "method 'onViewClicked'");
    btCreateProjectView = view;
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
    // The fragment is copied to a local before the field is nulled, so the steps below can still
    // clear its views.
    GalleryFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code in the fragment that touches these views gets null. It must not run
    // after unbind.
    target.ivLocalTitle = null;
    target.ivMenuGridRecycle = null;
    target.rvMenuGridMaps = null;
    target.llNoMap = null;
    target.llNoProject = null;
    target.llLocalWorkname = null;
    target.tvLocalTitle = null;

    // The listener is removed before the reference is dropped. Otherwise the view would keep the
    // anonymous listener, and through it the fragment, alive.
    ivMenuGridRecycleView.setOnClickListener(null);
    ivMenuGridRecycleView = null;
    llLocalWorknameView.setOnClickListener(null);
    llLocalWorknameView = null;
    ivMenuGridNewMapView.setOnClickListener(null);
    ivMenuGridNewMapView = null;
    ivMenuGridSearchView.setOnClickListener(null);
    ivMenuGridSearchView = null;
    btNewMapView.setOnClickListener(null);
    btNewMapView = null;
    btCloudProjectView.setOnClickListener(null);
    btCloudProjectView = null;
    btCreateProjectView.setOnClickListener(null);
    btCreateProjectView = null;
  }
}
