/*
 * Shows the signed-in user's cloud recycle bin as a list of groups with sticky headers, and lets
 * each group be restored or deleted for good. onInitView builds the adapter and header decoration,
 * and onEvent then wires header taps and asks the presenter for the recycle list, using the token
 * kept in the "user" preferences. The presenter answers through the contract callbacks:
 * getDataRecycleList stores the entries in recycleListDatas, and getDataRecycleDownload passes
 * those entries and the downloaded workspaces, maps and nodes to changeData. changeData rebuilds
 * the object trees off the main thread and fills the adapter. Header restore and delete remember
 * the chosen entry in cloudRecycle, so the matching response callback can remove that group from
 * the list. Each callback saves the token the server returns on state 200, and clears it and opens
 * the login screen on states 204, 205 and 206.
 */
package com.ixlarel.mindmapping.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.CloudRecycleAdapter;
import com.ixlarel.mindmapping.base.BaseActivity;
import com.ixlarel.mindmapping.base.BaseView;
import com.ixlarel.mindmapping.base.CloudRecycle.CloudRecycleContract;
import com.ixlarel.mindmapping.base.CloudRecycle.CloudRecycleModel;
import com.ixlarel.mindmapping.base.CloudRecycle.CloudRecyclePresenter;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.entity.CloudRecycle;
import com.ixlarel.mindmapping.entity.RecycleListData;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.util.ChangeMapModel;
import com.ixlarel.mindmapping.util.CloudStickyRecyclerHeadersTouchListener;
import com.ixlarel.mindmapping.util.ColorUtil;
import com.ixlarel.mindmapping.web.request.DataRecycleListRequest;
import com.ixlarel.mindmapping.web.request.DeleteRecycleRequest;
import com.ixlarel.mindmapping.web.request.RestoreDataRecycleRequest;
import com.ixlarel.mindmapping.web.response.DataRecycleDownloadResponse;
import com.ixlarel.mindmapping.web.response.DataRecycleListResponse;
import com.ixlarel.mindmapping.web.response.DeleteRecycleResponse;
import com.ixlarel.mindmapping.web.response.RestoreDataRecycleResponse;
import com.jiang.android.lib.adapter.expand.StickyRecyclerHeadersDecoration;
import com.orhanobut.logger.Logger;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.RequestBody;

import org.json.JSONArray;

/**
 * Serves as the view of the recycle contract and as the adapter's callback, so row taps in
 * CloudRecycleAdapter come back into hideOrOpen and onitemClick. Adapter entries form groups of
 * two kinds: type 0 groups hang off a workspace (getRootWorkspaceModel) and type 1 groups hang off
 * a map (getRootMapModel). Each group is one header entry followed by one entry per content map,
 * and all entries of a group share the same root object, stamp and size.
 */
public class CloudRecycleActivity extends BaseActivity<CloudRecycleModel, CloudRecyclePresenter>
        implements CloudRecycleContract.View, CloudRecycleAdapter.CloudRecycleAdapterCallBack {
    /**
     * Hands this activity to the base class as the contract's view implementation.
     */
    @Override
    protected BaseView getViewImp() {
        return this;
    }

    /**
     * List of recycle groups; its sticky header decoration and header touch listener both depend
     * on headersDecor and adapter, which onInitView creates.
     */
    @BindView(R.id.rv_cloud_recycle_maps)
    RecyclerView rvMaps;
    /**
     * Loading dialog that cloudRecycleList shows and the response callbacks dismiss; every use
     * checks it for null first.
     */
    private LoadDialog loadDialog;
    private CloudRecycleAdapter adapter;
    /**
     * Draws the sticky group headers from the adapter; its cached headers are dropped whenever the
     * adapter reports a full onChanged.
     */
    private StickyRecyclerHeadersDecoration headersDecor;
    /**
     * Entries from the last successful list response that had data; getDataRecycleDownload reads
     * them, so they stay null until getDataRecycleList has stored a non-empty list.
     */
    private List<RecycleListData> recycleListDatas;
    /**
     * Entry chosen by the latest revoke or delete. The state-200 branch of restoreDataRecycle and
     * deleteRecycle passes it to deleteItem, so starting a second action before the first reply
     * arrives makes the first reply act on the second entry.
     */
    private CloudRecycle cloudRecycle;

    /**
     * Attaches the header gesture listener, sets change and move animations to 80 ms each and
     * starts the first load. Any exception in this setup is caught here, and no load is started.
     */
    @Override
    protected void onEvent() {
        try {
            CloudStickyRecyclerHeadersTouchListener stickyRecyclerHeadersTouchListener = new CloudStickyRecyclerHeadersTouchListener(rvMaps, headersDecor);
            stickyRecyclerHeadersTouchListener.setOnHeaderClickListener(
                    new CloudStickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                        // A tap on the header's hide area collapses or expands every entry of that
                        // group.
                        @Override
                        public void headerHide(int position) {
                            headerHideOrOpen(position);
                        }

                        // Restore asks for confirmation first; only the positive button calls
                        // revoke, and the negative button just closes the dialog.
                        @Override
                        public void headerRevoke(int position) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CloudRecycleActivity.this);
                            builder.setTitle(getString(R.string.menu_project_up_title));
                            builder.setMessage(getString(R.string.revoke_note));
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    revoke(position);
                                }
                            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.create().show();
                        }

                        // Permanent removal is also confirmed first; delete runs only from the OK
                        // button.
                        @Override
                        public void headerDelete(int position) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CloudRecycleActivity.this);
                            builder.setTitle(getString(R.string.menu_project_up_title));
                            builder.setMessage(getString(R.string.recycle_note));
                            builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    delete(position);
                                }
                            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.create().show();
                        }

                        // Opens the editor only for a map group (entry type 1) whose root map
                        // itself has type 1; taps on workspace headers or on other map types do
                        // nothing.
                        @Override
                        public void headerItem(int position) {
                            if (adapter.getItem(position).getType() == 1 && adapter.getItem(position).getRootMapModel().getType() == 1) {
                                onItemClick(adapter.getItem(position).getRootMapModel());
                            }
                        }
                    });
            rvMaps.addOnItemTouchListener(stickyRecyclerHeadersTouchListener);
            rvMaps.getItemAnimator().setChangeDuration(80);
            rvMaps.getItemAnimator().setMoveDuration(80);
            // Loading starts only after the touch listener is attached, so headers drawn from the
            // result already respond to taps.
            cloudRecycleList();
        } catch (Exception e) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_recycle;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        loadDialog = new LoadDialog(this, R.style.dialog_nobackground);
        // The adapter starts empty; changeData and deleteItem later hand it entries through
        // addAll.
        adapter = new CloudRecycleAdapter(new ArrayList<CloudRecycle>(), this);
        adapter.setCloudRecycleAdapterCallBack(this);
        headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        // Only full onChanged notifications invalidate the header cache. headerHideOrOpen and
        // hideOrOpen call notifyDataSetChanged for this reason; range notifications would leave
        // stale headers on screen.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMaps.setLayoutManager(linearLayoutManager);
        rvMaps.addItemDecoration(headersDecor);
        rvMaps.setAdapter(adapter);
    }

    /**
     * Closes the screen when the view bound through ButterKnife to this resource id is clicked.
     */
    @OnClick(2131755209)
    public void back() {
        finish();
    }

    /**
     * Shows the loading dialog, then sends the list request with the stored token. If no token is
     * stored, getString returns the empty default and no request is sent.
     */
    private void cloudRecycleList() {
        if (loadDialog != null) {
            loadDialog.setName(getString(R.string.cloud_recyle_loading));
            loadDialog.show();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            DataRecycleListRequest dataRecycleListRequest = new DataRecycleListRequest(token);
            RequestBody requestBody = RetrofitUtils.getRequestBody(dataRecycleListRequest);
            mPresenter.dataRecycleList(requestBody);
        }
    }

    /**
     * Turns the flat download response into linked trees and then into adapter entries: nodes are
     * linked to nodes, maps to maps, and type 1 maps to their root nodes. One group is built per
     * recycle entry. Runs on the computation scheduler and delivers the result on the main thread.
     * An exception thrown inside subscribe, such as a JSONException from a malformed identifier
     * array, goes to the observer's error path instead of onSuccess.
     */
    private void changeData(final List<RecycleListData> recycleListDatas, final DataRecycleDownloadResponse downloadResponse) {
        Observable.create(new ObservableOnSubscribe<List<CloudRecycle>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<CloudRecycle>> e) throws Exception {
                // Node children are stored as a JSON array of identifiers. Each identifier is
                // matched against every downloaded node, and each match is appended to childNodes
                // in array order. Example: subs ["B","C"] give childNodes [B, C]; an empty string
                // in the array matches nothing.
                List<NodeDModel> nodes = downloadResponse.getTnodes();
                if (nodes != null) {
                    for (NodeDModel node1 : nodes) {
                        node1.setAutoSave(false);
                        node1.setTextColor(ColorUtil.changeDownColor(node1.getTextColor()));
                        node1.setBorderColor(ColorUtil.changeDownColor(node1.getBorderColor()));
                        node1.setContentColor(ColorUtil.changeDownColor(node1.getContentColor()));
                        String sub = node1.getSubNodeIdentifiers();
                        if (!TextUtils.isEmpty(sub)) {
                            JSONArray jaSubs = new JSONArray(sub);
                            for (int i = 0; i < jaSubs.length(); i++) {
                                for (NodeDModel node2 : nodes) {
                                    if (!TextUtils.isEmpty(jaSubs.getString(i)) && jaSubs.getString(i).equals(node2.getIdentifier())) {
                                        node1.getChildNodes().add(node2);
                                    }
                                }
                            }
                        }
                        // Only nodes already linked as children of this node can get direction 1,
                        // so this step has to follow the child linking above. Example: lefts ["C"]
                        // with childNodes [B, C] sets C's direction to 1 and leaves B unchanged.
                        String lefts = node1.getLeftNodesIDs();
                        if (!TextUtils.isEmpty(lefts)) {
                            JSONArray jaLefts = new JSONArray(lefts);
                            for (int i = 0; i < jaLefts.length(); i++) {
                                for (NodeDModel node2 : node1.getChildNodes()) {
                                    if (node2.getIdentifier().equals(jaLefts.getString(i))) {
                                        node2.setDirection(1);
                                    }
                                }
                            }
                        }
                    }
                }
                // Maps are linked the same way, through childsIdentifier into getMapModels, and
                // each map is marked expanded.
                List<MapModel> maps = downloadResponse.getTfiles();
                if (maps != null) {
                    for (MapModel map1 : maps) {
                        map1.setAutoSave(false);
                        map1.setExpanded(true);
                        String sub = map1.getChildsIdentifier();
                        if (!TextUtils.isEmpty(sub)) {
                            JSONArray jaSubs = new JSONArray(sub);
                            for (int i = 0; i < jaSubs.length(); i++) {
                                for (MapModel map2 : maps) {
                                    if (!TextUtils.isEmpty(jaSubs.getString(i)) && jaSubs.getString(i).equals(map2.getIdentifier())) {
                                        map1.getMapModels().add(map2);
                                    }
                                }
                            }
                        }
                        // A type 1 map takes the first node whose identifier equals its
                        // rootNodeIdentifier. The break stops the search at that first match, and
                        // nothing is set when nodes is null.
                        if (map1.getType() == 1 && !TextUtils.isEmpty(map1.getRootNodeIdentifier()) && nodes != null) {
                            for (NodeDModel node : nodes) {
                                if (map1.getRootNodeIdentifier().equals(node.getIdentifier())) {
                                    map1.setRootNode(node);
                                    break;
                                }
                            }
                        }
                    }
                }

                // Builds the entries. A recycle entry of type 1 becomes a workspace group
                // (CloudRecycle type 0), and one of type 2 becomes a map group (CloudRecycle type
                // 1). Entries of any other type add nothing.
                List<CloudRecycle> localRecycles = new ArrayList<>();
                if (recycleListDatas != null) {
                    for (RecycleListData recycleListData : recycleListDatas) {
                        if (recycleListData.getType() == 1) {
                            WorkspaceModel workspaceModel = null;
                            // The loop has no break, so the last workspace with a matching
                            // identifier wins; an entry with an empty identifier matches none and
                            // yields no group.
                            for (WorkspaceModel wm : downloadResponse.getTworkspaces()) {
                                if (!TextUtils.isEmpty(recycleListData.getIdentifier()) && recycleListData.getIdentifier().equals(wm.getIdentifier())) {
                                    workspaceModel = wm;
                                }
                            }
                            // Group stamp: the current millis plus a random 0 to 9998. The header
                            // and every entry of the group share it. Example: 1000000 plus 42
                            // gives 1000042 on each of them.
                            long time = System.currentTimeMillis() + new Random().nextInt(9999);
                            if (workspaceModel != null) {
                                MapModel rootMap = null;
                                // The workspace's rootFileIdentifier names its root map. If no map
                                // matches, rMaps is empty and the group is still added, as a lone
                                // header with size 0.
                                for (MapModel mm : maps) {
                                    if (!TextUtils.isEmpty(mm.getIdentifier()) && mm.getIdentifier().equals(workspaceModel.getRootFileIdentifier())) {
                                        rootMap = mm;
                                    }
                                }
                                List<MapModel> rMaps = null;
                                if (rootMap != null) {
                                    rMaps = rootMap.getMapModels();
                                }
                                if (rMaps == null) {
                                    rMaps = new ArrayList<>();
                                }
                                // The size counts only the root map's direct children. Example: a
                                // root with three child maps, one holding two sub-maps, gives size
                                // 3. headerHideOrOpen ignores headers whose size is 0.
                                int localSize = rMaps.size();
                                // The header entry carries a placeholder content map with an empty
                                // name and select set to true.
                                MapModel wMapModel = new MapModel();
                                wMapModel.setName("");
                                wMapModel.setSelect(true);
                                CloudRecycle wRecycle = new CloudRecycle();
                                wRecycle.setType(0);
                                wRecycle.setRootWorkspaceModel(workspaceModel);
                                wRecycle.setContentMapModel(wMapModel);
                                wRecycle.setSystemTime(time);
                                wRecycle.setSize(localSize);
                                localRecycles.add(wRecycle);

                                ChangeMapModel changeMapModel = new ChangeMapModel();
                                // Direct children are reset to layer 0 before
                                // ChangeMapModel.changeMaps runs. Every model in
                                // getChangeMapModels then becomes an entry that carries the
                                // group's root, stamp and size. hideOrOpen compares these layers
                                // to decide which entries belong under a tapped entry.
                                for (MapModel mm : rMaps) {
                                    mm.setLayer(0);
                                }
                                changeMapModel.changeMaps(rMaps, null);
                                for (MapModel mapModel : changeMapModel.getChangeMapModels()) {
                                    CloudRecycle cloudRecycle = new CloudRecycle();
                                    cloudRecycle.setType(0);
                                    cloudRecycle.setRootWorkspaceModel(workspaceModel);
                                    cloudRecycle.setSystemTime(time);
                                    cloudRecycle.setSize(localSize);
                                    cloudRecycle.setContentMapModel(mapModel);
                                    localRecycles.add(cloudRecycle);
                                }
                            }
                        } else if (recycleListData.getType() == 2) {
                            // For a map group, the recycle entry's own identifier names the root
                            // map, and the last match wins. Unlike the workspace branch, nothing
                            // is added when no map matches.
                            MapModel rootMap = null;
                            for (MapModel mm : maps) {
                                if (!TextUtils.isEmpty(mm.getIdentifier()) && mm.getIdentifier().equals(recycleListData.getIdentifier())) {
                                    rootMap = mm;
                                }
                            }
                            long time = System.currentTimeMillis() + new Random().nextInt(9999);
                            if (rootMap != null) {
                                List<MapModel> rMaps = rootMap.getMapModels();
                                if (rMaps == null) {
                                    rMaps = new ArrayList<>();
                                }
                                int localSize = rMaps.size();
                                MapModel wMapModel = new MapModel();
                                wMapModel.setName("");
                                wMapModel.setSelect(true);
                                CloudRecycle wRecycle = new CloudRecycle();
                                wRecycle.setType(1);
                                wRecycle.setRootMapModel(rootMap);
                                wRecycle.setContentMapModel(wMapModel);
                                wRecycle.setSystemTime(time);
                                wRecycle.setSize(localSize);
                                localRecycles.add(wRecycle);

                                ChangeMapModel changeMapModel = new ChangeMapModel();
                                for (MapModel mm : rMaps) {
                                    mm.setLayer(0);
                                }
                                changeMapModel.changeMaps(rMaps, null);
                                for (MapModel mapModel : changeMapModel.getChangeMapModels()) {
                                    CloudRecycle cloudRecycle = new CloudRecycle();
                                    cloudRecycle.setType(1);
                                    cloudRecycle.setRootMapModel(rootMap);
                                    cloudRecycle.setSystemTime(time);
                                    cloudRecycle.setSize(localSize);
                                    cloudRecycle.setContentMapModel(mapModel);
                                    localRecycles.add(cloudRecycle);
                                }
                            }
                        }
                    }
                }
                // Emits the whole list at once; the groups keep the order of recycleListDatas.
                e.onNext(localRecycles);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxOberver<List<CloudRecycle>>() {

                    @Override
                    public void onSuccess(List<CloudRecycle> cloudRecycles) {
                        // The dialog closes only after the built entries have been handed to the
                        // adapter.
                        adapter.addAll(cloudRecycles);
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onError(ResponeThrowable e) {
                        // Shows the error's message as a toast before closing the dialog.
                        e.printStackTrace();
                        Toasty.error(CloudRecycleActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Switches a header's group between hidden and shown. Group members are found by root
     * identifier: the workspace identifier for a type 0 header, the root map identifier otherwise.
     * The whole adapter is scanned, not only the positions after the header. Entries whose content
     * map has no identifier are skipped.
     */
    public void headerHideOrOpen(final int position) {
        try {
            CloudRecycle cloudRecycle = adapter.getItem(position);
            // A header whose root had no direct children has size 0, and tapping it changes
            // nothing.
            if (cloudRecycle.getSize() != 0) {
                // Showing a hidden group sets select false and recycleExpaned true on each member.
                // Hiding a shown group does the reverse. The header's own hide flag flips at the
                // end.
                if (cloudRecycle.isHide()) {
                    if (cloudRecycle.getType() == 0) {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            CloudRecycle lc = adapter.getItem(i);
                            if (cloudRecycle != null
                                    && cloudRecycle.getRootWorkspaceModel() != null
                                    && cloudRecycle.getRootWorkspaceModel().getIdentifier() != null
                                    && lc.getContentMapModel() != null
                                    && lc.getContentMapModel().getIdentifier() != null
                                    && lc.getRootWorkspaceModel() != null
                                    && cloudRecycle.getRootWorkspaceModel().getIdentifier().equals(lc.getRootWorkspaceModel().getIdentifier())) {
                                lc.getContentMapModel().setSelect(false);
                                lc.getContentMapModel().setRecycleExpaned(true);
                            }
                        }
                    } else {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            CloudRecycle lc = adapter.getItem(i);
                            if (cloudRecycle != null
                                    && cloudRecycle.getRootMapModel() != null
                                    && cloudRecycle.getRootMapModel().getIdentifier() != null
                                    && lc.getContentMapModel() != null
                                    && lc.getContentMapModel().getIdentifier() != null
                                    && lc.getRootMapModel() != null
                                    && cloudRecycle.getRootMapModel().getIdentifier().equals(lc.getRootMapModel().getIdentifier())) {
                                lc.getContentMapModel().setSelect(false);
                                lc.getContentMapModel().setRecycleExpaned(true);
                            }
                        }
                    }
                    cloudRecycle.setHide(false);
                } else {
                    if (cloudRecycle.getType() == 0) {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            CloudRecycle lc = adapter.getItem(i);
                            if (cloudRecycle != null
                                    && cloudRecycle.getRootWorkspaceModel() != null
                                    && cloudRecycle.getRootWorkspaceModel().getIdentifier() != null
                                    && lc.getContentMapModel() != null
                                    && lc.getContentMapModel().getIdentifier() != null
                                    && lc.getRootWorkspaceModel() != null
                                    && cloudRecycle.getRootWorkspaceModel().getIdentifier().equals(lc.getRootWorkspaceModel().getIdentifier())) {
                                lc.getContentMapModel().setSelect(true);
                                lc.getContentMapModel().setRecycleExpaned(false);
                            }
                        }
                    } else {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            CloudRecycle lc = adapter.getItem(i);
                            if (cloudRecycle != null
                                    && cloudRecycle.getRootMapModel() != null
                                    && cloudRecycle.getRootMapModel().getIdentifier() != null
                                    && lc.getContentMapModel() != null
                                    && lc.getContentMapModel().getIdentifier() != null
                                    && lc.getRootMapModel() != null
                                    && cloudRecycle.getRootMapModel().getIdentifier().equals(lc.getRootMapModel().getIdentifier())) {
                                lc.getContentMapModel().setSelect(true);
                                lc.getContentMapModel().setRecycleExpaned(false);
                            }
                        }
                    }
                    cloudRecycle.setHide(true);
                }
                // The full notification also fires the observer registered in onInitView, so the
                // sticky headers are redrawn.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Collapses or expands one entry by changing the entries after it that belong to the same root
     * and lie deeper. The walk stops at the first same-root entry whose layer is not greater than
     * the tapped entry's layer. Entries of other groups are passed over without stopping the walk.
     * Example: positions 3 (layer 0), 4 (layer 1), 5 (layer 2) and 6 (layer 0) of one group;
     * tapping 3 changes 4 and 5 and stops at 6.
     */
    @Override
    public void hideOrOpen(final int position) {
        try {
            // Collapsing sets select true and recycleExpaned false on each descendant. Expanding
            // sets select false and recycleExpaned true on all of them, grandchildren included,
            // not just the direct children.
            if (adapter.getItem(position).getContentMapModel().isRecycleExpaned()) {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    // Both root checks run for every later entry. changeData gives each entry only
                    // a workspace root or only a map root, so at most one check applies.
                    if (i > position) {
                        if (adapter.getItem(position).getRootWorkspaceModel() != null && adapter.getItem(i).getRootWorkspaceModel() != null && adapter.getItem(position).getRootWorkspaceModel().getIdentifier().equals(adapter.getItem(i).getRootWorkspaceModel().getIdentifier())) {
                            if (adapter.getItem(i).getContentMapModel().getLayer() <= adapter.getItem(position).getContentMapModel().getLayer()) {
                                break;
                            } else {
                                adapter.getItem(i).getContentMapModel().setSelect(true);
                                adapter.getItem(i).getContentMapModel().setRecycleExpaned(false);
                            }
                        }
                        if (adapter.getItem(position).getRootMapModel() != null && adapter.getItem(i).getRootMapModel() != null && adapter.getItem(position).getRootMapModel().getIdentifier().equals(adapter.getItem(i).getRootMapModel().getIdentifier())) {
                            if (adapter.getItem(i).getContentMapModel().getLayer() <= adapter.getItem(position).getContentMapModel().getLayer()) {
                                break;
                            } else {
                                adapter.getItem(i).getContentMapModel().setSelect(true);
                                adapter.getItem(i).getContentMapModel().setRecycleExpaned(false);
                            }
                        }
                    }
                }
                // The tapped entry's own flag flips after its descendants have been updated.
                adapter.getItem(position).getContentMapModel().setRecycleExpaned(false);
            } else {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (i > position) {
                        if (adapter.getItem(position).getRootWorkspaceModel() != null && adapter.getItem(i).getRootWorkspaceModel() != null && adapter.getItem(position).getRootWorkspaceModel().getIdentifier().equals(adapter.getItem(i).getRootWorkspaceModel().getIdentifier())) {
                            if (adapter.getItem(i).getContentMapModel().getLayer() <= adapter.getItem(position).getContentMapModel().getLayer()) {
                                break;
                            } else {
                                adapter.getItem(i).getContentMapModel().setSelect(false);
                                adapter.getItem(i).getContentMapModel().setRecycleExpaned(true);
                            }
                        }
                        if (adapter.getItem(position).getRootMapModel() != null && adapter.getItem(i).getRootMapModel() != null && adapter.getItem(position).getRootMapModel().getIdentifier().equals(adapter.getItem(i).getRootMapModel().getIdentifier())) {
                            if (adapter.getItem(i).getContentMapModel().getLayer() <= adapter.getItem(position).getContentMapModel().getLayer()) {
                                break;
                            } else {
                                adapter.getItem(i).getContentMapModel().setSelect(false);
                                adapter.getItem(i).getContentMapModel().setRecycleExpaned(true);
                            }
                        }
                    }
                }
                adapter.getItem(position).getContentMapModel().setRecycleExpaned(true);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Opens the map shown on the tapped entry; onItemClick ignores maps whose type is not 1.
     */
    @Override
    public void onitemClick(int position) {
        try {
            MapModel mapModel = adapter.getItem(position).getContentMapModel();
            onItemClick(mapModel);
        } catch (Exception e) {
        }
    }

    /**
     * Starts EditMapActivity with "iscreate" set to "5" and the MapModel itself under "mapId".
     * Because putExtra accepts it, MapModel is Serializable or Parcelable. Null maps and maps of
     * other types are ignored.
     */
    private void onItemClick(MapModel mapModel) {
        try {
            if (mapModel != null) {
                if (mapModel.getType() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("iscreate", "5");
                    intent.putExtra("mapId", mapModel);
                    EditMapActivity.startActivity(CloudRecycleActivity.this, intent);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the restore request for the tapped group's root. The reply arrives in
     * restoreDataRecycle, which reads the entry kept in cloudRecycle.
     */
    private void revoke(int position) {
        try {
            Logger.i("revoke");
            cloudRecycle = adapter.getItem(position);
            List<String> works = new ArrayList<>();
            List<String> maps = new ArrayList<>();
            // A workspace group sends its workspace identifier and an empty file list; a map group
            // sends its root map identifier and an empty workspace list. With no root set, both
            // lists are empty and the request is still sent.
            if (cloudRecycle.getType() == 0) {
                if (cloudRecycle.getRootWorkspaceModel() != null) {
                    works.add(cloudRecycle.getRootWorkspaceModel().getIdentifier());
                }
            } else {
                if (cloudRecycle.getRootMapModel() != null) {
                    maps.add(cloudRecycle.getRootMapModel().getIdentifier());
                }
            }
            // Unlike cloudRecycleList, the token is sent even when it is the empty default.
            SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            String token = sharedPreferences.getString("token", "");

            RestoreDataRecycleRequest restoreDataRecycleRequest = new RestoreDataRecycleRequest();
            restoreDataRecycleRequest.setToken(token);
            restoreDataRecycleRequest.setTworkspaces(works);
            restoreDataRecycleRequest.setTfiles(maps);
            RequestBody requestBody = RetrofitUtils.getRequestBody(restoreDataRecycleRequest);
            mPresenter.restoreDataRecycle(requestBody);
        } catch (Exception e) {
        }
    }

    /**
     * Same request shape as revoke, but it asks for permanent removal; the reply arrives in
     * deleteRecycle.
     */
    private void delete(int position) {
        try {
            Logger.i("delete");
            cloudRecycle = adapter.getItem(position);
            List<String> works = new ArrayList<>();
            List<String> maps = new ArrayList<>();
            if (cloudRecycle.getType() == 0) {
                if (cloudRecycle.getRootWorkspaceModel() != null) {
                    works.add(cloudRecycle.getRootWorkspaceModel().getIdentifier());
                }
            } else {
                if (cloudRecycle.getRootMapModel() != null) {
                    maps.add(cloudRecycle.getRootMapModel().getIdentifier());
                }
            }
            SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            String token = sharedPreferences.getString("token", "");

            DeleteRecycleRequest deleteRecycleRequest = new DeleteRecycleRequest();
            deleteRecycleRequest.setToken(token);
            deleteRecycleRequest.setTworkspaces(works);
            deleteRecycleRequest.setTfiles(maps);
            RequestBody requestBody = RetrofitUtils.getRequestBody(deleteRecycleRequest);
            mPresenter.deleteRecycle(requestBody);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the list of entries that remain after one group is removed and passes it to
     * adapter.addAll on the main thread. The adapter's items are read on the computation thread.
     */
    private void deleteItem(final CloudRecycle cloudRecycle) {
        Observable.create(new ObservableOnSubscribe<List<CloudRecycle>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<CloudRecycle>> e) throws Exception {
                // Entries of the other kind are always kept. An entry of the same kind is kept
                // only when both roots are present, the removed group's identifier is not empty
                // and the two identifiers differ. Example: removing workspace W1 from [W1 header,
                // W1 map, W2 header, M1 header] keeps W2 header and M1 header. A null argument
                // yields an empty list.
                List<CloudRecycle> clouds = new ArrayList<>();
                if (cloudRecycle != null) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (cloudRecycle.getType() == 0) {
                            if (adapter.getItem(i).getType() == 0) {
                                if (cloudRecycle.getRootWorkspaceModel() != null && adapter.getItem(i).getRootWorkspaceModel() != null && !TextUtils.isEmpty(cloudRecycle.getRootWorkspaceModel().getIdentifier()) && !cloudRecycle.getRootWorkspaceModel().getIdentifier().equals(adapter.getItem(i).getRootWorkspaceModel().getIdentifier())) {
                                    clouds.add(adapter.getItem(i));
                                }
                            } else {
                                clouds.add(adapter.getItem(i));
                            }
                        } else {
                            if (adapter.getItem(i).getType() == 0) {
                                clouds.add(adapter.getItem(i));
                            } else {
                                if (cloudRecycle.getRootMapModel() != null && adapter.getItem(i).getRootMapModel() != null && !TextUtils.isEmpty(cloudRecycle.getRootMapModel().getIdentifier()) && !cloudRecycle.getRootMapModel().getIdentifier().equals(adapter.getItem(i).getRootMapModel().getIdentifier())) {
                                    clouds.add(adapter.getItem(i));
                                }
                            }
                        }
                    }
                }
                // The remaining entries are emitted in adapter order.
                e.onNext(clouds);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxOberver<List<CloudRecycle>>() {

                    // Errors during this step show no message.
                    @Override
                    public void onSuccess(List<CloudRecycle> cloudRecycles) {
                        adapter.addAll(cloudRecycles);
                    }

                    @Override
                    protected void onError(ResponeThrowable e) {
                    }
                });
    }

    /**
     * Closes the loading dialog.
     */
    @Override
    public void showErrorWithStatus(String msg) {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    /**
     * Handles the list reply. State 200 stores the new token and, when the list has entries, keeps
     * them for getDataRecycleDownload and leaves the dialog open. States are compared as strings,
     * so a null state ends in the unknown-error toast.
     */
    @Override
    public void getDataRecycleList(DataRecycleListResponse dataRecycleListResponse) {
        try {
            if ("200".equals(dataRecycleListResponse.getState())) {
                SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // commit writes the preference synchronously, so the next request in this activity
                // reads the new token.
                editor.putString("token", dataRecycleListResponse.getToken());
                editor.commit();
                // A null or empty list leaves recycleListDatas unchanged, shows the no-data toast
                // and closes the dialog.
                if (dataRecycleListResponse.getDatas() != null && dataRecycleListResponse.getDatas().size() > 0) {
                    recycleListDatas = dataRecycleListResponse.getDatas();
                } else {
                    Toasty.success(this, getString(R.string.cloud_recyle_no_data), Toast.LENGTH_SHORT, true).show();
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                }
            } else {
                // 204, 205 and 206 clear the stored token and open LoginActivity without finishing
                // this activity. 500, 201, 207 and unknown states only show a toast. All non-200
                // states close the dialog.
                if ("500".equals(dataRecycleListResponse.getState())) {
                    Toasty.error(this, getString(R.string.err_500), Toast.LENGTH_SHORT).show();
                } else if ("201".equals(dataRecycleListResponse.getState())) {
                    Toasty.error(this, getString(R.string.err_201), Toast.LENGTH_SHORT).show();
                } else if ("204".equals(dataRecycleListResponse.getState())) {
                    SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("token", "");
                    editor.commit();
                    Toasty.error(this, getString(R.string.err_204), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else if ("205".equals(dataRecycleListResponse.getState())) {
                    SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("token", "");
                    editor.commit();
                    Toasty.error(this, getString(R.string.err_205), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else if ("206".equals(dataRecycleListResponse.getState())) {
                    SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("token", "");
                    editor.commit();
                    Toasty.error(this, getString(R.string.err_206), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else if ("207".equals(dataRecycleListResponse.getState())) {
                    Toasty.error(this, getString(R.string.err_207), Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.error(this, getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                }
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the download reply. State 200 saves the token and starts changeData with the entries
     * stored by getDataRecycleList; if that list is still null, changeData produces no groups.
     * Other states follow the same mapping as the list reply.
     */
    @Override
    public void getDataRecycleDownload(DataRecycleDownloadResponse dataRecycleDownloadResponse) {
        try {
            if ("200".equals(dataRecycleDownloadResponse.getState())) {
                SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", dataRecycleDownloadResponse.getToken());
                editor.commit();
                changeData(recycleListDatas, dataRecycleDownloadResponse);
            } else if ("500".equals(dataRecycleDownloadResponse.getState())) {
                Toasty.error(this, getString(R.string.err_500), Toast.LENGTH_SHORT).show();
            } else if ("201".equals(dataRecycleDownloadResponse.getState())) {
                Toasty.error(this, getString(R.string.err_201), Toast.LENGTH_SHORT).show();
            } else if ("204".equals(dataRecycleDownloadResponse.getState())) {
                SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", "");
                editor.commit();
                Toasty.error(this, getString(R.string.err_204), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else if ("205".equals(dataRecycleDownloadResponse.getState())) {
                SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", "");
                editor.commit();
                Toasty.error(this, getString(R.string.err_205), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else if ("206".equals(dataRecycleDownloadResponse.getState())) {
                SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", "");
                editor.commit();
                Toasty.error(this, getString(R.string.err_206), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else if ("207".equals(dataRecycleDownloadResponse.getState())) {
                Toasty.error(this, getString(R.string.err_207), Toast.LENGTH_SHORT).show();
            } else {
                Toasty.error(this, getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
            }
            // Runs for every state, including 200 just after changeData has been started, so the
            // dialog is dismissed here and again when changeData finishes.
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the restore reply. On 200 the token is saved and the restored group is removed from
     * the list through deleteItem, using the entry that revoke stored. This handler does not touch
     * the loading dialog.
     */
    @Override
    public void restoreDataRecycle(RestoreDataRecycleResponse restoreDataRecycleResponse) {
        try {
            if ("200".equals(restoreDataRecycleResponse.getState())) {
                SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", restoreDataRecycleResponse.getToken());
                editor.commit();
                deleteItem(cloudRecycle);
            } else if ("500".equals(restoreDataRecycleResponse.getState())) {
                Toasty.error(this, getString(R.string.err_500), Toast.LENGTH_SHORT).show();
            } else if ("201".equals(restoreDataRecycleResponse.getState())) {
                Toasty.error(this, getString(R.string.err_201), Toast.LENGTH_SHORT).show();
            } else if ("204".equals(restoreDataRecycleResponse.getState())) {
                SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", "");
                editor.commit();
                Toasty.error(this, getString(R.string.err_204), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else if ("205".equals(restoreDataRecycleResponse.getState())) {
                SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", "");
                editor.commit();
                Toasty.error(this, getString(R.string.err_205), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else if ("206".equals(restoreDataRecycleResponse.getState())) {
                SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", "");
                editor.commit();
                Toasty.error(this, getString(R.string.err_206), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else if ("207".equals(restoreDataRecycleResponse.getState())) {
                Toasty.error(this, getString(R.string.err_207), Toast.LENGTH_SHORT).show();
            } else {
                Toasty.error(this, getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the delete reply in the same way: on 200 the removed group disappears from the list
     * through deleteItem, and other states map to the same toasts and login handling.
     */
    @Override
    public void deleteRecycle(DeleteRecycleResponse deleteRecycleResponse) {
        try {
            if ("200".equals(deleteRecycleResponse.getState())) {
                SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", deleteRecycleResponse.getToken());
                editor.commit();
                deleteItem(cloudRecycle);
            } else if ("500".equals(deleteRecycleResponse.getState())) {
                Toasty.error(this, getString(R.string.err_500), Toast.LENGTH_SHORT).show();
            } else if ("201".equals(deleteRecycleResponse.getState())) {
                Toasty.error(this, getString(R.string.err_201), Toast.LENGTH_SHORT).show();
            } else if ("204".equals(deleteRecycleResponse.getState())) {
                SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", "");
                editor.commit();
                Toasty.error(this, getString(R.string.err_204), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else if ("205".equals(deleteRecycleResponse.getState())) {
                SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", "");
                editor.commit();
                Toasty.error(this, getString(R.string.err_205), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else if ("206".equals(deleteRecycleResponse.getState())) {
                SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", "");
                editor.commit();
                Toasty.error(this, getString(R.string.err_206), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else if ("207".equals(deleteRecycleResponse.getState())) {
                Toasty.error(this, getString(R.string.err_207), Toast.LENGTH_SHORT).show();
            } else {
                Toasty.error(this, getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }
}
