/*
 * Shows a full-screen popup that lists local workspaces, lets the user pick one, and runs per-row
 * actions: export, rename, delete and upload. setWorks fills MenuWorkAdapter, restores the chosen
 * row from the "local_work_id" key in the "user" preferences, and tells the host through
 * LocalWorkPopupWindowCallBack. onItemClick saves a new choice under that same key. workPosition
 * is the selected row that these paths share, and popPosition remembers which row's menu dialog is
 * open so the MenuMapDialog callbacks act on that row. Export and delete run on a background
 * scheduler behind a LoadDialog and report back on the main thread, while several paths post
 * EventBus events.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlarel.mindmapping.InoutEntity.Save;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.MenuWorkAdapter;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.dialog.MenuMapDialog;
import com.ixlarel.mindmapping.entity.DownLoadWorkSpace;
import com.ixlarel.mindmapping.entity.EventBusDownLoad;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.ui.LocalRecycleActivity;
import com.ixlarel.mindmapping.ui.SkinActivity;
import com.ixlarel.mindmapping.util.LogUtil;
import com.ixlarel.mindmapping.util.OutInUtil;
import com.ixlarel.mindmapping.util.RecycleUtil;
import com.ixlarel.mindmapping.viewutil.Share;
import com.rengwuxian.materialedittext.MaterialEditText;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A popup whose rows come from MenuWorkAdapter and whose row menu is MenuMapDialog; this class is
 * the listener for both, so their clicks land in the overrides below.
 */
@Deprecated
public class LocalWorkPopupWindow extends PopupWindow implements MenuWorkAdapter.RightOnItemClickListener, MenuMapDialog.MenuMapDialogCallBack {

    /**
     * Must be an Activity, because setPopHeightAndWidth and backgroundAlpha cast it to one.
     */
    private Context context;

    private LocalWorkPopupWindowCallBack localWorkPopupWindowCallBack;
    private MenuWorkAdapter workAdapter;
    private LoadDialog loadDialog;

    @BindView(R.id.rv_pop_local_works)
    RecyclerView rvLocalWorks;

    /**
     * One menu dialog is shared by every row; popPosition tells its callbacks which row opened it.
     */
    private MenuMapDialog mapDialog;
    /**
     * Row whose "more" menu was opened last; it starts at 0 until more() sets it.
     */
    private int popPosition = 0;
    /**
     * Index of the selected row in the adapter list; -1 means no row is chosen yet, which setWorks
     * treats as a change and resets to 0.
     */
    private int workPosition = -1;

    /**
     * Null until the first setWorks call with a non-null list.
     */
    private List<WorkspaceModel> workspaceModels;

    /**
     * Set by setWorks when the selection had to be reset, so that showCloud announces the new
     * selection.
     */
    private boolean isChangeCloud = false;

    /**
     * Builds the view, binds it, creates both dialogs and an empty adapter; the list stays empty
     * until setWorks is called.
     */
    public LocalWorkPopupWindow(Context context) {

        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_local_work, null);

        this.setContentView(view);
        // The input method is needed and the window resizes for it, so the keyboard pushes content
        // up instead of covering it.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Sizes the window to the full display, so this popup covers the screen.
        setPopHeightAndWidth();
        this.setFocusable(true);

        this.setAnimationStyle(R.style.popup_animation_top_to_bottom);

        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.white));
        this.setBackgroundDrawable(dw);
        // The dismiss listener puts the host window alpha back to 1 after the show methods dimmed
        // it.
        this.setOnDismissListener(new PoponDismissListener());

        // With clipping off, the window may extend past the screen edges.
        this.setClippingEnabled(false);

        // Fills rvLocalWorks and the click handlers, so it must run before rvLocalWorks is used
        // below.
        ButterKnife.bind(this, view);

        loadDialog = new LoadDialog(context, R.style.dialog_nobackground);

        mapDialog = new MenuMapDialog(context, R.style.dialog_nobackground);
        mapDialog.setType(1);
        mapDialog.setMenuMapDialogCallBack(this);

        rvLocalWorks.setLayoutManager(new LinearLayoutManager(context));
        workAdapter = new MenuWorkAdapter(context, new ArrayList<WorkspaceModel>());
        workAdapter.setRightOnItemClickListener(this);
        rvLocalWorks.setAdapter(workAdapter);

    }

    public MenuWorkAdapter getWorkAdapter() {
        return workAdapter;
    }

    /**
     * Returns null when workPosition is -1, for example right after a delete, or when it is beyond
     * the list.
     */
    public WorkspaceModel getWorkspaceModel() {
        if (workPosition >= 0 && workPosition < workAdapter.getList().size()) {
            return workAdapter.getList().get(workPosition);
        }
        return null;
    }

    @NonNull
    public List<WorkspaceModel> getWorkspaceModels() {
        return workspaceModels;
    }

    /**
     * Example: the adapter holds 3 rows, the new list has 4, and the saved index is 1. The size
     * change sets workPosition to 0 and isChangeCloud to true, the saved 1 is in range and wins,
     * row 1 is marked, and showCloud posts it. With a saved index of 9, the row stays 0.
     */
    public void setWorks(@NonNull List<WorkspaceModel> workspaceModels) {
        // A null list is ignored entirely: no state, adapter or callback changes.
        if (workspaceModels != null) {

            this.workspaceModels = workspaceModels;
            isChangeCloud = false;

            SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);

            int selectPosition = sharedPreferences.getInt("local_work_id", 0);
            // A list of a different length counts as a new set, so the selection resets and a
            // cloud update is forced.
            if (workAdapter.getList().size() != workspaceModels.size()) {
                workPosition = 0;
                isChangeCloud = true;
            }
            if (workPosition == -1) {
                workPosition = 0;
                isChangeCloud = true;
            }

            // A saved index inside the range always overrides the resets above, but isChangeCloud
            // keeps whatever value they set.
            if (selectPosition >= 0 && selectPosition <= workspaceModels.size() - 1) {
                workPosition = selectPosition;
            }

            // Clears the flags on the old adapter list before it is replaced; the new list only
            // gets its selected row flagged.
            for (WorkspaceModel workspaceModel : workAdapter.getList()) {
                workspaceModel.setSelect(false);
            }
            if (workPosition >= 0 && workPosition < workspaceModels.size()) {
                workspaceModels.get(workPosition).setSelect(true);
            }
            // Reads below use workAdapter.getList(), which is taken to be the list just passed in.
            workAdapter.updateAll(workspaceModels);
            workAdapter.notifyDataSetChanged();

            if (workPosition >= 0 && workPosition < workspaceModels.size() && isChangeCloud) {
                showCloud();
            }
            if (localWorkPopupWindowCallBack != null) {

                // An empty list shows the "new work" string as the title instead of a row name.
                if (workAdapter.getList().size() > 0) {
                    localWorkPopupWindowCallBack.setTvLocalTitle(workAdapter.getList().get(workPosition).getName());
                } else {
                    localWorkPopupWindowCallBack.setTvLocalTitle(context.getString(R.string.menu_new_work));
                }

                // The title is set before the host is asked to refresh its fragment data and show
                // the top view.
                localWorkPopupWindowCallBack.popSetFragmentData();
                localWorkPopupWindowCallBack.popShowTop();
            }

        }
    }


    @OnClick(R.id.iv_pop_local_back)
    public void back() {
        dismiss();
    }

    /**
     * Does nothing, and shows no dialog, when the row has no root file identifier. Otherwise it
     * logs the export, builds a Save with getJson, writes it with saveFile off the main thread,
     * and shares the returned string on the main thread.
     */
    @Override
    public void outFile(final int position) {

        final String mapId = workAdapter.getList().get(position).getRootFileIdentifier();
        if(!TextUtils.isEmpty(mapId)) {

            LogUtil.mapExport(context);
            loadDialog.setName(context.getString(R.string.mindnet_out));
            loadDialog.show();

            Observable.create(new ObservableOnSubscribe<Save>() {

                // Emits exactly one Save and completes; an exception from getJson goes to onError.
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Save> e) throws Exception {

                    final Save s = OutInUtil.getJson(context, mapId);
                    e.onNext(s);
                    e.onComplete();
                }
            })
                    .subscribeOn(Schedulers.computation())
                    .map(new Function<Save, String>() {
                        @Override
                        public String apply(@io.reactivex.annotations.NonNull Save save) throws Exception {
                            return OutInUtil.saveFile(save);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull String s) {

                            // An empty string from saveFile counts as failure; onComplete still
                            // closes the loading dialog.
                            if (TextUtils.isEmpty(s)) {
                                Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                            } else {
                                Share.ShareMindNet(context, s);
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            loadDialog.dismiss();
                            Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                            // The loading dialog closes here on success; onError closes it when
                            // getJson or saveFile fails.
                            loadDialog.dismiss();

                        }
                    });

        }

    }

    // 重命名
    @Override
    public void rename(final int position) {

        // The edit field starts empty with the current name as its hint, so pressing OK without
        // typing leaves the name unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.editmap_more_rename));
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_input_content, null);
        final MaterialEditText editText = (MaterialEditText) rootView.findViewById(R.id.met_dialog_input_content);
        editText.setHint(workAdapter.getList().get(position).getName());
        builder.setView(rootView);
        builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only an empty field is rejected; a name made only of spaces is accepted.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    // The modify time is stored as text in year/month/day hour:minute:second form
                    // from the device clock.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date date = new Date(System.currentTimeMillis());
                    String time = simpleDateFormat.format(date);

                    workAdapter.getList().get(position).setName(editText.getText().toString());
                    workAdapter.getList().get(position).setModifyTime(time);

                    // Changes the model in the adapter list in place, then persists it through the
                    // Converter singleton.
                    Converter.getSingleton().upWorkSpace(workAdapter.getList().get(position));
                    // Without a callback, neither the title update nor the EventBus post happens;
                    // the title changes only when the renamed row is the selected one.
                    if (localWorkPopupWindowCallBack != null) {
                        if (workPosition == position) {
                            localWorkPopupWindowCallBack.setTvLocalTitle(editText.getText().toString());
                        }
                        EventBus.getDefault().post(new EventBusDownLoad());
                    }
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        Dialog d = builder.create();
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Toggles the soft keyboard as the dialog appears, so the user can start typing at
                // once.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        d.show();


    }

    // 删除
    @Override
    public void delete(final int position) {
        // Asks for confirmation with the row name as the title; only OK reaches deleteWork.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(workAdapter.getList().get(position).getName());
        builder.setMessage(context.getString(R.string.recycle_work_note));
        builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteWork(position);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * RecycleUtil.deleteWorkSpace runs on the computation scheduler; the empty string it emits
     * only signals that the deletion finished. On success, the selection is cleared and the host
     * badge and the EventBus are told.
     */
    private void deleteWork(final int position) {

        loadDialog.setName(context.getString(R.string.editmap_delete));
        loadDialog.show();

        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {

                        RecycleUtil recycleUtil = new RecycleUtil();
                        // The row is looked up by position on the background thread, so the
                        // adapter list must not change between the confirmation and this point.
                        recycleUtil.deleteWorkSpace(workAdapter.getList().get(position));

                        e.onNext("");
                        e.onComplete();

                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String s) {

                        // Resetting to -1 makes the next setWorks call pick row 0 (or the saved
                        // index) and post that selection.
                        workPosition = -1;
                        if (localWorkPopupWindowCallBack != null) {
                            localWorkPopupWindowCallBack.changeBadge();
                        }
                        EventBus.getDefault().post(new EventBusDownLoad());
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        loadDialog.dismiss();
                        Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        loadDialog.dismiss();
                    }
                });
    }

    /**
     * Commit writes synchronously, so a later setWorks reads this position back as the saved
     * selection. The host callbacks run before the selection flags are updated, and the popup
     * always dismisses at the end.
     */
    @Override
    public void onItemClick(int position) {
        workPosition = position;
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("local_work_id", position);
        editor.commit();

        if(localWorkPopupWindowCallBack!=null) {
            localWorkPopupWindowCallBack.setTvLocalTitle(workAdapter.getList().get(position).getName());
            localWorkPopupWindowCallBack.popSetFragmentData();
            localWorkPopupWindowCallBack.popShowTop();
        }

        for (WorkspaceModel workspaceModel : workAdapter.getList()) {
            workspaceModel.setSelect(false);
        }
        // The flags, the adapter refresh and showCloud happen only when the position is inside the
        // list.
        if (workPosition >= 0 && workPosition < workAdapter.getList().size()) {
            workAdapter.getList().get(workPosition).setSelect(true);
            workAdapter.notifyDataSetChanged();
            showCloud();
        }
        dismiss();
    }

    /**
     * Precondition: workPosition is a valid index in the adapter list. Posts the selected row's
     * name, identifier and index as a DownLoadWorkSpace.
     */
    private void showCloud() {
        DownLoadWorkSpace downLoadWorkSpace = new DownLoadWorkSpace();
        downLoadWorkSpace.setName(workAdapter.getList().get(workPosition).getName());
        downLoadWorkSpace.setIdentifier(workAdapter.getList().get(workPosition).getIdentifier());
        downLoadWorkSpace.setSelectPosition(workPosition);
        EventBus.getDefault().post(downLoadWorkSpace);
    }


    /**
     * Records the row after showing the menu; the dialog callbacks below read popPosition when an
     * item is chosen.
     */
    @Override
    public void more(int position) {
        mapDialog.setName(workAdapter.getList().get(position).getName());
        mapDialog.show();
        popPosition = position;
    }

    @Override
    public void dialogNewFolder() {

    }

    @Override
    public void dialogNewMap() {

    }

    @Override
    public void dialogOutFile() {
        // Exports the row whose menu is open.
        outFile(popPosition);

    }

    @Override
    public void dialogDownloadFile() {

    }

    @Override
    public void dialogMapSort() {

    }

    @Override
    public void dialogRename() {
        // Renames the row whose menu is open.
        rename(popPosition);
    }

    @Override
    public void dialogDelete() {
        // Deletes the row whose menu is open, after the confirmation in delete().
        delete(popPosition);
    }

    @OnClick(R.id.ll_pop_local_recycle)
    public void localRecycle() {

        // Opens the recycle screen and closes this popup.
        context.startActivity(new Intent(context, LocalRecycleActivity.class));
        dismiss();
    }

    @OnClick(R.id.ll_pop_local_new_work)
    public void newWork() {

        // Opens SkinActivity with a "workspaceId" extra whose value is the same literal string.
        Intent intent = new Intent();
        intent.setClass(context, SkinActivity.class);
        intent.putExtra("workspaceId", "workspaceId");
        context.startActivity(intent);
        dismiss();
    }

    @OnClick(R.id.ll_pop_local_cloud_down)
    public void cloudDown() {
        // Hands cloud download to the host when a callback is set; the popup closes either way.
        if (localWorkPopupWindowCallBack != null) {
            localWorkPopupWindowCallBack.cloudDown();
        }
        dismiss();
    }

    @Override
    public void commitSingle(final int position) {
        // On confirmation, hands the row to the host for upload, and re-posts the selection
        // through showCloud when this row is the selected one.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.menu_project_up_title));
        builder.setMessage(workAdapter.getList().get(position).getName() + "：" + context.getString(R.string.cloud_note));
        builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (localWorkPopupWindowCallBack != null) {
                    localWorkPopupWindowCallBack.popUpLoad(workAdapter.getList().get(position));
                }

                if (position == workPosition) {
                    showCloud();
                }

            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Both show paths dim the host window to 0.8; PoponDismissListener sets it back to 1.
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
     * Runs on every dismiss, whichever path closed the popup.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {

            backgroundAlpha(1f);

        }
    }

    /**
     * Uses the default display's full pixel size. A null context leaves the size unset, and a
     * context that is not an Activity throws ClassCastException.
     */
    public void setPopHeightAndWidth() {
        if (context != null) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            this.setWidth(dm.widthPixels);
            this.setHeight(dm.heightPixels);
        }
    }


    /**
     * Changes the alpha of the whole host Activity window, from 0 (transparent) to 1 (opaque), not
     * the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);

    }

    public void setLocalWorkPopupWindowCallBack(LocalWorkPopupWindowCallBack localWorkPopupWindowCallBack) {
        this.localWorkPopupWindowCallBack = localWorkPopupWindowCallBack;
    }

    /**
     * Implemented by the host screen. It receives the selected title, requests to refresh data and
     * show the top view, upload and cloud-download requests, and badge updates after a delete.
     */
    public interface LocalWorkPopupWindowCallBack {
        void popSetFragmentData();

        void popShowTop();

        void popLoadWorkSpace();

        void popUpLoad(WorkspaceModel workspaceModel);

        void cloudDown();

        void setTvLocalTitle(String title);

        void changeBadge();
    }
}
