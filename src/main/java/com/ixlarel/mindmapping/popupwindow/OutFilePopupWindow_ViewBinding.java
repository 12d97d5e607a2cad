/*
 * Connects OutFilePopupWindow to its inflated layout. The constructor looks up the name TextView
 * and the four buttons and sends every button click to the popup's item method; unbind undoes all
 * of this, and may be called only once.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class OutFilePopupWindow_ViewBinding implements Unbinder {
  private OutFilePopupWindow target;

  private View viewPng;
  private View viewPdf;
  private View viewMindnet;
  private View viewCancel;

  @UiThread
  public OutFilePopupWindow_ViewBinding(final OutFilePopupWindow target, View source) {
    this.target = target;

    // Each findRequired call throws IllegalStateException, naming the field or method, when the id
    // is absent from the layout, so the layout and the ids must match.
    target.tvPopOutFileName = Utils.findRequiredViewAsType(source, R.id.tv_pop_out_file_name, "field 'tvPopOutFileName'", TextView.class);

    viewPng = Utils.findRequiredView(source, R.id.tv_pop_out_file_png, "method 'item'");
    // DebouncingOnClickListener drops further clicks on any bound view until the current click has
    // been handled, so a quick double tap starts only one export.
    viewPng.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.item(clickedView);
      }
    });
    viewPdf = Utils.findRequiredView(source, R.id.tv_pop_out_file_pdf, "method 'item'");
    viewPdf.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.item(clickedView);
      }
    });
    viewMindnet = Utils.findRequiredView(source, R.id.tv_pop_out_file_mindnet, "method 'item'");
    viewMindnet.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.item(clickedView);
      }
    });
    viewCancel = Utils.findRequiredView(source, R.id.tv_pop_out_file_cancel, "method 'item'");
    viewCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.item(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OutFilePopupWindow target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPopOutFileName = null;

    viewPng.setOnClickListener(null);
    viewPng = null;
    viewPdf.setOnClickListener(null);
    viewPdf = null;
    viewMindnet.setOnClickListener(null);
    viewMindnet = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
