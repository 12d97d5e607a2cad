/*
 * Connects the picture popup's three clickable views to its handlers. The close icon calls close()
 * and then onViewClicked, while the album and camera rows call only onViewClicked, so that handler
 * has to tell the views apart by the View it receives. Each view is kept in a field so that
 * unbind() can detach its listener.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class EditMapPicturePopupWindow_ViewBinding implements Unbinder {
  private EditMapPicturePopupWindow target;

  private View viewClose;

  private View viewAlbum;

  private View viewCamera;

  @UiThread
  public EditMapPicturePopupWindow_ViewBinding(final EditMapPicturePopupWindow target,
      View source) {
    this.target = target;

    View view;
    // The description string names the bound methods and appears only in the error raised when the
    // id cannot be found under source.
    view = Utils.findRequiredView(source, R.id.iv_edit_map_picture_close, "method 'close' and method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_map_picture_album, "method 'onViewClicked'");
    viewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_map_picture_camera, "method 'onViewClicked'");
    viewCamera = view;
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
    // A second unbind() fails here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
  }
}
