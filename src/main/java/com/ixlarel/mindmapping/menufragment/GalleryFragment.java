/*
 * Shows the maps of the selected local workspace as a two-column grid, with separate empty-state
 * panels for "no workspace" and "no maps". On resume, and after several EventBus events, it asks
 * the presenter for the workspace list. The presenter answers through loadWordSapce, which passes
 * the list to the workspace popup. Choosing a workspace comes back as a LocalProjectPopupEvent,
 * which loads that workspace's maps through the presenter into getMapModelList; that fills the
 * adapter and copies each map into NodeCache on an IO thread. The grid and popup-menu callbacks
 * share popPosition, the adapter index that menu actions apply to, while badgeCount drives a
 * counter on the recycle icon.
 */
package com.ixlarel.mindmapping.menufragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.MapGridAdapter;
import com.ixlarel.mindmapping.base.BaseView;
import com.ixlarel.mindmapping.base.MVPFragment;
import com.ixlarel.mindmapping.base.gallery.GalleryFragmentContract;
import com.ixlarel.mindmapping.base.gallery.GalleryFragmentModel;
import com.ixlarel.mindmapping.base.gallery.GalleryFragmentPresenter;
import com.ixlarel.mindmapping.entity.ChangeBadgeViewEvent;
import com.ixlarel.mindmapping.entity.EventBusDownLoad;
import com.ixlarel.mindmapping.entity.EventBusSaveImageSuccess;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.popup.LocalProjectPopup;
import com.ixlarel.mindmapping.popup.action.LocalMapAction;
import com.ixlarel.mindmapping.popup.event.LocalProjectPopupEvent;
import com.ixlarel.mindmapping.popupwindow.MenuMapPopupWindow;
import com.ixlarel.mindmapping.ui.EditMapActivity;
import com.ixlarel.mindmapping.ui.LocalRecycleActivity;
import com.ixlarel.mindmapping.ui.SearchActivity;
import com.ixlarel.mindmapping.ui.SkinActivity;
import com.ixlarel.mindmapping.util.NodeCache;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * View half of the gallery MVP triple; the presenter reaches the screen only through the
 * GalleryFragmentContract.View callbacks below.
 */
public class GalleryFragment extends MVPFragment<GalleryFragmentModel, GalleryFragmentPresenter> implements GalleryFragmentContract.View {

    @BindView(R.id.iv_local_title)
    ImageView ivLocalTitle;
    @BindView(R.id.iv_menu_grid_recycle)
    ImageView ivMenuGridRecycle;
    @BindView(R.id.rv_menu_grid_maps)
    RecyclerView rvMenuGridMaps;
    /**
     * Panel shown when the current workspace has no maps; llNoProject below is shown instead when
     * there are no workspaces at all, and both hide the grid.
     */
    @BindView(R.id.ll_not_map)
    ScrollView llNoMap;
    @BindView(R.id.ll_no_project)
    ScrollView llNoProject;
    @BindView(R.id.ll_local_workname)
    LinearLayout llLocalWorkname;
    @BindView(R.id.tv_local_title)
    TextView tvLocalTitle;

    private MapGridAdapter adapter;
    private LocalProjectPopup localProjectPopup;
    private LocalMapAction localMapAction;
    /**
     * Latest subscription handed over by the presenter through getDisposable; loadMaps disposes it
     * before starting a new fetch so results from an earlier request stop arriving.
     */
    private Disposable disposable;
    private MenuMapPopupWindow mapPopupWindow;
    /**
     * Badge bound to the recycle icon; its number always mirrors badgeCount, which type-2 events
     * raise and a ChangeBadgeViewEvent of type 0 resets to zero.
     */
    private QBadgeView qBadgeView;
    private int badgeCount = 0;
    /**
     * Adapter index of the item last opened or whose more button was tapped; the popup menu
     * callbacks read it, so it must still index the current adapter list when a menu action runs.
     */
    private int popPosition = 0;

    /**
     * Arguments are an empty Bundle, so the fragment needs no setup data from its caller.
     */
    public static GalleryFragment newInstance() {
        Bundle args = new Bundle();
        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The popup is closed and resized because its height and width depend on the screen size,
     * which a rotation changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != localProjectPopup) {
            localProjectPopup.dismiss();
            localProjectPopup.setPopHeightAndWidth();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gallery_fragment;
    }

    /**
     * The popups and the action helper are built before the adapter callbacks that use them. Any
     * exception is printed and the rest of the setup is skipped, which leaves the later fields
     * null.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        try {
            qBadgeView = new QBadgeView(getContext());
            qBadgeView.setBadgeTextSize(8, true);
            qBadgeView.bindTarget(ivMenuGridRecycle);

            localProjectPopup = new LocalProjectPopup(getContext(), tvLocalTitle);
            localMapAction = new LocalMapAction(getContext());
            mapPopupWindow = new MenuMapPopupWindow(getContext());
            mapPopupWindow.setType(1);
            mapPopupWindow.setMenuMapPopupWindowCallBack(new MenuMapPopupWindow.MenuMapPopupWindowCallBack() {
                @Override
                public void popNewFolder() {


                }

                @Override
                public void popNewMap() {
                    // Uses the workspace currently selected in the popup, the same one the grid is
                    // showing.
                    localMapAction.newMap(localProjectPopup.getWorkspaceModel());

                }

                @Override
                public void popOutFile() {
                    // Exports the map at popPosition, identified by its identifier rather than by
                    // its index.
                    localMapAction.OutFile(adapter.getList().get(popPosition).getIdentifier());
                }

                @Override
                public void popRename() {
                    // Rename, delete and upload receive both the index and the live adapter list,
                    // so the action can find the entry and change it.
                    localMapAction.Rename(popPosition, adapter.getList());
                }

                @Override
                public void popDelete() {
                    localMapAction.Delete(popPosition, adapter.getList());

                }

                @Override
                public void popMapSort() {

                }

                @Override
                public void popUpload() {
                    localMapAction.uploadMap(popPosition, adapter.getList());
                }
            });

            // The adapter starts with an empty list; getMapModelList later replaces its contents
            // through updateAll.
            rvMenuGridMaps.setLayoutManager(new GridLayoutManager(getContext(), 2));
            adapter = new MapGridAdapter(new ArrayList<>(), getContext());
            adapter.setMapGridAdapterCallBack(new MapGridAdapter.MapGridAdapterCallBack() {
                @Override
                public void onItem(int position) {

                    // Opening a map is ignored until a workspace is selected, because the editor
                    // intent needs the workspace identifier along with the map identifier and the
                    // "iscreate" flag.
                    if (localProjectPopup.getWorkspaceModel() != null) {
                        popPosition = position;
                        Intent intent = new Intent();
                        intent.putExtra("iscreate", "1");
                        intent.putExtra("workspaceId", localProjectPopup.getWorkspaceModel().getIdentifier());
                        intent.putExtra("mapId", adapter.getList().get(position).getIdentifier());
                        EditMapActivity.startActivity(getActivity(), intent);
                    }

                }

                @Override
                public void onMore(int position) {
                    // The menu is titled with the tapped map's name and anchored to the grid.
                    // popPosition is stored so that whichever menu item is chosen later acts on
                    // this map.
                    mapPopupWindow.showAtLocation(adapter.getList().get(position).getName(), rvMenuGridMaps);
                    popPosition = position;

                }
            });
            rvMenuGridMaps.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected BaseView getViewImp() {
        return this;
    }


    /**
     * The workspace list is reloaded each time the fragment returns to the foreground, so
     * workspaces created elsewhere show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.loadWordSapce();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so events are only handled while
        // the fragment is started; EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Each type is handled differently. Type 0 resets the title and clears the grid. Type 1
     * renames the title and reloads the workspaces. Type 2 also reloads, and first bumps the
     * badge, so two type-2 events show 2. Type 3 shows the given workspace's name and loads its
     * maps. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dispatchLoadProjectEvent(@NonNull LocalProjectPopupEvent event) {
        if (event != null) {
            try {
                switch (event.getType()) {
                    case 0:
                        tvLocalTitle.setText(getString(R.string.menu_new_work));
                        loadMaps(null);
                        break;
                    case 1:
                        // The title changes only when a model with a non-empty name arrives; the
                        // reload below runs in either case.
                        if (event.getWorkspaceModel() != null)
                            if (!TextUtils.isEmpty(event.getWorkspaceModel().getName())) {
                                tvLocalTitle.setText(event.getWorkspaceModel().getName());
                            }
                        mPresenter.loadWordSapce();
                        break;
                    case 2:
                        badgeCount++;
                        if (qBadgeView != null) {
                            qBadgeView.setBadgeNumber(badgeCount);
                        }
                        mPresenter.loadWordSapce();
                        break;
                    case 3:
                        if (event.getWorkspaceModel() != null) {
                            if (!TextUtils.isEmpty(event.getWorkspaceModel().getName())) {
                                tvLocalTitle.setText(event.getWorkspaceModel().getName());
                            }
                            loadMaps(event.getWorkspaceModel());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Any finished download reloads the workspace list, which in turn refreshes the popup's
     * choices.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusDownLoad(EventBusDownLoad downLoad) {
        mPresenter.loadWordSapce();
    }

    /**
     * Type 0 zeroes the badge and type 2 reloads the current workspace's maps and then adds one to
     * the badge; other types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChangeBadgeViewEvent(@NonNull ChangeBadgeViewEvent changeBadgeViewEvent) {
        if (changeBadgeViewEvent != null) {
            try {
                switch (changeBadgeViewEvent.getType()) {
                    case 0:
                        badgeCount = 0;
                        qBadgeView.setBadgeNumber(badgeCount);
                        break;
                    case 2:
                        loadMaps(localProjectPopup.getWorkspaceModel());
                        badgeCount++;
                        if (qBadgeView != null) {
                            qBadgeView.setBadgeNumber(badgeCount);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Redraws every item so that a newly saved image is picked up; the data list itself is
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imageSuccess(EventBusSaveImageSuccess eventBusSaveImageSuccess) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    //更新数据
    private void loadMaps(@NonNull WorkspaceModel workspaceModel) {
        // Does nothing before the adapter exists. A null workspace clears the grid at once;
        // otherwise the earlier fetch is disposed and the maps are requested by workspace
        // identifier, with the result arriving later in getMapModelList.
        if (adapter != null) {
            if (workspaceModel == null) {
                adapter.clearAll();
            } else {

                if (disposable != null) {
                    disposable.dispose();
                }
                String workSpaceIdentifier = workspaceModel.getIdentifier();
                mPresenter.getMapModelList(workSpaceIdentifier);
            }
        }
    }

    /**
     * Each map is handed to NodeCache.setNodeCache one at a time on an IO-scheduler thread, so
     * this returns before the cache is filled. Errors are dropped, and this subscription is not
     * stored in disposable, so loadMaps cannot cancel it.
     */
    private void addNode2Cache(@NonNull List<MapModel> mapModels) {
        if (mapModels != null) {
            try {
                Observable.fromIterable(mapModels).subscribeOn(Schedulers.io()).subscribe(new RxOberver<MapModel>() {
                    @Override
                    public void onSuccess(MapModel mapModel) {
                        NodeCache.setNodeCache(mapModel);
                    }

                    @Override
                    protected void onError(ResponeThrowable ex) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the title bar, the toolbar icons and the empty-state buttons. Each case is wrapped
     * in one try, so a failure is only printed.
     */
    @OnClick({R.id.ll_local_workname, R.id.iv_menu_grid_new_map, R.id.iv_menu_grid_search, R.id.iv_menu_grid_recycle,
            R.id.bt_new_map, R.id.bt_cloud_project, R.id.bt_create_project
    })
    public void onViewClicked(View view) {
        try {
            switch (view.getId()) {
                case R.id.ll_local_workname:
                    localProjectPopup.showAtLocation(view);
                    break;
                case R.id.iv_menu_grid_new_map:
                    // Creating a map from the toolbar needs a selected workspace; without one the
                    // user only gets the creat_map_info toast.
                    if (localProjectPopup.getWorkspaceModel() != null) {
                        localMapAction.newMap(localProjectPopup.getWorkspaceModel());
                    } else {
                        Toast.makeText(getContext(), getContext().getString(R.string.creat_map_info), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.iv_menu_grid_search:

                    if (localProjectPopup.getWorkspaceModel() != null) {
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        // A null workspace identifier is sent as an empty string, so the search
                        // screen always receives a String extra.
                        intent.putExtra("workspaceId", (localProjectPopup.getWorkspaceModel().getIdentifier() == null ? "" : localProjectPopup.getWorkspaceModel().getIdentifier()));
                        startActivity(intent);
                    } else {

                        Toast.makeText(getContext(), getContext().getString(R.string.creat_map_info), Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.iv_menu_grid_recycle:
                    // The reset event is posted before the recycle bin opens; this fragment is
                    // itself a subscriber, so while it is registered its badge goes back to zero.
                    EventBus.getDefault().post(new ChangeBadgeViewEvent(0));

                    startActivity(new Intent(getActivity(), LocalRecycleActivity.class));
                    break;
                case R.id.bt_new_map:
                    localMapAction.newMap(localProjectPopup.getWorkspaceModel());
                    break;
                case R.id.bt_cloud_project:
                    // Index 2 is posted for other subscribers; nothing here changes in response to
                    // it.
                    EventBus.getDefault().post(new ChangeFragmentEvent(2));
                    break;
                case R.id.bt_create_project:
                    Intent intent = new Intent(getActivity(), SkinActivity.class);
                    intent.putExtra("workspaceId", "workspaceId");
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showErrorWithStatus(String msg) {
        // Errors are only logged under the tag "error"; the user sees nothing.
        Log.d("error", msg);
    }

    /**
     * An empty list shows the no-project panel and hides the other two views. A non-empty list
     * hides that panel, shows the grid and leaves llNoMap as it was. A null list shows the
     * no-project panel. Only non-null lists reach the popup.
     */
    @Override
    public void loadWordSapce(List<WorkspaceModel> workspaceModelList) {
        try {
            if (workspaceModelList != null) {
                if (workspaceModelList.size() == 0) {
                    llNoProject.setVisibility(View.VISIBLE);
                    llNoMap.setVisibility(View.GONE);
                    rvMenuGridMaps.setVisibility(View.GONE);
                } else {
                    llNoProject.setVisibility(View.GONE);
                    rvMenuGridMaps.setVisibility(View.VISIBLE);
                }
                localProjectPopup.setWorks(workspaceModelList);
            } else {
                llNoProject.setVisibility(View.VISIBLE);
                llNoMap.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The visibility rules mirror loadWordSapce but with the no-map panel. The adapter is refilled
     * before the cache copy, so the grid updates without waiting for NodeCache. A null result
     * changes only the panels and keeps the old items.
     */
    @Override
    public void getMapModelList(List<MapModel> mapModels) {
        try {
            if (mapModels != null) {
                if (mapModels.size() == 0) {
                    llNoMap.setVisibility(View.VISIBLE);
                    llNoProject.setVisibility(View.GONE);
                    rvMenuGridMaps.setVisibility(View.GONE);
                } else {
                    llNoMap.setVisibility(View.GONE);
                    rvMenuGridMaps.setVisibility(View.VISIBLE);
                }
                adapter.updateAll(mapModels);
                addNode2Cache(mapModels);

            } else {
                llNoMap.setVisibility(View.VISIBLE);
                llNoProject.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Kept only so that the next loadMaps call can dispose it.
     */
    @Override
    public void getDisposable(Disposable d) {
        disposable = d;
    }


}
