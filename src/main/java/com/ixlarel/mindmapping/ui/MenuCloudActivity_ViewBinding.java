/*
 * Binds the two views of MenuCloudActivity by id and clears them again. The one-argument
 * constructor searches the activity's decor view. findRequiredViewAsType throws when an id is
 * missing or has another view type, so a layout that lacks either view fails when binding.
 */
package com.ixlarel.mindmapping.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class MenuCloudActivity_ViewBinding implements Unbinder {
  private MenuCloudActivity target;

  @UiThread
  public MenuCloudActivity_ViewBinding(MenuCloudActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuCloudActivity_ViewBinding(MenuCloudActivity target, View source) {
    this.target = target;

    target.bnvMenu = Utils.findRequiredViewAsType(source, R.id.bnv_menu_cloud_menu, "field 'bnvMenu'", BottomNavigationView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuCloudActivity target = this.target;
    // unbind works once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bnvMenu = null;
    target.llMain = null;
  }
}
