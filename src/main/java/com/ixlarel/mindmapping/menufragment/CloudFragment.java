/*
 * Shows a read-only preview of the maps stored in one cloud workspace, plus controls to pick
 * another workspace, upload the local copy, recycle a map or open the cloud recycle bin.
 * Everything depends on the "token" string in the "user" SharedPreferences: an empty token means
 * logged out, and several server replies replace or clear it. On each resume the server workspace
 * list is loaded into the popup and the selected workspace is downloaded. The download is turned
 * into a map tree on a computation thread, and the root file's child maps are handed to the
 * adapter. Five bound panels are switched by the show methods, and EventBus events drive refreshes
 * only between onStart and onStop.
 */
package com.ixlarel.mindmapping.menufragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.CloudPreviewAdapter;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.dialog.MenuMapDialog;
import com.ixlarel.mindmapping.entity.DownLoadWorkSpace;
import com.ixlarel.mindmapping.entity.EventBusLocalUpadate2Cloud;
import com.ixlarel.mindmapping.entity.EventBusUserChange;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.popupwindow.CloudWorkPopupWindow;
import com.ixlarel.mindmapping.receiver.NetChangeEvent;
import com.ixlarel.mindmapping.receiver.NetUtil;
import com.ixlarel.mindmapping.ui.CloudRecycleActivity;
import com.ixlarel.mindmapping.ui.EditMapActivity;
import com.ixlarel.mindmapping.ui.LoginActivity;
import com.ixlarel.mindmapping.ui.RegistActivity;
import com.ixlarel.mindmapping.util.ChangeMapModel;
import com.ixlarel.mindmapping.util.ColorUtil;
import com.ixlarel.mindmapping.util.DownloadSingleFileUtil;
import com.ixlarel.mindmapping.util.UploadWorkUtil;
import com.ixlarel.mindmapping.viewutil.HorizontalDividerItemDecoration;
import com.ixlarel.mindmapping.web.request.DataInfoListRequest;
import com.ixlarel.mindmapping.web.request.DataRecycleRequest;
import com.ixlarel.mindmapping.web.request.DownloadRequest;
import com.ixlarel.mindmapping.web.response.DataInfoListResponse;
import com.ixlarel.mindmapping.web.response.DataRecycleResponse;
import com.ixlarel.mindmapping.web.response.DownloadResponse;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import q.rorbin.badgeview.QBadgeView;

/**
 * Acts as the callback target for three collaborators: the adapter reports row clicks, the popup
 * reports workspace picks and list reloads, and the menu dialog reports actions on the map at
 * popPosition.
 */
public class CloudFragment extends BaseFragment implements CloudPreviewAdapter.CloudPreviewAdapterCallBack, CloudWorkPopupWindow.CloudWorkPopupWindowCallBack, MenuMapDialog.MenuMapDialogCallBack {
    /**
     * rlCloudCloud is one of five panels (with llCloudUpdateSingle, llCloudLogin, llCloudNetError
     * and llCloudServerError); each show method and the network handler leaves at most one of them
     * visible.
     */
    @BindView(R.id.rl_cloud_cloud)
    RelativeLayout rlCloudCloud;
    @BindView(R.id.tv_cloud_title)
    TextView tvCloudTitle;
    @BindView(R.id.iv_cloud_recycle)
    ImageView ivCloudRecycle;
    /**
     * Rotates forever once onInitView starts its animator; downloadPreView and showRecyclerView
     * swap its visibility with rvMaps rather than stopping it.
     */
    @BindView(R.id.iv_cloud_loading)
    ImageView ivCloudLoading;
    @BindView(R.id.rv_cloud_preview_maps)
    RecyclerView rvMaps;
    @BindView(R.id.ll_cloud_update_single)
    LinearLayout llCloudUpdateSingle;
    @BindView(R.id.tv_cloud_update_name)
    TextView tvCloudUpdateName;
    @BindView(R.id.ll_cloud_login)
    ScrollView llCloudLogin;
    @BindView(R.id.ll_cloud_net_error)
    LinearLayout llCloudNetError;
    @BindView(R.id.ll_cloud_server_error)
    LinearLayout llCloudServerError;
    /**
     * Holds the server's workspace list, filled by dataSynchronousList; when the user picks an
     * entry it calls back setDownLoadWorkSpace.
     */
    private CloudWorkPopupWindow cloudWorkPopupWindow;
    /**
     * The currently selected workspace, null until an EventBus event or a popup pick sets it; its
     * identifier decides which workspace downloadPreView requests and which popup row is marked
     * selected.
     */
    private DownLoadWorkSpace downLoadWorkSpace;
    private CloudPreviewAdapter adapter;
    private LoadDialog loadDialog;
    /**
     * Root file of the last download, assigned on the computation thread in saveDataPreview;
     * expanding or collapsing a row mutates this tree and rebuilds the adapter list from it.
     */
    private MapModel rootMap;
    private MenuMapDialog mapDialog;
    /**
     * Adapter row whose menu dialog was opened by more(); the dialog callbacks bounds-check it
     * because the adapter list can be replaced while the dialog is open.
     */
    private int popPosition;
    private QBadgeView qBadgeView;
    /**
     * Set when a download starts with an empty list or after a new workspace is picked;
     * showRecyclerView consumes it once, turning the spinner back into the list, and then resets
     * it.
     */
    private boolean showLoading = false;
    /**
     * Counts successful recycles since the recycle screen was last opened; cloudRecycle() resets
     * it to 0 together with the badge.
     */
    private int badgeCount = 0;

    /**
     * The argument bundle stays empty; the workspace and data arrive later through events and
     * callbacks.
     */
    public static CloudFragment newInstance() {
        Bundle args = new Bundle();
        CloudFragment fragment = new CloudFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The popup is dismissed before it is resized, so it reappears sized for the new configuration
     * instead of keeping the old dimensions on screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (cloudWorkPopupWindow != null) {
            cloudWorkPopupWindow.dismiss();
            cloudWorkPopupWindow.setPopHeightAndWidth();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu_cloud;
    }

    /**
     * All setup shares one try block, so if a step throws, the steps after it are skipped and the
     * exception is only printed.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        try {
            loadDialog = new LoadDialog(getActivity(), R.style.dialog_nobackground);
            qBadgeView = new QBadgeView(getActivity());
            qBadgeView.setBadgeTextSize(8, true);
            qBadgeView.bindTarget(ivCloudRecycle);
            cloudWorkPopupWindow = new CloudWorkPopupWindow(getActivity());
            cloudWorkPopupWindow.setCloudWorkPopupWindowCallBack(this);
            rvMaps.setLayoutManager(new LinearLayoutManager(getActivity()));
            Paint paint = new Paint();
            paint.setStrokeWidth(1f);
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.windowBackground));
            rvMaps.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .paint(paint).build());
            adapter = new CloudPreviewAdapter(new ArrayList<MapModel>(), getActivity());
            adapter.setCloudPreviewAdapterCallBack(this);
            rvMaps.setAdapter(adapter);
            // When a workspace is already selected as the view is built, its name goes to both the
            // title and the upload panel; otherwise the upload panel is hidden.
            if (downLoadWorkSpace == null || downLoadWorkSpace.getName() == null) {
                llCloudUpdateSingle.setVisibility(View.GONE);
            } else {
                tvCloudTitle.setText(downLoadWorkSpace.getName());
                tvCloudUpdateName.setText(downLoadWorkSpace.getName());
            }
            mapDialog = new MenuMapDialog(getActivity(), R.style.dialog_nobackground);
            mapDialog.setType(4);
            mapDialog.setMenuMapDialogCallBack(this);
            ivCloudLoading.setColorFilter(ContextCompat.getColor(getActivity(), R.color.main));
            // One full turn per 1500 ms with a linear interpolator, which is 240 degrees per
            // second at a constant speed; the duration set on the AnimatorSet applies to this
            // single child animation.
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(ivCloudLoading, "rotation", 0.0f, 360.0f);
            anim1.setRepeatCount(ValueAnimator.INFINITE);
            anim1.setInterpolator(new LinearInterpolator());
            AnimatorSet set = new AnimatorSet();
            set.play(anim1);
            set.setDuration(1500);
            set.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregistration in onStop, so the @Subscribe handlers below
        // only run while the fragment is started, and always on the main thread because they touch
        // views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // onItemClick shows this dialog just before launching the editor, and the launch stops
        // this fragment, so dismissing it here keeps it from still showing on return.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    /**
     * A login or logout re-fetches the workspace list and recomputes the panels; the preview
     * itself is not downloaded again here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void user(EventBusUserChange login) {
        dataSynchronousList();
        showLogin();
    }

    /**
     * A workspace delivered by event takes the same path as a pick in the popup, including the new
     * download.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downLoadWorkSpace(@NonNull DownLoadWorkSpace downLoadWorkSpace) {
        setDownLoadWorkSpace(downLoadWorkSpace);
    }

    /**
     * After a local workspace has been uploaded elsewhere, both the workspace list and the preview
     * are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusLocalUpadate2Cloud(EventBusLocalUpadate2Cloud eventBusLocalUpadate2Cloud) {
        dataSynchronousList();
        downloadPreView();
    }

    /**
     * When offline, only the network-error panel stays visible; when the network returns,
     * showLogin chooses the panel from the token and the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChange(@NonNull NetChangeEvent event) {
        try {
            if (!event.isNetStatus()) {
                llCloudNetError.setVisibility(View.VISIBLE);
                rlCloudCloud.setVisibility(View.GONE);
                llCloudUpdateSingle.setVisibility(View.GONE);
                llCloudLogin.setVisibility(View.GONE);
                llCloudServerError.setVisibility(View.GONE);
            } else {
                showLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every resume, and the refresh button calls it directly. Both requests only start
     * here, so showNetStatus runs last: offline, it overrides the panel that downloadPreView set
     * synchronously.
     */
    @Override
    public void onResume() {
        super.onResume();
        dataSynchronousList();
        downloadPreView();
        showNetStatus();
    }

    //获取服务器工作空间列表
    private void dataSynchronousList() {
        try {
            // An empty "token" value in the "user" preferences is the logged-out state everywhere
            // in this class.
            SharedPreferences sharedPreferencesUser = App.getSharedApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
            final String token = sharedPreferencesUser.getString("token", "");
            if (TextUtils.isEmpty(token)) {
                cloudWorkPopupWindow.setDownLoadWorkSpace(new ArrayList<DownLoadWorkSpace>());
            } else {
                DataInfoListRequest dataInfoListRequest = new DataInfoListRequest(token);
                RequestBody requestBody = RetrofitUtils.getRequestBody(dataInfoListRequest);
                RetrofitUtils.getSingleton().create(Api.class)
                        .dataInfoList(requestBody)
                        .compose(new DefaultTransformer<DataInfoListResponse>())
                        .subscribe(new RxOberver<DataInfoListResponse>() {
                            @Override
                            public void onSuccess(DataInfoListResponse dataInfoListResponse) {
                                // "200" is the only state whose workspace list is kept.
                                if ("200".equals(dataInfoListResponse.getState())) {
                                    List<DownLoadWorkSpace> downLoadWorkSpaces = new ArrayList<>();
                                    // A null workspace array yields an empty list, which still
                                    // replaces the popup's previous entries.
                                    if (dataInfoListResponse.getTworkspaces() != null) {
                                        for (WorkspaceModel workspaceModel : dataInfoListResponse.getTworkspaces()) {
                                            DownLoadWorkSpace downLoadWorkSpace = new DownLoadWorkSpace();
                                            downLoadWorkSpace.setName(workspaceModel.getName());
                                            downLoadWorkSpace.setIdentifier(workspaceModel.getIdentifier());
                                            downLoadWorkSpace.setModifyTime(workspaceModel.getModifyTime());
                                            downLoadWorkSpace.setTfileCount(workspaceModel.getTfileCount());
                                            downLoadWorkSpaces.add(downLoadWorkSpace);
                                            // Matching by identifier keeps the current pick
                                            // highlighted in the re-fetched list; a null or empty
                                            // current identifier marks nothing.
                                            if (CloudFragment.this.downLoadWorkSpace != null && !TextUtils.isEmpty(CloudFragment.this.downLoadWorkSpace.getIdentifier()) && CloudFragment.this.downLoadWorkSpace.getIdentifier().equals(downLoadWorkSpace.getIdentifier())) {
                                                downLoadWorkSpace.setSelect(true);
                                            }
                                        }
                                    }
                                    cloudWorkPopupWindow.setDownLoadWorkSpace(downLoadWorkSpaces);
                                } else {
                                    cloudWorkPopupWindow.setDownLoadWorkSpace(new ArrayList<DownLoadWorkSpace>());
                                }
                            }

                            @Override
                            protected void onError(ResponeThrowable e) {
                                e.printStackTrace();
                                showServerError();
                                cloudWorkPopupWindow.setDownLoadWorkSpace(new ArrayList<DownLoadWorkSpace>());
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks NetUtil for the current status instead of waiting for a NetChangeEvent, so the panels
     * are correct right after a resume.
     */
    private void showNetStatus() {
        try {
            if (!NetUtil.getNetStatus(getContext())) {
                llCloudNetError.setVisibility(View.VISIBLE);
                rlCloudCloud.setVisibility(View.GONE);
                llCloudLogin.setVisibility(View.GONE);
                llCloudUpdateSingle.setVisibility(View.GONE);
                llCloudServerError.setVisibility(View.GONE);
            } else {
                showLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decision order: no token shows the login panel; a token with a non-empty adapter list shows
     * the cloud panel; a token, an empty list and a selected workspace with a name shows the
     * upload panel; anything else hides all five.
     */
    private void showLogin() {
        try {
            SharedPreferences sharedPreferencesUser = App.getSharedApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
            String token = sharedPreferencesUser.getString("token", "");
            if (TextUtils.isEmpty(token)) {
                llCloudLogin.setVisibility(View.VISIBLE);
                rlCloudCloud.setVisibility(View.GONE);
                llCloudUpdateSingle.setVisibility(View.GONE);
                llCloudNetError.setVisibility(View.GONE);
                llCloudServerError.setVisibility(View.GONE);
            } else {
                // This reads the adapter's current size, so the result depends on whether a
                // preview has already been loaded; the download success path calls this method
                // again after updating the adapter.
                if (this.adapter.getList().size() > 0) {
                    llCloudLogin.setVisibility(View.GONE);
                    rlCloudCloud.setVisibility(View.VISIBLE);
                    llCloudNetError.setVisibility(View.GONE);
                    llCloudServerError.setVisibility(View.GONE);
                    llCloudUpdateSingle.setVisibility(View.GONE);
                } else {
                    llCloudLogin.setVisibility(View.GONE);
                    rlCloudCloud.setVisibility(View.GONE);
                    llCloudNetError.setVisibility(View.GONE);
                    llCloudServerError.setVisibility(View.GONE);
                    if (downLoadWorkSpace == null || TextUtils.isEmpty(downLoadWorkSpace.getName())) {
                        llCloudUpdateSingle.setVisibility(View.GONE);
                    } else {
                        llCloudUpdateSingle.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike showLogin, each view is null-checked separately, so a missing view does not stop the
     * others from being updated; the same holds for showCloud and showServerError.
     */
    private void showUpdateSingle() {
        try {
            if (llCloudLogin != null) {
                llCloudLogin.setVisibility(View.GONE);
            }
            if (rlCloudCloud != null) {
                rlCloudCloud.setVisibility(View.GONE);
            }
            if (llCloudUpdateSingle != null) {
                llCloudUpdateSingle.setVisibility(View.VISIBLE);
            }
            if (llCloudNetError != null) {
                llCloudNetError.setVisibility(View.GONE);
            }
            if (llCloudServerError != null) {
                llCloudServerError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCloud() {
        try {
            if (llCloudLogin != null) {
                llCloudLogin.setVisibility(View.GONE);
            }
            if (rlCloudCloud != null) {
                rlCloudCloud.setVisibility(View.VISIBLE);
            }
            if (llCloudUpdateSingle != null) {
                llCloudUpdateSingle.setVisibility(View.GONE);
            }
            if (llCloudNetError != null) {
                llCloudNetError.setVisibility(View.GONE);
            }
            if (llCloudServerError != null) {
                llCloudServerError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showServerError() {
        try {
            if (llCloudLogin != null) {
                llCloudLogin.setVisibility(View.GONE);
            }
            if (rlCloudCloud != null) {
                rlCloudCloud.setVisibility(View.GONE);
            }
            if (llCloudUpdateSingle != null) {
                llCloudUpdateSingle.setVisibility(View.GONE);
            }
            if (llCloudNetError != null) {
                llCloudNetError.setVisibility(View.GONE);
            }
            if (llCloudServerError != null) {
                llCloudServerError.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while showLoading is set and always clears it, so a second call, or a call after a
     * refresh that never showed the spinner, changes nothing.
     */
    private void showRecyclerView() {
        try {
            if (showLoading && rvMaps != null && ivCloudLoading != null) {
                rvMaps.setVisibility(View.VISIBLE);
                ivCloudLoading.setVisibility(View.GONE);
            }
            showLoading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an attached activity and a token, and downloads only the selected workspace. With none
     * selected, no request is sent, though an empty list still switches to the cloud panel and
     * sets showLoading first.
     */
    public void downloadPreView() {
        try {
            if (getActivity() != null) {
                SharedPreferences sharedPreferencesUser = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                final String token = sharedPreferencesUser.getString("token", "");
                if (!TextUtils.isEmpty(token)) {
                    // An empty adapter list means there is nothing to show yet, so the cloud panel
                    // is shown with the spinner in place of the list until a reply arrives.
                    if (adapter.getList().size() == 0) {
                        showCloud();
                        showLoading = true;
                    }
                    // The request carries at most one workspace, the current selection.
                    List<DownLoadWorkSpace> cache = new ArrayList<>();
                    if (downLoadWorkSpace != null) {
                        cache.add(downLoadWorkSpace);
                    }
                    if (cache.size() > 0) {
                        // The spinner replaces the list only for a first load or a new pick;
                        // refreshing a populated list keeps the old rows visible while the request
                        // runs.
                        if (rvMaps != null && ivCloudLoading != null) {
                            if (showLoading) {
                                rvMaps.setVisibility(View.GONE);
                                ivCloudLoading.setVisibility(View.VISIBLE);
                            } else {
                                rvMaps.setVisibility(View.VISIBLE);
                                ivCloudLoading.setVisibility(View.GONE);
                            }
                        }
                        DownloadRequest downloadRequest = new DownloadRequest();
                        downloadRequest.setToken(token);
                        downloadRequest.setTworkspaces(cache);
                        RequestBody requestBody = RetrofitUtils.getRequestBody(downloadRequest);
                        RetrofitUtils.getSingleton().create(Api.class)
                                .dataSynchronousDownload(requestBody)
                                .compose(new DefaultTransformer<DownloadResponse>())
                                .subscribe(new RxOberver<DownloadResponse>() {
                                    @Override
                                    public void onSuccess(DownloadResponse downloadResponse) {
                                        // On "200" the token in the reply replaces the stored one
                                        // before the data is parsed. Every other branch, and a
                                        // network error, ends in showRecyclerView so the spinner
                                        // is removed.
                                        if ("200".equals(downloadResponse.getState())) {
                                            if (getActivity() != null) {
                                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putString("token", downloadResponse.getToken());
                                                editor.commit();
                                            }
                                            saveDataPreview(downloadResponse);
                                        } else if ("500".equals(downloadResponse.getState()) || "201".equals(downloadResponse.getState())) {
                                            // "500" and "201" leave the stored token and the shown
                                            // data untouched; only the spinner is removed.
                                            showRecyclerView();
                                        } else if ("204".equals(downloadResponse.getState())) {
                                            // "204", "205" and "206" each clear the stored token.
                                            // For example, after "205" the next showLogin reads an
                                            // empty token and shows the login panel.
                                            if (getActivity() != null) {
                                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putString("token", "");
                                                editor.commit();
                                            }
                                            showRecyclerView();
                                        } else if ("205".equals(downloadResponse.getState())) {
                                            if (getActivity() != null) {
                                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putString("token", "");
                                                editor.commit();
                                            }
                                            showRecyclerView();
                                        } else if ("206".equals(downloadResponse.getState())) {
                                            if (getActivity() != null) {
                                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putString("token", "");
                                                editor.commit();
                                            }
                                            showRecyclerView();
                                        } else {
                                            // Any state not listed above shows a generic error
                                            // toast.
                                            Toasty.error(getActivity(), getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                                            showRecyclerView();
                                        }
                                    }

                                    @Override
                                    protected void onError(ResponeThrowable ex) {
                                        ex.printStackTrace();
                                        showRecyclerView();
                                    }
                                });

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the object graph off the main thread. Nodes and maps arrive as flat lists whose
     * children are JSON arrays of identifiers. Each array is resolved by scanning the whole list,
     * child links are added to the same objects, and then the root file named by the first
     * workspace is chosen.
     */
    private void saveDataPreview(final DownloadResponse downloadResponse) {
        Observable.create(new ObservableOnSubscribe<List<MapModel>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<MapModel>> e) throws Exception {
                List<NodeDModel> nodes = downloadResponse.getTnodes();
                if (nodes != null) {
                    // Every listed child identifier is compared with every node, so 50 nodes with
                    // 3 children each cost 50 × 3 × 50 = 7,500 comparisons. A node with a
                    // duplicated identifier, or a child listed twice, is added as a child more
                    // than once.
                    for (NodeDModel node : nodes) {
                        node.setAutoSave(false);
                        // Each of the three colors goes through ColorUtil.changeDownColor before
                        // it is stored back on the node.
                        node.setTextColor(ColorUtil.changeDownColor(node.getTextColor()));
                        node.setBorderColor(ColorUtil.changeDownColor(node.getBorderColor()));
                        node.setContentColor(ColorUtil.changeDownColor(node.getContentColor()));
                        String sub = node.getSubNodeIdentifiers();
                        if (!TextUtils.isEmpty(sub)) {
                            // A malformed identifier array throws JSONException out of subscribe,
                            // which Observable.create routes to the observer's error path.
                            JSONArray jaSubs = new JSONArray(sub);
                            for (int i = 0; i < jaSubs.length(); i++) {
                                for (NodeDModel n : nodes) {
                                    if (!TextUtils.isEmpty(jaSubs.getString(i)) && jaSubs.getString(i).equals(n.getIdentifier())) {
                                        node.getChildNodes().add(n);
                                    }
                                }
                            }
                        }
                    }
                }
                List<MapModel> maps = downloadResponse.getTfiles();
                if (maps != null) {
                    for (MapModel map : maps) {
                        map.setAutoSave(false);
                        // Every downloaded map starts expanded; setMapEx later flips this flag per
                        // row.
                        map.setExpanded(true);
                        String sub = map.getChildsIdentifier();
                        if (!TextUtils.isEmpty(sub)) {
                            JSONArray jaSubs = new JSONArray(sub);
                            for (int i = 0; i < jaSubs.length(); i++) {
                                for (MapModel m : maps) {
                                    if (!TextUtils.isEmpty(jaSubs.getString(i)) && jaSubs.getString(i).equals(m.getIdentifier())) {
                                        map.getMapModels().add(m);
                                    }
                                }
                            }
                        }
                        // Only type 1 maps get a root node, and direction assignment starts from
                        // it with direction 0.
                        if (map.getType() == 1 && !TextUtils.isEmpty(map.getRootNodeIdentifier()) && nodes != null) {
                            for (NodeDModel node : nodes) {
                                if (map.getRootNodeIdentifier().equals(node.getIdentifier())) {
                                    map.setRootNode(node);
                                    downLoadUpdateNodeDirection(node, 0);
                                    break;
                                }
                            }
                        }
                    }
                }
                MapModel map = null;
                List<WorkspaceModel> works = downloadResponse.getTworkspaces();
                // Only the first workspace in the reply is used to find the root file. If nothing
                // matches, rootMap becomes null, replacing any earlier tree, and the error branch
                // runs.
                if (works != null && works.size() > 0 && !TextUtils.isEmpty(works.get(0).getRootFileIdentifier())) {
                    for (MapModel m : maps) {
                        if (works.get(0).getRootFileIdentifier().equals(m.getIdentifier())) {
                            map = m;
                            break;
                        }
                    }
                }
                // Assigned on the computation thread and later read by loadData(String), also on a
                // computation thread.
                rootMap = map;
                if (rootMap != null) {
                    e.onNext(loadData(map));
                } else {
                    // A missing root file leads to the onError below, which empties the adapter
                    // and shows the upload panel.
                    e.onError(new Exception(""));
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxOberver<List<MapModel>>() {
                    @Override
                    public void onSuccess(List<MapModel> mapModels) {
                        // The adapter is updated first so that showLogin, which checks the list
                        // size, picks the cloud panel for a non-empty preview.
                        if (mapModels != null && rvMaps != null && adapter != null) {
                            adapter.updateAll(mapModels);
                        }
                        showLogin();
                        showRecyclerView();
                    }

                    @Override
                    protected void onError(ResponeThrowable ex) {
                        ex.printStackTrace();
                        adapter.updateAll(new ArrayList<MapModel>());
                        showUpdateSingle();
                        showRecyclerView();
                    }
                });
    }

    /**
     * Sets the node's direction, then walks down. For nodeType 0, only children whose identifiers
     * appear in leftNodesIDs are visited, each with direction 1; for other types every child
     * inherits this node's direction. Example: a type 0 root with children a and b and
     * leftNodesIDs ["b"] sets b to 1, and every non-type-0 descendant of b to 1; a is not visited.
     * A JSONException stops the walk, leaving the directions already set.
     */
    public void downLoadUpdateNodeDirection(NodeDModel nodeDModel, int direction) {
        try {
            nodeDModel.setDirection(direction);
            if (nodeDModel.getNodeType() == 0) {
                if (!TextUtils.isEmpty(nodeDModel.getLeftNodesIDs())) {
                    JSONArray lefts = new JSONArray(nodeDModel.getLeftNodesIDs());
                    for (NodeDModel nd : nodeDModel.getChildNodes()) {
                        for (int i = 0; i < lefts.length(); i++) {
                            if (nd.getIdentifier() != null && nd.getIdentifier().equals(lefts.getString(i))) {
                                downLoadUpdateNodeDirection(nd, 1);
                            }
                        }
                    }
                }
            } else {
                for (NodeDModel nd : nodeDModel.getChildNodes()) {
                    downLoadUpdateNodeDirection(nd, nodeDModel.getDirection());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(int position) {
        try {
            // The loading dialog appears only for rows that will open the editor, and onStop
            // dismisses it again.
            if (loadDialog != null && adapter.getList().get(position).getType() == 1) {
                loadDialog.setName(getString(R.string.loading));
                loadDialog.show();
            }
            // Only type 1 entries open in the editor, in cloud preview mode. For other types the
            // loading dialog is not shown.
            if (adapter.getList().get(position).getType() == 1) {
                Intent intent = new Intent();
                intent.putExtra("iscreate", "5");
                intent.putExtra("PREVIEW_TYPE", "PREVIEW_TYPE_CLOUD");
                // The whole MapModel goes into the "mapId" extra as a Parcelable, so the editor
                // gets the downloaded data itself rather than only an id.
                intent.putExtra("mapId", (Parcelable) adapter.getList().get(position));
                EditMapActivity.startActivity(getActivity(), intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the expanded flag of the map with this row's identifier inside rootMap and rebuilds
     * the whole list.
     */
    @Override
    public void openHide(int position) {
        String id = adapter.getList().get(position).getIdentifier();
        loadData(id);
    }

    /**
     * The position is stored so that the dialog callbacks know which row they act on.
     */
    @Override
    public void more(int position) {
        mapDialog.setName(adapter.getList().get(position).getName());
        mapDialog.show();
        popPosition = position;
    }

    /**
     * The tree is mutated and flattened on a computation thread; a null result leaves the adapter
     * as it was, and errors are ignored.
     */
    private void loadData(final String id) {
        try {
            Observable.create(new ObservableOnSubscribe<List<MapModel>>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<MapModel>> e) throws Exception {
                    setMapEx(rootMap, id);
                    e.onNext(loadData(rootMap));
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxOberver<List<MapModel>>() {
                        @Override
                        public void onSuccess(List<MapModel> mapModels) {
                            if (mapModels != null) {
                                adapter.updateAll(mapModels);
                            }
                        }

                        @Override
                        protected void onError(ResponeThrowable ex) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first search that toggles a map whose identifier equals id and does not descend below
     * it; other branches are still searched, so the same id in two branches toggles both.
     */
    private void setMapEx(MapModel mapModel, String id) {
        try {
            if (mapModel != null && id != null) {
                if (id.equals(mapModel.getIdentifier())) {
                    if (mapModel.isExpanded()) {
                        mapModel.setExpanded(false);
                    } else {
                        mapModel.setExpanded(true);
                    }
                } else {
                    for (MapModel map : mapModel.getMapModels()) {
                        setMapEx(map, id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the root's children are listed, never the root itself. Their layer is reset to 0 before
     * ChangeMapModel.changeMaps builds the list the adapter shows. Returns null when there is no
     * root or child list, or when the conversion throws.
     */
    private List<MapModel> loadData(MapModel mapModel) {
        if (mapModel != null && mapModel.getMapModels() != null) {
            try {
                List<MapModel> dataMaps = mapModel.getMapModels();
                ChangeMapModel changeMapModel = new ChangeMapModel();
                for (MapModel map : dataMaps) {
                    map.setLayer(0);
                }
                changeMapModel.changeMaps(dataMaps, null);
                return changeMapModel.getChangeMapModels();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @OnClick({R.id.bt_cloud_refresh, R.id.bt_cloud_look_other, R.id.ll_cloud_workname, R.id.bt_cloud_login, R.id.bt_cloud_regist, R.id.bt_cloud_update_single, R.id.iv_cloud_recycle})
    public void onViewClicked(View view) {
        try {
            switch (view.getId()) {
                case R.id.bt_cloud_refresh:
                    // Calling onResume directly reruns the list fetch, the download and the panel
                    // check without any lifecycle change.
                    onResume();
                    break;
                case R.id.bt_cloud_look_other:
                case R.id.ll_cloud_workname:
                    // The workspace picker needs a login; without a token, the login screen opens
                    // instead.
                    String token = App.getSharedApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
                    if (TextUtils.isEmpty(token)) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        cloudWorkPopupWindow.showAtLocation(tvCloudTitle);
                    }
                    break;
                case R.id.bt_cloud_login:
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    break;
                case R.id.bt_cloud_regist:
                    startActivity(new Intent(getActivity(), RegistActivity.class));
                    break;
                case R.id.bt_cloud_update_single:
                    updateSingle();
                    break;
                case R.id.iv_cloud_recycle:
                    cloudRecycle();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored entirely, not even stored, unless the popup and its adapter exist. Otherwise it
     * marks only the matching row as selected: picking "w2" from w1, w2 and w3 selects w2 and
     * clears the others. It then updates both titles and starts a download with the spinner.
     */
    @Override
    public void setDownLoadWorkSpace(DownLoadWorkSpace downLoadWorkSpace) {
        try {
            if (downLoadWorkSpace != null && cloudWorkPopupWindow != null && cloudWorkPopupWindow.getMenuWorkDownAdapter() != null) {
                this.downLoadWorkSpace = downLoadWorkSpace;
                for (DownLoadWorkSpace dl : cloudWorkPopupWindow.getMenuWorkDownAdapter().getList()) {
                    if (downLoadWorkSpace != null && downLoadWorkSpace.getIdentifier() != null && downLoadWorkSpace.getIdentifier().equals(dl.getIdentifier())) {
                        dl.setSelect(true);
                    } else {
                        dl.setSelect(false);
                    }
                }
                cloudWorkPopupWindow.getMenuWorkDownAdapter().notifyDataSetChanged();
                if (downLoadWorkSpace != null) {
                    if (downLoadWorkSpace.getName() != null) {
                        tvCloudTitle.setText(downLoadWorkSpace.getName());
                        tvCloudUpdateName.setText(downLoadWorkSpace.getName());
                    }
                    showLoading = true;
                    downloadPreView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The popup asks for its list to be fetched again; the result comes back through
     * setDownLoadWorkSpace on the popup.
     */
    @Override
    public void setDataSynchronousList() {
        dataSynchronousList();
    }

    /**
     * Called after each successful recycle; the badge shows the running count until the recycle
     * screen is opened.
     */
    @Override
    public void cloudRecycleList() {
        badgeCount++;
        qBadgeView.setBadgeNumber(badgeCount);
    }

    @Override
    public void dialogDownloadFile() {
        // popPosition defaults to 0 and may point past a list that shrank after the dialog opened,
        // hence the range check.
        if (popPosition >= 0 && popPosition < adapter.getList().size()) {
            DownloadSingleFileUtil downloadSingleFileUtil = new DownloadSingleFileUtil(getActivity(), adapter.getList().get(popPosition));
            downloadSingleFileUtil.downloadSingle();
        }
    }

    /**
     * These menu actions have no effect in the cloud view; only download and delete do anything.
     */
    @Override
    public void dialogNewFolder() {
    }

    @Override
    public void dialogNewMap() {
    }

    @Override
    public void dialogOutFile() {
    }


    @Override
    public void dialogRename() {

    }

    /**
     * popPosition is read again when OK is pressed, not when the dialog is built, so the row acted
     * on is the one recorded by the latest more() call.
     */
    @Override
    public void dialogDelete() {
        try {
            if (popPosition >= 0 && popPosition < adapter.getList().size()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(adapter.getList().get(popPosition).getName());
                builder.setMessage(getString(R.string.recycle_cloud_map_note));
                builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //delete network
                        cloudRecycle(adapter.getList().get(popPosition));
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dialogMapSort() {

    }

    /**
     * Sends a single file identifier with the token and observes the reply on the main thread.
     * "204", "205" and "206" clear the token and open the login screen, "500" and "207" only show
     * a toast, and a network error shows the server-error panel.
     */
    public void cloudRecycle(MapModel mapModel) {
        if (mapModel != null) {
            try {
                String token = App.getSharedApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
                DataRecycleRequest dataRecycleRequest = new DataRecycleRequest();
                dataRecycleRequest.setToken(token);
                dataRecycleRequest.getTfiles().add(mapModel.getIdentifier());
                RequestBody requestBody = RetrofitUtils.getRequestBody(dataRecycleRequest);
                RetrofitUtils.getSingleton().create(Api.class)
                        .dataRecycle(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxOberver<DataRecycleResponse>() {
                            @Override
                            public void onSuccess(@io.reactivex.annotations.NonNull DataRecycleResponse dataRecycleResponse) {
                                //删除成功
                                if ("200".equals(dataRecycleResponse.getState())) {
                                    // The token in the reply is stored, and the toast shown, only
                                    // when an activity is attached; the badge increment and the
                                    // reload run either way.
                                    if (getActivity() != null) {
                                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("token", dataRecycleResponse.getToken());
                                        editor.commit();
                                        Toasty.success(getContext(), getContext().getString(R.string.success), Toast.LENGTH_SHORT, true).show();
                                    }
                                    cloudRecycleList();
                                    downloadPreView();
                                } else if ("500".equals(dataRecycleResponse.getState())) {
                                    Toasty.error(getActivity(), getString(R.string.err_500), Toast.LENGTH_SHORT).show();
                                } else if ("204".equals(dataRecycleResponse.getState())) {
                                    if (getActivity() != null) {
                                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("token", "");
                                        editor.commit();
                                    }
                                    Toasty.error(getActivity(), getString(R.string.err_204), Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else if ("205".equals(dataRecycleResponse.getState())) {
                                    if (getActivity() != null) {
                                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("token", "");
                                        editor.commit();
                                    }
                                    Toasty.error(getActivity(), getString(R.string.err_205), Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else if ("206".equals(dataRecycleResponse.getState())) {
                                    if (getActivity() != null) {
                                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("token", "");
                                        editor.commit();
                                    }
                                    Toasty.error(getActivity(), getString(R.string.err_206), Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else if ("207".equals(dataRecycleResponse.getState())) {
                                    Toasty.error(getActivity(), getString(R.string.err_207), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toasty.error(getActivity(), getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            protected void onError(@io.reactivex.annotations.NonNull ResponeThrowable ex) {
                                ex.printStackTrace();
                                showServerError();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only acts when a workspace is selected. Without a token it opens the login screen;
     * otherwise, after confirmation, it uploads the local workspace with the same identifier and
     * reloads the preview when the upload reports success.
     */
    public void updateSingle() {
        try {
            if (downLoadWorkSpace != null) {
                String token = App.getSharedApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getActivity().getString(R.string.menu_project_up_title));
                    builder.setMessage(getActivity().getString(R.string.cloud_note));
                    builder.setPositiveButton(getActivity().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The local copy is found by the cloud workspace's identifier; if no
                            // local workspace has it, an error toast is shown and nothing is
                            // uploaded.
                            WorkspaceModel workspaceModel = Converter.getSingleton().findWorkSpace(downLoadWorkSpace.getIdentifier());
                            if (workspaceModel != null && workspaceModel.getIdentifier() != null) {
                                UploadWorkUtil uploadWorkUtil = new UploadWorkUtil(getActivity(), workspaceModel);
                                uploadWorkUtil.setUploadWorkUtilCallBack(new UploadWorkUtil.UploadWorkUtilCallBack() {
                                    @Override
                                    public void upSuccess() {
                                        downloadPreView();
                                    }
                                });
                                uploadWorkUtil.upLoad();
                            } else {
                                Toasty.error(getActivity(), getString(R.string.local_not_find_work), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opening the recycle screen clears the badge count; without a token, the login screen opens
     * and the badge is kept.
     */
    public void cloudRecycle() {
        try {
            String token = App.getSharedApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
            if (TextUtils.isEmpty(token)) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else {
                badgeCount = 0;
                qBadgeView.setBadgeNumber(0);
                startActivity(new Intent(getContext(), CloudRecycleActivity.class));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
