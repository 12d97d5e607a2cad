/*
 * Uploads one local mind map, together with its workspace, child maps and nodes, to the server in
 * two steps: a data sync followed by an image upload. dataInfoList fetches the cloud file list for
 * the map's workspace and passes it to upLoad. upLoad builds a FileSynchronousUploadRequest on a
 * computation thread and hands it to dataSynchronousUpload, which posts it through a
 * ProgressRequestBody that reports back to this class's UploadListener methods, which drive the
 * progress dialog. On success, the refreshed token is stored, local modify times are stamped with
 * the server's upload time, and imageUp sends the image files of the same request's nodes. The
 * "token" entry in the "user" SharedPreferences is shared across every step, is read before each
 * request, and is overwritten after each successful response.
 */
package com.ixlarel.mindmapping.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.dialog.LoadProgressDialog;
import com.ixlarel.mindmapping.entity.WorkSpaceAndMap;
import com.ixlarel.mindmapping.manager.callBack.UploadListener;
import com.ixlarel.mindmapping.manager.upload.ProgressRequestBody;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.ui.LoginActivity;
import com.ixlarel.mindmapping.web.request.DataInfoListRequest;
import com.ixlarel.mindmapping.web.request.FileSynchronousUploadRequest;
import com.ixlarel.mindmapping.web.request.ImageUpRequest;
import com.ixlarel.mindmapping.web.response.DataInfoListResponse;
import com.ixlarel.mindmapping.web.response.FileSynchronousUploadResponse;
import com.ixlarel.mindmapping.web.response.ImageUpResponse;
import com.orhanobut.logger.Logger;
import com.zhuge.analysis.stat.ZhugeSDK;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 单个文件上传
 */
public class UploadSingleFileUtil implements UploadListener {
    /**
     * Used without null checks for preferences, strings, toasts and starting LoginActivity, so it
     * must stay valid for the whole upload chain, which finishes asynchronously on the main
     * thread.
     */
    private Context context;
    /**
     * Created once in the constructor, shown by onStartUpload, relabelled during progress and the
     * image step, and dismissed by onFinishUpload or onFail.
     */
    private LoadProgressDialog loadDialog;
    /**
     * The map to upload; its workspace identifier selects the workspace and its identifier selects
     * the subtree. When it is null, dataInfoList, upLoad and changeWorkspaceAndMapTime do nothing.
     */
    private MapModel mapModel;
    /**
     * Optional listener; it is notified only after the image upload returns state "200".
     */
    private UploadSingleFileUtilCallBack uploadSingleFileUtilCallBack;


    public UploadSingleFileUtil(Context context,MapModel mapModel) {
        this.context = context;
        loadDialog = new LoadProgressDialog(context, R.style.dialog_nobackground);
        this.mapModel = mapModel;
    }

    /**
     * 文件目录树
     */
    public void dataInfoList(){
        // If there is no map or no workspace identifier, the method returns silently with no toast
        // and no dialog.
        if (mapModel != null && !TextUtils.isEmpty(mapModel.getWorkSpaceIdentifier())){
            SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String token = sharedPreferences.getString("token", "");
            // Without a stored token, no request is made and the login screen is opened instead.
            if (TextUtils.isEmpty(token)) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                // The request names only the current map's workspace.
                List<String> tworkspaces = new ArrayList<>();
                tworkspaces.add(mapModel.getWorkSpaceIdentifier());

                DataInfoListRequest dataInfoListRequest = new DataInfoListRequest();
                dataInfoListRequest.setToken(token);
                dataInfoListRequest.setTworkspaces(tworkspaces);
                RequestBody requestBody = RetrofitUtils.getRequestBody(dataInfoListRequest);

                // The request runs on the io scheduler, while the callbacks run on the main
                // thread, so the toasts and the dialog shown later by upLoad are touched only from
                // the UI thread.
                RetrofitUtils.getSingleton().create(Api.class)
                        .dataInfoList(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DataInfoListResponse>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                            }

                            @Override
                            public void onNext(@NonNull DataInfoListResponse dataInfoListResponse) {
                                // A null file list is replaced with an empty one because upLoad
                                // appends the selected maps to this list and iterates it.
                                if (dataInfoListResponse.getTfiles() == null){
                                    dataInfoListResponse.setTfiles(new ArrayList<MapModel>());
                                }
                                upLoad(dataInfoListResponse.getTfiles());
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // On failure the user only sees a toast; no dialog needs closing
                                // because onStartUpload is only reached inside upLoad.
                                e.printStackTrace();
                                if (context != null){
                                    Toasty.error(context, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }
    }

    /**
     * 同步上传
     *
     * @param cloudMaps 云端文件树
     */
    public void upLoad(List<MapModel> cloudMaps) {
        // Exceptions thrown synchronously in this method are only printed, whereas exceptions
        // thrown inside the Observable body below reach its onError and close the dialog through
        // onFail.
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String token = sharedPreferences.getString("token", "");
            if (TextUtils.isEmpty(token)) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }
            if (mapModel != null){
                List<WorkSpaceAndMap> cache = new ArrayList<>();
                // If the workspace is not found locally, the method returns without showing the
                // dialog or any message.
                WorkspaceModel ws = Converter.getSingleton().findWorkSpace(mapModel.getWorkSpaceIdentifier());
                if (ws != null){
                    WorkSpaceAndMap workSpaceAndMap = new WorkSpaceAndMap();
                    workSpaceAndMap.setWorkspaceModel(ws);
                    cache.add(workSpaceAndMap);
                }else {
                    return;
                }

                if (cache.size() <= 0) {
                    Toasty.error(context, context.getString(R.string.upload_note), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog is shown before the background build starts, so it covers both
                // request assembly and the network upload.
                onStartUpload();

                // The request is built off the main thread because it reads many maps and nodes
                // from the local store and decodes image bounds. Exactly one request is emitted,
                // and onComplete is never signalled.
                Observable.create(new ObservableOnSubscribe<FileSynchronousUploadRequest>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<FileSynchronousUploadRequest> e) throws Exception {
                        List<WorkspaceModel> works = new ArrayList<>();
                        for (WorkSpaceAndMap wm : cache) {
                            works.add(wm.getWorkspaceModel());
                        }

                        // Each local map of the workspace is expanded through ChangeMapModel, and
                        // the resulting list is appended. Every one of these maps is sent in
                        // tfiles, even though the loop below filters only their nodes.
                        List<MapModel> maps = new ArrayList<>();
                        for (WorkspaceModel wm : works) {
                            List<MapModel> cmaps = Converter.getSingleton().getMapsByWrokSapace4List(wm.getIdentifier());
                            for (MapModel mm : cmaps) {
                                ChangeMapModel cmm = new ChangeMapModel();
                                cmm.changeMapDModel(mm);
                                maps.addAll(cmm.getChangeMapModels());
                            }
                        }

                        // Nested child lists are emptied so the request carries the maps only as
                        // entries of the flat list.
                        for (MapModel map : maps) {
                            if (map.getMapModels() != null) {
                                map.getMapModels().clear();
                            }
                        }

                        List<NodeDModel> nodes = new ArrayList<>();

                        // The current map's direct children are attached from the local store
                        // before its subtree is expanded into mapModels.
                        mapModel.setMapModels(Converter.getSingleton().getMapsByParentMapId(mapModel.getIdentifier()));
                        ChangeMapModel cmmMapModel = new ChangeMapModel();
                        cmmMapModel.changeMapDModel(mapModel);
                        List<MapModel> mapModels = cmmMapModel.getChangeMapModels();
                        // Each map in the selected subtree is flagged as selected, has its upload
                        // time set to its modify time and is appended to cloudMaps, and for type 1
                        // maps its nodes are collected here. Because of the flag, the loop below
                        // finds these maps as selected entries and does not add their nodes a
                        // second time.
                        for (MapModel mm1 : mapModels) {
                            mm1.setSelect(true);
                            mm1.setUploadTime(mm1.getModifyTime());
                            cloudMaps.add(mm1);
                            if (mm1.getType() == 1) {
                                NodeDModel rootNode = Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(mm1.getIdentifier(), mm1.getRootNodeIdentifier(),null);
                                ChangeNodeDModel cnm = new ChangeNodeDModel();
                                cnm.changeNodeDModel(rootNode);
                                List<NodeDModel> nds = cnm.getChangeNodeDModel();
                                nodes.addAll(nds);
                            }
                        }

                        // This loop decides whether each workspace map's nodes are sent. A match
                        // by identifier with a selected entry always skips the map, and a match
                        // with an unselected cloud entry skips it when the local modify time
                        // equals the cloud upload time. For example, if local map A has modifyTime
                        // "t1" and cloud entry A has uploadTime "t1", A's nodes are left out, but
                        // with modifyTime "t2" they are sent.
                        for (MapModel mm : maps) {
                            boolean upload = true;
                            if (cloudMaps != null) {
                                for (MapModel cMap : cloudMaps) {
                                    // Empty identifiers never match, so a map with an empty
                                    // identifier is treated as new and its nodes are sent when its
                                    // type is 1.
                                    if (!TextUtils.isEmpty(mm.getIdentifier()) && !TextUtils.isEmpty(cMap.getIdentifier()) && mm.getIdentifier().equals(cMap.getIdentifier())) {
                                        if (cMap.isSelect()) {//【选中优先判断】【如果是被选取的就变更为不上传】
                                            upload = false;
                                            break;
                                        } else if (!TextUtils.isEmpty(mm.getModifyTime()) && mm.getModifyTime().equals(cMap.getUploadTime())) {
                                            upload = false;
                                            break;
                                        }

                                    }
                                }
                                if (upload && mm.getType() == 1) {
                                    NodeDModel rootNode = Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(mm.getIdentifier(), mm.getRootNodeIdentifier(),null);
                                    ChangeNodeDModel cnm = new ChangeNodeDModel();
                                    cnm.changeNodeDModel(rootNode);
                                    List<NodeDModel> nds = cnm.getChangeNodeDModel();
                                    nodes.addAll(nds);
                                }
                            } else {
                                if (mm.getType() == 1) {
                                    NodeDModel rootNode = Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(mm.getIdentifier(), mm.getRootNodeIdentifier(),null);
                                    ChangeNodeDModel cnm = new ChangeNodeDModel();
                                    cnm.changeNodeDModel(rootNode);
                                    List<NodeDModel> nds = cnm.getChangeNodeDModel();
                                    nodes.addAll(nds);
                                }
                            }
                        }

                        for (NodeDModel nd : nodes) {
                            //颜色上传更改
                            nd.setTextColor(ColorUtil.changeUpColor(nd.getTextColor()));
                            nd.setBorderColor(ColorUtil.changeUpColor(nd.getBorderColor()));
                            nd.setContentColor(ColorUtil.changeUpColor(nd.getContentColor()));


                            // Child lists are cleared so every node travels once, as an entry of
                            // the flat tnodes list.
                            if (nd.getChildNodes() != null) {
                                nd.getChildNodes().clear();
                            }
                            // With inJustDecodeBounds set, only the image dimensions are read and
                            // no bitmap is allocated. A 640 by 480 image is stored as "{640,480}",
                            // and a file BitmapFactory cannot decode yields "{-1,-1}".
                            if (!TextUtils.isEmpty(nd.getContentImage()) && new File(nd.getContentImage()).exists()) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(nd.getContentImage(), options);
                                nd.setImageSize("{" + options.outWidth + "," + options.outHeight + "}");
                            }
                        }
                        // The token used here was read before the dialog was shown.
                        FileSynchronousUploadRequest upload = new FileSynchronousUploadRequest();
                        upload.setToken(token);
                        upload.setTworkspaces(works);
                        upload.setTfiles(maps);
                        upload.setTnodes(nodes);
                        e.onNext(upload);
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FileSynchronousUploadRequest>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull FileSynchronousUploadRequest upLoad) {
                        // This runs on the main thread and immediately starts the network request
                        // for the assembled data.
                        dataSynchronousUpload(upLoad);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // The build failed, so the dialog is dismissed without a toast.
                        onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据同步上传
     */
    private void dataSynchronousUpload(FileSynchronousUploadRequest fileSynchronousUploadRequest) {
        RequestBody requestBody = RetrofitUtils.getRequestBodyOld(fileSynchronousUploadRequest);
        // Wrapping the body with this object as the listener routes write progress to onProgress,
        // which updates the dialog.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, this);//上传文件自定义封装类

        RetrofitUtils.getSingleton().create(Api.class)
                .fileSynchronousUpload(progressRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FileSynchronousUploadResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull FileSynchronousUploadResponse fileSynchronousUploadResponse) {
                        // The new token is written with commit rather than apply, so it is on disk
                        // before imageUp reads it back from the same preferences.
                        if ("200".equals(fileSynchronousUploadResponse.getState())) {
                            SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", fileSynchronousUploadResponse.getToken());
                            editor.commit();

                            ZhugeSDK.getInstance().track(context, "上传到云端-成功状态");
                            Logger.i("uploadResponse--" + fileSynchronousUploadResponse.toString());
                            // The time stamping runs on its own io-thread Observable, concurrently
                            // with the image upload. The dialog stays open because onFinishUpload
                            // is not called on this path.
                            changeWorkspaceAndMapTime(fileSynchronousUploadResponse.getUploadTime());
                            imageUp(fileSynchronousUploadRequest);

                        } else {
                            // States "204", "205" and "206" show their message and open the login
                            // screen, while "500" and any other state only show a message. In
                            // every non-200 case the dialog is closed and the image step is
                            // skipped.
                            if ("500".equals(fileSynchronousUploadResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.dataSynchronousUpload_err_500), Toast.LENGTH_SHORT).show();
                            } else if ("204".equals(fileSynchronousUploadResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.dataSynchronousUpload_err_204), Toast.LENGTH_SHORT).show();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else if ("205".equals(fileSynchronousUploadResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.dataSynchronousUpload_err_205), Toast.LENGTH_SHORT).show();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else if ("206".equals(fileSynchronousUploadResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.dataSynchronousUpload_err_206), Toast.LENGTH_SHORT).show();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                            }
                            onFinishUpload();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A transport or parsing failure shows the exception message, closes the
                        // dialog and skips the image step.
                        e.printStackTrace();
                        Toasty.error(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }



    /**
     * 图片上传
     *
     * @param fileSynchronousUploadRequest
     */
    private void imageUp(FileSynchronousUploadRequest fileSynchronousUploadRequest) {
        // The label changes only while the dialog is still visible, because the user may have
        // closed it.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.setName(context.getString(R.string.imageup));
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        // Only nodes that were included in the data sync request are candidates for image upload.
        List<NodeDModel> nodes = fileSynchronousUploadRequest.getTnodes();
        List<String> identifiers = new ArrayList<>();

        MultipartBody.Builder builder = new MultipartBody.Builder()//表单
                .setType(MultipartBody.FORM);
        for (NodeDModel node : nodes) {
            // Only nodes of type 4 whose image path points to an existing file are sent. The file
            // is renamed to the node identifier plus its last extension, so "IMG_01.jpg" on node
            // "n7" becomes "n7.jpg" and "a.b.png" becomes "n7.png". A name without a dot keeps its
            // original form.
            if (node.getNodeType() == 4 && !TextUtils.isEmpty(node.getContentImage())) {
                File file = new File(node.getContentImage());
                if (file.exists()) {
                    RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
                    String name = file.getName();
                    if (name.contains(".")) {
                        String[] sps = name.split("\\.");
                        name = node.getIdentifier() + "." + sps[sps.length - 1];
                    }
                    builder.addFormDataPart("nodeImage", name, imageBody);
                    // Identifiers are collected in the same order as the "nodeImage" parts are
                    // added.
                    identifiers.add(node.getIdentifier());
                }
            }
        }
        // The JSON "body" part holding the token and identifiers is always added, so the request
        // is sent even when no node has an image.
        builder.addFormDataPart("body", GsonUtilNew.parseGsonWithJson(new ImageUpRequest(token, identifiers)));
        MultipartBody multipartBody = builder.build();
        // The built multipart body is split into its parts because Api.imageUp takes them as a
        // list.
        List<MultipartBody.Part> parts = multipartBody.parts();

        RetrofitUtils.getSingleton().create(Api.class)
                .imageUp(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ImageUpResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ImageUpResponse imageUpResponse) {
                        // On state "200", the token is replaced, a success toast is shown, the
                        // callback fires and the dialog closes. This is the only path that reports
                        // success for the whole upload.
                        if ("200".equals(imageUpResponse.getState())) {
                            SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", imageUpResponse.getToken());
                            editor.commit();

                            Toasty.success(context, context.getString(R.string.save_success), Toast.LENGTH_SHORT, true).show();
                            if (uploadSingleFileUtilCallBack != null){
                                uploadSingleFileUtilCallBack.upSuccess();
                            }
                            onFinishUpload();

                        } else {
                            // This mirrors the state handling of the data sync: "204", "205" and
                            // "206" lead to login, and every failure state closes the dialog.
                            if ("500".equals(imageUpResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.imageup_err_500), Toast.LENGTH_SHORT).show();
                            } else if ("204".equals(imageUpResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.imageup_err_204), Toast.LENGTH_SHORT).show();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else if ("205".equals(imageUpResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.imageup_err_205), Toast.LENGTH_SHORT).show();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else if ("206".equals(imageUpResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.imageup_err_206), Toast.LENGTH_SHORT).show();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                            }
                            onFinishUpload();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        Toasty.error(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        // Both the toast and onFail use the exception message, and onFail only
                        // closes the dialog.
                        onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }



    /**
     * 变更上传成功的更改时间
     */
    private void changeWorkspaceAndMapTime(String uploadTime) {
        // The workspace is looked up again from the local store by the current map's workspace
        // identifier. The method does nothing if the map or the workspace is missing.
        WorkspaceModel workspaceModel = null;
        if (mapModel != null){
            workspaceModel = Converter.getSingleton().findWorkSpace(mapModel.getWorkSpaceIdentifier());
        }else {
            return;
        }
        if (workspaceModel == null){
            return;
        }
        WorkspaceModel finalWorkspaceModel = workspaceModel;
        // The local store is updated on the io scheduler, and the observer ignores both results
        // and errors, so a failure while stamping times is silent.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                // Setting the local modify time to the server's upload time allows a later upLoad
                // to find these values equal to the cloud upload time and to skip unchanged maps'
                // nodes.
                finalWorkspaceModel.setModifyTime(uploadTime);
                Converter.getSingleton().updateWorkSpace(finalWorkspaceModel);
                MapModel rootMapModel = Converter.getSingleton().getMapByMapId(finalWorkspaceModel.getRootFileIdentifier());
                if (rootMapModel != null){
                    // Only the root map's direct children are loaded here; recursion below that
                    // level reaches only the children already attached to those map objects.
                    rootMapModel.setMapModels(Converter.getSingleton().getMapsByParentMapId(rootMapModel.getIdentifier()));
                    changeMapTime(rootMapModel,uploadTime);
                }
                e.onNext("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull String s) {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * 变更上传成功的更改时间
     *
     * @param mapModel
     */
    private void changeMapTime(MapModel mapModel, String uploadTime) {
        // Each map is stamped and saved with upMap before its children, giving a depth-first walk
        // over the attached child lists. A null map or a null child list ends that branch.
        if (mapModel != null) {
            mapModel.setModifyTime(uploadTime);
            Converter.getSingleton().upMap(mapModel);
            if (mapModel.getMapModels() != null) {
                for (MapModel mm : mapModel.getMapModels()) {
                    changeMapTime(mm, uploadTime);
                }
            }
        }
    }

    /**
     * The callback should be set before dataInfoList or upLoad is called, because it is read only
     * when the image upload succeeds.
     */
    public void setUploadSingleFileUtilCallBack(UploadSingleFileUtilCallBack uploadSingleFileUtilCallBack) {
        this.uploadSingleFileUtilCallBack = uploadSingleFileUtilCallBack;
    }

    /**
     * The dialog is shown first and then labelled for the data sync step.
     */
    @Override
    public void onStartUpload() {
        if (loadDialog != null) {
            loadDialog.show();
            loadDialog.setName(context.getString(R.string.dataSynchronousUpload));
        }
    }

    @Override
    public void onProgress(long currentBytes, long contentLength, boolean done) {
        // Multiplying by 100 before dividing keeps integer precision: 1 byte of 3 gives 33 rather
        // than 0, and 512 of 2048 gives 25.
        Log.i("upload", "write: " + (int) (currentBytes * 100L / contentLength));
        int progress = (int) (100L * currentBytes / contentLength);
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.setName(context.getString(R.string.uploaded) + progress + "%");
            loadDialog.setPorgress(progress);
        }
    }

    /**
     * Dismissing only a visible dialog lets this run safely after the user has already closed it.
     */
    @Override
    public void onFinishUpload() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onFail(String errorInfo) {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
    /**
     * 上传成功回调
     */
    public interface UploadSingleFileUtilCallBack {
        /**
         * Called on the main thread after both the data sync and the image upload have returned
         * state "200".
         */
        void upSuccess();
    }
}
