/*
 * Shows the maps and folders of the chosen workspace as an indented, flattened tree, and lets the
 * user create, open, select, reorder and reparent them. loadWordSapce reads every workspace on a
 * worker thread and hands the list to LocalProjectPopup, then loadMaps rebuilds the rows of the
 * popup's current workspace and passes them to MapListAdapter. Adapter callbacks, the map menu
 * popup, toolbar clicks and EventBus events all lead back into these two loaders. The adapter
 * starts a drag, which hides the dragged row's descendants and recomputes its layer as it moves;
 * on release the row's new parent is saved and everything reloads.
 */
package com.ixlarel.mindmapping.menufragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlarel.mindmapping.DB.MapDBDao;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.MapListAdapter;
import com.ixlarel.mindmapping.dialog.HelpDialog;
import com.ixlarel.mindmapping.entity.ChangeBadgeViewEvent;
import com.ixlarel.mindmapping.entity.EventBusDownLoad;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.popup.LocalProjectPopup;
import com.ixlarel.mindmapping.popup.action.LocalMapAction;
import com.ixlarel.mindmapping.popup.event.LocalProjectPopupEvent;
import com.ixlarel.mindmapping.popupwindow.MenuMapPopupWindow;
import com.ixlarel.mindmapping.ui.EditMapActivity;
import com.ixlarel.mindmapping.ui.LocalRecycleActivity;
import com.ixlarel.mindmapping.ui.SearchActivity;
import com.ixlarel.mindmapping.ui.SkinActivity;
import com.ixlarel.mindmapping.util.ChangeMapModel;
import com.ixlarel.mindmapping.util.ObservableModel;
import com.ixlarel.mindmapping.viewutil.HorizontalDividerItemDecoration;
import com.orhanobut.logger.Logger;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * The adapter callbacks, the drag helper and the background loaders share this fragment's state:
 * selectPosition and selectPositionId track the chosen folder row, popPosition tracks the row
 * whose menu is open, and canMove says whether a new drag may start.
 */
public class FolderFragment extends BaseFragment {

    @BindView(R.id.iv_local_title)
    ImageView ivLocalTitle;
    @BindView(R.id.tv_local_title)
    TextView tvLocalTitle;
    @BindView(R.id.rl_local_title)
    RelativeLayout rlLocalTitle;
    @BindView(R.id.iv_menu_list_recycle)
    ImageView ivMenuListRecycle;
    @BindView(R.id.ll_local_title_right)
    LinearLayout llLocalTitleRight;
    @BindView(R.id.ll_local_workname)
    LinearLayout llLocalWorkname;
    /**
     * Bar shown in place of rlLocalTitle while the adapter is in move mode; its finish button
     * switches back.
     */
    @BindView(R.id.rl_local_move_file)
    RelativeLayout rlLocalMoveFile;
    @BindView(R.id.rv_menu_list_maps)
    RecyclerView rvMenuListMaps;
    /**
     * Bottom toolbar, hidden while move mode is on and shown again by the finish button.
     */
    @BindView(R.id.ll_menu_list_bottom)
    LinearLayout llMenuListBottom;

    private LocalProjectPopup localProjectPopup;

    private HelpDialog helpDialog;

    private MapListAdapter adapter;

    private Disposable disposable;

    private MenuMapPopupWindow mapPopupWindow;

    private LocalMapAction localMapAction;

    private ItemTouchHelper helper;

    /**
     * Cleared when a drag starts and set again in clearView, so itemMove starts at most one drag
     * at a time.
     */
    private boolean canMove = true;

    /**
     * Index in the adapter list of the selected folder row, or -1 for none. newFolder and newMap
     * use it as the parent row and fall back to the workspace root when it is out of range.
     */
    private int selectPosition = -1;
    /**
     * Identifier of the selected row, kept across reloads because indexes shift; loadMaps uses it
     * to find the row again and recompute selectPosition.
     */
    private String selectPositionId = "";

    /**
     * Number shown on the badge over the recycle icon; events raise it, and it returns to zero
     * when the recycle screen is opened.
     */
    private int badgeCount = 0;

    private QBadgeView qBadgeView;

    /**
     * Row whose more menu was last opened; the menu's new-map, export, rename, delete and upload
     * actions act on it.
     */
    private int popPosition = 0;

    /**
     * Out-of-range index written to selectPosition before loadMaps searches for the selected row,
     * so a row that no longer appears leaves no selection.
     */
    private static final int NEW_ROOT_FOLDER = -1;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static FolderFragment newInstance() {
        Bundle args = new Bundle();
        FolderFragment fragment = new FolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The workspace popup is closed and its size recomputed, so its next showing fits the new
        // configuration.
        if (localProjectPopup != null) {
            localProjectPopup.dismiss();
            localProjectPopup.setPopHeightAndWidth();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.folder_fragment;
    }

    @Override
    protected void onInitView(Bundle bundle) {
        // Any exception here is only printed, so a failure part-way leaves later fields, such as
        // adapter or helper, unset.
        try {

            helpDialog = new HelpDialog(getContext(), R.style.dialog_help_nobackground, 1);

            // Badge drawn over the recycle icon; its number always comes from badgeCount.
            qBadgeView = new QBadgeView(getActivity());
            qBadgeView.setBadgeTextSize(8.0F, true);
            qBadgeView.bindTarget(ivMenuListRecycle);

            rvMenuListMaps.setLayoutManager(new LinearLayoutManager(getContext()));

            //给申明RecycleView的分割线
            final Paint paint = new Paint();
            paint.setStrokeWidth(1.0F);
            paint.setColor(ContextCompat.getColor(getContext(),R.color.windowBackground));
            rvMenuListMaps.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).paint(paint).build());

            // The adapter starts empty; rows arrive only through loadMaps.
            adapter = new MapListAdapter(new ArrayList<MapModel>(),getContext());
            adapter.setMapListAdapterCallBack(new MapListAdapter.MapListAdapterCallBack() {
                @Override
                public void onItemClick(final int position) {
                    // Nothing happens until a workspace is chosen, or when the position is outside
                    // the current list.
                    if (localProjectPopup.getWorkspaceModel() != null && position >= 0 && position < adapter.getList().size()) {
                        // Type 1 rows are maps and open in the editor with the workspace and map
                        // identifiers; any other type counts as a folder and becomes the single
                        // selected row. Example: with row 1 selected, clicking folder row 3 clears
                        // row 1, marks row 3, sets selectPosition to 3 and stores row 3's
                        // identifier.
                        if (adapter.getList().get(position).getType() == 1) {
                            Intent i = new Intent();
                            i.putExtra("iscreate", "1");
                            i.putExtra("workspaceId", localProjectPopup.getWorkspaceModel().getIdentifier());
                            i.putExtra("mapId", adapter.getList().get(position).getIdentifier());
                            EditMapActivity.startActivity(getActivity(), i);
                        } else {
                            // The old index is checked because a reload may have shortened the
                            // list.
                            if (selectPosition >= 0 && selectPosition < adapter.getList().size())
                                adapter.getList().get(selectPosition).setSelect(false);

                            adapter.getList().get(position).setSelect(true);
                            selectPosition = position;
                            selectPositionId = adapter.getList().get(position).getIdentifier();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void openHide(int position) {
                    if (position >= 0 && position < adapter.getList().size()) {
                        final MapModel mm = adapter.getList().get(position);
                        // Rows without children cannot be toggled. The expanded flag is saved on a
                        // worker thread, and the reload starts there once the flag is saved.
                        if (mm.getMapModels().size() > 0) {
                            if (mm.isExpanded())
                                mm.setExpanded(false);
                            else
                                mm.setExpanded(true);

                            // The workspace is read here on the main thread, and the reload after
                            // the save uses that value.
                            final WorkspaceModel workspaceModel = localProjectPopup.getWorkspaceModel();
                            ObservableModel.doWorkThread(new ObservableModel.ModelCallBack() {
                                @Override
                                public void doWorkThreadFunction() {
                                    // The flag is saved before loadMaps so that the reload reads
                                    // the new expanded state from storage.
                                    Converter.getSingleton().upMap(mm);
                                    loadMaps(workspaceModel);
                                }
                            });
                        }
                    }
                }

                @Override
                public void more(int position) {
                    if (position >= 0 && position < adapter.getList().size()) {
                        // The popup is anchored on the list and titled with the row's name;
                        // popPosition records which row its actions apply to.
                        mapPopupWindow.showAtLocation(adapter.getList().get(position).getName(), rvMenuListMaps);
                        popPosition = position;
                    }
                }

                @Override
                public void itemMove(MapListAdapter.ViewHolder viewHolder) {
                    // Long-press drag is disabled in the touch callback, so this is the only way a
                    // drag starts; canMove stops a second call from restarting it before
                    // clearView.
                    if (helper != null && canMove) {
                        helper.startDrag(viewHolder);
                        canMove = false;
                    }
                }
            });
            rvMenuListMaps.setAdapter(adapter);

            //添加拖动事件
            helper = new ItemTouchHelper(new InnerItemTouchHelperCallBack());
            helper.attachToRecyclerView(rvMenuListMaps);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onEvent() {
        try {
            // The workspace popup is tied to the title view, and every other method reads the
            // current workspace from it.
            localProjectPopup = new LocalProjectPopup(getContext(), tvLocalTitle);
            localMapAction = new LocalMapAction(getContext());

            mapPopupWindow = new MenuMapPopupWindow(getContext());
            mapPopupWindow.setType(2);
            mapPopupWindow.setMenuMapPopupWindowCallBack(new MenuMapPopupWindow.MenuMapPopupWindowCallBack() {
                @Override
                public void popNewFolder() {
                    // A folder created from this menu goes under selectPosition, the selected
                    // folder row, not under the row whose menu was opened.
                    newFolder(selectPosition);
                }

                @Override
                public void popNewMap() {
                    // A new map goes under the row whose menu was opened.
                    newMap(popPosition);
                }

                @Override
                public void popOutFile() {
                    // Export, rename, delete and upload receive popPosition and the live adapter
                    // list, so they act on the row as it is currently shown.
                    localMapAction.OutFile(adapter.getList().get(popPosition).getIdentifier());
                }

                @Override
                public void popRename() {
                    localMapAction.Rename(popPosition, adapter.getList());
                }

                @Override
                public void popDelete() {
                    localMapAction.Delete(popPosition, adapter.getList());
                }

                @Override
                public void popMapSort() {
                    mapSort();
                }

                @Override
                public void popUpload() {
                    localMapAction.uploadMap(popPosition, adapter.getList());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Workspaces reload every time the fragment resumes, which in turn reloads the map rows,
        // so changes made on other screens appear on return.
        loadWordSapce();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events reach this fragment only between onStart and onStop; the reload in onResume
        // covers anything that happened while it was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dispatchLoadProjectEvent(@NonNull LocalProjectPopupEvent event) {
        if (event != null) {
            try {
                // Type 0 means there is no workspace: the title shows the new-work text and the
                // list is cleared. Type 1 sets the title and reloads everything, type 2 raises the
                // recycle badge and reloads, and type 3 shows the event's workspace without
                // reloading the workspace list.
                switch (event.getType()) {
                    case 0:
                        tvLocalTitle.setText(getString(R.string.menu_new_work));
                        loadMaps(null);
                        break;
                    case 1:
                        if (event.getWorkspaceModel() != null && !TextUtils.isEmpty(event.getWorkspaceModel().getName()))
                            tvLocalTitle.setText(event.getWorkspaceModel().getName());

                        loadWordSapce();

                        break;
                    case 2:
                        badgeCount++;
                        if (qBadgeView != null)
                            qBadgeView.setBadgeNumber(badgeCount);

                        loadWordSapce();

                        break;
                    case 3:
                        if (event.getWorkspaceModel() != null) {
                            if (!TextUtils.isEmpty(event.getWorkspaceModel().getName()))
                                tvLocalTitle.setText(event.getWorkspaceModel().getName());

                            loadMaps(event.getWorkspaceModel());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusDownLoad(EventBusDownLoad downLoad) {
        // Any download event reloads the workspaces and then the current workspace's rows.
        loadWordSapce();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChangeBadgeViewEvent(@NonNull ChangeBadgeViewEvent changeBadgeViewEvent) {
        if (changeBadgeViewEvent != null) {
            try {
                // Type 0 resets the badge, type 1 raises it, type 2 reloads the rows and raises
                // it, and type 3 only reloads the rows of the popup's current workspace.
                switch (changeBadgeViewEvent.getType()) {
                    case 0:
                        badgeCount = 0;
                        qBadgeView.setBadgeNumber(badgeCount);
                        break;
                    case 1:
                        badgeCount++;
                        if (qBadgeView != null)
                            qBadgeView.setBadgeNumber(badgeCount);
                        break;
                    case 2:
                        loadMaps(localProjectPopup.getWorkspaceModel());
                        badgeCount++;
                        if (qBadgeView != null)
                            qBadgeView.setBadgeNumber(badgeCount);
                        break;
                    case 3:
                        loadMaps(localProjectPopup.getWorkspaceModel());
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for a folder name and saves a new folder under the row at position, or under the
     * workspace root when position is out of range, such as -1. Without a chosen workspace it only
     * shows a toast.
     */
    private void newFolder(final int position) {
        try {
            if (localProjectPopup.getWorkspaceModel() != null && getContext() != null) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getString(R.string.menu_popup_new_folder));
                View rootView = getLayoutInflater().inflate(R.layout.dialog_input_content, null);
                final MaterialEditText editText = rootView.findViewById(R.id.met_dialog_input_content);
                editText.setHint(getString(R.string.menu_popup_new_folder));
                builder.setView(rootView);

                builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> e) throws Exception {
                                // The workspace is checked again because it can change while the
                                // dialog is open; if it is gone, nothing is saved or emitted, so
                                // no reload follows.
                                if (localProjectPopup.getWorkspaceModel() != null) {
                                    MapModel mapModel = new MapModel();
                                    mapModel.setIdentifier(String.valueOf(UUID.randomUUID()));
                                    mapModel.setWorkSpaceIdentifier(localProjectPopup.getWorkspaceModel().getIdentifier());
                                    // A blank name falls back to the default new-file text.
                                    if (editText != null && TextUtils.isEmpty(editText.getText().toString()))
                                        mapModel.setName(getContext().getString(R.string.new_file));
                                    else
                                        mapModel.setName(editText.getText().toString());
                                    // Type 0 is the folder kind: onMove nests rows under type 0
                                    // rows, and onItemClick opens only type 1 rows in the editor.
                                    // The new folder starts expanded.
                                    mapModel.setType(0);
                                    mapModel.setExpanded(true);
                                    mapModel.setAddTime(System.currentTimeMillis());
                                    // Example: with selectPosition 2 the parent is row 2's
                                    // identifier; with -1 it is the workspace's root folder
                                    // identifier.
                                    if (position >= 0 && position < adapter.getList().size())
                                        mapModel.setParentIdentifier(adapter.getList().get(position).getIdentifier());
                                    else
                                        mapModel.setParentIdentifier(localProjectPopup.getWorkspaceModel().getRootFileIdentifier());
                                    Converter.getSingleton().saveMap(mapModel);

                                    e.onNext("");
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull String s) {
                                // After the save, the rows are rebuilt on the main thread and an
                                // analytics event is recorded.
                                loadMaps(localProjectPopup.getWorkspaceModel());

                                ZhugeSDK.getInstance().track(getContext(), "新建文件夹-按钮");
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                });

                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                Dialog d = builder.create();
                // The soft keyboard is toggled when the dialog appears, so the name can be typed
                // at once.
                d.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });

                d.show();
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.creat_map_info), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens SkinActivity with the workspace identifier and a parent identifier for the new map:
     * the row at position when it is in range, otherwise the workspace root.
     */
    public void newMap(int position) {
        try {
            if (localProjectPopup.getWorkspaceModel() != null && getActivity() != null) {
                if (position >= 0 && position < adapter.getList().size()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SkinActivity.class);
                    intent.putExtra("parentMapId", adapter.getList().get(position).getIdentifier());
                    intent.putExtra("workspaceId", localProjectPopup.getWorkspaceModel().getIdentifier());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SkinActivity.class);
                    intent.putExtra("parentMapId", localProjectPopup.getWorkspaceModel().getRootFileIdentifier());
                    intent.putExtra("workspaceId", localProjectPopup.getWorkspaceModel().getIdentifier());
                    startActivity(intent);
                }
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.creat_map_info), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the adapter's move mode. Turning it on swaps the title bar for the move-file bar and
     * hides the bottom toolbar; turning it off here clears only the adapter flag, while the finish
     * button also restores the bars.
     */
    private void mapSort() {
        try {
            if (adapter.isMove()) {
                adapter.setMove(false);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setMove(true);
                adapter.notifyDataSetChanged();

                rlLocalTitle.setVisibility(View.GONE);
                rlLocalMoveFile.setVisibility(View.VISIBLE);

                llMenuListBottom.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every workspace and its map count off the main thread, gives the list to the popup,
     * then loads the rows of whichever workspace the popup holds as current.
     */
    public void loadWordSapce() {
        try {
            Observable.create(new ObservableOnSubscribe<List<WorkspaceModel>>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<WorkspaceModel>> e) throws Exception {
                    List<WorkspaceModel> workspaceModels = Converter.getSingleton().findAllWorkSpace();
                    for (WorkspaceModel wm : workspaceModels) {
                        long tfileCount = 0;
                        // The count is the number of map rows stored with this workspace's
                        // identifier, minus one; five rows give "4", for example. An empty
                        // identifier leaves it at 0.
                        if (!TextUtils.isEmpty(wm.getIdentifier()))
                            tfileCount = Converter.getMapDBDao().queryBuilder().where(MapDBDao.Properties.WorkSpaceIdentifier.eq(wm.getIdentifier()))
                                    .count() - 1;

                        wm.setTfileCount("" + tfileCount);
                    }

                    e.onNext(workspaceModels);
                }
            }).compose(new DefaultTransformer<List<WorkspaceModel>>()).subscribe(new RxOberver<List<WorkspaceModel>>() {
                @Override
                public void onSuccess(List<WorkspaceModel> workspaceModelList) {
                    // The popup gets the fresh list first because loadMaps reads the current
                    // workspace from it.
                    localProjectPopup.setWorks(workspaceModelList);
                    loadMaps(localProjectPopup.getWorkspaceModel());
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
     * Rebuilds the flattened rows of a workspace. A null workspace clears the list at once;
     * otherwise the root's children are read in the background and the result replaces the
     * adapter's list.
     */
    public void loadMaps(final WorkspaceModel workspaceModel) {
        try {
            if (adapter != null) {
                if (workspaceModel == null)
                    adapter.clearAll();
                else {
                    // The earlier load is disposed so that its result cannot arrive after this
                    // newer one and overwrite it.
                    if (disposable != null)
                        disposable.dispose();

                    final String rootFolder = workspaceModel.getRootFileIdentifier();
                    synchronized (FolderFragment.class) {
                        Observable.create(new ObservableOnSubscribe<List<MapModel>>() {
                            @Override
                            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<MapModel>> e) throws Exception {
                                // A workspace without a root identifier emits nothing, so the rows
                                // on screen stay as they were.
                                if (!TextUtils.isEmpty(rootFolder)) {
                                    List<MapModel> maps = Converter.getSingleton().getMapsByParentMapId(rootFolder);
                                    ChangeMapModel changeMapModel = new ChangeMapModel();
                                    for (MapModel model : maps) {
                                        // The root's direct children are layer 0; after
                                        // changeMaps, the list from getChangeMapModels is what
                                        // gets emitted and shown.
                                        model.setLayer(0);

                                    }
                                    changeMapModel.changeMaps(maps, null);

                                    // The selection is found again by identifier. Example: if the
                                    // stored identifier now sits at index 4, selectPosition
                                    // becomes 4 and that row is marked; if it no longer appears,
                                    // selectPosition stays -1.
                                    selectPosition = NEW_ROOT_FOLDER;
                                    for (int i = 0; i < changeMapModel.getChangeMapModels().size(); i++) {
                                        MapModel mm = changeMapModel.getChangeMapModels().get(i);
                                        if (selectPositionId.equals(mm.getIdentifier())) {
                                            mm.setSelect(true);
                                            selectPosition = i;
                                        }
                                    }

                                    e.onNext(changeMapModel.getChangeMapModels());
                                }
                            }
                        }).compose(new DefaultTransformer<List<MapModel>>()).subscribe(new RxOberver<List<MapModel>>() {
                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                                // Kept so that the next loadMaps can cancel this load.
                                disposable = d;
                            }

                            @Override
                            public void onSuccess(List<MapModel> mapModels) {
                                if (adapter != null)
                                    adapter.updateAll(mapModels);
                            }

                            @Override
                            protected void onError(ResponeThrowable ex) {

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
     * Handles the header, move-bar and bottom toolbar buttons; any exception is printed and
     * ignored.
     */
    @OnClick({R.id.iv_local_help, R.id.ll_local_workname, R.id.iv_local_sort,R.id.iv_menu_list_new_map,R.id.iv_menu_list_new_folder,R.id.iv_menu_list_search,R.id.iv_menu_list_recycle,R.id.tv_local_move_file_finish})
    public void onViewClicked(View view) {
        try {
            switch (view.getId()) {
                case R.id.iv_local_help:
                    if (helpDialog != null)
                        helpDialog.show();
                    break;
                case R.id.iv_local_sort:
                    mapSort();
                    break;
                case R.id.ll_local_workname:
                    localProjectPopup.showAtLocation(view);
                    break;
                case R.id.tv_local_move_file_finish:
                    // Leaves move mode: restores the title and bottom bars and turns off the
                    // adapter's move flag.
                    rlLocalTitle.setVisibility(View.VISIBLE);
                    rlLocalMoveFile.setVisibility(View.GONE);
                    adapter.setMove(false);
                    adapter.notifyDataSetChanged();

                    llMenuListBottom.setVisibility(View.VISIBLE);

                    break;
                case R.id.iv_menu_list_new_map:
                    // New maps and folders from the toolbar go under the selected folder row, or
                    // under the workspace root when nothing is selected.
                    newMap(selectPosition);
                    break;
                case R.id.iv_menu_list_new_folder:
                    newFolder(selectPosition);
                    break;
                case R.id.iv_menu_list_search:
                    // Search needs a chosen workspace; without one only a toast is shown.
                    if (localProjectPopup.getWorkspaceModel() != null) {
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("workspaceId",localProjectPopup.getWorkspaceModel().getIdentifier());
                        startActivity(intent);
                    }else
                        Toast.makeText(getContext(), getContext().getString(R.string.creat_map_info), Toast.LENGTH_SHORT).show();
                    break;
                case R.id.iv_menu_list_recycle:
                    // The badge is reset through the event bus, which ChangeBadgeViewEvent handles
                    // as type 0, before the recycle screen opens.
                    EventBus.getDefault().post(new ChangeBadgeViewEvent(0));

                    startActivity(new Intent(getActivity(), LocalRecycleActivity.class));
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Drag handling for the list allows vertical drags only, no swipes and no long-press start, so
     * drags begin only from itemMove. Moving a row changes only the in-memory list; the new parent
     * is saved when the drag ends.
     */
    class InnerItemTouchHelperCallBack extends ItemTouchHelper.Callback {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            final int fromPosition = viewHolder.getAdapterPosition();
            final int toPosition = target.getAdapterPosition();
            Logger.i("onMove---" + fromPosition + "----" + toPosition);
            synchronized (this) {
                // The dragged row takes its layer from the row it will sit just below. When moving
                // down, that is the target row; when moving up, it is the row above the target, or
                // row 0. Under a type 0 row it becomes one layer deeper; otherwise it matches that
                // row. Example: dragging row 2 down onto folder row 4 at layer 1 gives layer 2.
                if (fromPosition < toPosition) {
                    if (adapter.getList().get(toPosition).getType() == 0)
                        adapter.getList().get(fromPosition).setLayer(adapter.getList().get(toPosition).getLayer() + 1);
                    else
                        adapter.getList().get(fromPosition).setLayer(adapter.getList().get(toPosition).getLayer());

                } else {
                    int mPosition = 0;
                    // At the top of the list there is no row above, so row 0 is used.
                    if (toPosition - 1 >= 0)
                        mPosition = toPosition - 1;

                    if (adapter.getList().get(mPosition).getType() == 0)
                        adapter.getList().get(fromPosition).setLayer(adapter.getList().get(mPosition).getLayer() + 1);
                    else
                        adapter.getList().get(fromPosition).setLayer(adapter.getList().get(mPosition).getLayer());
                }
                // The indent view is resized at once to 50 pixels per layer, so layer 2 shows a
                // 100-pixel indent.
                if (viewHolder != null && viewHolder instanceof MapListAdapter.ViewHolder) {
                    LinearLayout.LayoutParams lV = (LinearLayout.LayoutParams) ((MapListAdapter.ViewHolder) viewHolder).vWidth.getLayoutParams();
                    lV.width = adapter.getList().get(fromPosition).getLayer() * 50;
                    ((MapListAdapter.ViewHolder) viewHolder).vWidth.setLayoutParams(lV);
                }

                // Adjacent swaps shift every row between the two positions by one, which matches
                // the single notifyItemMoved call. Example: moving 2 to 4 swaps rows 2 and 3, then
                // rows 3 and 4.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++)
                        Collections.swap(adapter.getList(), i, i + 1);
                } else {
                    for (int i = fromPosition; i > toPosition; i--)
                        Collections.swap(adapter.getList(), i, i - 1);
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        /**
         * Drags start only from the adapter's itemMove callback.
         */
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int dragflag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipFlag = 0;
            return makeMovementFlags(dragflag, swipFlag);
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return true;
        }

        /**
         * Runs when a drag starts, and again with a null holder when it ends. At the start, the
         * dragged row's descendants are taken out of the list so only the row itself moves, and
         * the row is dimmed and shows the collapsed icon.
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            canMove = false;
            if (viewHolder != null) {
                Logger.i("onSelectedChanged---" + viewHolder.getAdapterPosition() + "----" + actionState);

                removeChild(viewHolder.getAdapterPosition(), actionState);

                if (viewHolder instanceof MapListAdapter.ViewHolder) {
                    ((MapListAdapter.ViewHolder) viewHolder).llContent.setAlpha(Float.valueOf(String.valueOf(0.8)));
                    ((MapListAdapter.ViewHolder) viewHolder).ivOpenHide.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_list_hide));
                }
            }
        }

        /**
         * End of a drag: opacity is restored, drags are allowed again, and the final position goes
         * to setMoveMap. A holder without an adapter position gives -1, which setMoveMap ignores.
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int position = -1;
            if (viewHolder != null) {
                if (viewHolder instanceof MapListAdapter.ViewHolder) {
                    ((MapListAdapter.ViewHolder) viewHolder).llContent.setAlpha(Float.valueOf(String.valueOf(1)));
                }
                position = viewHolder.getAdapterPosition();
            }
            super.clearView(recyclerView, viewHolder);
            canMove = true;
            setMoveMap(position);
        }

        /**
         * Works out and saves the dropped row's new parent on an io thread, then reloads
         * everything on the main thread; a negative position does nothing.
         */
        public void setMoveMap(final int position) {
            if (position >= 0) {
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> e) throws Exception {
                        Logger.i("setMoveMap--" + position);
                        MapModel mapModel = null;
                        // The new parent is the nearest row above the drop position with a smaller
                        // layer. Example: with layers 0, 1, 1, 2 and the drop at index 3, index 2
                        // becomes the parent.
                        int i = adapter.getList().size() - 1;
                        for (; i >= 0; i--) {
                            if (i < position) {
                                if (adapter.getList().get(i).getLayer() < adapter.getList().get(position).getLayer()) {
                                    mapModel = adapter.getList().get(i);
                                    break;
                                }
                            }
                        }
                        Logger.i("setMoveMap--" + mapModel);
                        if (mapModel != null) {
                            if (position >= 0 && position < adapter.getList().size()) {
                                adapter.getList().get(position).setParentIdentifier(mapModel.getIdentifier());
                                Converter.getSingleton().upMap(adapter.getList().get(position));
                            }

                            // Each row after the parent that is exactly one layer deeper gets the
                            // current time as its add time and is saved, in list order.
                            int pPosition = adapter.getList().indexOf(mapModel);

                            for (i = 0; i < adapter.getList().size(); i++) {
                                if (i > pPosition && adapter.getList().get(i).getLayer() == mapModel.getLayer() + 1) {
                                    Logger.i("" + adapter.getList().get(i).getName());

                                    adapter.getList().get(i).setAddTime(System.currentTimeMillis());
                                    final int finalI = i;
                                    Converter.getSingleton().upMap(adapter.getList().get(finalI));
                                }
                            }
                        } else {
                            // With no shallower row above, the row gets the workspace root as its
                            // parent, and every layer-0 row is restamped and saved in list order.
                            if (localProjectPopup.getWorkspaceModel() != null) {
                                if (position >= 0 && position < adapter.getList().size()) {
                                    adapter.getList().get(position).setParentIdentifier(localProjectPopup.getWorkspaceModel().getRootFileIdentifier());
                                    Converter.getSingleton().upMap(adapter.getList().get(position));
                                }

                                for (i = 0; i < adapter.getList().size(); i++) {
                                    if (adapter.getList().get(i).getLayer() == 0) {
                                        Logger.i("排序：" + adapter.getList().get(i).getName());

                                        adapter.getList().get(i).setAddTime(System.currentTimeMillis());
                                        final int finalI = i;
                                        Converter.getSingleton().upMap(adapter.getList().get(finalI));
                                    }
                                }
                            }
                        }

                        e.onNext("");
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String s) {
                        // The full reload rebuilds the list from storage, which also brings back
                        // the rows that removeChild took out.
                        loadWordSapce();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }

        /**
         * Removes from the adapter list the run of rows right after position that are deeper than
         * it, stopping at the first row that is not; these are its descendants. Example: with
         * layers 0, 1, 2, 1 and position 1, only index 2 is removed. Storage is not touched.
         */
        public void removeChild(int position, int actionState) {
            if (position < adapter.getList().size() && position >= 0) {
                List<MapModel> removeM = new ArrayList<>();
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (i > position) {
                        if (adapter.getList().get(i).getLayer() > adapter.getList().get(position).getLayer()) {
                            removeM.add(adapter.getList().get(i));
                        } else
                            break;
                    }
                }

                for (MapModel mm : removeM) {
                    int p = adapter.getList().indexOf(mm);
                    if (p >= 0) {
                        // Each removal is announced with the index the row has at that moment,
                        // just before it is taken out of the list.
                        adapter.notifyItemRemoved(p);
                        adapter.getList().remove(p);
                    }
                }
            }
        }
    }

}
