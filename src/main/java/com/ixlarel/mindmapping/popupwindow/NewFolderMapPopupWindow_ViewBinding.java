/*
 * Connects three views under the new folder/map sheet's content view to its map, folder and cancel
 * methods. The constructor finds each view by id, keeps a reference and gives it a click listener
 * that calls the matching method on the target. unbind may run once; it detaches all three
 * listeners and drops the target.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class NewFolderMapPopupWindow_ViewBinding implements Unbinder {
  private NewFolderMapPopupWindow target;

  private View view2131755768;

  private View view2131755769;

  private View view2131755770;

  @UiThread
  public NewFolderMapPopupWindow_ViewBinding(final NewFolderMapPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source lacks this id, and names the bound method in the
    // message.
    view = Utils.findRequiredView(source, R.id.tv_pop_new_folder_map_map, "method 'map'");
    view2131755768 = view;
    // Debouncing drops rapid repeat taps, so a double tap cannot call map twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.map();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pop_new_folder_map_folder, "method 'folder'");
    view2131755769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.folder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pop_new_folder_map_cancel, "method 'cancel'");
    view2131755770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is null after the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners hold the constructor's captured target, so nulling them frees the popup from
    // these views.
    view2131755768.setOnClickListener(null);
    view2131755768 = null;
    view2131755769.setOnClickListener(null);
    view2131755769 = null;
    view2131755770.setOnClickListener(null);
    view2131755770 = null;
  }
}
