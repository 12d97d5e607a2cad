/*
 * Carries out the choices made on one local project: each action first asks for confirmation in an
 * AlertDialog, then saves to the database, runs background work or calls the server. Results are
 * never returned to the caller; they are posted on EventBus or handed to a popup. deleteWork and
 * dataSynchronousList share one LoadDialog: each sets its label, shows it before the work starts
 * and dismisses it whether the work succeeds or fails.
 */
package com.ixlarel.mindmapping.popup.action;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.entity.DownLoadWorkSpace;
import com.ixlarel.mindmapping.entity.EventBusLocalUpadate2Cloud;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.popup.event.LocalProjectPopupEvent;
import com.ixlarel.mindmapping.popupwindow.LocalCloudWorkPopupWindow;
import com.ixlarel.mindmapping.ui.LoginActivity;
import com.ixlarel.mindmapping.util.RecycleUtil;
import com.ixlarel.mindmapping.util.UploadWorkUtil;
import com.ixlarel.mindmapping.web.request.DataInfoListRequest;
import com.ixlarel.mindmapping.web.response.DataSynchronousListResponse;
import com.rengwuxian.materialedittext.MaterialEditText;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//本地项目列表的操作
public class LocalProjectAction {

    /**
     * Project actions of LocalProjectPopup: rename, delete to the recycle bin, export, upload, and
     * the list of cloud projects to download. The map tabs and the cloud tab reload through
     * EventBus.
     */
    private Context context;
    /**
     * Shared progress dialog; its label is set again before every show because two different
     * operations reuse it.
     */
    private LoadDialog dialog;
    /**
     * Helper built on the same context; used here only to hide the soft keyboard and to export
     * files.
     */
    private LocalMapAction localMapAction;

    /**
     * The context builds dialogs, reads strings and starts LoginActivity, so it has to be one that
     * can show dialogs.
     */
    public LocalProjectAction(Context context) {
        this.context = context;
        dialog = new LoadDialog(context, R.style.dialog_nobackground);
        localMapAction = new LocalMapAction(context);
    }

    //重命名
    public void renameProject(final int position, final List<WorkspaceModel> workspaceModels) {
        // A null list or an out-of-range position returns without showing anything, e.g. position
        // 3 in a three-item list.
        if (workspaceModels == null || position < 0 || position >= workspaceModels.size()) {
            return;
        }
        // The picked model is captured now, so OK renames this object even if the list changes
        // while the dialog is open.
        final WorkspaceModel workspaceModel = workspaceModels.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.editmap_more_rename));
        // The layout is inflated with no parent because the dialog supplies its own container.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_input_content, null);
        final MaterialEditText editText = (MaterialEditText) rootView.findViewById(R.id.met_dialog_input_content);
        // The old name is only a hint, so the field starts empty and the emptiness check below can
        // tell that nothing was typed.
        editText.setHint(workspaceModel.getName());
        builder.setView(rootView);
        builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A blank entry leaves the project unchanged.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    // The pattern uses HH, so the stored modify time is on a 24-hour clock,
                    // formatted in the device's default locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    workspaceModel.setName(editText.getText().toString());
                    workspaceModel.setModifyTime(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                    // The model is saved before the event is posted, so subscribers that reload
                    // the list read the new name.
                    Converter.getSingleton().upWorkSpace(workspaceModel);
                    // The map tabs show the new name and reload the project list.
                    EventBus.getDefault().post(new LocalProjectPopupEvent(LocalProjectPopupEvent.RENAME_PROJECT, workspaceModel));
                }
                // The keyboard is hidden on both buttons, whether or not a rename happened.
                localMapAction.hideInput(editText);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                localMapAction.hideInput(editText);
            }
        });
        builder.create().show();
    }

    //删除到回收站
    public void deleteProjcet(final int position, final List<WorkspaceModel> workspaceModels) {
        // Same guard as in renameProject: bad input shows no dialog.
        if (workspaceModels == null || position < 0 || position >= workspaceModels.size()) {
            return;
        }
        final WorkspaceModel workspaceModel = workspaceModels.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(workspaceModel.getName());
        builder.setMessage(context.getString(R.string.recycle_work_note));
        builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Cancel has an empty handler, so only OK moves the project to the recycle bin.
                deleteWork(workspaceModel);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Runs RecycleUtil on the computation scheduler and delivers the result on the main thread. On
     * success onNext posts the event and then onComplete dismisses the dialog. If deleteWorkSpace
     * throws, only onError runs: the dialog closes, an error toast shows and no event is posted.
     */
    private void deleteWork(final WorkspaceModel workspaceModel) {
        dialog.setName(context.getString(R.string.editmap_delete));
        dialog.show();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                // The project with its maps and nodes is copied to the recycle bin, then removed.
                new RecycleUtil().deleteWorkSpace(workspaceModel);
                // The emitted empty string carries no data; it only signals success so that onNext
                // runs on the main thread.
                e.onNext("");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        // The map tabs count one more item on the recycle badge and reload the
                        // projects, which picks a current project again.
                        EventBus.getDefault().post(new LocalProjectPopupEvent(LocalProjectPopupEvent.DELETE_PROJECT, workspaceModel));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The dialog is dismissed in both terminal callbacks, so it never stays
                        // open after failure.
                        dialog.dismiss();
                        Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                    }
                });
    }

    //导出 .mindnet
    public void outProjectFile(String rootFileId) {
        // A project is exported as its root folder, with every map under it.
        localMapAction.OutFile(rootFileId);
    }

    //上传整个项目
    public void uploadProject(final WorkspaceModel workspaceModel) {
        // A null project returns before any dialog appears.
        if (workspaceModel == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.menu_project_up_title));
        // The message is the project name, a full-width colon, then the cloud note text.
        builder.setMessage(workspaceModel.getName() + "：" + context.getString(R.string.cloud_note));
        builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Without a token UploadWorkUtil opens the login screen and uploads nothing.
                UploadWorkUtil uploadWorkUtil = new UploadWorkUtil(context, workspaceModel);
                // The callback is set before upLoad() starts, so it is already in place when the
                // upload finishes; only success is reported here.
                uploadWorkUtil.setUploadWorkUtilCallBack(new UploadWorkUtil.UploadWorkUtilCallBack() {
                    @Override
                    public void upSuccess() {
                        // The cloud tab reloads its project list and preview.
                        EventBus.getDefault().post(new EventBusLocalUpadate2Cloud());
                    }
                });
                uploadWorkUtil.upLoad();
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {

            }
        });
        builder.create().show();
    }

    //云端项目列表（下载到本地）
    public void dataSynchronousList(final LocalCloudWorkPopupWindow localCloudWorkPopupWindow, final TextView parent) {
        // The token comes from the "user" preferences; a missing key yields an empty string, which
        // counts as not logged in.
        String token = App.getSharedApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
        if (TextUtils.isEmpty(token)) {
            // Without a token the login screen opens instead: no request is sent and the cloud
            // list popup is not shown.
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        dialog.setName(context.getString(R.string.loading));
        dialog.show();
        // The token is wrapped in a request body; the reply reaches the RxOberver below, in
        // onSuccess or onError.
        RetrofitUtils.getSingleton().create(Api.class)
                .dataSynchronousList(RetrofitUtils.getRequestBody(new DataInfoListRequest(token)))
                .compose(new DefaultTransformer<DataSynchronousListResponse>())
                .subscribe(new RxOberver<DataSynchronousListResponse>() {
                    @Override
                    public void onSuccess(DataSynchronousListResponse dataSynchronousListResponse) {
                        // The dialog is closed first in both callbacks, before the popup opens or
                        // the toast shows.
                        dialog.dismiss();
                        // Any state but "200" shows the empty list.
                        if ("200".equals(dataSynchronousListResponse.getState()) && dataSynchronousListResponse.getTworkspaces() != null) {
                            // The fetched rows go to the popup, which keeps the list it downloads
                            // from.
                            localCloudWorkPopupWindow.setDownLoadWorkSpace(dataSynchronousListResponse.getTworkspaces());
                        } else {
                            // A "200" state with a null list also lands here, so the popup gets an
                            // empty list rather than null.
                            localCloudWorkPopupWindow.setDownLoadWorkSpace(new ArrayList<DownLoadWorkSpace>());
                        }
                        // The popup is shown only after its list is set, so it opens with the rows
                        // in place; on error it is not shown at all.
                        localCloudWorkPopupWindow.showAtLocation(parent);
                    }

                    @Override
                    protected void onError(ResponeThrowable ex) {
                        dialog.dismiss();
                        Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
