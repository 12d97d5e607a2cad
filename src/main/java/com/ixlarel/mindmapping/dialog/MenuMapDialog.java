/*
 * Shows a bottom-anchored, full-width menu sheet titled with a name and offering new folder, new
 * map, out file, rename, delete, sort and download rows. The caller sets type, name and a
 * MenuMapDialogCallBack before showing it, and onCreate uses type once to decide which rows are
 * visible. Each row calls its matching callback method when one is set and then dismisses. The
 * close icon only dismisses.
 */
package com.ixlarel.mindmapping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixlarel.mindmapping.R;

public class MenuMapDialog extends Dialog {

    private LinearLayout llNewFloder, llNewMap, llOutFile, llRename, llDelete, llMapSort, llDownLoad;
    private ImageView ivClose;
    private TextView tvName;
    /**
     * Defaults to GRID; only the value present when onCreate runs matters, since row visibility is
     * not recomputed later.
     */
    private int type = GRID;
    /**
     * Starts empty rather than null, so the title is overwritten with an empty string unless
     * setName supplies text.
     */
    private String name = "";

    private Context context;
    private MenuMapDialogCallBack menuMapDialogCallBack;

    /**
     * GRID, LIST, DELETE and FILE_DELETE are the values for type; they are distinct, so each
     * selects exactly one branch in onCreate.
     */
    public static final int GRID = 1;
    public static final int LIST = 2;

    public static final int DELETE = 3;

    public static final int FILE_DELETE = 4;

    public MenuMapDialog(@NonNull Context context) {
        super(context);
    }

    public MenuMapDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected MenuMapDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        // requestFeature must come before setContentView, which is why the window is configured at
        // the top of onCreate.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setGravity(Gravity.BOTTOM);
        win.clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        win.setWindowAnimations(R.style.popup_animation_bottom_to_up);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_menu_map, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        WindowManager windowManager = this.getWindow().getWindowManager();

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width but only as tall as its rows; with gravity BOTTOM the menu sits at the lower
        // edge, and an outside touch cancels it.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);

        tvName = (TextView) view.findViewById(R.id.tv_pop_menu_map_name);
        llDownLoad = (LinearLayout) view.findViewById(R.id.ll_pop_menu_map_download);
        llNewFloder = (LinearLayout) view.findViewById(R.id.ll_pop_menu_map_new_folder);
        llNewMap = (LinearLayout) view.findViewById(R.id.ll_pop_menu_map_new_map);
        llOutFile = (LinearLayout) view.findViewById(R.id.ll_pop_menu_map_out_file);
        llRename = (LinearLayout) view.findViewById(R.id.ll_pop_menu_map_rename);
        llDelete = (LinearLayout) view.findViewById(R.id.ll_pop_menu_map_delete);
        llMapSort = (LinearLayout) view.findViewById(R.id.ll_pop_menu_map_sort);
        ivClose = (ImageView) view.findViewById(R.id.iv_pop_menu_map_close);

        // Row visibility by type, with untouched rows left as the layout sets them: DELETE keeps
        // only delete; GRID keeps out file, rename and delete; FILE_DELETE keeps delete and
        // download; LIST keeps everything except download.
        if (type == DELETE) {
            llNewFloder.setVisibility(View.GONE);
            llNewMap.setVisibility(View.GONE);
            llOutFile.setVisibility(View.GONE);
            llRename.setVisibility(View.GONE);
            llMapSort.setVisibility(View.GONE);
            llDownLoad.setVisibility(View.GONE);
        } else {
            if (type == MenuMapDialog.GRID) {
                llNewFloder.setVisibility(View.GONE);
                llNewMap.setVisibility(View.GONE);
                llMapSort.setVisibility(View.GONE);
                llDownLoad.setVisibility(View.GONE);
            } else if (type == FILE_DELETE) {
                llNewFloder.setVisibility(View.GONE);
                llNewMap.setVisibility(View.GONE);
                llOutFile.setVisibility(View.GONE);
                llRename.setVisibility(View.GONE);
                llMapSort.setVisibility(View.GONE);
            } else {
                // Reached for LIST and for any unlisted value, so for example setType(7) gives the
                // same menu as LIST.
                llNewFloder.setVisibility(View.VISIBLE);
                llNewMap.setVisibility(View.VISIBLE);
                llMapSort.setVisibility(View.VISIBLE);
                llDownLoad.setVisibility(View.GONE);
            }
        }
        // A null name passed through setName leaves the layout's own title text in place.
        if (name != null) {
            tvName.setText(name);
        }

        llNewFloder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is optional; without one a tap only closes the menu.
                if (menuMapDialogCallBack != null) {
                    menuMapDialogCallBack.dialogNewFolder();
                }
                dismiss();
            }
        });

        llNewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuMapDialogCallBack != null) {
                    menuMapDialogCallBack.dialogNewMap();
                }
                dismiss();
            }
        });

        llOutFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuMapDialogCallBack != null) {
                    menuMapDialogCallBack.dialogOutFile();
                }
                dismiss();
            }
        });

        llRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuMapDialogCallBack != null) {
                    menuMapDialogCallBack.dialogRename();
                }
                dismiss();
            }
        });

        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuMapDialogCallBack != null) {
                    menuMapDialogCallBack.dialogDelete();
                }
                dismiss();
            }
        });

        llMapSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuMapDialogCallBack != null) {
                    menuMapDialogCallBack.dialogMapSort();
                }
                dismiss();
            }
        });

        llDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuMapDialogCallBack != null) {
                    menuMapDialogCallBack.dialogDownloadFile();
                }
                dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setName(String name) {
        this.name = name;
        // Before onCreate tvName is null, so the text is only stored and applied there; afterwards
        // the title updates at once.
        if (tvName != null) {
            tvName.setText(name);
        }
    }

    /**
     * Has no effect on a dialog that is already created, because row visibility is set only in
     * onCreate; call it before show.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setMenuMapDialogCallBack(MenuMapDialogCallBack menuMapDialogCallBack) {
        this.menuMapDialogCallBack = menuMapDialogCallBack;
    }

    /**
     * Receives one call per row tap, made just before the dialog dismisses itself.
     */
    public interface MenuMapDialogCallBack {

        void dialogNewFolder();

        void dialogNewMap();

        void dialogOutFile();

        void dialogRename();

        void dialogDelete();

        void dialogMapSort();

        void dialogDownloadFile();

    }
}
