/*
 * Connects SkinActivity to its layout. The back image is looked up once and serves both as the
 * ivBack field and as the click target that calls back through a debouncing listener. Next, the
 * tab strip, pager and title text are bound by id. unbind clears those four fields and the
 * listener, and throws if the bindings were already cleared.
 */
package com.ixlarel.mindmapping.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class SkinActivity_ViewBinding implements Unbinder {
  private SkinActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the back image.
   */
  private View backButtonView;

  @UiThread
  public SkinActivity_ViewBinding(SkinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkinActivity_ViewBinding(final SkinActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_skin_back, "field 'ivBack' and method 'back'");
    // castView checks that the view found above is an ImageView, so one lookup serves both the
    // field and the click handler.
    target.ivBack = Utils.castView(view, R.id.iv_skin_back, "field 'ivBack'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tlSkinTitles = Utils.findRequiredViewAsType(source, R.id.tl_skin_titles, "field 'tlSkinTitles'", TabLayout.class);
    target.vpSkinViewpager = Utils.findRequiredViewAsType(source, R.id.vp_skin_viewpager, "field 'vpSkinViewpager'", ViewPager.class);
    target.tvSkinTitle = Utils.findRequiredViewAsType(source, R.id.tv_skin_title, "field 'tvSkinTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tlSkinTitles = null;
    target.vpSkinViewpager = null;
    target.tvSkinTitle = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
