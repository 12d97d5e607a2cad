/*
 * A bottom action sheet with new map, new folder and cancel. The constructor inflates
 * pop_new_folder_map and ButterKnife.bind connects the three taps to map, folder and cancel. map
 * and folder tell NewFolderMapPopupWindowCallBack if one is set, and all three dismiss. Showing
 * sets the host window's alpha to 0.8, and the dismiss listener sets it back to 1, so the Context
 * must be an Activity.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlarel.mindmapping.R;

public class NewFolderMapPopupWindow extends PopupWindow {
    private Context context;
    private NewFolderMapPopupWindowCallBack newFolderMapPopupWindowCallBack;

    public NewFolderMapPopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_new_folder_map, null);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.popup_animation_bottom_to_up);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.nullBackground));
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new PoponDismissListener());
        // Must come after setContentView's view is inflated; the Unbinder it returns is not kept,
        // so the click listeners stay on the views.
        ButterKnife.bind(this, view);
    }

    /**
     * With no callback set, this tap only closes the sheet.
     */
    @OnClick(R.id.tv_pop_new_folder_map_map)
    public void map() {
        if (newFolderMapPopupWindowCallBack != null) {
            newFolderMapPopupWindowCallBack.popButtonNewMap();
        }
        dismiss();
    }

    @OnClick(R.id.tv_pop_new_folder_map_folder)
    public void folder() {
        if (newFolderMapPopupWindowCallBack != null) {
            newFolderMapPopupWindowCallBack.popButtonNewFolder();
        }
        dismiss();
    }

    @OnClick(R.id.tv_pop_new_folder_map_cancel)
    public void cancel() {
        dismiss();
    }

    /**
     * Both ways of showing apply the 0.8 dim, and PoponDismissListener undoes it on every
     * dismissal.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        backgroundAlpha(0.8f);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        backgroundAlpha(0.8f);
    }

    /**
     * Casts context to Activity on each call, so a non-Activity context throws ClassCastException
     * on show or dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void setNewFolderMapPopupWindowCallBack(NewFolderMapPopupWindowCallBack newFolderMapPopupWindowCallBack) {
        this.newFolderMapPopupWindowCallBack = newFolderMapPopupWindowCallBack;
    }

    /**
     * Only map and folder report here; cancel only dismisses.
     */
    public interface NewFolderMapPopupWindowCallBack {
        void popButtonNewMap();

        void popButtonNewFolder();
    }

    /**
     * An inner, non-static class so that onDismiss can reach backgroundAlpha.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
