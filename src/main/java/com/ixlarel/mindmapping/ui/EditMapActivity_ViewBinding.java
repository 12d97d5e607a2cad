/*
 * Connects EditMapActivity to its layout. The constructor looks up each view id under a root view,
 * stores the view in the activity's field and attaches click listeners that call the activity's
 * handler methods; unbind later undoes all of it. Views that receive clicks are also kept in this
 * object's own fields, because unbind needs them to detach the listeners, even for views the
 * activity has no field for. Several buttons share one handler that receives the clicked view, so
 * the handler can tell them apart. The binding must be built after the layout is set, and unbind
 * may run only once.
 */
package com.ixlarel.mindmapping.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.view.MFrameLayout;
import com.ixlarel.mindmapping.view.SlideView;
import com.ixlarel.mindmapping.view.TreeView;

/**
 * Binds the editor's tree, top and bottom bars and node options, and routes each toolbar button to
 * its handler.
 */
public class EditMapActivity_ViewBinding implements Unbinder {
  /**
   * The activity the views are written into. unbind sets it to null, and that null marks the
   * binding as cleared.
   */
  private EditMapActivity target;

  /**
   * Each View field below holds a clicked view only so that unbind can remove its listener. They
   * are filled in the constructor and nulled in unbind.
   */
  private View ivEditMapDownloadMapView;
  private View ivEditMapMoreView;
  private View ivEditMapRedoView;
  private View ivEditMapSkinView;
  private View ivEditMapUndoView;
  private View llBottomAlbumView;
  private View llBottomCopyView;
  private View llBottomCutView;
  private View llBottomDeleteNodeView;
  private View llBottomFontView;
  private View llBottomHelpView;
  private View llBottomPasteView;
  private View llBottomShareView;
  private View llBottomTakePhoneView;
  private View tvNodeChildmapView;
  private View tvNodeExpandAllView;
  private View tvNodeImagenodeView;
  private View tvNodeNotenodeView;
  private View llEditMapBackView;
  private View llEditMapBottomAllHideOpenView;

  /**
   * Must run after the activity has set its content view; otherwise the required lookups below
   * find nothing and throw.
   */
  @UiThread
  public EditMapActivity_ViewBinding(EditMapActivity target) {
    // Without a source view, the decor view is the root, so ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id throws IllegalStateException with the quoted
   * description, and castView throws when the view is of another class. A throw partway through
   * leaves the listeners attached so far in place.
   */
  @UiThread
  public EditMapActivity_ViewBinding(final EditMapActivity target, View source) {
    this.target = target;

    View view;
    // Toolbar icons that are also click targets share one lookup for the field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_edit_map_download_map, "field 'ivEditMapDownloadMap' and method 'download'");
    // castView checks that the found view is an ImageView before assigning it, so changing this id
    // to another widget in the layout fails here.
    target.ivEditMapDownloadMap = Utils.castView(view, R.id.iv_edit_map_download_map, "field 'ivEditMapDownloadMap'", ImageView.class);
    ivEditMapDownloadMapView = view;
    // Butter Knife's DebouncingOnClickListener ignores a click that arrives before the re-enable
    // posted by the previous debounced click has run. That guard is shared by all such listeners,
    // so quick taps on two different buttons also collapse into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // download, redo, ivSkin and undo take no argument, so the clicked view is dropped for
        // these four.
        target.download();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_map_more, "field 'ivEditMapMore' and method 'more'");
    target.ivEditMapMore = Utils.castView(view, R.id.iv_edit_map_more, "field 'ivEditMapMore'", ImageView.class);
    ivEditMapMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // more receives the clicked view, unlike the other toolbar icons.
        target.more(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_map_redo, "field 'ivEditMapRedo' and method 'redo'");
    target.ivEditMapRedo = Utils.castView(view, R.id.iv_edit_map_redo, "field 'ivEditMapRedo'", ImageView.class);
    ivEditMapRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_map_skin, "field 'ivEditMapSkin' and method 'ivSkin'");
    target.ivEditMapSkin = Utils.castView(view, R.id.iv_edit_map_skin, "field 'ivEditMapSkin'", ImageView.class);
    ivEditMapSkinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivSkin();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_map_undo, "field 'ivEditMapUndo' and method 'undo'");
    target.ivEditMapUndo = Utils.castView(view, R.id.iv_edit_map_undo, "field 'ivEditMapUndo'", ImageView.class);
    ivEditMapUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.undo();
      }
    });
    // The album row and the take-phone row (bound further down) both call takePhoneAlbum. The view
    // passed in is how the handler knows which one was tapped.
    view = Utils.findRequiredView(source, R.id.ll_edit_map_bottom_album, "field 'llBottomAlbum' and method 'takePhoneAlbum'");
    target.llBottomAlbum = Utils.castView(view, R.id.ll_edit_map_bottom_album, "field 'llBottomAlbum'", LinearLayout.class);
    llBottomAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoneAlbum(p0);
      }
    });
    // The copy, cut and paste rows all call copyCutPaste with the clicked view, so that one
    // handler serves all three.
    view = Utils.findRequiredView(source, R.id.ll_edit_map_bottom_copy, "field 'llBottomCopy' and method 'copyCutPaste'");
    target.llBottomCopy = Utils.castView(view, R.id.ll_edit_map_bottom_copy, "field 'llBottomCopy'", LinearLayout.class);
    llBottomCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyCutPaste(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_map_bottom_cut, "field 'llBottomCut' and method 'copyCutPaste'");
    target.llBottomCut = Utils.castView(view, R.id.ll_edit_map_bottom_cut, "field 'llBottomCut'", LinearLayout.class);
    llBottomCutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyCutPaste(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_map_bottom_delete_node, "field 'llBottomDeleteNode' and method 'deleteNode'");
    target.llBottomDeleteNode = Utils.castView(view, R.id.ll_edit_map_bottom_delete_node, "field 'llBottomDeleteNode'", LinearLayout.class);
    llBottomDeleteNodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteNode();
      }
    });
    // The font row shares bottomButton with tvNodeChildmap and tvNodeImagenode, which are bound
    // further down; the handler gets the view to branch on.
    view = Utils.findRequiredView(source, R.id.ll_edit_map_bottom_font, "field 'llBottomFont' and method 'bottomButton'");
    target.llBottomFont = Utils.castView(view, R.id.ll_edit_map_bottom_font, "field 'llBottomFont'", LinearLayout.class);
    llBottomFontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_map_bottom_help, "field 'llBottomHelp' and method 'help'");
    target.llBottomHelp = Utils.castView(view, R.id.ll_edit_map_bottom_help, "field 'llBottomHelp'", LinearLayout.class);
    llBottomHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_map_bottom_paste, "field 'llBottomPaste' and method 'copyCutPaste'");
    target.llBottomPaste = Utils.castView(view, R.id.ll_edit_map_bottom_paste, "field 'llBottomPaste'", LinearLayout.class);
    llBottomPasteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyCutPaste(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_map_bottom_share, "field 'llBottomShare' and method 'llShare'");
    target.llBottomShare = Utils.castView(view, R.id.ll_edit_map_bottom_share, "field 'llBottomShare'", LinearLayout.class);
    llBottomShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_map_bottom_take_phone, "field 'llBottomTakePhone' and method 'takePhoneAlbum'");
    target.llBottomTakePhone = Utils.castView(view, R.id.ll_edit_map_bottom_take_phone, "field 'llBottomTakePhone'", LinearLayout.class);
    llBottomTakePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoneAlbum(p0);
      }
    });
    // These views are only read or changed by the activity. They get typed lookups with no
    // listener, so unbind only clears the activity's field for them.
    target.llEditMapBottom = Utils.findRequiredViewAsType(source, R.id.ll_edit_map_bottom, "field 'llEditMapBottom'", LinearLayout.class);
    target.llEditMapTop = Utils.findRequiredViewAsType(source, R.id.ll_edit_map_top, "field 'llEditMapTop'", LinearLayout.class);
    target.llNodeOptions = Utils.findRequiredViewAsType(source, R.id.ll_edit_map_node_options, "field 'llNodeOptions'", LinearLayout.class);
    // MFrameLayout, SlideView and TreeView are checked by class here as well, so a layout using a
    // plain frame or view for these ids throws.
    target.mflEditMap = Utils.findRequiredViewAsType(source, R.id.mfl_edit_map, "field 'mflEditMap'", MFrameLayout.class);
    target.svEditMapSlide = Utils.findRequiredViewAsType(source, R.id.sv_edit_map_slide, "field 'svEditMapSlide'", SlideView.class);
    target.tvEditMapTitle = Utils.findRequiredViewAsType(source, R.id.tv_edit_map_title, "field 'tvEditMapTitle'", TextView.class);
    target.tvEditMapTree = Utils.findRequiredViewAsType(source, R.id.tv_edit_map_tree, "field 'tvEditMapTree'", TreeView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_map_node_childmap, "field 'tvNodeChildmap' and method 'bottomButton'");
    target.tvNodeChildmap = Utils.castView(view, R.id.tv_edit_map_node_childmap, "field 'tvNodeChildmap'", TextView.class);
    tvNodeChildmapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomButton(p0);
      }
    });
    // allHideOpen is also reached from llEditMapBottomAllHideOpen at the end, so both controls run
    // the same handler.
    view = Utils.findRequiredView(source, R.id.tv_edit_map_node_expand_all, "field 'tvNodeExpandAll' and method 'allHideOpen'");
    target.tvNodeExpandAll = Utils.castView(view, R.id.tv_edit_map_node_expand_all, "field 'tvNodeExpandAll'", TextView.class);
    tvNodeExpandAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allHideOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_map_node_imagenode, "field 'tvNodeImagenode' and method 'bottomButton'");
    target.tvNodeImagenode = Utils.castView(view, R.id.tv_edit_map_node_imagenode, "field 'tvNodeImagenode'", TextView.class);
    tvNodeImagenodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_map_node_notenode, "field 'tvNodeNotenode' and method 'noteNode'");
    target.tvNodeNotenode = Utils.castView(view, R.id.tv_edit_map_node_notenode, "field 'tvNodeNotenode'", TextView.class);
    tvNodeNotenodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noteNode();
      }
    });
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    // These three are bound as plain View with no cast, so any widget type in the layout is
    // accepted for them.
    target.vNodeChildmap = Utils.findRequiredView(source, R.id.v_edit_map_node_childmap, "field 'vNodeChildmap'");
    target.vNodeExpandAll = Utils.findRequiredView(source, R.id.v_edit_map_node_expand_all, "field 'vNodeExpandAll'");
    target.vNodeImagenode = Utils.findRequiredView(source, R.id.v_edit_map_node_imagenode, "field 'vNodeImagenode'");
    // The back row and the expand/collapse-all row have no fields; they are click targets only.
    view = Utils.findRequiredView(source, R.id.ll_edit_map_back, "method 'back'");
    llEditMapBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_map_bottom_all_hide_open, "method 'allHideOpen'");
    llEditMapBottomAllHideOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allHideOpen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local lets the activity's fields still be cleared after this.target
    // has been set to null.
    EditMapActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields keeps it from holding views of a layout that is gone. Every
    // field set in the constructor is listed here, including tvSubTitle and the vNode ones.
    target.ivEditMapDownloadMap = null;
    target.ivEditMapMore = null;
    target.ivEditMapRedo = null;
    target.ivEditMapSkin = null;
    target.ivEditMapUndo = null;
    target.llBottomAlbum = null;
    target.llBottomCopy = null;
    target.llBottomCut = null;
    target.llBottomDeleteNode = null;
    target.llBottomFont = null;
    target.llBottomHelp = null;
    target.llBottomPaste = null;
    target.llBottomShare = null;
    target.llBottomTakePhone = null;
    target.llEditMapBottom = null;
    target.llEditMapTop = null;
    target.llNodeOptions = null;
    target.mflEditMap = null;
    target.svEditMapSlide = null;
    target.tvEditMapTitle = null;
    target.tvEditMapTree = null;
    target.tvNodeChildmap = null;
    target.tvNodeExpandAll = null;
    target.tvNodeImagenode = null;
    target.tvNodeNotenode = null;
    target.tvSubTitle = null;
    target.vNodeChildmap = null;
    target.vNodeExpandAll = null;
    target.vNodeImagenode = null;

    // Detaching the listeners drops their references to the activity.
    ivEditMapDownloadMapView.setOnClickListener(null);
    // After its listener is removed, the view reference is dropped, so this object keeps nothing
    // from the layout.
    ivEditMapDownloadMapView = null;
    ivEditMapMoreView.setOnClickListener(null);
    ivEditMapMoreView = null;
    ivEditMapRedoView.setOnClickListener(null);
    ivEditMapRedoView = null;
    ivEditMapSkinView.setOnClickListener(null);
    ivEditMapSkinView = null;
    ivEditMapUndoView.setOnClickListener(null);
    ivEditMapUndoView = null;
    llBottomAlbumView.setOnClickListener(null);
    llBottomAlbumView = null;
    llBottomCopyView.setOnClickListener(null);
    llBottomCopyView = null;
    llBottomCutView.setOnClickListener(null);
    llBottomCutView = null;
    llBottomDeleteNodeView.setOnClickListener(null);
    llBottomDeleteNodeView = null;
    llBottomFontView.setOnClickListener(null);
    llBottomFontView = null;
    llBottomHelpView.setOnClickListener(null);
    llBottomHelpView = null;
    llBottomPasteView.setOnClickListener(null);
    llBottomPasteView = null;
    llBottomShareView.setOnClickListener(null);
    llBottomShareView = null;
    llBottomTakePhoneView.setOnClickListener(null);
    llBottomTakePhoneView = null;
    tvNodeChildmapView.setOnClickListener(null);
    tvNodeChildmapView = null;
    tvNodeExpandAllView.setOnClickListener(null);
    tvNodeExpandAllView = null;
    tvNodeImagenodeView.setOnClickListener(null);
    tvNodeImagenodeView = null;
    tvNodeNotenodeView.setOnClickListener(null);
    tvNodeNotenodeView = null;
    // The back row and the expand-all row exist only in this object's fields, so this is the only
    // place their listeners are removed.
    llEditMapBackView.setOnClickListener(null);
    llEditMapBackView = null;
    llEditMapBottomAllHideOpenView.setOnClickListener(null);
    llEditMapBottomAllHideOpenView = null;
  }
}
