/*
 * Downloads one map from the server, rebuilds its map and node trees from flat lists, and stores
 * them in the local database. downloadSingle checks the saved login token and that the map's
 * workspace exists locally. It builds a sync request on a computation thread, and
 * fileSynchronousDownload posts it through Retrofit. A success response renews the token and
 * passes control to saveSingleData, which links maps and nodes, picks out the requested map and
 * routes it to one of three save paths: new root map, overwrite, or copy. The loading dialog is
 * shared progress state across these stages, and mapsId carries old-to-new map identifiers from
 * changeMapId to changeNodeId, so maps must be renamed before their nodes.
 */
package com.ixlarel.mindmapping.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixlarel.mindmapping.DB.MapDB;
import com.ixlarel.mindmapping.DB.NodeDB;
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
import com.ixlarel.mindmapping.ui.LoginActivity;
import com.ixlarel.mindmapping.web.request.FileSynchronousDownloadRequest;
import com.ixlarel.mindmapping.web.response.FileSynchronousDownloadResponse;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

//下载单个map文件
public class DownloadSingleFileUtil implements DownloadListener {
    /**
     * Used for preferences, strings, toasts, dialogs and starting the login screen. The overwrite
     * prompt casts it to Activity, so on that path it must be an Activity.
     */
    private Context context;
    /**
     * Built on the first download that reaches the network, then reused by fileSynchronousDownload
     * for later calls on the same instance.
     */
    private Retrofit retrofit;
    /**
     * May be null only through the first constructor; every dialog call in this class checks for
     * null before using it.
     */
    private LoadProgressDialog loadDialog;
    /**
     * Maps an old server map identifier to the new UUID given by changeMapId; changeNodeId reads
     * it to rewrite the maps a node links to. Entries are not removed, so they accumulate over
     * saves made by one instance.
     */
    private HashMap<String, String> mapsId = new HashMap<>();
    /**
     * The map the user asked for: its workspace identifier is checked before downloading, and its
     * identifier selects which downloaded map gets saved.
     */
    private MapModel mapModel;
    /**
     * Takes the caller's dialog, which is also handed to DownLoadWorkUtil when the workspace has
     * to be fetched first.
     */
    public DownloadSingleFileUtil(Context context,
                                  LoadProgressDialog loadDialog,
                                  MapModel mapModel) {
        this.context=context;
        this.loadDialog=loadDialog;
        this.mapModel=mapModel;
    }
    public DownloadSingleFileUtil(Context context, MapModel mapModel) {
        this.context=context;
        // Creates its own loading dialog with the no-background style when the caller supplies
        // none.
        this.loadDialog=new LoadProgressDialog(context,R.style.dialog_nobackground);
        this.mapModel=mapModel;
    }

    /**
     * 初始化Retrofit
     */
    private void initRetrofit() {
        // Client used for the sync call. Interceptors run in the order added: the anonymous one
        // stamps headers, then MyInterceptor, then DownloadInterceptor, which receives this object
        // as its DownloadListener.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(120L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        //自定义请求前处理
                        Request request = chain.request().newBuilder()
                                .removeHeader("User-Agent")
                                .addHeader("User-Agent", RetrofitUtils.getUserAgent())
                                .addHeader("device-code", RetrofitUtils.getDeviceCode())
                                .addHeader("edition", "android" + RetrofitUtils.getEdition())
                                .addHeader("app-type", "free")
                                .addHeader("request-id", String.valueOf(UUID.randomUUID()))
                                .addHeader("Accept-Encoding", "identity")
                                .build();

                        // Logs the full header set of every outgoing request, including the device
                        // code.
                        Logger.i(request.headers().toString());
                        return chain.proceed(request);
                    }
                })

                .addInterceptor(new MyInterceptor())
                .addInterceptor(new DownloadInterceptor(this))
                .build();
        // Gson maps the JSON bodies and the RxJava2 adapter lets Api methods return Observables,
        // which fileSynchronousDownload subscribes to.
        retrofit = new Retrofit.Builder()
                .baseUrl(Global.at("https://api.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    /**
     * Public entry point with three outcomes: no token opens the login screen, a missing local
     * workspace hands off to DownLoadWorkUtil and stops there, and otherwise the map is fetched. A
     * null mapModel makes the call do nothing.
     */
    public void downloadSingle() {
        // The empty default means a missing token and an empty token take the same path.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        final String token = sharedPreferences.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            //未登录，跳转登录页
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            if (mapModel != null) {
                //先判断，对应工作空间是否存在
                WorkspaceModel workspace = Converter.getSingleton().
                        findWorkSpace(mapModel.getWorkSpaceIdentifier());
                if (workspace == null) {
                    //本地工作不存在，则先下载对应工作空间，再进行保存map
                    DownLoadWorkSpace dlws = new DownLoadWorkSpace();
                    // Only the map identifier is tested here, while the workspace identifier is
                    // what gets downloaded; on this path the map itself is not fetched.
                    if (mapModel.getIdentifier() != null) {
                        dlws.setIdentifier(mapModel.getWorkSpaceIdentifier());
                        DownLoadWorkUtil downLoadWorkUtil = new DownLoadWorkUtil(context, loadDialog, dlws);
                        downLoadWorkUtil.download();
                    }

                } else {
                    // The Retrofit instance is built once per object and kept, so later calls
                    // reuse the same client and interceptors.
                    if (retrofit == null) {
                        initRetrofit();
                    }
                    //开启下载loading动画
                    onStartDownload();
                    //同步下载，通过网络获取map
                    Observable.create(new ObservableOnSubscribe<FileSynchronousDownloadRequest>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<FileSynchronousDownloadRequest> e) throws Exception {
                            //需要把model转化为webmodel
                            ChangeMapModel changeMapModel = new ChangeMapModel();
                            changeMapModel.changeMapDModel(mapModel);
                            FileSynchronousDownloadRequest fileSynchronousDownloadRequest = new FileSynchronousDownloadRequest();
                            fileSynchronousDownloadRequest.setToken(token);
                            fileSynchronousDownloadRequest.setTfiles(changeMapModel.getChangeMapModels());
                            // Emits a single request and never completes; the observer acts only
                            // in onNext and onError.
                            e.onNext(fileSynchronousDownloadRequest);
                        }
                    }).subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<FileSynchronousDownloadRequest>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                }

                                @Override
                                public void onNext(@NonNull FileSynchronousDownloadRequest fileSynchronousDownloadRequest) {
                                    // Runs on the main thread; the network call switches itself to
                                    // the io scheduler.
                                    fileSynchronousDownload(fileSynchronousDownloadRequest);
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    // A conversion failure shows its message and closes the
                                    // dialog; nothing is retried.
                                    e.printStackTrace();
                                    Toasty.error(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    //下载失败
                                    onFail(e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }
            }
        }

	}



    /**
     * Posts the request and branches on the response state string. "200" stores the new token and
     * continues to saveSingleData. "204", "205" and "206" show a message and open the login
     * screen. "500", "201" and any other state only show a message. Every non-200 state closes the
     * dialog here, and transport errors go to onError.
     */
    private void fileSynchronousDownload(FileSynchronousDownloadRequest fileSynchronousDownloadRequest) {
        RequestBody requestBody = RetrofitUtils.getRequestBodyOld(fileSynchronousDownloadRequest);
        retrofit.create(Api.class).fileSynchronousDownload(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FileSynchronousDownloadResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull FileSynchronousDownloadResponse fileSynchronousDownloadResponse) {
                        // States are compared as strings, so a null state matches no branch and
                        // ends in the unknown-error toast.
                        if ("200".equals(fileSynchronousDownloadResponse.getState())) {
                            //请求成功
                            //保存用户新的token
                            SharedPreferences sharedPreferences = context.getSharedPreferences("user",
                                    Context.MODE_PRIVATE);// 获取SharedPreferences对象
                            // The server returns a token with each success and it replaces the
                            // stored one; commit writes it synchronously before saving begins.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", fileSynchronousDownloadResponse.getToken());
                            editor.commit();
                            //统计下载成功
                            ZhugeSDK.getInstance().track(context, "从云端下载-成功状态");
                            //请求数据成功
                            saveSingleData(fileSynchronousDownloadResponse);
                        } else {
                            if ("500".equals(fileSynchronousDownloadResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.dataSynchronousDownload_err_500), Toast.LENGTH_SHORT).show();
                            } else if ("201".equals(fileSynchronousDownloadResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.dataSynchronousDownload_err_201), Toast.LENGTH_SHORT).show();
                            } else if ("204".equals(fileSynchronousDownloadResponse.getState())) {
                                // These three states open the login screen in addition to showing
                                // their message.
                                Toasty.error(context, context.getString(R.string.dataSynchronousDownload_err_204), Toast.LENGTH_SHORT).show();
                                //请重新登录
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else if ("205".equals(fileSynchronousDownloadResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.dataSynchronousDownload_err_205), Toast.LENGTH_SHORT).show();
                                //请重新登录
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else if ("206".equals(fileSynchronousDownloadResponse.getState())) {
                                Toasty.error(context, context.getString(R.string.dataSynchronousDownload_err_206), Toast.LENGTH_SHORT).show();
                                //请重新登录
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                //未知错误
                                Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                            }
                            //下载完成
                            onFinishDownload();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        Toasty.error(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        //下载失败
                        onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Rebuilds object trees from the flat lists in the response. Nodes and maps each store their
     * child identifiers as a JSON array string, and each entry is matched against every item in
     * the same list, so 50 nodes with 2 children each means 100 entries times 50 scans. The
     * requested map is then picked out and routed, on the main thread, to a save path.
     */
    private void saveSingleData(final FileSynchronousDownloadResponse fileSynchronousDownloadResponse) {
        if (loadDialog != null && loadDialog.isShowing()) {
            // Relabels the dialog only if it is still showing.
            loadDialog.setName(context.getString(R.string.store_locally));
        }
        Observable.create(new ObservableOnSubscribe<MapModel>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<MapModel> e) throws Exception {
                //得到nodes
                List<NodeDModel> nodes = fileSynchronousDownloadResponse.getTnodes();
                //得到nodes的子节点
                //关联map与node的关系,因为两个列表都有，所以要全遍历一遍
                if (nodes != null) {
                    // Imported nodes are marked as not saving themselves so the save step writes
                    // them explicitly, and their text, border and fill colors are converted from
                    // the downloaded form by ColorUtil.
                    for (NodeDModel node1 : nodes) {
                        //导入新数据，假定不自动保存。之后再统一保存
                        node1.setAutoSave(false);

                        //转换文字与边框颜色
                        node1.setTextColor(ColorUtil.changeDownColor((node1.getTextColor())));
                        node1.setBorderColor(ColorUtil.changeDownColor((node1.getBorderColor())));
                        //设置节点颜色
                        node1.setContentColor(ColorUtil.changeDownColor(node1.getContentColor()));

                        String sub = node1.getSubNodeIdentifiers();
                        if (!TextUtils.isEmpty(sub)) {
                            // Malformed JSON throws out of subscribe, which RxJava routes to
                            // onError, closing the dialog.
                            JSONArray jaSubs = new JSONArray(sub);
                            for (int i = 0; i < jaSubs.length(); i++) {
                                for (NodeDModel node2 : nodes) {
                                    // An identifier listed twice, or matching two nodes, adds that
                                    // child more than once; empty entries match nothing. Each
                                    // linked child is stamped with System.nanoTime, so stamps
                                    // never decrease in linking order.
                                    if (!TextUtils.isEmpty(jaSubs.getString(i)) &&
                                            jaSubs.getString(i).equals(node2.getIdentifier())) {
                                        //加入子节点，设置下载时间
                                        node2.setAddTime(System.nanoTime());
                                        // getChildNodes must return a list here, since it is
                                        // appended to without a null check.
                                        node1.getChildNodes().add(node2);
                                    }
                                }
                            }
                        }
                    }
                }

                //得到maps
                List<MapModel> maps = fileSynchronousDownloadResponse.getTfiles();
                //获得隶属的地图与子地图，并设定地图根节点
                if (maps != null) {
                    // Every downloaded map is expanded and marked as not saving itself before
                    // linking.
                    for (MapModel map1 : maps) {
                        map1.setAutoSave(false);
                        map1.setExpanded(true);
                        String sub = map1.getChildsIdentifier();
                        if (!TextUtils.isEmpty(sub)) {
                            JSONArray jaSubs = new JSONArray(sub);
                            for (int i = 0; i < jaSubs.length(); i++) {
                                for (MapModel map2 : maps) {
                                    if (!TextUtils.isEmpty(jaSubs.getString(i)) &&
                                            jaSubs.getString(i).equals(map2.getIdentifier())) {
                                        //加入子地图，设置下载时间
                                        map2.setAddTime(System.nanoTime());
                                        // Same linking as for nodes: each child map found in the
                                        // list is appended to its parent's list, so the requested
                                        // map becomes the top of a tree of maps.
                                        map1.getMapModels().add(map2);
                                    }
                                }
                            }
                        }

                        //判断map类型，是否是普通地图，如果是，则配置根节点，并从根节点向下遍历
                        if (map1.getType() == 1) {
                            //表示是普通地图,且有对应根节点
                            if (!TextUtils.isEmpty(map1.getRootNodeIdentifier()) && nodes != null) {
                                for (NodeDModel node : nodes) {
                                    if (map1.getRootNodeIdentifier().equals(node.getIdentifier())) {
                                        map1.setRootNode(node);
                                        //迭代设置所有子节点方向
                                        downLoadUpdateNodeDirection(node, 0);
                                        break;
                                    }
                                }

                            }
                        }
                    }
                }

                // Stays null when no downloaded map has the requested identifier.
                MapModel downLoadMap = null;
                //返回地图接口，如果是对应map就返回
                if (maps != null) {
                    for (MapModel mm : maps) {
                        if (!TextUtils.isEmpty(mm.getIdentifier()) &&
                                mm.getIdentifier().equals(mapModel.getIdentifier())) {
                            downLoadMap = mm;
                            break;
                        }
                    }
                }

                e.onNext(downLoadMap);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MapModel>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull final MapModel cloudMapModel) {
                        // The dialog closes here, before any save starts; the save methods relabel
                        // it only while it is showing.
                        onFinishDownload();
                        if (cloudMapModel == null) {
                            Toasty.error(context, context.getString(R.string.cloud_not_map), Toast.LENGTH_SHORT).show();
                        } else {
                            //判断父地图是否存在
                            MapModel parentMap = Converter.getSingleton().getMapByMapId(cloudMapModel.getParentIdentifier());
                            if (parentMap != null) {
                                //父地图存在，则判断自己是否存在
                                final MapModel selfMap = Converter.getSingleton().getMapByMapId(cloudMapModel.getIdentifier());
                                if (selfMap == null) {
                                    //地图不存在，则直接保存
                                    saveSingle2Cover(cloudMapModel);
                                } else {
                                    //本地存在此地图，询问是否覆盖
                                    try {
                                        // A finishing activity skips the prompt and nothing is
                                        // saved. The BadTokenException catch covers a window that
                                        // is gone by the time show runs.
                                        if (!((Activity) context).isFinishing()) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            // Concatenating with "" turns a null name into the
                                            // text "null" rather than passing null.
                                            builder.setTitle("" + cloudMapModel.getName());
                                            builder.setMessage(context.getString(R.string.download_single_map_note));
                                            // Overwrite keeps every server identifier, so
                                            // insertOrReplace replaces local rows that have the
                                            // same keys.
                                            builder.setPositiveButton(context.getString(R.string.cover_save), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    //进入保存地图程序，覆盖保存
                                                    saveSingle2Cover(cloudMapModel);
                                                }
                                            });
                                            // Copy assigns new identifiers throughout but keeps
                                            // the server parent, so the copy sits beside the
                                            // existing map. Dismissing the dialog without a button
                                            // saves nothing.
                                            builder.setNegativeButton(context.getString(R.string.copy_save), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    //生成新地图副本，存入父地图
                                                    saveSingle2Copy(cloudMapModel);
                                                }
                                            });
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                        }

                                    } catch (WindowManager.BadTokenException e) {
                                        //Activity没有启动时，使用提示框的异常的处理,也有可能是UI被关闭
                                    }
                                }

                            } else {
                                //父地图不存在。做为本地根地图直接保存
                                saveSingle2RootMap(cloudMapModel);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        Toasty.error(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        //下载失败
                        onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sets the direction of a node and walks its subtree. A type 0 node visits only children whose
     * identifiers appear in its left-ID JSON array and sets them to 1. Its other children are not
     * visited and keep their current direction. Any other type passes its own direction to every
     * child. Example: a type 0 root with lefts ["a"] and children a and b sets a to 1, and a's
     * non-type-0 descendants inherit 1, while b is left as it was.
     */
    public void downLoadUpdateNodeDirection(NodeDModel nodeDModel, int direction) {
        // Set first, because the non-type-0 branch reads it back to pass it down.
        nodeDModel.setDirection(direction);
        try {
            if (nodeDModel.getNodeType() == 0) {
                //父节点
                if (!TextUtils.isEmpty(nodeDModel.getLeftNodesIDs())) {
                    //存在左节点
                    JSONArray lefts = new JSONArray(nodeDModel.getLeftNodesIDs());
                    for (NodeDModel nd : nodeDModel.getChildNodes()) {
                        // A child listed twice in the array is visited twice, with the same
                        // result.
                        for (int i = 0; i < lefts.length(); i++) {
                            if (nd.getIdentifier() != null && nd.getIdentifier().equals(lefts.getString(i))) {
                                //是左节点
                                downLoadUpdateNodeDirection(nd, 1);
                            }
                        }

                    }
                }
            } else {
                //不是父节点则子类与父类方向一致
                for (NodeDModel nd : nodeDModel.getChildNodes()) {
                    downLoadUpdateNodeDirection(nd, nodeDModel.getDirection());
                }
            }
        } catch (JSONException e) {
            // Bad JSON stops the walk below this node only; the caller's loop carries on.
            e.printStackTrace();
        }

    }

    /**
     * 作为本地根地图直接保存
     */
    private void saveSingle2RootMap(final MapModel cloudMap) {
        // Used when the parent map is missing locally. It looks up the workspace, renames the map
        // tree with fresh identifiers under the workspace's root file, then rewrites and stores
        // the nodes. Without a local workspace nothing is written, yet onNext still runs and posts
        // the refresh event.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.setName(context.getString(R.string.in_the_save));
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                //作为本地根地图，应该所有值都用新的
                //1.查询对应工作空间
                WorkspaceModel workspace = Converter.getSingleton().findWorkSpace(cloudMap.getWorkSpaceIdentifier());
                if (workspace != null) {
                    //如果存在，则以map为根地图迭代存数据
                    //2.变更地图为新的
                    String newMapId = String.valueOf(UUID.randomUUID());
                    // changeMapId must run before changeMapRootNode. It fills mapsId and gives
                    // each map its new root node identifier, and changeNodeId uses both.
                    changeMapId(cloudMap, newMapId, workspace.getRootFileIdentifier());
                    //3.更新节点信息
                    changeMapRootNode(cloudMap);
                }
                e.onNext("");
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        // Posting EventBusDownLoad lets subscribed screens reload their data; this
                        // path shows no success toast.
                        onFinishDownload();
                        //通知更新页面数据
                        EventBus.getDefault().post(new EventBusDownLoad());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        //下载失败
                        onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 直接覆盖，从下载地图起迭代保存
     */
    private void saveSingle2Cover(final MapModel cloudMap) {
        // Writes the server tree over local rows with unchanged identifiers. coverMap runs on the
        // computation scheduler, and the toast and refresh event follow on the main thread.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.setName(context.getString(R.string.in_the_save));
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                //保存数据
                coverMap(cloudMap);
                e.onNext("");
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        Toasty.success(context, context.getString(R.string.success), Toast.LENGTH_SHORT, true).show();
                        //通知更新页面数据
                        EventBus.getDefault().post(new EventBusDownLoad());
                        // The dialog was already closed in saveSingleData, so this only has an
                        // effect if something reopened it.
                        onFinishDownload();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        //下载失败
                        onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 作为副本保存，直接迭代存数据
     */
    private void saveSingle2Copy(final MapModel cloudMap) {
        // Saves the map as a new copy. Every map and node in the tree gets a new UUID before being
        // written, so no existing row is replaced.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.setName(context.getString(R.string.in_the_save));
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                //作为副本，id唯一
                //1.变更地图为新的
                String newMapId = String.valueOf(UUID.randomUUID());
                //2.把地图作为其父地图的子地图
                changeMapId(cloudMap, newMapId, cloudMap.getParentIdentifier());
                //3.更新节点
                changeMapRootNode(cloudMap);
                e.onNext("");
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        onFinishDownload();
                        Toasty.success(context, context.getString(R.string.save_success), Toast.LENGTH_SHORT, true).show();
                        //通知更新页面数据
                        EventBus.getDefault().post(new EventBusDownLoad());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        //下载失败
                        onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 覆盖本地地图，直接迭代所有地图更新
     */
    private void coverMap(MapModel map) {
        // Depth first: writes this map's row, then its root node tree if it is type 1, then each
        // child map. insertOrReplace overwrites rows whose identifier already exists and inserts
        // the others.
        MapDB mapDB = getMapDBByMapModel(map);
        Converter.getMapDBDao().insertOrReplace(mapDB);
        Logger.i("zz--map--" + map);
        // Non-type-1 maps, or maps whose root node was not found in the download, store only the
        // map row.
        if (map.getType() == 1 && map.getRootNode() != null) {
            coverNode(map.getRootNode());
        }
        if (map.getMapModels() != null) {
            for (MapModel mm : map.getMapModels()) {
                coverMap(mm);
            }
        }
    }

    /**
     * Writes a node and then its children recursively; rows keep the downloaded identifiers and
     * JSON child lists unchanged.
     */
    private void coverNode(NodeDModel node) {
        NodeDB nodeDB = getNodeDBbyNodeDModel(node);
        Converter.getNodeDBDao().insertOrReplace(nodeDB);
        Logger.i("zz--node--" + node);
        if (node.getChildNodes() != null) {
            for (NodeDModel nd : node.getChildNodes()) {
                coverNode(nd);
            }
        }
    }

    /**
     * @param mapModel 需要更换id的地图
     * @param selfId   地图的新id
     * @param parentId 父地图的id
     */
    public void changeMapId(MapModel mapModel, String selfId, String parentId) {
        // Renames a map tree top down. The old-to-new pair goes into mapsId before recursing,
        // children are renamed with this map's new id as their parent, then this map gets a fresh
        // root node id and its row is written. Example: map M with child C records M to m1 and C
        // to c1, and C's row, with parent m1, is written before M's row.
        mapsId.put(mapModel.getIdentifier(), selfId);
        mapModel.setIdentifier(selfId);
        mapModel.setParentIdentifier(parentId);
        if (mapModel.getMapModels() != null) {
            for (MapModel mm : mapModel.getMapModels()) {
                //为子目录生成新id
                String mmId = String.valueOf(UUID.randomUUID());
                // Each child map gets its own new UUID, and the recursion repeats the renaming for
                // its subtree.
                changeMapId(mm, mmId, selfId);
            }
        }
        //生成新的根节点id
        String newRootNodeId = String.valueOf(UUID.randomUUID());
        // changeMapRootNode reads this identifier back as the root node's new id, so the map row
        // and root node row agree.
        mapModel.setRootNodeIdentifier(newRootNodeId);
        MapDB mapDB = getMapDBByMapModel(mapModel);
        Converter.getMapDBDao().insertOrReplace(mapDB);
    }

    /**
     * Walks the same map tree after changeMapId. For each type 1 map with a root node, it starts
     * the node rewrite from the root with no parent and the map's new identifier.
     */
    public void changeMapRootNode(MapModel mapModel) {
        if (mapModel.getType() == 1 && mapModel.getRootNode() != null) {
            //如果地图存在根节点，则更新根节点
            changeNodeId(mapModel.getRootNode(), mapModel.getRootNodeIdentifier(), null, mapModel.getIdentifier());
        }
        if (mapModel.getMapModels() != null) {
            for (MapModel mm : mapModel.getMapModels()) {
                changeMapRootNode(mm);
            }
        }

    }

    /**
     * Renames a node subtree and writes it. Each child gets a new UUID and is written before its
     * parent. The parent's sub, left and right id lists are then rewritten through nodesId so they
     * name the new children.
     */
    public void changeNodeId(NodeDModel nodeDModel, String selfId, String parentId, String mapId) {
        nodeDModel.setIdentifier(selfId);
        nodeDModel.setParentIdentifier(parentId);
        nodeDModel.setMapIdentifier(mapId);
        //关联地图id更换
        if (!TextUtils.isEmpty(nodeDModel.getContentMapIdentifiers())) {
            JSONArray contentMaps = new JSONArray();
            try {
                JSONArray ja = new JSONArray(nodeDModel.getContentMapIdentifiers());
                for (int i = 0; i < ja.length(); i++) {
                    String newId = mapsId.get(ja.getString(i));
                    if (!TextUtils.isEmpty(newId)) {
                        //更新新的map id
                        contentMaps.put(newId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            nodeDModel.setContentMapIdentifiers(contentMaps.toString());
        }
        // Local to this call, because each node's id lists only refer to its direct children.
        HashMap<String, String> nodesId = new HashMap<>();
        if (nodeDModel.getChildNodes() != null) {
            for (NodeDModel cn : nodeDModel.getChildNodes()) {
                //子节点全部设为新节点
                String newNodeId = String.valueOf(UUID.randomUUID());
                nodesId.put(cn.getIdentifier(), newNodeId);
                changeNodeId(cn, newNodeId, selfId, mapId);
            }
        }
        // The entity copies the model's fields, then its three id lists are replaced. The model
        // keeps its old lists.
        NodeDB nodeDB = getNodeDBbyNodeDModel(nodeDModel);
        nodeDB.setSubNodeIdentifiers(ChangeNodeDModel.replaceNodeIds(nodeDModel.getSubNodeIdentifiers(), nodesId));
        nodeDB.setLeftNodeIDs(ChangeNodeDModel.replaceNodeIds(nodeDModel.getLeftNodesIDs(), nodesId));
        nodeDB.setRightNodeIDs(ChangeNodeDModel.replaceNodeIds(nodeDModel.getRightNodesIDs(), nodesId));
        Converter.getNodeDBDao().insertOrReplace(nodeDB);
    }

    /**
     * Copies a map model into its database entity field by field. Child maps and the root node
     * object are not included, only their identifier strings.
     */
    public static MapDB getMapDBByMapModel(MapModel mapModel) {
        MapDB mapDB = new MapDB();
        mapDB.setIdentifier(mapModel.getIdentifier());
        mapDB.setParentIdentifier(mapModel.getParentIdentifier());
        mapDB.setChildsIdentifiers(mapModel.getChildsIdentifier());
        mapDB.setRootNodeIdentifier(mapModel.getRootNodeIdentifier());
        mapDB.setWorkSpaceIdentifier(mapModel.getWorkSpaceIdentifier());
        mapDB.setName(mapModel.getName());
        mapDB.setType(mapModel.getType());

        mapDB.setIsSourceMap(mapModel.isSourceMap());
        mapDB.setLineType(mapModel.getLineType());
        mapDB.setLayoutType(mapModel.getLayoutType());
        mapDB.setExpanded(mapModel.isExpanded());
        mapDB.setSkinIndex(mapModel.getSkinIndex());
        mapDB.setCreateTime(mapModel.getCreateTime());
        mapDB.setModifyTime(mapModel.getModifyTime());
        mapDB.setAddTime(mapModel.getAddTime());
        mapDB.setIsDelete(mapModel.isDelete());

        return mapDB;
    }

    /**
     * Copies a node model into its database entity. Child node objects are not included, only the
     * JSON identifier lists and display fields.
     */
    public static NodeDB getNodeDBbyNodeDModel(NodeDModel nodeDModel) {
        NodeDB nodeDB = new NodeDB();
        nodeDB.setIdentifier(nodeDModel.getIdentifier());
        nodeDB.setParentIdentifier(nodeDModel.getParentIdentifier());
        nodeDB.setMapldentifier(nodeDModel.getMapIdentifier());
        nodeDB.setNodeType(nodeDModel.getNodeType());
        nodeDB.setHideSubNode(nodeDModel.isHideSubNode());
        nodeDB.setNodeString(nodeDModel.getNodeString());
        nodeDB.setSubNodeIdentifiers(nodeDModel.getSubNodeIdentifiers());
        nodeDB.setFontName(nodeDModel.getFontName());
        nodeDB.setFontSize(nodeDModel.getFontSize());
        nodeDB.setTextColor(nodeDModel.getTextColor());
        nodeDB.setBorderColor(nodeDModel.getBorderColor());
        nodeDB.setContentColor(nodeDModel.getContentColor());
        nodeDB.setContentImage(nodeDModel.getContentImage());
        nodeDB.setImageUrl(nodeDModel.getImageUrl());
        nodeDB.setImageSize(nodeDModel.getImageSize());
        nodeDB.setContentMapIdentifiers(nodeDModel.getContentMapIdentifiers());
        nodeDB.setAlignment(nodeDModel.getAlignment());
        nodeDB.setBorderWidth(nodeDModel.getBorderWidth());
        nodeDB.setLeftNodeIDs(nodeDModel.getLeftNodesIDs());
        nodeDB.setRightNodeIDs(nodeDModel.getRightNodesIDs());
        nodeDB.setDirection(nodeDModel.getDirection());
        nodeDB.setAddTime(nodeDModel.getAddTime());
        nodeDB.setCustomContentWidth(nodeDModel.getCustomContentWidth());
        nodeDB.setIsDelete(nodeDModel.isDelete());
        nodeDB.setFormulaString(nodeDModel.getFormulaString());
        return nodeDB;
    }


    //下载开始，展示加载弹窗
    @Override
    public void onStartDownload() {
        // Called once from downloadSingle before the request is built; shows the dialog, then sets
        // its label.
        if (loadDialog != null) {
            loadDialog.show();
            loadDialog.setName(context.getString(R.string.dataSynchronousDownload));
        }
    }

    //下载进行中
    @Override
    public void onProgress(int progress) {
        // Appends the percentage to the label, so 42 shows the downloaded text followed by "42%".
        // Updates only while the dialog is showing.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.setPorgress(progress);
            loadDialog.setName(context.getString(R.string.downloaded) + progress + "%");
        }
    }

    //下载完成
    @Override
    public void onFinishDownload() {
        // Dismisses only a showing dialog, so a second call has no effect.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    //下载失败
    @Override
    public void onFail(String errorInfo) {
        // The error text is ignored here; only some callers show it as a toast before calling.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
