/*
 * Shows the local recycle bin and lets the user expand, open, restore or permanently delete what
 * was recycled. localRecycle reads the recycle records on a computation thread and turns each one
 * into a header row followed by rows for its child maps. Header rows are type 0 for a deleted
 * workspace and type 1 for a deleted map, and all of them are handed to LocalRecycleAdapter with a
 * sticky-header decoration. Taps on a sticky header and callbacks from the adapter lead to the
 * toggle, restore, delete and open methods. Restore and delete call RecycleUtil off the main
 * thread, then build a new row list from the adapter's current rows without the affected entry and
 * pass it back to the adapter. The revokePosition field carries the chosen row from revoke(int) to
 * the popup's revoke(WorkspaceModel) callback.
 */
package com.ixlarel.mindmapping.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlarel.mindmapping.DB.RecycleList;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.LocalRecycleAdapter;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.entity.LocalRecycle;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.RecycleConverter;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.popupwindow.LocalRecycleWorkPopupWindow;
import com.ixlarel.mindmapping.util.ChangeMapModel;
import com.ixlarel.mindmapping.util.RecycleUtil;
import com.ixlarel.mindmapping.util.StickyRecyclerHeadersTouchListener;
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

/**
 * 回收站界面
 */
public class LocalRecycleActivity extends MindMapBaseActivity implements LocalRecycleAdapter.LocalRecycleAdapterCallBack
, LocalRecycleWorkPopupWindow.LocalRecycleWorkPopupWindowCallBack {
    /**
     * Container made visible whenever a load, restore or delete ends with zero rows, and hidden
     * otherwise.
     */
    @BindView(R.id.ll_trash_empty)
    LinearLayout llTrashEmpty;
    /**
     * List of header and child rows; the sticky headers are drawn over it by headersDecor.
     */
    @BindView(R.id.rv_local_recycle_maps)
    RecyclerView rvMaps;
    private LoadDialog loadDialog;
    private LocalRecycleAdapter adapter;
    private StickyRecyclerHeadersDecoration headersDecor;
    private LocalRecycleWorkPopupWindow localRecycleWorkPopupWindow;
    /**
     * Row index saved by revoke(int) when a map's parent map is gone; revoke(WorkspaceModel) only
     * receives a workspace, so it reads the row from here.
     */
    private int revokePosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_recycle;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        try {
            loadDialog = new LoadDialog(this, R.style.dialog_nobackground);
            localRecycleWorkPopupWindow = new LocalRecycleWorkPopupWindow(this);
            localRecycleWorkPopupWindow.setLocalRecycleWorkPopupWindowCallBack(this);
            // The adapter starts with no rows; localRecycle, started from onEvent, fills it.
            adapter = new LocalRecycleAdapter(new ArrayList<>(), this);
            adapter.setLocalRecycleAdapterCallBack(this);
            headersDecor = new StickyRecyclerHeadersDecoration(adapter);
            // Cached sticky headers are invalidated on onChanged, which notifyDataSetChanged
            // fires, so headers are redrawn after the expand and collapse methods flip row flags.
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

        } catch (Exception e) {

        }
    }

    @Override
    protected void onEvent() {
        try {
            // Turns taps on the sticky header into four callbacks: toggle, restore, delete and
            // open, each given the adapter position of the header.
            final StickyRecyclerHeadersTouchListener stickyRecyclerHeadersTouchListener = new StickyRecyclerHeadersTouchListener(rvMaps, headersDecor);
            stickyRecyclerHeadersTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                @Override
                public void headerHide(int position) {
                    headerHideOrOpen(position);
                }

                @Override
                public void headerRevoke(final int position) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LocalRecycleActivity.this);
                    builder.setTitle(getString(R.string.menu_project_up_title));
                    builder.setMessage(getString(R.string.revoke_note));
                    builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            revoke(position);

                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }

                @Override
                public void headerDelete(final int position) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LocalRecycleActivity.this);
                    builder.setTitle(getString(R.string.menu_project_up_title));
                    builder.setMessage(getString(R.string.recycle_note));
                    builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            delete(position);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }

                @Override
                public void headerItem(int position) {
                    if (adapter.getItem(position).getType() == 1 && adapter.getItem(position).getRootMapModel().getType() == 1) {
                        onItemClick(adapter.getItem(position).getRootMapModel());
                    }

                }
            });
            rvMaps.addOnItemTouchListener(stickyRecyclerHeadersTouchListener);
            // Loading starts after the touch listener is added, so headers are clickable as soon
            // as rows appear.
            localRecycle();
        } catch (Exception e) {

        }

    }


    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    /**
     * Builds every recycle row in the background and shows the loader only while the activity is
     * not finishing.
     */
    public void localRecycle() {
        if (!isFinishing() && loadDialog != null) {
            loadDialog.setName(getString(R.string.loading));
            loadDialog.show();
        }

        Observable.create(new ObservableOnSubscribe<List<LocalRecycle>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<LocalRecycle>> e) throws Exception {
                // Each record is a workspace when deleteType is 0 and a map otherwise; the
                // identifier is looked up in the matching table.
                List<RecycleList> recycleLists = RecycleConverter.getSingleton().getRecycleLists();
                List<LocalRecycle> localRecycles = new ArrayList<>();
                for (RecycleList recycleList : recycleLists) {
                    if (recycleList.getDeleteType() == 0) {
                        WorkspaceModel workspaceModel = RecycleConverter.getSingleton().getWorkSpaceByWordId(recycleList.getIdentifier());
                        // Time stamp shared by the header row and every child row of this entry: a
                        // clock value of 5000 with a draw of 42 gives 5042, and the random part
                        // ranges from 0 to 9998.
                        long time = System.currentTimeMillis() + new Random().nextInt(9999);
                        // A record whose workspace cannot be found adds no rows at all.
                        if (workspaceModel != null) {
                            // Child maps are fetched under the workspace's root file identifier,
                            // not the workspace identifier.
                            List<MapModel> maps = RecycleConverter.getSingleton().getMapsByParentMapId(workspaceModel.getRootFileIdentifier());
                            // The count of direct children is stored on every row of this entry;
                            // headerHideOrOpen ignores taps on entries whose count is 0.
                            int size = maps.size();
                            // Placeholder content for the header row: an empty name with the
                            // select flag true, the same flag that collapsing sets on hidden rows.
                            MapModel wMapModel = new MapModel();
                            wMapModel.setName("");
                            wMapModel.setSelect(true);
                            LocalRecycle wRecycle = new LocalRecycle();
                            wRecycle.setType(0);
                            wRecycle.setRootWorkspaceModel(workspaceModel);
                            wRecycle.setContentMapModel(wMapModel);
                            wRecycle.setSystemTime(time);
                            wRecycle.setSize(size);
                            localRecycles.add(wRecycle);
                            ChangeMapModel changeMapModel = new ChangeMapModel();
                            // Every child is reset to layer 0 before flattening; hideOrOpen later
                            // compares the layers of the flattened rows to find where a subtree
                            // ends.
                            for (MapModel mm : maps) {
                                mm.setLayer(0);
                            }
                            changeMapModel.recycleChangeMaps(maps, null);

                            // Child rows are added right after their header in the order
                            // recycleChangeMaps produced, and hideOrOpen depends on that order
                            // when it scans forward.
                            for (MapModel mapModel : changeMapModel.getChangeMapModels()) {
                                LocalRecycle localRecycle = new LocalRecycle();
                                localRecycle.setType(0);
                                localRecycle.setRootWorkspaceModel(workspaceModel);
                                localRecycle.setSystemTime(time);
                                localRecycle.setSize(size);
                                localRecycle.setContentMapModel(mapModel);
                                localRecycles.add(localRecycle);
                            }
                        }
                    } else {
                        // Map entry: the same layout as the workspace branch, but with type 1 and
                        // the root map standing in for the workspace.
                        MapModel rootMap = RecycleConverter.getSingleton().getMapByMapId(recycleList.getIdentifier());
                        long time = System.currentTimeMillis() + new Random().nextInt(9999);
                        if (rootMap != null) {
                            // Children are found under the deleted map's own identifier.
                            List<MapModel> maps = RecycleConverter.getSingleton().getMapsByParentMapId(rootMap.getIdentifier());
                            int size = maps.size();
                            MapModel wMapModel = new MapModel();
                            wMapModel.setName("");
                            wMapModel.setSelect(true);
                            LocalRecycle wRecycle = new LocalRecycle();
                            wRecycle.setType(1);
                            wRecycle.setRootMapModel(rootMap);
                            wRecycle.setContentMapModel(wMapModel);
                            wRecycle.setSystemTime(time);
                            wRecycle.setSize(size);
                            localRecycles.add(wRecycle);

                            ChangeMapModel changeMapModel = new ChangeMapModel();
                            for (MapModel mm : maps) {
                                mm.setLayer(0);
                            }
                            changeMapModel.recycleChangeMaps(maps, null);

                            for (MapModel mapModel : changeMapModel.getChangeMapModels()) {
                                LocalRecycle localRecycle = new LocalRecycle();
                                localRecycle.setType(1);
                                localRecycle.setRootMapModel(rootMap);
                                localRecycle.setSystemTime(time);
                                localRecycle.setSize(size);
                                localRecycle.setContentMapModel(mapModel);
                                localRecycles.add(localRecycle);
                            }
                        }
                    }
                }
                Logger.i(localRecycles.toString());
                // The whole list is emitted once, after all records are processed, so the adapter
                // is updated only once per load.
                e.onNext(localRecycles);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxOberver<List<LocalRecycle>>() {
            @Override
            public void onSuccess(List<LocalRecycle> localRecycles) {
                if (localRecycles.size() == 0) {
                    llTrashEmpty.setVisibility(View.VISIBLE);
                } else {
                    llTrashEmpty.setVisibility(View.GONE);
                }
                adapter.addAll(localRecycles);
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }

            }

            @Override
            protected void onError(ResponeThrowable ex) {
                ex.printStackTrace();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    /**
     * Expands or collapses every row of one entry at once, matching rows by root workspace
     * identifier for type 0 and by root map identifier for type 1; only rows whose content map has
     * a non-null identifier are changed.
     */
    public void headerHideOrOpen(int position) {
        if (adapter != null) {
            LocalRecycle localRecycle = adapter.getItem(position);
            if (localRecycle.getSize() == 0) {
                //没有子节点，则点击没反应
            } else {
                //有子节点
                if (localRecycle.isHide()) {
                    if (localRecycle.getType() == 0) {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            LocalRecycle lc = adapter.getItem(i);
                            if (localRecycle != null && localRecycle.getRootWorkspaceModel() != null && localRecycle.getRootWorkspaceModel().getIdentifier() != null
                                    && lc.getContentMapModel() != null && lc.getContentMapModel().getIdentifier() != null && lc.getRootWorkspaceModel() != null &&
                                    localRecycle.getRootWorkspaceModel().getIdentifier().equals(lc.getRootWorkspaceModel().getIdentifier())) {
                                lc.getContentMapModel().setSelect(false);
                                lc.getContentMapModel().setRecycleExpaned(true);
                            }
                        }
                    } else {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            LocalRecycle lc = adapter.getItem(i);
                            if (localRecycle != null && localRecycle.getRootMapModel() != null && localRecycle.getRootMapModel().getIdentifier() != null
                                    && lc.getContentMapModel() != null && lc.getContentMapModel().getIdentifier() != null && lc.getRootMapModel() != null &&
                                    localRecycle.getRootMapModel().getIdentifier().equals(lc.getRootMapModel().getIdentifier())) {
                                lc.getContentMapModel().setSelect(false);
                                lc.getContentMapModel().setRecycleExpaned(true);
                            }
                        }
                    }
                    localRecycle.setHide(false);
                } else {
                    // A shown entry is closed: matching rows get select true and expanded false,
                    // and the header is marked hidden.
                    if (localRecycle.getType() == 0) {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            LocalRecycle lc = adapter.getItem(i);
                            if (localRecycle != null && localRecycle.getRootWorkspaceModel() != null && localRecycle.getRootWorkspaceModel().getIdentifier() != null
                                    && lc.getContentMapModel() != null && lc.getContentMapModel().getIdentifier() != null && lc.getRootWorkspaceModel() != null &&
                                    localRecycle.getRootWorkspaceModel().getIdentifier().equals(lc.getRootWorkspaceModel().getIdentifier())) {
                                lc.getContentMapModel().setSelect(true);
                                lc.getContentMapModel().setRecycleExpaned(false);
                            }
                        }
                    } else {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            LocalRecycle lc = adapter.getItem(i);
                            if (localRecycle != null && localRecycle.getRootMapModel() != null && localRecycle.getRootMapModel().getIdentifier() != null
                                    && lc.getContentMapModel() != null && lc.getContentMapModel().getIdentifier() != null && lc.getRootMapModel() != null &&
                                    localRecycle.getRootMapModel().getIdentifier().equals(lc.getRootMapModel().getIdentifier())) {
                                lc.getContentMapModel().setSelect(true);
                                lc.getContentMapModel().setRecycleExpaned(false);
                            }
                        }
                    }
                    localRecycle.setHide(true);
                }
                // One full refresh after all flags change, which also fires the header
                // invalidation set up in onInitView.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void hideOrOpen(int position) {
        if (adapter.getItem(position).getContentMapModel().isRecycleExpaned()) {
            //收缩列表
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Rows at or before the tapped one are skipped, so only the following rows are
                // checked.
                if (i > position) {
                    if (adapter.getItem(position).getRootWorkspaceModel() != null && adapter.getItem(i).getRootWorkspaceModel() != null &&
                            adapter.getItem(position).getRootWorkspaceModel().getIdentifier().equals(adapter.getItem(i).getRootWorkspaceModel().getIdentifier())) {
                        // The break leaves the whole scan, so rows of a later sibling subtree are
                        // never touched.
                        if (adapter.getItem(i).getContentMapModel().getLayer() <= adapter.getItem(position).getContentMapModel().getLayer()) {
                            break;
                        }
                        adapter.getItem(i).getContentMapModel().setSelect(true);
                        adapter.getItem(i).getContentMapModel().setRecycleExpaned(false);
                    }

                    // Same check for rows under a deleted map; a row with a different root is
                    // skipped without ending the scan.
                    if (adapter.getItem(position).getRootMapModel() != null && adapter.getItem(i).getRootMapModel() != null &&
                            adapter.getItem(position).getRootMapModel().getIdentifier().equals(adapter.getItem(i).getRootMapModel().getIdentifier())) {
                        if (adapter.getItem(i).getContentMapModel().getLayer() <= adapter.getItem(position).getContentMapModel().getLayer()) {
                            break;
                        }
                        adapter.getItem(i).getContentMapModel().setSelect(true);
                        adapter.getItem(i).getContentMapModel().setRecycleExpaned(false);
                    }

                }
            }
            // The tapped row's own flag changes last, after its descendants have been hidden.
            adapter.getItem(position).getContentMapModel().setRecycleExpaned(false);
        } else {
            //展开列表
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Expanding marks every deeper row of the subtree as shown, not only the direct
                // children, so nested rows open together.
                if (i > position) {
                    if (adapter.getItem(position).getRootWorkspaceModel() != null && adapter.getItem(i).getRootWorkspaceModel() != null &&
                            adapter.getItem(position).getRootWorkspaceModel().getIdentifier().equals(adapter.getItem(i).getRootWorkspaceModel().getIdentifier())) {
                        if (adapter.getItem(i).getContentMapModel().getLayer() <= adapter.getItem(position).getContentMapModel().getLayer()) {
                            break;
                        }
                        adapter.getItem(i).getContentMapModel().setSelect(false);
                        adapter.getItem(i).getContentMapModel().setRecycleExpaned(true);
                    }

                    if (adapter.getItem(position).getRootMapModel() != null && adapter.getItem(i).getRootMapModel() != null &&
                            adapter.getItem(position).getRootMapModel().getIdentifier().equals(adapter.getItem(i).getRootMapModel().getIdentifier())) {
                        if (adapter.getItem(i).getContentMapModel().getLayer() <= adapter.getItem(position).getContentMapModel().getLayer()) {
                            break;
                        }
                        adapter.getItem(i).getContentMapModel().setSelect(false);
                        adapter.getItem(i).getContentMapModel().setRecycleExpaned(true);
                    }
                }
            }
            // The tapped row is flagged expanded so the next tap takes the collapse branch.
            adapter.getItem(position).getContentMapModel().setRecycleExpaned(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onitemClick(int position) {
        MapModel mapModel = adapter.getItem(position).getContentMapModel();
        onItemClick(mapModel);
    }

    /**
     * Only maps of type 1 open; the root node is loaded on the io scheduler, and the editor is
     * started on the main thread with "iscreate" set to "5" and the map under "mapId".
     */
    private void onItemClick(MapModel mapModel) {
        if (mapModel != null && mapModel.getType() == 1) {
            Observable.create(new ObservableOnSubscribe<MapModel>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<MapModel> e) throws Exception {
                    // The loaded root node is put on the same MapModel instance that is then
                    // passed to the editor.
                    NodeDModel rootNode = RecycleConverter.getSingleton().findRootNodeChangeContentMapIdentifiers(mapModel.getIdentifier(), mapModel.getRootNodeIdentifier(), null);
                    mapModel.setRootNode(rootNode);
                    e.onNext(mapModel);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxOberver<MapModel>() {
                @Override
                public void onSuccess(MapModel mapModel) {
                    Intent intent = new Intent();
                    intent.putExtra("iscreate", "5");
                    intent.putExtra("mapId", mapModel);
                    EditMapActivity.startActivity(LocalRecycleActivity.this, intent);
                }

                @Override
                protected void onError(ResponeThrowable ex) {
                    // A failed load only prints the stack trace; the editor is not started.
                    ex.printStackTrace();
                }
            });

        }
    }

    /***
     * 还原操作
     * @param position
     */
    private void revoke(int position) {
        // Workspace rows are restored at once; map rows first need a place to go back to.
        final LocalRecycle localRecycle = adapter.getItem(position);
        if (localRecycle.getType() != 0) {
            //子集地图还原 如果父级地图还在则直接还原到父级地图下，如果不在，则还原到所属工作目录下，工作目录也不在则弹窗选择
            MapModel mapModel = Converter.getSingleton().getMapByMapId(localRecycle.getRootMapModel().getParentIdentifier());
            if (mapModel != null && mapModel.getIdentifier() != null) {
                revoke(position, localRecycle);
            } else {
                // Saved before either workspace path, because revoke(WorkspaceModel) reads the row
                // from this field.
                revokePosition = position;
                WorkspaceModel workspaceModel = Converter.getSingleton().findWorkSpace(localRecycle.getRootMapModel().getWorkSpaceIdentifier());
                if(workspaceModel!=null&&workspaceModel.getIdentifier()!=null){
                    // The map's own workspace still exists, so it is used as the target without
                    // asking.
                    revoke(workspaceModel);
                }else{
                    // Neither parent map nor workspace exists; the user picks a workspace in the
                    // popup, whose callback is revoke(WorkspaceModel).
                    localRecycleWorkPopupWindow.showAtLocation(rvMaps);
                }
            }
        } else {
            revoke(position, localRecycle);
        }


    }


    /**
     * Restores the entry through RecycleUtil in the background and builds the new row list from
     * the adapter's rows, leaving out every row of the restored entry.
     */
    private void revoke(final int position, final LocalRecycle localRecycle) {
        if (loadDialog != null) {
            loadDialog.setName(getString(R.string.loading));
            loadDialog.show();
        }
        Observable.create(new ObservableOnSubscribe<List<LocalRecycle>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<LocalRecycle>> e) throws Exception {
                List<LocalRecycle> localRecyles = new ArrayList<>();
                if (localRecycle.getType() == 0) {
                    // Workspace rows are identified by their root workspace identifier.
                    RecycleUtil.revokeRecycleWorkSpace(adapter.getItem(position).getRootWorkspaceModel().getIdentifier());
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.getItem(i).getType() == 0) {
                            // Rows of the other type are always kept. Rows of the same type are
                            // kept only if they belong to another entry, so restoring workspace A
                            // from rows A-header, A-child, B-header keeps just B-header plus all
                            // map rows.
                            if (localRecycle.getRootWorkspaceModel().getIdentifier() != null && !(localRecycle.getRootWorkspaceModel().getIdentifier()).equals(adapter.getItem(i).getRootWorkspaceModel().getIdentifier())) {
                                localRecyles.add(adapter.getItem(i));
                            }
                        } else {
                            localRecyles.add(adapter.getItem(i));
                        }
                    }
                } else {
                    // Map rows are handled the same way but matched by root map identifier.
                    RecycleUtil.revokeRecycleMap(adapter.getItem(position).getRootMapModel().getIdentifier());
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.getItem(i).getType() == 1) {
                            if (localRecycle.getRootMapModel().getIdentifier() != null && !(localRecycle.getRootMapModel().getIdentifier()).equals(adapter.getItem(i).getRootMapModel().getIdentifier())) {
                                localRecyles.add(adapter.getItem(i));
                            }
                        } else {
                            localRecyles.add(adapter.getItem(i));
                        }
                    }
                }
                e.onNext(localRecyles);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxOberver<List<LocalRecycle>>() {
            @Override
            public void onSuccess(List<LocalRecycle> localRecycles) {
                if (localRecycles.size() == 0) {
                    llTrashEmpty.setVisibility(View.VISIBLE);
                } else {
                    llTrashEmpty.setVisibility(View.GONE);
                }
                adapter.addAll(localRecycles);
                // The success toast is shown only once the new rows are in the adapter.
                Toasty.success(LocalRecycleActivity.this, getString(R.string.revoke_success), Toast.LENGTH_SHORT, true).show();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }

            @Override
            protected void onError(ResponeThrowable ex) {
                // On failure only the loader is closed and the rows stay as they were.
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    /***
     * 删除本地化地图
     *
     * @param position
     */
    private void delete(final int position) {
        // Same flow as the two-argument revoke, but RecycleUtil deletes the entry for good instead
        // of restoring it.
        if (loadDialog != null) {
            loadDialog.setName(getString(R.string.loading));
            loadDialog.show();
        }

        // The row is read before the background work starts, and the position must still point at
        // the entry the user confirmed.
        if (adapter != null && adapter.getItemCount() > 0) {
            final LocalRecycle localRecycle = adapter.getItem(position);
            Observable.create(new ObservableOnSubscribe<List<LocalRecycle>>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<LocalRecycle>> e) throws Exception {
                    List<LocalRecycle> localRecyles = new ArrayList<>();
                    if (localRecycle.getType() == 0) {
                        // The workspace is deleted by the identifier of the row at position; the
                        // loop then drops all of its rows.
                        RecycleUtil.deleteRecycleWorkSpace(adapter.getItem(position).getRootWorkspaceModel().getIdentifier());
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            if (adapter.getItem(i).getType() == 0) {
                                if (localRecycle.getRootWorkspaceModel().getIdentifier() != null && !(localRecycle.getRootWorkspaceModel().getIdentifier()).equals(adapter.getItem(i).getRootWorkspaceModel().getIdentifier())) {
                                    localRecyles.add(adapter.getItem(i));
                                }
                            } else {
                                localRecyles.add(adapter.getItem(i));
                            }
                        }
                    } else {
                        // A map entry is deleted by its root map identifier, and rows sharing that
                        // root are dropped.
                        RecycleUtil.deleteRecycleMap(adapter.getItem(position).getRootMapModel().getIdentifier());
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            if (adapter.getItem(i).getType() == 1) {
                                if (localRecycle.getRootMapModel().getIdentifier() != null && !(localRecycle.getRootMapModel().getIdentifier()).equals(adapter.getItem(i).getRootMapModel().getIdentifier())) {
                                    localRecyles.add(adapter.getItem(i));
                                }
                            } else {
                                localRecyles.add(adapter.getItem(i));
                            }
                        }
                    }
                    e.onNext(localRecyles);
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxOberver<List<LocalRecycle>>() {
                @Override
                public void onSuccess(@NonNull List<LocalRecycle> localRecycles) {
                    // Once the last entry is gone the empty container replaces the list.
                    if (localRecycles.size() == 0) {
                        llTrashEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llTrashEmpty.setVisibility(View.GONE);
                    }
                    adapter.addAll(localRecycles);
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                }

                @Override
                protected void onError(@NonNull ResponeThrowable ex) {
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                }
            });

        }

    }


    @Override
    public void revoke(final WorkspaceModel workspaceModel) {
        if (loadDialog != null) {
            loadDialog.setName(getString(R.string.loading));
            loadDialog.show();
        }
        // The row is taken from the saved position, not from an argument, so revokePosition must
        // be set before this runs.
        final LocalRecycle localRecycle = adapter.getItem(revokePosition);
        Observable.create(new ObservableOnSubscribe<List<LocalRecycle>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<LocalRecycle>> e) throws Exception {
                List<LocalRecycle> localRecyles = new ArrayList<>();
                if (localRecycle.getType() != 0) {
                    // The two-argument RecycleUtil call puts the map back under the given
                    // workspace instead of its old parent.
                    RecycleUtil.revokeRecycleMap(adapter.getItem(revokePosition).getRootMapModel().getIdentifier(), workspaceModel);
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.getItem(i).getType() == 1) {
                            if (localRecycle.getRootMapModel().getIdentifier() != null && !(localRecycle.getRootMapModel().getIdentifier()).equals(adapter.getItem(i).getRootMapModel().getIdentifier())) {
                                localRecyles.add(adapter.getItem(i));
                            }
                        } else {
                            localRecyles.add(adapter.getItem(i));
                        }
                    }
                }
                e.onNext(localRecyles);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxOberver<List<LocalRecycle>>() {
            @Override
            public void onSuccess(@NonNull List<LocalRecycle> localRecycles) {
                if (localRecycles.size() == 0) {
                    llTrashEmpty.setVisibility(View.VISIBLE);
                } else {
                    llTrashEmpty.setVisibility(View.GONE);
                }
                adapter.addAll(localRecycles);
                // This path uses its own success text, revoke_success1, rather than
                // revoke_success.
                Toasty.success(LocalRecycleActivity.this, getString(R.string.revoke_success1), Toast.LENGTH_SHORT, true).show();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }

            @Override
            protected void onError(@NonNull ResponeThrowable ex) {
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            }
        });
    }
}
