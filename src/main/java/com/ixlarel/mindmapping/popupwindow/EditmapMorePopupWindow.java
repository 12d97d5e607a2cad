/*
 * Builds the "more" menu shown from the map editor. The constructor inflates the menu layout and
 * wires eight rows. Four rows (screenshot, rename, export, upload) run directly on an
 * EditMapMoreAction built from the tree and title views passed in. The other four (skin, share,
 * delete, help) go to the host through MoreCallBack. Every row closes the popup after its action.
 * Showing the popup as a drop-down dims the host window to 0.7 alpha, and dismissing it restores
 * full alpha.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.popup.action.EditMapMoreAction;
import com.ixlarel.mindmapping.view.TreeView;

public class EditmapMorePopupWindow extends PopupWindow {

    private Context context;

    /**
     * Set by the host through setMoreCallBack and may stay null. If it is null, the skin, share,
     * delete and help rows just close the popup and do nothing else.
     */
    private MoreCallBack moreCallBack;

    /**
     * Built once per popup and kept for its lifetime, so the four direct actions always act on the
     * tree and title views given to the constructor.
     */
    private EditMapMoreAction editMapMoreAction;

    public EditmapMorePopupWindow(Context context, TreeView tvEditMapTree, TextView tvEditMapTitle) {
        super(context);
        this.context = context;
        editMapMoreAction = new EditMapMoreAction(context, tvEditMapTree, tvEditMapTitle);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_edit_map_more, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window takes focus. With the background drawable set below, a tap outside the popup
        // or the back key dismisses it, and the dismiss listener then undims the host.
        setFocusable(true);
        setAnimationStyle(R.style.popup_animation_pushDownUp);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.nullBackground));
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Pairs with showAsDropDown. Whatever way the popup closes, whether by a row, an outside
        // tap or back, the host window goes back to full opacity.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        llSkin = (LinearLayout) view.findViewById(R.id.ll_pop_more_skin);
        llJieTu = (LinearLayout) view.findViewById(R.id.ll_pop_more_jietu);
        llShare = (LinearLayout) view.findViewById(R.id.ll_pop_more_share);
        llRename = (LinearLayout) view.findViewById(R.id.ll_pop_more_rename);
        llDelete = (LinearLayout) view.findViewById(R.id.ll_pop_more_delete);
        llOutFile = (LinearLayout) view.findViewById(R.id.ll_pop_more_outfile);
        llHelp = (LinearLayout) view.findViewById(R.id.ll_pop_more_help);
        llUpload = (LinearLayout) view.findViewById(R.id.ll_pop_more_upload);

        // Each row runs its action first and then dismisses. The action therefore runs while the
        // host is still dimmed, and the onDismiss reset follows it.
        llSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreCallBack != null) moreCallBack.skin();
                dismiss();
            }
        });
        llJieTu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMapMoreAction.jieTu();
                dismiss();
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreCallBack != null) moreCallBack.share();
                dismiss();
            }
        });
        llRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMapMoreAction.rename();
                dismiss();
            }
        });
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreCallBack != null) moreCallBack.delete();
                dismiss();
            }
        });
        llOutFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMapMoreAction.outFile();
                dismiss();
            }
        });
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreCallBack != null) moreCallBack.help();
                dismiss();
            }
        });
        llUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMapMoreAction.upload();
                dismiss();
            }
        });
    }

    /**
     * Declared after the constructor but assigned only inside it, from the inflated view.
     */
    private LinearLayout llSkin, llJieTu, llShare, llRename, llDelete, llOutFile, llHelp, llUpload;

    public void setMoreCallBack(MoreCallBack moreCallBack) {
        this.moreCallBack = moreCallBack;
    }

    /**
     * Only this one-argument overload dims the host. Other show methods inherited from PopupWindow
     * do not dim, but dismissing still sets alpha to 1.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        backgroundAlpha(0.7f);
    }

    /**
     * Precondition: context must be an Activity, or the cast throws ClassCastException. The value
     * changes the alpha of the whole host window, not of the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public interface MoreCallBack {
        void skin();

        void share();

        void delete();

        void help();
    }
}
