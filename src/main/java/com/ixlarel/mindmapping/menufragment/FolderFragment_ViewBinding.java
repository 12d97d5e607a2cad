/*
 * Connects FolderFragment to its layout. The constructor resolves each required view by id and
 * stores typed views in the fragment's fields. Each click target gets a debouncing listener that
 * forwards the clicked view to target.onViewClicked. Two views, the recycle icon and the work-name
 * row, are both fields and click targets. The click views are also held here so unbind can detach
 * their listeners. A missing or mistyped id makes the constructor throw, naming the quoted field
 * or method.
 */
package com.ixlarel.mindmapping.menufragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

/**
 * Binds the list tab's title bar, move bar and map list; its eight buttons all go to
 * onViewClicked(View).
 */
public class FolderFragment_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind, so null afterwards means the bindings are gone.
   */
  private FolderFragment target;

  /**
   * The click views, kept only so that unbind can clear their listeners.
   */
  private View ivMenuListRecycleView;
  private View llLocalWorknameView;
  private View ivLocalHelpView;
  private View ivLocalSortView;
  private View ivMenuListNewMapView;
  private View ivMenuListNewFolderView;
  private View ivMenuListSearchView;
  private View tvLocalMoveFileFinishView;

  /**
   * Runs on the UI thread, with source as the fragment's inflated root. The fragment's bound
   * fields must not be private for these assignments to compile.
   */
  @UiThread
  public FolderFragment_ViewBinding(final FolderFragment target, View source) {
    this.target = target;

    // Holds the current click target while its field and listener are set up.
    View view;
    target.ivLocalTitle = Utils.findRequiredViewAsType(source, R.id.iv_local_title, "field 'ivLocalTitle'", ImageView.class);
    target.tvLocalTitle = Utils.findRequiredViewAsType(source, R.id.tv_local_title, "field 'tvLocalTitle'", TextView.class);
    target.rlLocalTitle = Utils.findRequiredViewAsType(source, R.id.rl_local_title, "field 'rlLocalTitle'", RelativeLayout.class);
    // Fields that are also click targets share one lookup.
    view = Utils.findRequiredView(source, R.id.iv_menu_list_recycle, "field 'ivMenuListRecycle' and method 'onViewClicked'");
    // castView checks that the looked-up view is an ImageView before storing it in the field.
    target.ivMenuListRecycle = Utils.castView(view, R.id.iv_menu_list_recycle, "field 'ivMenuListRecycle'", ImageView.class);
    ivMenuListRecycleView = view;
    // Debouncing swallows a quick repeat click, so a double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLocalTitleRight = Utils.findRequiredViewAsType(source, R.id.ll_local_title_right, "field 'llLocalTitleRight'", LinearLayout.class);
    // The work-name row is a LinearLayout that serves as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.ll_local_workname, "field 'llLocalWorkname' and method 'onViewClicked'");
    target.llLocalWorkname = Utils.castView(view, R.id.ll_local_workname, "field 'llLocalWorkname'", LinearLayout.class);
    llLocalWorknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain fields are found and cast in a single call, with no listener attached.
    target.rlLocalMoveFile = Utils.findRequiredViewAsType(source, R.id.rl_local_move_file, "field 'rlLocalMoveFile'", RelativeLayout.class);
    target.rvMenuListMaps = Utils.findRequiredViewAsType(source, R.id.rv_menu_list_maps, "field 'rvMenuListMaps'", RecyclerView.class);
    target.llMenuListBottom = Utils.findRequiredViewAsType(source, R.id.ll_menu_list_bottom, "field 'llMenuListBottom'", LinearLayout.class);
    // The views below are click targets only.
    view = Utils.findRequiredView(source, R.id.iv_local_help, "method 'onViewClicked'");
    ivLocalHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_local_sort, "method 'onViewClicked'");
    ivLocalSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The new-map, new-folder and search buttons follow the same click-only pattern.
    view = Utils.findRequiredView(source, R.id.iv_menu_list_new_map, "method 'onViewClicked'");
    ivMenuListNewMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_list_new_folder, "method 'onViewClicked'");
    ivMenuListNewFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_list_search, "method 'onViewClicked'");
    ivMenuListSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The move-finish text view is also a click target, and no field on the fragment receives it.
    view = Utils.findRequiredView(source, R.id.tv_local_move_file_finish, "method 'onViewClicked'");
    tvLocalMoveFileFinishView = view;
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
    // Read into a local so that this.target can be cleared before the fields are reset.
    FolderFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the nine fields set in the constructor is nulled, so the fragment no longer holds
    // the destroyed views.
    target.ivLocalTitle = null;
    target.tvLocalTitle = null;
    target.rlLocalTitle = null;
    target.ivMenuListRecycle = null;
    target.llLocalTitleRight = null;
    target.llLocalWorkname = null;
    target.rlLocalMoveFile = null;
    target.rvMenuListMaps = null;
    target.llMenuListBottom = null;

    // Removing each listener drops its reference to the fragment, and then the view itself is
    // released.
    ivMenuListRecycleView.setOnClickListener(null);
    ivMenuListRecycleView = null;
    llLocalWorknameView.setOnClickListener(null);
    llLocalWorknameView = null;
    ivLocalHelpView.setOnClickListener(null);
    ivLocalHelpView = null;
    ivLocalSortView.setOnClickListener(null);
    ivLocalSortView = null;
    ivMenuListNewMapView.setOnClickListener(null);
    ivMenuListNewMapView = null;
    ivMenuListNewFolderView.setOnClickListener(null);
    ivMenuListNewFolderView = null;
    ivMenuListSearchView.setOnClickListener(null);
    ivMenuListSearchView = null;
    tvLocalMoveFileFinishView.setOnClickListener(null);
    tvLocalMoveFileFinishView = null;
  }
}
