/*
 * Downloads one workspace from the cloud service and stores it locally, showing progress in a
 * LoadProgressDialog. download() reads the saved token from the "user" preferences and posts the
 * request through a Retrofit client. That client's OkHttp chain rewrites headers and passes this
 * object to a DownloadInterceptor as its DownloadListener. A "200" state saves the returned token
 * and hands the response to saveData, which writes the data on an io thread and then, on the main
 * thread, posts an EventBus event and closes the dialog. Any other state or error shows a toast
 * and closes the dialog, and some states also open LoginActivity.
 */
package com.ixlarel.mindmapping.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.dialog.LoadProgressDialog;
import com.ixlarel.mindmapping.entity.DownLoadWorkSpace;
import com.ixlarel.mindmapping.entity.EventBusDownLoad;
import com.ixlarel.mindmapping.manager.downApk.DownloadInterceptor;
import com.ixlarel.mindmapping.manager.downApk.DownloadListener;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.Global;
import com.ixlarel.mindmapping.net.MyInterceptor;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.ui.LoginActivity;
import com.ixlarel.mindmapping.web.request.DownloadRequest;
import com.ixlarel.mindmapping.web.response.DownloadResponse;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements DownloadListener itself so the interceptor built in initRetrofit and the code in
 * download() drive the same dialog; each instance carries at most one workspace to fetch.
 */
public class DownLoadWorkUtil implements DownloadListener {
    /**
     * Built by initRetrofit in both constructors; download() rebuilds it only if it is null.
     */
    private Retrofit retrofit;
    private Context context;
    /**
     * May be null when the caller passes null to the first constructor, so every dialog call below
     * checks for null first.
     */
    private LoadProgressDialog loadDialog;
    /**
     * The only workspace requested; when it is null, download() sends nothing.
     */
    private DownLoadWorkSpace downLoadWorkSpace;

    /**
     * Uses the caller's dialog, so the caller keeps ownership of it.
     */
    public DownLoadWorkUtil(Context context, LoadProgressDialog loadDialog, DownLoadWorkSpace down) {
        this.context = context;
        this.loadDialog = loadDialog;
        this.downLoadWorkSpace = down;
        initRetrofit();
    }

    /**
     * Creates a private dialog with the dialog_nobackground style.
     */
    public DownLoadWorkUtil(Context context, DownLoadWorkSpace down) {
        this.context = context;
        loadDialog = new LoadProgressDialog(context, R.style.dialog_nobackground);
        this.downLoadWorkSpace = down;
        initRetrofit();
    }

    /**
     * Interceptors run in the order they are added, so MyInterceptor and DownloadInterceptor both
     * see the request after the header rewrite. Connect timeout is 120 s; read and write timeouts
     * are 60 s.
     */
    private void initRetrofit() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new okhttp3.Interceptor() {
                    @NonNull
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        // Removes any existing User-Agent before adding the app's own, so only one
                        // is sent; each call gets a fresh random request-id, and Accept-Encoding
                        // identity asks the server not to compress the body.
                        Request request = chain.request()
                                .newBuilder()
                                .removeHeader("User-Agent")
                                .addHeader("User-Agent", RetrofitUtils.getUserAgent())
                                .addHeader("device-code", RetrofitUtils.getDeviceCode())
                                .addHeader("edition", "android" + RetrofitUtils.getEdition())
                                .addHeader("app-type", "free")
                                .addHeader("request-id", String.valueOf(UUID.randomUUID()))
                                .addHeader("Accept-Encoding", "identity")
                                .build();
                        Logger.i(request.headers().toString());
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new MyInterceptor())
                .addInterceptor(new DownloadInterceptor(DownLoadWorkUtil.this))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(Global.at("https://cloud.service.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    /**
     * Needs a non-empty token in the "user" preferences; without one it only opens LoginActivity
     * and makes no request. The reply is handled in the RxOberver callbacks, which end in saveData
     * on success and in onFinishDownload or onFail otherwise.
     */
    public void download() {
        SharedPreferences pref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = pref.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            // The request takes a list, but this class only ever adds its single workspace, so
            // cache holds zero or one item and a null workspace ends the call here.
            List<DownLoadWorkSpace> cache = new ArrayList<>();
            if (downLoadWorkSpace != null) {
                cache.add(downLoadWorkSpace);
            }
            if (cache.size() > 0) {
                if (retrofit == null) {
                    initRetrofit();
                }
                // Shows the dialog before the request is built, so it is already open when
                // progress starts arriving.
                onStartDownload();
                DownloadRequest downloadRequest = new DownloadRequest();
                downloadRequest.setToken(token);
                downloadRequest.setTworkspaces(cache);
                RequestBody body = RetrofitUtils.getRequestBody(downloadRequest);
                retrofit.create(Api.class)
                        .dataSynchronousDownload(body)
                        .compose(new DefaultTransformer<>())
                        .subscribe(new RxOberver<DownloadResponse>() {
                            @Override
                            public void onSuccess(@NonNull DownloadResponse downloadResponse) {
                                // States are compared as strings. Only "200" leaves the dialog
                                // open, because saveData closes it after storing the data.
                                if ("200".equals(downloadResponse.getState())) {
                                    SharedPreferences pref = context.getSharedPreferences("user",
                                            Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    // Replaces the stored token with the one the server returns,
                                    // so later requests send the new value; commit writes it
                                    // synchronously.
                                    editor.putString("token", downloadResponse.getToken());
                                    editor.commit();
                                    // Records an analytics event for a successful download.
                                    ZhugeSDK.getInstance().track(context, "从云端下载-成功状态");
                                    saveData(downloadResponse);
                                } else {
                                    // Every non-200 state shows a toast; "204", "205" and "206"
                                    // also send the user to LoginActivity, while "500", "201" and
                                    // unrecognised states do not.
                                    if ("500".equals(downloadResponse.getState())) {
                                        Toasty.error(context,
                                                context.getString(R.string.dataSynchronousDownload_err_500),
                                                Toast.LENGTH_SHORT).show();
                                    } else if ("201".equals(downloadResponse.getState())) {
                                        Toasty.error(context,
                                                context.getString(R.string.dataSynchronousDownload_err_201),
                                                Toast.LENGTH_SHORT).show();
                                    } else if ("204".equals(downloadResponse.getState())) {
                                        Toasty.error(context,
                                                context.getString(R.string.dataSynchronousDownload_err_204),
                                                Toast.LENGTH_SHORT).show();
                                        context.startActivity(new Intent(context,
                                                LoginActivity.class));
                                    } else if ("205".equals(downloadResponse.getState())) {
                                        Toasty.error(context,
                                                context.getString(R.string.dataSynchronousDownload_err_205),
                                                Toast.LENGTH_SHORT).show();
                                        context.startActivity(new Intent(context,
                                                LoginActivity.class));
                                    } else if ("206".equals(downloadResponse.getState())) {
                                        Toasty.error(context,
                                                context.getString(R.string.dataSynchronousDownload_err_206),
                                                Toast.LENGTH_SHORT).show();
                                        context.startActivity(new Intent(context,
                                                LoginActivity.class));
                                    } else {
                                        Toasty.error(context,
                                                context.getString(R.string.unknow_err),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    // Reached for every non-200 state, after the toast.
                                    onFinishDownload();
                                }
                            }

                            @Override
                            protected void onError(@NonNull ResponeThrowable ex) {
                                ex.printStackTrace();
                                Toasty.error(context,
                                        ex.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                                onFail(ex.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * Relabels the dialog, then does all storage work inside Observable.create on Schedulers.io
     * and delivers the single result on the main thread.
     */
    private void saveData(DownloadResponse downloadResponse) {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.setName(context.getString(R.string.store_locally));
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                // Each downloaded workspace replaces any local one with the same identifier: the
                // old one is deleted first, then the new one is saved.
                List<WorkspaceModel> works = downloadResponse.getTworkspaces();
                if (works != null) {
                    for (WorkspaceModel work : works) {
                        Converter.getSingleton().deleteWorkSpace(work.getIdentifier());
                        Converter.getSingleton().saveWorkSpace(work);
                    }
                }
                List<MapModel> maps = downloadResponse.getTfiles();
                if (maps != null) {
                    for (MapModel map : maps) {
                        // Every downloaded map, and each node below, is saved with its delete flag
                        // set to true.
                        map.setDelete(true);
                        Converter.getSingleton().saveMap(map);
                    }
                }
                List<NodeDModel> nodes = downloadResponse.getTnodes();
                if (nodes != null) {
                    for (NodeDModel node : nodes) {
                        node.setDelete(true);
                        // Text, border and content colours are converted with
                        // ColorUtil.changeDownColor before the node is saved.
                        node.setTextColor(ColorUtil.changeDownColor(node.getTextColor()));
                        node.setBorderColor(ColorUtil.changeDownColor(node.getBorderColor()));
                        node.setContentColor(ColorUtil.changeDownColor(node.getContentColor()));
                        Converter.getSingleton().saveNode(node);
                    }
                    // This second pass starts only after the first has saved every node. For each
                    // node of type 0 it looks up a node through findRootNode and lets
                    // DataUpdateUtil reset directions, starting from 0, and add times over it.
                    for (NodeDModel node : nodes) {
                        if (node.getNodeType() == 0) {
                            NodeDModel rootNode = Converter.getSingleton()
                                    .findRootNode(node.getMapIdentifier(),
                                            node.getIdentifier(),
                                            null);
                            DataUpdateUtil duu = new DataUpdateUtil(context);
                            duu.downLoadUpdateNodeDirection(rootNode, 0);
                            duu.downLoadUpdateAddTime(rootNode);
                        }
                    }
                }
                // Workspaces go through ChangeWorkspaceModel.changeWork last, after their maps and
                // nodes are stored.
                if (works != null) {
                    for (WorkspaceModel work : works) {
                        ChangeWorkspaceModel.changeWork(work);
                    }
                }
                // The empty string is only a signal. onComplete is never emitted, so onNext does
                // all the finishing work, and an exception thrown above goes to onError instead.
                e.onNext("");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        Toasty.success(context,
                                context.getString(R.string.success),
                                Toast.LENGTH_SHORT, true).show();
                        // Notifies EventBus subscribers that the download has been stored, before
                        // the dialog is closed.
                        EventBus.getDefault().post(new EventBusDownLoad());
                        onFinishDownload();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        Toasty.error(context,
                                e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onStartDownload() {
        if (loadDialog != null) {
            loadDialog.show();
            loadDialog.setName(context.getString(R.string.dataSynchronousDownload));
        }
    }

    @Override
    public void onProgress(int progress) {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.setPorgress(progress);
            loadDialog.setName(context.getString(R.string.downloaded) + progress + "%");
        }
    }

    @Override
    public void onFinishDownload() {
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
}
