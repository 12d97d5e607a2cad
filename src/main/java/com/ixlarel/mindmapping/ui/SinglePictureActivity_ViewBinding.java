/*
 * Connects a SinglePictureActivity to its layout. The constructor looks up the photo view,
 * progress bar and root layout by id and stores them in the activity's fields. It then wires the
 * rotate button to the activity's onViewClicked through a debouncing listener. unbind undoes this
 * by clearing those fields and the click listener, and it can be called only once.
 */
package com.ixlarel.mindmapping.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;
import com.previewlibrary.wight.SmoothImageView;

public class SinglePictureActivity_ViewBinding implements Unbinder {
  private SinglePictureActivity target;

  /**
   * Kept so that unbind can later remove the click listener from the rotate button.
   */
  private View rotatButtonView;

  @UiThread
  public SinglePictureActivity_ViewBinding(SinglePictureActivity target) {
    // Searches from the window's decor view, so every id must exist somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SinglePictureActivity_ViewBinding(final SinglePictureActivity target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", SmoothImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    View view;
    // findRequiredView throws if the id is missing; the description text names the method that
    // depends on this button.
    view = Utils.findRequiredView(source, R.id.bt_rotat, "method 'onViewClicked'");
    rotatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SinglePictureActivity target = this.target;
    // A second call fails here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.loading = null;
    target.rootView = null;

    rotatButtonView.setOnClickListener(null);
    rotatButtonView = null;
  }
}
