/*
 * Uploads one workspace, with its maps and their nodes, to the server, then uploads the node
 * images, and drives a progress dialog the whole time. upLoad reads the saved token and builds an
 * UploadRequest on an io thread by flattening the workspace's maps and root-node trees into plain
 * lists. It then hands the request, on the main thread, to dataSynchronousUpload. A successful
 * data upload stores the returned token, stamps the upload time onto the stored workspace and map
 * tree, and starts imageUp, which sends the image files under the token just saved. The
 * UploadListener callbacks show, update and dismiss the dialog, and the optional
 * UploadWorkUtilCallBack is called only after the image step succeeds.
 */
package com.ixlarel.mindmapping.util;

import android.app.Activity;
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
import com.ixlarel.mindmapping.web.request.ImageUpRequest;
import com.ixlarel.mindmapping.web.request.UploadRequest;
import com.ixlarel.mindmapping.web.response.ImageUpResponse;
import com.ixlarel.mindmapping.web.response.UploadResponse;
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
 * Serves as its own UploadListener, so the ProgressRequestBody built in dataSynchronousUpload
 * reports its write progress back into this object's dialog.
 */
public class UploadWorkUtil implements UploadListener {
    private Context context;
    /**
     * May be null when passed to the first constructor; every use below checks for null first.
     */
    private LoadProgressDialog loadDialog;
    /**
     * The single workspace that is uploaded, and also the one whose modify time is updated after
     * success; when it is null, upLoad returns without doing anything.
     */
    private WorkspaceModel workspaceModel;
    public UploadWorkUtil(Context context,LoadProgressDialog loadDialog,WorkspaceModel workspaceModel){
        this.context=context;
        this.loadDialog=loadDialog;
        this.workspaceModel = workspaceModel;
    }
    /**
     * Creates its own dialog with the no-background style, so this path always has a dialog to
     * show.
     */
    public UploadWorkUtil(Context context,WorkspaceModel workspaceModel){
        this.context=context;
        this.loadDialog=new LoadProgressDialog(context,R.style.dialog_nobackground);
        this.workspaceModel = workspaceModel;
    }

    /**
     * Runs the whole upload chain. Without a saved token it opens the login screen and returns
     * before any dialog is shown.
     */
    public void upLoad() {
        // The token comes from the "user" preferences; a missing entry reads as empty and counts
        // as not logged in.
        final String token = context.getSharedPreferences("user", Activity.MODE_PRIVATE).getString("token", "");
        if (TextUtils.isEmpty(token)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        // A null workspace returns silently, before the dialog is shown.
        if (workspaceModel==null) {
            return;
        }

        // Wraps the one workspace in a one-element list so that the builder code below works on a
        // list.
        List<WorkSpaceAndMap> cache=new ArrayList<>();
        WorkSpaceAndMap workSpaceAndMap = new WorkSpaceAndMap();
        workSpaceAndMap.setWorkspaceModel(workspaceModel);

        cache.add(workSpaceAndMap);

        if (cache.size() <= 0) {
            Toasty.error(context, context.getString(R.string.upload_note), Toast.LENGTH_SHORT).show();

            return;
        }

        // The dialog is shown before the request is built, so it covers the building work as well
        // as the network calls.
        onStartUpload();

        // 准备要上传的数据
        final List<WorkSpaceAndMap> cacheWs=cache;
        // Emits exactly one UploadRequest and never calls onComplete; an exception thrown inside
        // subscribe reaches onError below.
        Observable observable = Observable.create(new ObservableOnSubscribe<UploadRequest>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<UploadRequest> e) throws Exception {

                // WorkSpace
                List<WorkspaceModel> works = new ArrayList<>();
                // Collects the workspace models that go into the request's workspace list.
                for (WorkSpaceAndMap wm : cacheWs) {
                    works.add(wm.getWorkspaceModel());
                }


                List<MapModel> maps = new ArrayList<>();
                for (WorkspaceModel wm : works) {
                    // Each map stored under the workspace is expanded by ChangeMapModel into a
                    // list, and every result is appended to one flat maps list.
                    List<MapModel> cmaps = Converter.getSingleton().getMapsByWrokSapace4List(wm.getIdentifier());
                    for (MapModel mm:cmaps) {
                        ChangeMapModel cmm = new ChangeMapModel();
                        cmm.changeMapDModel(mm);
                        maps.addAll(cmm.getChangeMapModels());
                    }

                }

                //去下面文件夹
                for (MapModel map : maps) {
                    // Empties each map's nested map list, so maps travel only as flat entries in
                    // the request.
                    if (null != map.getMapModels()) {
                        map.getMapModels().clear();
                    }
                }

                List<NodeDModel> nodes = new ArrayList<>();
                for (MapModel mm : maps) {

                    // Only maps of type 1 contribute nodes; maps of any other type are sent with
                    // no nodes.
                    if (mm.getType() == 1) {
                        // Loads the map's root node by map identifier and root node identifier,
                        // then ChangeNodeDModel flattens it into a list that is appended to nodes.
                        NodeDModel rootNode = Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(
                                mm.getIdentifier(),
                                mm.getRootNodeIdentifier(),null);
                        ChangeNodeDModel cnm = new ChangeNodeDModel();
                        cnm.changeNodeDModel(rootNode);
                        List<NodeDModel> nds = cnm.getChangeNodeDModel();

                        nodes.addAll(nds);
                    }
                }

                // For each node, converts the three colours to their upload form, empties the
                // child list so nodes are sent flat, and records the image size.
                for (NodeDModel nd : nodes) {

                    ///// 颜色转换
                    nd.setTextColor(ColorUtil.changeUpColor(nd.getTextColor()));
                    //节点颜色
                    nd.setBorderColor(ColorUtil.changeUpColor(nd.getBorderColor()));
                    //节点内容节点颜色
                    nd.setContentColor(ColorUtil.changeUpColor(nd.getContentColor()));
                    if (null != nd.getChildNodes()) {
                        nd.getChildNodes().clear();
                    }

                    // inJustDecodeBounds reads only the dimensions, without decoding pixels. An
                    // 800x600 file yields "{800,600}". A path whose file does not exist leaves the
                    // image size as it was.
                    if (!TextUtils.isEmpty(nd.getContentImage())) {
                        File file = new File(nd.getContentImage());
                        if (file.exists()) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(nd.getContentImage(), options);
                            nd.setImageSize("{" + options.outWidth + "," + options.outHeight + "}");
                        }

                    }
                }

                // The request carries the token read at the start, plus the three flat lists built
                // above.
                UploadRequest upload = new UploadRequest();
                upload.setToken(token);
                upload.setTworkspaces(works);
                upload.setTfiles(maps);
                upload.setTnodes(nodes);

                e.onNext(upload);

            }
        });

        // Builds on an io thread and delivers on the main thread, because the next steps touch the
        // dialog and show toasts.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadRequest>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull UploadRequest upLoad) {

                        dataSynchronousUpload(upLoad);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // A failure while building closes the dialog through onFail, with no
                        // toast.
                        onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Serialises the request with getRequestBodyOld and wraps it in a ProgressRequestBody with
     * this object as listener, so onProgress receives byte counts while the body is written.
     */
    private void dataSynchronousUpload(final UploadRequest upload) {

        RequestBody requestBody = RetrofitUtils.getRequestBodyOld(upload);

        // 包装完成的RequestBody
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, this);
        RetrofitUtils.getSingleton().create(Api.class)
                .dataSynchronousUpload(progressRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadResponse>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull UploadResponse uploadResponse) {
                        // The state is compared as a string. Only "200" moves on to the image
                        // step, and the dialog stays open because imageUp relabels it.
                        if ("200".equals(uploadResponse.getState())) {

                            //成功后才保存token
                            SharedPreferences sharedPreferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
                            // Stores the returned token before imageUp runs, because imageUp reads
                            // the token back from these preferences rather than from the request.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", uploadResponse.getToken());
                            editor.commit();
                            Logger.i("uploadResponse--" + uploadResponse.toString());

                            // Writes the server's upload time to the local workspace and maps in
                            // the background; the image step does not wait for it.
                            changeWorkspaceAndMapTime(uploadResponse.getUploadTime());

                            imageUp(upload);

                        } else {
                            // Each other state shows its own message. 204, 205 and 206 also open
                            // the login screen, and every non-200 path closes the dialog.
                            if ("500".equals(uploadResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.dataSynchronousUpload_err_500), Toast.LENGTH_SHORT).show();

                            } else if ("204".equals(uploadResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.dataSynchronousUpload_err_204), Toast.LENGTH_SHORT).show();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else if ("205".equals(uploadResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.dataSynchronousUpload_err_205), Toast.LENGTH_SHORT).show();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else if ("206".equals(uploadResponse.getState())) {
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
                        e.printStackTrace();
                        // A network or parsing error shows the raw message as a toast, then closes
                        // the dialog.
                        Toasty.error(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends each node of type 4 that has an existing image file as a multipart file part. A JSON
     * "body" part lists the token and those node identifiers in the same order as the files.
     */
    private void imageUp(final UploadRequest upload) {
        // Relabels the dialog only while it is still showing.
        if (loadDialog!=null&&loadDialog.isShowing()) {
            loadDialog.setName(context.getString(R.string.imageup));
        }

        // Rereads the token, so it is the one just stored after the data upload.
        String token = context.getSharedPreferences("user", Activity.MODE_PRIVATE).getString("token", "");
        //图片获取

        List<NodeDModel> nodes = upload.getTnodes();
        List<String> identifiers = new ArrayList<>();

        MultipartBody.Builder mbuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for (NodeDModel node : nodes) {
            // Walks the flattened node list from the request. A node whose image file is missing
            // is skipped, and its identifier is left out of the list.
            if (node.getNodeType() == 4 && !TextUtils.isEmpty(node.getContentImage())) {
                File file = new File(node.getContentImage());
                if (file.exists()) {
                    //给 MultipartBody 构建好请求体 , 添加进去
                    RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
                    String name = file.getName();
                    // Renames the file to the node identifier plus the last extension:
                    // "photo.v2.jpg" on node "abc" becomes "abc.jpg". A name with no dot keeps its
                    // original name.
                    if (name.contains(".")) {
                        String[] sps = name.split("\\.");
                        name = node.getIdentifier() + "." + sps[sps.length - 1];
                    }
                    // Every image uses the same field name, "nodeImage".
                    mbuilder.addFormDataPart("nodeImage", name, imageBody);

                    identifiers.add(node.getIdentifier());
                }
            }
        }

        // The "body" part is added even when no image qualifies, so the request is still sent,
        // with an empty identifier list.
        mbuilder.addFormDataPart("body", GsonUtilNew.parseGsonWithJson(new ImageUpRequest(token, identifiers)));

        MultipartBody multipartBody = mbuilder.build();
        // The built multipart body is used only to get its part list, which is what imageUp is
        // given.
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

                        // On success it stores the new token again, shows a success toast,
                        // notifies the callback, closes the dialog and records an analytics event.
                        if ("200".equals(imageUpResponse.getState())) {
                            //成功后才保存token
                            SharedPreferences sharedPreferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", imageUpResponse.getToken());
                            editor.commit();

                            Toasty.success(context,context.getString(R.string.success), Toast.LENGTH_SHORT, true).show();

                            // The callback is optional and set only through
                            // setUploadWorkUtilCallBack.
                            if(uploadWorkUtilCallBack!=null){
                                uploadWorkUtilCallBack.upSuccess();
                            }

                            onFinishUpload();


                            ZhugeSDK.getInstance().track(context, "上传到云端-成功状态");

                        } else {
                            // Uses the same state handling as the data step, with the
                            // image-specific messages.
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

                        onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Lets a caller learn that both the data upload and the image upload have succeeded.
     */
    public interface UploadWorkUtilCallBack {
        void  upSuccess();
    }

    private UploadWorkUtilCallBack uploadWorkUtilCallBack;

    public void setUploadWorkUtilCallBack(UploadWorkUtilCallBack uploadWorkUtilCallBack) {
        this.uploadWorkUtilCallBack = uploadWorkUtilCallBack;
    }

    /**
     * In the background, stamps the upload time on the workspace and saves it, then stamps the
     * root map and its descendants. It does nothing when no workspace is set.
     */
    private void changeWorkspaceAndMapTime(final String uploadTime) {
        if (workspaceModel==null) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                workspaceModel.setModifyTime(uploadTime);
                Converter.getSingleton().updateWorkSpace(workspaceModel);
                MapModel rootMapModel = Converter.getSingleton().getMapByMapId(workspaceModel.getRootFileIdentifier());
                if (rootMapModel != null) {
                    // Attaches the root's children, loaded by parent id, so the recursion can
                    // reach them; deeper levels are reached only through whatever map lists those
                    // children already carry.
                    rootMapModel.setMapModels(Converter.getSingleton().getMapsByParentMapId(rootMapModel.getIdentifier()));
                    changeMapTime(rootMapModel, uploadTime);
                }
                // The empty string only completes one emission; no subscriber uses it.
                e.onNext("");
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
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

    // 递归更新文件夹及其子文件夹的修改时间
    private void changeMapTime(MapModel mapModel, String uploadTime) {
        // Null maps are skipped. Each map is stamped and saved with upMap before its children are
        // visited.
        if (mapModel != null) {
            mapModel.setModifyTime(uploadTime);
            Converter.getSingleton().upMap(mapModel);
            if (mapModel.getMapModels()!=null) {
                for (MapModel mm : mapModel.getMapModels()) {

                    changeMapTime(mm, uploadTime);
                }
            }
        }
    }

    @Override
    public void onStartUpload() {
        // Shows the dialog with the data-upload label; onProgress replaces that label once bytes
        // start flowing.
        if (loadDialog!=null) {
            loadDialog.show();
            loadDialog.setName(context.getString(R.string.dataSynchronousUpload));
        }
    }

    @Override
    public void onProgress(long currentBytes, long contentLength, boolean done) {

        // Multiplies before dividing in long arithmetic so the integer percentage keeps its
        // precision: 512 of 2048 bytes gives 51200 / 2048 = 25.
        Log.i("upload", "write: " + (((currentBytes * 100) / contentLength)));

        int progress = (int) ((currentBytes * 100) / contentLength);
        // Both the label and the bar are updated only while the dialog is showing.
        if (loadDialog!=null&&loadDialog.isShowing()) {
            loadDialog.setName(context.getString(R.string.uploaded) + progress + "%");
            loadDialog.setPorgress(progress);
        }

    }

    @Override
    public void onFinishUpload() {
        // Closes the dialog if it is showing; both the success path and the error paths end here.
        if (loadDialog!=null&&loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onFail(String errorInfo) {
        // Only closes the dialog; the error text is not used here.
        if (loadDialog!=null&&loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
