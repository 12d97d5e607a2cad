/*
 * Each public method first checks its input and returns quietly on bad input, except newMap, which
 * shows a toast. It then opens the skin screen, asks for confirmation in an AlertDialog, or runs
 * an Rx chain off the main thread. One LoadDialog per instance is relabelled and shown by export
 * and delete; both dismiss it on completion or error. None of the methods returns a result to its
 * caller. Other screens learn about a change through EventBus events posted on the main thread, or
 * through the upload utility's callback.
 */
package com.ixlarel.mindmapping.popup.action;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixlarel.mindmapping.InoutEntity.Save;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.entity.ChangeBadgeViewEvent;
import com.ixlarel.mindmapping.entity.EventBusDownLoad;
import com.ixlarel.mindmapping.entity.EventBusLocalUpadate2Cloud;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.ui.SkinActivity;
import com.ixlarel.mindmapping.util.LogUtil;
import com.ixlarel.mindmapping.util.OutInUtil;
import com.ixlarel.mindmapping.util.RecycleUtil;
import com.ixlarel.mindmapping.util.UploadSingleFileUtil;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//地图列表（网格/列表）更多按钮
public class LocalMapAction {

    /**
     * Map and folder actions of the Gallery grid and the Folder list rows: new map, rename,
     * export, delete to the recycle bin and upload. The lists reload through EventBus.
     */
    private Context context;
    /**
     * Export and delete share this one dialog. If one instance runs both at once, whichever
     * finishes first dismisses it.
     */
    private LoadDialog dialog;

    /**
     * The context builds dialogs, toasts and the keyboard service and starts activities, so it has
     * to be a screen context that can show windows.
     */
    public LocalMapAction(Context context) {
        this.context = context;
        dialog = new LoadDialog(context, R.style.dialog_nobackground);
    }

    //新建脑图
    public void newMap(WorkspaceModel workspaceModel) {
        // A null project means there is nowhere to put a map. The user gets a toast and nothing is
        // opened.
        if (workspaceModel == null) {
            Toast.makeText(context, context.getString(R.string.creat_map_info), Toast.LENGTH_SHORT).show();
            return;
        }
        // The grid has no folders, so the new map goes under the project's root folder.
        Intent intent = new Intent();
        intent.setClass(context, SkinActivity.class);
        // The new screen receives the root folder id as parentMapId and the project id as
        // workspaceId. These key strings must match what it reads.
        intent.putExtra("parentMapId", workspaceModel.getRootFileIdentifier());
        intent.putExtra("workspaceId", workspaceModel.getIdentifier());
        context.startActivity(intent);
    }

    //改名
    public void Rename(final int position, final List<MapModel> mapModels) {
        // A null list or an out-of-range position does nothing. For example, position 3 in a list
        // of 3 returns here.
        if (mapModels == null || position < 0 || position >= mapModels.size()) {
            return;
        }
        // The list's own model is renamed in place, so the list object reflects the new name even
        // before the reload event arrives.
        final MapModel mapModel = mapModels.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.editmap_more_rename));
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_input_content, null);
        final MaterialEditText editText = (MaterialEditText) rootView.findViewById(R.id.met_dialog_input_content);
        // The old name is only a hint, so the field starts empty and OK with nothing typed changes
        // nothing.
        editText.setHint(mapModel.getName());
        builder.setView(rootView);
        builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A blank entry keeps the old name, as in the editor's rename.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    mapModel.setName(editText.getText().toString());
                    // The model is passed to the shared Converter before the event is posted, so
                    // listeners reload after upMap has returned.
                    Converter.getSingleton().upMap(mapModel);
                    // Both map tabs reload their project and maps on this event.
                    EventBus.getDefault().post(new EventBusDownLoad());
                }
                // The keyboard is hidden only from the OK and cancel buttons. Closing the dialog
                // any other way skips this.
                hideInput(editText);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideInput(editText);
            }
        });
        builder.create().show();
    }

    //导出 .mindnet
    public void OutFile(final String mapId) {
        // Without a tree view only the .mindnet file can be made, as in the editor's MindNet
        // export; an empty id exports nothing.
        if (TextUtils.isEmpty(mapId)) {
            return;
        }
        // The export is logged before any work starts, so a failed export is still logged.
        LogUtil.mapExport(context);
        dialog.setName(context.getString(R.string.mindnet_out));
        dialog.show();
        // getJson runs on an io thread. The map step follows subscribeOn with no observeOn in
        // between, so saveFile runs on that thread too, and only the results reach the main
        // thread.
        Observable.create(new ObservableOnSubscribe<Save>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Save> e) throws Exception {
                // RxJava 2 forbids null items, so a null from getJson becomes a
                // NullPointerException, reaches onError and shows the error toast.
                e.onNext(OutInUtil.getJson(context, mapId));
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .map(new Function<Save, String>() {
                    @Override
                    public String apply(@NonNull Save save) throws Exception {
                        // saveFile returns null when no zip was written.
                        String path = OutInUtil.saveFile(save);
                        // saveFile's null is turned into "" for the same reason. onNext then
                        // treats "" as a failure.
                        return path == null ? "" : path;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        // An empty path means no file was written. Anything else is handed to the
                        // share sheet as the saved file's path.
                        if (TextUtils.isEmpty(s)) {
                            Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                        } else {
                            Share.ShareMindNet(context, s);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The dialog is closed only here and in onComplete. A successful export
                        // therefore starts sharing while the dialog is still up, and it closes
                        // right after.
                        dialog.dismiss();
                        Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                    }
                });
    }

    //删除到回收站
    public void Delete(final int position, final List<MapModel> mapModels) {
        if (mapModels == null || position < 0 || position >= mapModels.size()) {
            return;
        }
        final MapModel mapModel = mapModels.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Appending "" makes a null name display as the text "null".
        builder.setTitle(mapModel.getName() + "");
        builder.setMessage(context.getString(R.string.recycle_map_note));
        builder.setPositiveButton(context.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Nothing is removed until the user confirms. Cancel only closes the dialog.
                deleteMap(mapModel);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {

            }
        });
        builder.create().show();
    }

    private void deleteMap(final MapModel mapModel) {
        dialog.setName(context.getString(R.string.editmap_delete));
        dialog.show();
        // The recycle work runs on the computation scheduler, and the event is posted on the main
        // thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                // The map, its sub maps and their nodes are copied to the recycle bin, then
                // removed.
                new RecycleUtil().deleteMap(mapModel);
                // The "" item is only a signal. If RecycleUtil throws first, onError dismisses the
                // dialog and shows a toast, and no badge event is posted.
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
                        // The map tabs reload the current project and count one more item on
                        // the recycle badge.
                        EventBus.getDefault().post(new ChangeBadgeViewEvent(ChangeBadgeViewEvent.DELE_LOCAL_WORK_MAP));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dialog.dismiss();
                        Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                    }
                });
    }

    //上传
    public void uploadMap(int position, List<MapModel> mapModels) {
        // The same index guard as rename and delete applies: a bad position returns silently.
        if (mapModels == null || position < 0 || position >= mapModels.size()) {
            return;
        }
        // A new utility is built for each upload. Success is reported only through the callback
        // below, and nothing is returned here.
        UploadSingleFileUtil uploadSingleFileUtil = new UploadSingleFileUtil(context, mapModels.get(position));
        uploadSingleFileUtil.setUploadSingleFileUtilCallBack(new UploadSingleFileUtil.UploadSingleFileUtilCallBack() {
            @Override
            public void upSuccess() {
                // The cloud tab reloads its project list and preview.
                EventBus.getDefault().post(new EventBusLocalUpadate2Cloud());
            }
        });
        // Asks for the project's cloud tree first; without a token it opens the login screen.
        uploadSingleFileUtil.dataInfoList();
    }

    // also hides the keyboard of LocalProjectAction's rename
    void hideInput(View view) {
        // Uses the given view's window token, so it must be passed the view that currently has the
        // keyboard.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
