/*
 * Builds the context menu for a single map node on the BasePopup library. The factory create()
 * makes the popup, and Butter Knife binds the copy, cut, paste, picture and child-map items with
 * their divider views. Before showing it, the caller runs setNodeOptions to pick which items are
 * visible for the node type and for whether something has been copied. A click on an item goes to
 * the registered callback, and the popup then dismisses. A click on the root layout dismisses it
 * without any action.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlarel.mindmapping.R;
import com.zyyoona7.popup.BasePopup;

public class EditmapNodeEditPopupWindow extends BasePopup<EditmapNodeEditPopupWindow> {

    /**
     * These fields are filled when initViews binds them and stay null until then. Each item except
     * copy has a divider view beside it, and the divider is hidden or shown along with its item.
     */
    @BindView(R.id.tv_pop_edit_map_node_copy)
    TextView tvNodeCopy;

    @BindView(R.id.v_pop_edit_map_node_cut)
    View vNodeCut;
    @BindView(R.id.tv_pop_edit_map_node_cut)
    TextView tvNodeCut;

    @BindView(R.id.v_pop_edit_map_node_paste)
    View vNodePaste;
    @BindView(R.id.tv_pop_edit_map_node_paste)
    TextView tvNodePaste;

    @BindView(R.id.v_pop_edit_map_node_picture)
    View vNodePicture;
    @BindView(R.id.tv_pop_edit_map_node_picture)
    TextView tvNodePicture;

    @BindView(R.id.v_pop_edit_map_node_childmap)
    View vNodeChildmap;
    @BindView(R.id.tv_pop_edit_map_node_childmap)
    TextView tvNodeChildmap;

    public static EditmapNodeEditPopupWindow create(Context context) {
        return new EditmapNodeEditPopupWindow(context);
    }

    /**
     * Protected, so callers go through create().
     */
    protected EditmapNodeEditPopupWindow(Context context) {
        setContext(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.pop_node_edit, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Focus and outside touches are enabled so a tap outside closes the menu. The dim is
        // turned off, unlike the other popups here, which lower the host alpha.
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(false);
    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * First makes every item visible, so a reused popup drops what a previous call hid, and then
     * hides items by rule. If haveCopy is false, paste is hidden. Type 0 hides cut. Type 4 hides
     * paste and child map. Type 3 hides paste, child map and picture. Any other type keeps every
     * item, except paste when haveCopy is false. For example, type 3 with haveCopy true leaves
     * only copy and cut, and type 0 with haveCopy false leaves copy, picture and child map.
     */
    public void setNodeOptions(final int nodeType, boolean haveCopy) {
        tvNodeCut.setVisibility(View.VISIBLE);
        vNodeCut.setVisibility(View.VISIBLE);
        tvNodePaste.setVisibility(View.VISIBLE);
        vNodePaste.setVisibility(View.VISIBLE);
        tvNodePicture.setVisibility(View.VISIBLE);
        vNodePicture.setVisibility(View.VISIBLE);
        tvNodeChildmap.setVisibility(View.VISIBLE);
        vNodeChildmap.setVisibility(View.VISIBLE);
        if (!haveCopy) {
            tvNodePaste.setVisibility(View.GONE);
            vNodePaste.setVisibility(View.GONE);
        }
        if (nodeType == 0) {
            tvNodeCut.setVisibility(View.GONE);
            vNodeCut.setVisibility(View.GONE);
        } else if (nodeType == 4) {
            tvNodePaste.setVisibility(View.GONE);
            vNodePaste.setVisibility(View.GONE);
            tvNodeChildmap.setVisibility(View.GONE);
            vNodeChildmap.setVisibility(View.GONE);
        } else if (nodeType == 3) {
            tvNodePaste.setVisibility(View.GONE);
            vNodePaste.setVisibility(View.GONE);
            tvNodeChildmap.setVisibility(View.GONE);
            vNodeChildmap.setVisibility(View.GONE);
            tvNodePicture.setVisibility(View.GONE);
            vNodePicture.setVisibility(View.GONE);
        }
    }

    /**
     * One handler for all five items, chosen by view id. The popup dismisses after any item, even
     * when no callback is set.
     */
    @OnClick({R.id.tv_pop_edit_map_node_copy, R.id.tv_pop_edit_map_node_cut, R.id.tv_pop_edit_map_node_paste, R.id.tv_pop_edit_map_node_picture, R.id.tv_pop_edit_map_node_childmap})
    public void nodeEdit(View view) {
        switch (view.getId()) {
            case R.id.tv_pop_edit_map_node_copy:
                if (editmapNodeEditPopupWindowCallBack != null)
                    editmapNodeEditPopupWindowCallBack.nodeEditCopy();
                break;
            case R.id.tv_pop_edit_map_node_cut:
                if (editmapNodeEditPopupWindowCallBack != null)
                    editmapNodeEditPopupWindowCallBack.nodeEditCut();
                break;
            case R.id.tv_pop_edit_map_node_paste:
                if (editmapNodeEditPopupWindowCallBack != null)
                    editmapNodeEditPopupWindowCallBack.nodeEditPaste();
                break;
            case R.id.tv_pop_edit_map_node_picture:
                if (editmapNodeEditPopupWindowCallBack != null)
                    editmapNodeEditPopupWindowCallBack.nodeEditPicture();
                break;
            case R.id.tv_pop_edit_map_node_childmap:
                if (editmapNodeEditPopupWindowCallBack != null)
                    editmapNodeEditPopupWindowCallBack.nodeEditChildMap();
                break;
        }
        dismiss();
    }

    /**
     * Bound to the full-size root layout, so a tap on an empty area of the popup closes it.
     */
    @OnClick(R.id.ll_pop_edit_map_node_root)
    public void root() {
        dismiss();
    }

    private EditmapNodeEditPopupWindowCallBack editmapNodeEditPopupWindowCallBack;

    public void setEditmapNodeEditPopupWindowCallBack(EditmapNodeEditPopupWindowCallBack editmapNodeEditPopupWindowCallBack) {
        this.editmapNodeEditPopupWindowCallBack = editmapNodeEditPopupWindowCallBack;
    }

    public interface EditmapNodeEditPopupWindowCallBack {
        void nodeEditCopy();

        void nodeEditCut();

        void nodeEditPaste();

        void nodeEditPicture();

        void nodeEditChildMap();

        void nodeEditDelete();
    }
}
