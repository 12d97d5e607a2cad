/*
 * Binds EditmapNodeEditPopupWindow to its inflated layout. The constructor looks up each required
 * view, puts it into the target's fields, and sends clicks on the five item texts to nodeEdit and
 * clicks on the root layout to root. It keeps its own references to the clicked views so that
 * unbind can remove their listeners and then clear both the target's fields and its own.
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

public class EditmapNodeEditPopupWindow_ViewBinding implements Unbinder {
  private EditmapNodeEditPopupWindow target;

  /**
   * These are kept only so unbind can detach the click listeners. The divider views need no such
   * reference because they get no listener.
   */
  private View copyView;
  private View cutView;
  private View pasteView;
  private View pictureView;
  private View childmapView;
  private View rootView;

  @UiThread
  public EditmapNodeEditPopupWindow_ViewBinding(final EditmapNodeEditPopupWindow target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is not in the layout, and the message names the field and method that
    // needed it. castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_pop_edit_map_node_copy, "field 'tvNodeCopy' and method 'nodeEdit'");
    target.tvNodeCopy = Utils.castView(view, R.id.tv_pop_edit_map_node_copy, "field 'tvNodeCopy'", TextView.class);
    copyView = view;
    // A debouncing listener drops clicks that come in quick succession, so a double tap does not
    // run nodeEdit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nodeEdit(p0);
      }
    });
    // Dividers are bound as plain Views with no cast, because only their visibility is changed.
    target.vNodeCut = Utils.findRequiredView(source, R.id.v_pop_edit_map_node_cut, "field 'vNodeCut'");
    view = Utils.findRequiredView(source, R.id.tv_pop_edit_map_node_cut, "field 'tvNodeCut' and method 'nodeEdit'");
    target.tvNodeCut = Utils.castView(view, R.id.tv_pop_edit_map_node_cut, "field 'tvNodeCut'", TextView.class);
    cutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nodeEdit(p0);
      }
    });
    target.vNodePaste = Utils.findRequiredView(source, R.id.v_pop_edit_map_node_paste, "field 'vNodePaste'");
    view = Utils.findRequiredView(source, R.id.tv_pop_edit_map_node_paste, "field 'tvNodePaste' and method 'nodeEdit'");
    target.tvNodePaste = Utils.castView(view, R.id.tv_pop_edit_map_node_paste, "field 'tvNodePaste'", TextView.class);
    pasteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nodeEdit(p0);
      }
    });
    target.vNodePicture = Utils.findRequiredView(source, R.id.v_pop_edit_map_node_picture, "field 'vNodePicture'");
    view = Utils.findRequiredView(source, R.id.tv_pop_edit_map_node_picture, "field 'tvNodePicture' and method 'nodeEdit'");
    target.tvNodePicture = Utils.castView(view, R.id.tv_pop_edit_map_node_picture, "field 'tvNodePicture'", TextView.class);
    pictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nodeEdit(p0);
      }
    });
    target.vNodeChildmap = Utils.findRequiredView(source, R.id.v_pop_edit_map_node_childmap, "field 'vNodeChildmap'");
    view = Utils.findRequiredView(source, R.id.tv_pop_edit_map_node_childmap, "field 'tvNodeChildmap' and method 'nodeEdit'");
    target.tvNodeChildmap = Utils.castView(view, R.id.tv_pop_edit_map_node_childmap, "field 'tvNodeChildmap'", TextView.class);
    childmapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nodeEdit(p0);
      }
    });
    // The root gets a listener but no field in the target, so only rootView holds it.
    view = Utils.findRequiredView(source, R.id.ll_pop_edit_map_node_root, "method 'root'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.root();
      }
    });
  }

  /**
   * Can run only once. A second call finds target null and throws. It clears the view fields and
   * listeners so the popup and views are no longer referenced from here.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditmapNodeEditPopupWindow target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a repeated call fails the check above rather than running the
    // cleanup twice.
    this.target = null;

    target.tvNodeCopy = null;
    target.vNodeCut = null;
    target.tvNodeCut = null;
    target.vNodePaste = null;
    target.tvNodePaste = null;
    target.vNodePicture = null;
    target.tvNodePicture = null;
    target.vNodeChildmap = null;
    target.tvNodeChildmap = null;

    copyView.setOnClickListener(null);
    copyView = null;
    cutView.setOnClickListener(null);
    cutView = null;
    pasteView.setOnClickListener(null);
    pasteView = null;
    pictureView.setOnClickListener(null);
    pictureView = null;
    childmapView.setOnClickListener(null);
    childmapView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
