/*
 * A full-width action sheet that slides up from the bottom with actions for a map or folder item.
 * It inflates pop_menu_map, finds seven option rows plus a close icon, and sends each row's tap to
 * one method of MenuMapPopupWindowCallBack before it dismisses itself. setType hides rows for the
 * kind of item, and showAtLocation(String, View) shows the sheet at the bottom and sets its title.
 * Showing sets the host window's alpha to 0.8, and the dismiss listener sets it back to 1, so the
 * Context passed in must be an Activity.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;

public class MenuMapPopupWindow extends PopupWindow {
    /**
     * Values for setType: DELETE leaves only the delete row, and GRID leaves upload, out-file,
     * rename and delete. Any other value, LIST included, also leaves sort.
     */
    public static final int GRID = 1;
    public static final int LIST = 2;
    public static final int DELETE = 3;
    /**
     * backgroundAlpha casts this to Activity each time it runs, so a non-Activity context throws
     * ClassCastException when the sheet is shown or dismissed.
     */
    private Context context;
    /**
     * Null until setMenuMapPopupWindowCallBack is called; every row checks for null, so without a
     * callback a tap only closes the sheet.
     */
    private MenuMapPopupWindowCallBack menuMapPopupWindowCallBack;
    private TextView tvName;
    private LinearLayout llUpload;
    private LinearLayout llNewFloder;
    private LinearLayout llNewMap;
    private LinearLayout llOutFile;
    private LinearLayout llRename;
    private LinearLayout llDelete;
    private LinearLayout llMapSort;
    private ImageView ivClose;

    public MenuMapPopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_menu_map, null);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup gets key input such as back and the soft-input resize mode below
        // applies to it.
        setFocusable(true);
        setAnimationStyle(R.style.popup_animation_bottom_to_up);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.nullBackground));
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Every way of closing goes through this listener: a row tap, the close icon, or a dismiss
        // by the system. So the dim is always undone however the sheet closes.
        setOnDismissListener(new PoponDismissListener());
        tvName = (TextView) view.findViewById(R.id.tv_pop_menu_map_name);
        llUpload = (LinearLayout) view.findViewById(R.id.ll_pop_menu_map_upload);
        llNewFloder = (LinearLayout) view.findViewById(R.id.ll_pop_menu_map_new_folder);
        llNewMap = (LinearLayout) view.findViewById(R.id.ll_pop_menu_map_new_map);
        llOutFile = (LinearLayout) view.findViewById(R.id.ll_pop_menu_map_out_file);
        llRename = (LinearLayout) view.findViewById(R.id.ll_pop_menu_map_rename);
        llDelete = (LinearLayout) view.findViewById(R.id.ll_pop_menu_map_delete);
        llMapSort = (LinearLayout) view.findViewById(R.id.ll_pop_menu_map_sort);
        ivClose = (ImageView) view.findViewById(R.id.iv_pop_menu_map_close);
        // All seven rows follow one pattern: call the callback if one is set, then always dismiss,
        // which fires the listener that restores alpha.
        llNewFloder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuMapPopupWindowCallBack != null) {
                    menuMapPopupWindowCallBack.popNewFolder();
                }
                dismiss();
            }
        });
        llNewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuMapPopupWindowCallBack != null) {
                    menuMapPopupWindowCallBack.popNewMap();
                }
                dismiss();
            }
        });
        llOutFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuMapPopupWindowCallBack != null) {
                    menuMapPopupWindowCallBack.popOutFile();
                }
                dismiss();
            }
        });
        llRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuMapPopupWindowCallBack != null) {
                    menuMapPopupWindowCallBack.popRename();
                }
                dismiss();
            }
        });
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuMapPopupWindowCallBack != null) {
                    menuMapPopupWindowCallBack.popDelete();
                }
                dismiss();
            }
        });
        llMapSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuMapPopupWindowCallBack != null) {
                    menuMapPopupWindowCallBack.popMapSort();
                }
                dismiss();
            }
        });
        llUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuMapPopupWindowCallBack != null) {
                    menuMapPopupWindowCallBack.popUpload();
                }
                dismiss();
            }
        });
        // The close icon only dismisses and calls no callback method.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only ever hides rows and never shows them again. So on a reused instance, setType(DELETE)
     * followed by setType(LIST) still leaves only delete and close. New folder and new map are
     * hidden for every type.
     */
    public void setType(int type) {
        if (type == DELETE) {
            llNewFloder.setVisibility(View.GONE);
            llNewMap.setVisibility(View.GONE);
            llOutFile.setVisibility(View.GONE);
            llRename.setVisibility(View.GONE);
            llMapSort.setVisibility(View.GONE);
            llUpload.setVisibility(View.GONE);
        } else if (type == GRID) {
            llNewFloder.setVisibility(View.GONE);
            llNewMap.setVisibility(View.GONE);
            llMapSort.setVisibility(View.GONE);
        } else {
            llNewFloder.setVisibility(View.GONE);
            llNewMap.setVisibility(View.GONE);
        }
    }

    /**
     * A null parent makes this a no-op. The call goes to the overridden four-argument
     * showAtLocation, so the dim is applied. The title is set after the window is already showing.
     */
    public void showAtLocation(String name, View parent) {
        if (parent != null) {
            showAtLocation(parent, Gravity.BOTTOM, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A null or empty name keeps the title view's current text, which on a reused instance
            // is the previous item's name.
            if (!TextUtils.isEmpty(name))
                tvName.setText(name);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims only after the window has been shown. showAsDropDown does the same, so both ways of
        // showing pair with the restore in the dismiss listener.
        super.showAtLocation(parent, gravity, x, y);
        backgroundAlpha(0.8f);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        backgroundAlpha(0.8f);
    }

    /**
     * Changes the alpha of the entire host Activity window, not of the popup: 0.8 while shown, 1
     * on dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void setMenuMapPopupWindowCallBack(MenuMapPopupWindowCallBack menuMapPopupWindowCallBack) {
        this.menuMapPopupWindowCallBack = menuMapPopupWindowCallBack;
    }

    /**
     * One method for each option row; the close icon has no method here. Each method is called
     * before the sheet dismisses.
     */
    public interface MenuMapPopupWindowCallBack {
        void popNewFolder();

        void popNewMap();

        void popOutFile();

        void popRename();

        void popDelete();

        void popMapSort();

        void popUpload();
    }

    /**
     * An inner, non-static class so that onDismiss can call this popup's backgroundAlpha.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
