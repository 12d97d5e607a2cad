/*
 * Hosts the mind-map editor: it loads, creates, previews or imports one map depending on the
 * "iscreate" intent extra, then gives the resulting MapModel to the TreeView that draws and edits
 * the nodes. The tree view, slide view and popup windows call back into this activity, which
 * mostly switches toolbar and node-option buttons on or off for the selected node type. Moving to
 * a parent or child map starts a fresh instance of this activity with new extras and finishes the
 * current one. On exit it writes back the map name, the modify times, a PNG thumbnail and the node
 * cache. The mapModel field, the two snapshot strings and isAddImageNode are shared between UI
 * callbacks and the background work started here.
 */
package com.ixlarel.mindmapping.ui;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlarel.mindmapping.InoutEntity.InOutMap;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.dialog.HelpDialog;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.entity.RotatingImageEvent;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.popupwindow.EditMapFontPopupWindow;
import com.ixlarel.mindmapping.popupwindow.EditMapPicturePopupWindow;
import com.ixlarel.mindmapping.popupwindow.EditmapChildMapPopupWindow;
import com.ixlarel.mindmapping.popupwindow.EditmapMorePopupWindow;
import com.ixlarel.mindmapping.util.ChangeNodeDModel;
import com.ixlarel.mindmapping.util.DownloadSingleFileUtil;
import com.ixlarel.mindmapping.util.FileUtils;
import com.ixlarel.mindmapping.util.GsonUtil;
import com.ixlarel.mindmapping.util.GsonUtilNew;
import com.ixlarel.mindmapping.util.InOutUtil;
import com.ixlarel.mindmapping.util.LogUtil;
import com.ixlarel.mindmapping.util.NodeCache;
import com.ixlarel.mindmapping.util.NodeModelUtil;
import com.ixlarel.mindmapping.util.OutInUtil;
import com.ixlarel.mindmapping.util.RecycleUtil;
import com.ixlarel.mindmapping.util.ZipUtils;
import com.ixlarel.mindmapping.view.MFrameLayout;
import com.ixlarel.mindmapping.view.SlideView;
import com.ixlarel.mindmapping.view.TreeView;
import com.ixlarel.mindmapping.viewutil.ScreenShot;
import com.ixlarel.mindmapping.viewutil.Share;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.zhuge.analysis.stat.ZhugeSDK;

import es.dmoral.toasty.Toasty;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditMapActivity extends MindMapBaseActivity implements SlideView.SlideViewCallBack, TreeView.TreeViewCallBack, EditmapChildMapPopupWindow.EditmapChildMapPopupWindowCallBack, EditmapMorePopupWindow.MoreCallBack, EditMapFontPopupWindow.EditMapFontPopupWindowCallBack {

    private static final String TAG = "EditMapActivity";
    /**
     * Holds the "iscreate" extra read in initDatas and read again in backActivity; the branches
     * here use "1" to open a stored map, "5" to preview, "0", "2" and "3" to create one, and empty
     * or absent to import a file.
     */
    private String create;
    private HelpDialog helpDialog;
    private EditMapPicturePopupWindow picturePopupWindow;
    private EditMapFontPopupWindow fontPopupWindow;
    private EditmapChildMapPopupWindow childMapPopupWindow;
    private LoadDialog dialog;
    private EditmapMorePopupWindow morePopupWindow;
    /**
     * Request code for the skin screen started by ivSkin; onActivityResult matches it to apply
     * layout, line and skin choices.
     */
    public static final int REQUEST = 9809;
    /**
     * Tells the compressed-image callback in onActivityResult whether to add a new image node
     * (true) or replace the image of the selected node (false); it is set just before each picker
     * opens.
     */
    private boolean isAddImageNode = false;
    public static final int ROTATING_IMAGE = 9899;
    /**
     * The map being edited. Background subscribe bodies in initDatas assign it, and most callbacks
     * below read it without any synchronisation, so they rely on the load having finished before
     * the user acts.
     */
    private MapModel mapModel = null;
    /**
     * Snapshot of mapModel.toString() taken when a stored map is loaded; an empty value makes
     * changeMapModifyTime and backActivity treat the map as changed.
     */
    private String oldMapString = "";
    /**
     * Snapshot of the root node's toString(), set only when the node came from NodeCache; while it
     * stays empty every exit counts as a change.
     */
    private String oldNodeString = "";

    @BindView(R.id.iv_edit_map_download_map)
    ImageView ivEditMapDownloadMap;
    @BindView(R.id.iv_edit_map_more)
    ImageView ivEditMapMore;
    @BindView(R.id.iv_edit_map_redo)
    ImageView ivEditMapRedo;
    @BindView(R.id.iv_edit_map_skin)
    ImageView ivEditMapSkin;
    @BindView(R.id.iv_edit_map_undo)
    ImageView ivEditMapUndo;
    @BindView(R.id.ll_edit_map_bottom_album)
    LinearLayout llBottomAlbum;
    @BindView(R.id.ll_edit_map_bottom_copy)
    LinearLayout llBottomCopy;
    @BindView(R.id.ll_edit_map_bottom_cut)
    LinearLayout llBottomCut;
    @BindView(R.id.ll_edit_map_bottom_delete_node)
    LinearLayout llBottomDeleteNode;
    @BindView(R.id.ll_edit_map_bottom_font)
    LinearLayout llBottomFont;
    @BindView(R.id.ll_edit_map_bottom_help)
    LinearLayout llBottomHelp;
    @BindView(R.id.ll_edit_map_bottom_paste)
    LinearLayout llBottomPaste;
    @BindView(R.id.ll_edit_map_bottom_share)
    LinearLayout llBottomShare;
    @BindView(R.id.ll_edit_map_bottom_take_phone)
    LinearLayout llBottomTakePhone;
    /**
     * Bottom toolbar; the preview branch hides it completely.
     */
    @BindView(R.id.ll_edit_map_bottom)
    LinearLayout llEditMapBottom;
    @BindView(R.id.ll_edit_map_top)
    LinearLayout llEditMapTop;
    /**
     * Floating node-options panel, shown by setNodeMore and hidden by onSlideTouch, which most
     * button handlers below call when they finish.
     */
    @BindView(R.id.ll_edit_map_node_options)
    LinearLayout llNodeOptions;
    @BindView(R.id.mfl_edit_map)
    MFrameLayout mflEditMap;
    @BindView(R.id.sv_edit_map_slide)
    SlideView svEditMapSlide;
    @BindView(R.id.tv_edit_map_title)
    TextView tvEditMapTitle;
    /**
     * The tree view that owns the nodes, the current selection, undo/redo and copy/paste; almost
     * every action here forwards to it.
     */
    @BindView(R.id.tv_edit_map_tree)
    TreeView tvEditMapTree;
    @BindView(R.id.tv_edit_map_node_childmap)
    TextView tvNodeChildmap;
    @BindView(R.id.tv_edit_map_node_expand_all)
    TextView tvNodeExpandAll;
    @BindView(R.id.tv_edit_map_node_imagenode)
    TextView tvNodeImagenode;
    @BindView(R.id.tv_edit_map_node_notenode)
    TextView tvNodeNotenode;
    /**
     * Subtitle that autoSave makes visible the first time the tree reports an auto-save.
     */
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.v_edit_map_node_childmap)
    View vNodeChildmap;
    @BindView(R.id.v_edit_map_node_expand_all)
    View vNodeExpandAll;
    @BindView(R.id.v_edit_map_node_imagenode)
    View vNodeImagenode;

    /**
     * Launches this activity with a copy of the given intent, so the caller's intent is left
     * unchanged. It first tries an explicit class target, then retries with an action string if
     * that component is not found. Each failure is only printed, so callers such as toParentMap
     * finish the current screen even when no new one started.
     */
    public static void startActivity(Context context, Intent intent) {
        try {
            Intent intent1 = new Intent(intent);
            intent1.setClass(context, EditMapActivity.class);
            context.startActivity(intent1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent2 = new Intent(intent);
                intent2.setAction("com.ixlarel.mindmapping.ui.EditMapActivity");
                context.startActivity(intent2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Dismisses the "more" popup on rotation, because it is anchored to a toolbar view that may be
     * laid out again in a different place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (morePopupWindow != null) {
            morePopupWindow.dismiss();
        }
    }

    /**
     * Base-class hook that starts data loading; onInitView runs initViews, which must run first
     * because initDatas shows the dialog it creates and fills childMapPopupWindow.
     */
    @Override
    protected void onEvent() {
        initDatas();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_map;
    }

    @Override
    protected void onInitView(Bundle bundle) {
        initViews();
    }

    /**
     * Registration in onStart and removal in onStop stay paired, so the subscriber is registered
     * at most once and receives events only while the screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives image-rotation results on the main thread and replaces the image of the selected
     * node; events with no path are ignored.
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void rotatingImage(@NonNull RotatingImageEvent event) {
        if(event != null && !TextUtils.isEmpty(event.getImagePath()))
            tvEditMapTree.setImageNode(event.getImagePath());
    }

    /**
     * Creates the dialogs and popups and wires their callbacks back to this activity; undo and
     * redo start dimmed because a fresh tree has no history.
     */
    private void initViews() {

        dialog = new LoadDialog(this, R.style.dialog_nobackground);
        helpDialog = new HelpDialog(this, R.style.dialog_help_nobackground, 0);
        morePopupWindow = new EditmapMorePopupWindow(this, tvEditMapTree, tvEditMapTitle);
        morePopupWindow.setMoreCallBack(this);
        havaUndoReDo(false, false);
        tvEditMapTree.setTreeViewCallBack(this);
        svEditMapSlide.setSlideViewCallBack(this);
        fontPopupWindow = new EditMapFontPopupWindow(this);
        fontPopupWindow.setEditMapFontPopupWindowCallBack(this);
        picturePopupWindow = new EditMapPicturePopupWindow(this, this);
        childMapPopupWindow = new EditmapChildMapPopupWindow(this);
        childMapPopupWindow.setEditmapChildMapPopupWindowCallBack(this);

    }

    /**
     * Picks the load path from the "iscreate" extra. A non-empty code loads, previews or creates a
     * map and then checks in the background whether a link to the parent map should be shown. An
     * empty or absent code treats the intent data as a .mindnet file to import.
     */
    private void initDatas() {

        final Intent intent = getIntent();
        create = intent.getStringExtra("iscreate");

        // A missing extra and an empty string both lead to the import branch at the end of this
        // method.
        if(!TextUtils.isEmpty(create)) {


            // Opening a stored map: the lookup and node load run on the io scheduler while the
            // loading dialog is showing, and the result is applied on the main thread.
            if (create.equals("1")) {
                ZhugeSDK.getInstance().track(this, "编辑页-界面");
                final String mapId = intent.getStringExtra("mapId");
                // Start time kept only to log how long the load took, in onNext.
                final Long time = System.currentTimeMillis();
                Logger.i("node_start:" + time);
                dialog.setName(getString(R.string.editmap_loading));
                dialog.show();
                Observable.create(new ObservableOnSubscribe<MapModel>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<MapModel> e) throws Exception {
                        mapModel = Converter.getSingleton().getMapByMapId(mapId);
                        NodeDModel nodeDModel;
                        // A node tree held in NodeCache is preferred over rebuilding the tree
                        // through Converter. Only this cached path sets oldNodeString, so a map
                        // rebuilt from storage always counts as changed when the user leaves.
                        if (NodeCache.getNode(mapModel) != null) {
                            nodeDModel = NodeCache.getNode(mapModel);
                            if (nodeDModel != null) {
                                oldNodeString = nodeDModel.toString();
                            }
                            // The cached tree still gets its content-map identifiers refreshed,
                            // which the Converter path does as part of its lookup.
                            ChangeNodeDModel.changeContentMapIdentifiers(nodeDModel);
                        } else {
                            nodeDModel = Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(mapModel.getIdentifier(), mapModel.getRootNodeIdentifier(), null);
                        }
                        mapModel.setRootNode(nodeDModel);

                        // The map snapshot is taken after the root node is attached, so the
                        // comparison on exit includes the node tree's effect on
                        // mapModel.toString().
                        if (mapModel != null) {
                            oldMapString = mapModel.toString();
                        }
                        e.onNext(mapModel);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<MapModel>() {
                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull MapModel mapModel) {
                                // The parameter shadows the field but refers to the same object,
                                // since subscribe emitted the field itself.
                                if (mapModel != null) {
                                    tvEditMapTree.setMapModel(mapModel);
                                    if (!TextUtils.isEmpty(mapModel.getName())) {
                                        tvEditMapTitle.setText(mapModel.getName());
                                    }
                                    // An optional "nodeId" extra asks the tree to select that node
                                    // after loading.
                                    String searchNodeId = getIntent().getStringExtra("nodeId");
                                    if (!TextUtils.isEmpty(searchNodeId))
                                        tvEditMapTree.setSearchNode(searchNodeId);
                                }
                                // Gives the child-map popup the root node, the workspace and this
                                // map's identifier so it can list child maps for the current node.
                                childMapPopupWindow.setMaps(tvEditMapTree.getNode(), getIntent().getStringExtra("workspaceId"), mapModel.getIdentifier());
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                Logger.i("node_end:" + (System.currentTimeMillis() - time));
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                // A failed load only dismisses the dialog; the tree keeps no map
                                // in that case.
                                e.printStackTrace();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else if (create.equals("5")) {
                // Preview mode: the map arrives as a Parcelable under "mapId" instead of an
                // identifier, so nothing is read from storage and no background work is needed.
                if (dialog != null) {
                    dialog.setName(getString(R.string.loading));
                    dialog.show();
                }
                mapModel = getIntent().getParcelableExtra("mapId");

                // The tree receives the map only when it has a name; a nameless parcel leaves the
                // tree empty.
                if (mapModel != null && mapModel.getName() != null) {
                    tvEditMapTitle.setText(mapModel.getName());
                    tvEditMapTree.setMapModel(mapModel);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Skin, more and bottom tools are hidden so the preview cannot be edited; a cloud
                // preview replaces the more button with a download button.
                ivEditMapSkin.setVisibility(View.INVISIBLE);
                if("PREVIEW_TYPE_CLOUD".equals(getIntent().getStringExtra("PREVIEW_TYPE"))) {
                    ivEditMapMore.setVisibility(View.GONE);
                    ivEditMapDownloadMap.setVisibility(View.VISIBLE);
                } else {
                    ivEditMapMore.setVisibility(View.INVISIBLE);
                }
                llEditMapBottom.setVisibility(View.GONE);
            } else {

                // Every other non-empty code creates a new map in the background, titled with the
                // app name until the root node gets text.
                tvEditMapTitle.setText(getString(R.string.app_title));
                Observable.create(new ObservableOnSubscribe<MapModel>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<MapModel> e) throws Exception {
                        mapModel = new MapModel();
                        // For "2" and "3" the caller has already chosen the new map's identifier,
                        // which the parent map links to, so it is reused; for any other code a
                        // random UUID is used. If "2" or "3" arrives without a mapId the
                        // identifier stays at MapModel's default.
                        if (create.equals("2") || create.equals("3")) {
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("mapId")))
                                mapModel.setIdentifier(getIntent().getStringExtra("mapId"));
                        } else {
                            mapModel.setIdentifier(String.valueOf(UUID.randomUUID()));
                        }
                        // The workspace and parent identifiers come from the extras and may be
                        // null for a top-level map.
                        mapModel.setWorkSpaceIdentifier(getIntent().getStringExtra("workspaceId"));
                        mapModel.setParentIdentifier(getIntent().getStringExtra("parentMapId"));
                        mapModel.setName("");
                        // Type 1 is the type every map created here gets; the import branch tests
                        // for the same value.
                        mapModel.setType(1);
                        mapModel.setExpanded(true);
                        // Layout, line and skin default to 0 when absent; newChildMap and
                        // moveToChildMap pass the parent's values so a child map looks the same.
                        mapModel.setLayoutType(getIntent().getIntExtra("layoutType", 0));
                        mapModel.setLineType(getIntent().getIntExtra("lineType", 0));
                        mapModel.setSkinIndex(getIntent().getIntExtra("skinIndex", 0));
                        mapModel.setAddTime(System.currentTimeMillis());

                        // The new root node has empty text and type 0, the type that currentView
                        // and setNodeMoreOptions treat as the root by hiding cut, delete and
                        // expand-all.
                        NodeDModel nodeDModel = new NodeDModel("");
                        nodeDModel.setParentNode(null);
                        nodeDModel.setNodeType(0);
                        nodeDModel.setIdentifier(String.valueOf(UUID.randomUUID()));
                        nodeDModel.setMapIdentifier(mapModel.getIdentifier());
                        // Code "3" moves nodes into the new map: cNodes is a JSON array of nodes
                        // that become direct children of the new root.
                        if (create.equals("3")) {
                            String cNodes = getIntent().getStringExtra("cNodes");
                            if (!TextUtils.isEmpty(cNodes)) {
                                List<NodeDModel> nodeDModels = GsonUtil.string2ObjectArray(cNodes, NodeDModel.class);
                                for (NodeDModel nd : nodeDModels) {
                                    // Each moved node gets the new root as parent and is updated
                                    // in storage, and setMapParentId is applied to it with the new
                                    // map's identifier.
                                    nd.setParentIdentifier(nodeDModel.getIdentifier());
                                    Converter.getSingleton().upNode(nd);
                                    NodeModelUtil.setMapParentId(nd, mapModel.getIdentifier());
                                }
                                // Attaching the nodes after the loop keeps the in-memory tree the
                                // same as the stored one; an empty or absent cNodes leaves the
                                // root without children.
                                nodeDModel.getChildNodes().addAll(nodeDModels);
                            }
                        }
                        // The map must point at its root before both are saved, so a later load
                        // through Converter can find the root by this identifier.
                        mapModel.setRootNodeIdentifier(nodeDModel.getIdentifier());
                        mapModel.setRootNode(nodeDModel);
                        Converter.getSingleton().saveMap(mapModel);
                        Converter.getSingleton().saveNode(nodeDModel);
                        // Snapshots are not taken on this path, so oldMapString and oldNodeString
                        // stay empty and the new map always counts as changed on exit.
                        e.onNext(mapModel);

                    }
                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<MapModel>() {
                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull MapModel mapModel) {
                                if (mapModel != null) {
                                    tvEditMapTree.setMapModel(mapModel);
                                }
                                // The new root is selected and put into edit mode at once so the
                                // user can type the map's name.
                                tvEditMapTree.setNodeViewCurrentView();
                                tvEditMapTree.editNode();
                                childMapPopupWindow.setMaps(tvEditMapTree.getNode(), getIntent().getStringExtra("workspaceId"), mapModel.getIdentifier());
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            // Runs for every non-empty code. It decides whether to show the link back to the
            // parent map by checking whether the parent's node tree refers to this map's
            // identifier.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Boolean> e) throws Exception {
                    // Stays false when the map has no parent or cannot be found.
                    boolean showTreeNodeTop = false;
                    String mapId = intent.getStringExtra("mapId");
                    MapModel mapModel = Converter.getSingleton().getMapByMapId(mapId);
                    if (mapModel != null && !TextUtils.isEmpty(mapModel.getParentIdentifier())) {
                        MapModel pMapModel = Converter.getSingleton().getMapByMapId(mapModel.getParentIdentifier());
                        NodeDModel nodeDModel = Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(pMapModel.getIdentifier(), pMapModel.getRootNodeIdentifier(), null);
                        // Example: map B with parent A shows the link only when some node in A's
                        // tree carries B's identifier as its content map.
                        showTreeNodeTop = NodeModelUtil.containContentMapIdentifier(nodeDModel, mapModel.getIdentifier());
                    }
                    e.onNext(showTreeNodeTop);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                            if (aBoolean) {
                                if (tvEditMapTree != null)
                                    tvEditMapTree.setNavToParentMapVISIBLE();
                            }
                            // Newly created child maps always show the link, because at that point
                            // the parent's tree may not yet refer to them.
                            if (create.equals("2") || create.equals("3")) {
                                if (tvEditMapTree != null)
                                    tvEditMapTree.setNavToParentMapVISIBLE();
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Import branch: the loading dialog shows while a .mindnet archive from the intent
            // data is unpacked and stored as a new workspace.
            dialog.setName(getString(R.string.mindneting));
            dialog.show();
            final Uri uri = intent.getData();
            LogUtil.mapImport(this);
            // Only a path ending in ".mindnet" is accepted; anything else, including a missing
            // URI, gets an error toast.
            if (uri != null && uri.getPath().endsWith(".mindnet")) {
                Observable.create(new ObservableOnSubscribe<MapModel>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<MapModel> e) throws Exception {
                        Logger.i("uri--" + uri.toString());
                        Logger.i("uri.getPath()" + uri.getPath());
                        Logger.i("uri.getAuthority()" + uri.getAuthority());
                        Logger.i("uri.2" + FileUtils.getFilePathByUri(EditMapActivity.this, uri));
                        // The content URI is resolved to a file path first, because the archive is
                        // read with plain file streams.
                        File mindnet = new File(FileUtils.getFilePathByUri(EditMapActivity.this, uri));
                        Logger.i("uri--mindnet--" + mindnet.exists());
                        // When the file does not exist nothing is emitted and only onComplete
                        // runs, which dismisses the dialog and leaves the tree empty.
                        if (mindnet.exists()) {
                            // Fixed staging directory on external storage, emptied before every
                            // import.
                            String inPathString = Environment.getExternalStorageDirectory().getPath() + "/ManagerMaps//MindNet/in/";
                            File indir = new File(inPathString);
                            // Every entry is checked before the staging directory is deleted or
                            // written, so an archive that fails the check throws here, leaves the
                            // old contents in place, and reaches onError, which dismisses the
                            // dialog.
                            checkArchiveEntries(mindnet, inPathString);
                            OutInUtil.deleteDirectory(indir);
                            ZipUtils.UnZipFolder(mindnet.getAbsolutePath(), inPathString);
                            Logger.i("UnZipFolder");
                            // The archive's map description is expected in an entry named exactly
                            // "json" at the top of the staging directory.
                            String jsonFile = inPathString + "json";
                            if (!new File(jsonFile).exists()) {
                                return;
                            }
                            String json = ZipUtils.getString(new FileInputStream(new File(jsonFile)));
                            Logger.i("json--" + json);
                            // The JSON is parsed into the transfer model and converted to a
                            // MapModel; changeMapModifyTime is not involved because the result is
                            // a brand-new workspace.
                            InOutMap inOutMap = GsonUtilNew.parseJsonWithGson(json, InOutMap.class);
                            Logger.i("inOutMap--" + inOutMap.toString());
                            MapModel cInOutMap = InOutUtil.getMapModel(inOutMap);
                            // Each import gets a new workspace identifier, so importing the same
                            // file twice gives two separate workspaces.
                            String workSpaceId = String.valueOf(UUID.randomUUID());
                            InOutUtil inOutUtil = new InOutUtil();
                            // changeMapModifyTime-like bookkeeping is left to InOutUtil: it
                            // rewrites identifiers for the new workspace and then fixes the root
                            // node reference of the converted map.
                            MapModel changeInOutMap = inOutUtil.changeMapModel(EditMapActivity.this, cInOutMap, workSpaceId, null);
                            inOutUtil.changeMapRootNode(changeInOutMap);
                            // A type-1 map cannot be the workspace root on its own, so a type-0
                            // map is created, saved and made the root file, and the imported map
                            // is saved again as its child.
                            if (changeInOutMap != null && changeInOutMap.getType() == 1) {
                                WorkspaceModel workspaceModel = new WorkspaceModel();
                                workspaceModel.setName(changeInOutMap.getName());
                                workspaceModel.setIdentifier(workSpaceId);
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                Date date = new Date(System.currentTimeMillis());
                                String time = simpleDateFormat.format(date);
                                workspaceModel.setTime(time);
                                workspaceModel.setCreateTime(time);
                                workspaceModel.setModifyTime(time);
                                workspaceModel.setAddTime(System.currentTimeMillis());
                                MapModel rootMapModel = new MapModel();
                                rootMapModel.setIdentifier(String.valueOf(UUID.randomUUID()));
                                rootMapModel.setWorkSpaceIdentifier(workspaceModel.getIdentifier());
                                rootMapModel.setName(changeInOutMap.getName());
                                rootMapModel.setType(0);
                                rootMapModel.setExpanded(true);
                                rootMapModel.setAddTime(System.currentTimeMillis());
                                Converter.getSingleton().saveMap(rootMapModel);
                                // The workspace points at the wrapper map, which is saved first so
                                // the reference is valid.
                                workspaceModel.setRootFileIdentifier(rootMapModel.getIdentifier());
                                Converter.getSingleton().saveWorkSpace(workspaceModel);
                                changeInOutMap.setParentIdentifier(rootMapModel.getIdentifier());
                                Converter.getSingleton().saveMap(changeInOutMap);
                            } else {
                                // Any other map type, or a null result, becomes the workspace root
                                // file directly; the same time string is used for the time, create
                                // and modify fields.
                                WorkspaceModel workspaceModel = new WorkspaceModel();
                                workspaceModel.setName(changeInOutMap.getName());
                                workspaceModel.setIdentifier(workSpaceId);
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                Date date = new Date(System.currentTimeMillis());
                                String time = simpleDateFormat.format(date);
                                workspaceModel.setTime(time);
                                workspaceModel.setCreateTime(time);
                                workspaceModel.setModifyTime(time);
                                workspaceModel.setAddTime(System.currentTimeMillis());
                                workspaceModel.setRootFileIdentifier(changeInOutMap.getIdentifier());
                                Converter.getSingleton().saveWorkSpace(workspaceModel);
                            }
                            // The map shown after import is the one InOutUtil.findFastMapModel
                            // picks from the converted tree, not always the top-level map.
                            e.onNext(InOutUtil.findFastMapModel(changeInOutMap));
                        }
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<MapModel>() {
                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull MapModel s) {
                                // The imported map replaces the field so later saves and deletes
                                // act on it.
                                if (s != null) {
                                    mapModel = s;
                                    tvEditMapTitle.setText(s.getName());
                                    tvEditMapTree.setMapModel(s);
                                }
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                e.printStackTrace();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onComplete() {
                                // The dialog closes in onComplete rather than onNext, so it also
                                // closes when nothing was emitted.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toasty.error(EditMapActivity.this, getString(R.string.Unsupportedformat), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Reads every entry name in the archive and resolves it against the target directory before
     * anything is unpacked. Both sides are canonical paths, so "." and ".." parts and links are
     * resolved before comparing. Any entry that resolves outside the directory makes it throw an
     * IOException, and the stream is closed in every case.
     */
    private static void checkArchiveEntries(File archive, String baseDir) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        // The separator is added so a sibling with a longer name does not match: for base "/x/in",
        // an entry resolving to "/x/inner/a" starts with "/x/in" but not with "/x/in/".
        String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(archive));
        try {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                String target = new File(baseDir, entry.getName()).getCanonicalPath();
                // Example: entry "../evil" under base "/x/in" resolves to "/x/evil", which is
                // neither the base nor under "/x/in/", so the archive is rejected.
                if (!target.equals(base) && !target.startsWith(basePrefix)) {
                    throw new IOException("Archive entry outside target directory: " + entry.getName());
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Dismissing here keeps the popup from outliving the window it is shown on.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (morePopupWindow != null) {
            morePopupWindow.dismiss();
        }
    }


    /**
     * A tap on empty space clears the selection, which currentView shows as the help and share
     * tools.
     */
    @Override
    public void onSlideClick() {
        currentView(null);
    }

    /**
     * Any touch on the canvas hides the floating node-options panel; treeViewTouch and most button
     * handlers route through here.
     */
    @Override
    public void onSlideTouch() {
        llNodeOptions.setVisibility(View.GONE);
    }

    @Override
    public void skin() {
        ivSkin();
    }

    @Override
    public void help() {
        helpDialog.show();
    }

    /**
     * Renders the whole tree view to an RGB_565 bitmap, saves it as a PNG and opens the share
     * sheet.
     */
    @Override
    public void share() {
        if (tvEditMapTree != null) {
            LogUtil.mapShare(this);
            dialog.setName(getString(R.string.editmap_saveimage));
            dialog.show();
            // With no subscribeOn, this body runs on the calling main thread, where drawing the
            // view is allowed; only the save step moves to io.
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Bitmap> e) throws Exception {
                    int viewWidth = tvEditMapTree.getMeasuredWidth();
                    int viewHeight = tvEditMapTree.getMeasuredHeight();
                    // A view that has not been measured yet has zero size, and in that case
                    // nothing is emitted.
                    if (viewWidth > 0 && viewHeight > 0) {
                        // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, which matters for
                        // large trees.
                        Bitmap b = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
                        Canvas cvs = new Canvas(b);
                        tvEditMapTree.draw(cvs);
                        e.onNext(b);
                    }
                }
            }).observeOn(Schedulers.io())
                    .map(new Function<Bitmap, String>() {
                        @Override
                        public String apply(@NonNull Bitmap s) throws Exception {
                            long time = System.currentTimeMillis();
                            // The file name is the map name followed by the current milliseconds,
                            // so repeated shares do not overwrite each other.
                            String name = tvEditMapTree.getMapModel().getName();
                            ScreenShot.savePic(s, EditMapActivity.this, name, time + "");
                            // The bitmap is recycled once it is saved, since nothing else holds
                            // it.
                            if (s != null && !s.isRecycled()) {
                                s.recycle();
                            }
                            // The returned string must match the name savePic used, because onNext
                            // rebuilds the path from it: name "Plan" and time 12345 give
                            // ".../ManagerMaps/Plan12345.png".
                            return name + time;
                        }

                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull String s) {
                            try {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                String path = Environment.getExternalStorageDirectory().getPath() + "/ManagerMaps/" + s + ".png";
                                Share.Share(EditMapActivity.this, path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Asks for confirmation before moving the current map to the recycle bin; without a loaded map
     * it does nothing.
     */
    @Override
    public void delete() {
        if (mapModel != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(mapModel.getName() + "");
            builder.setMessage(getString(R.string.recycle_map_note));
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteMap();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();
        }
    }


    /**
     * Handles the picture picker's result and the skin screen's result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only the first selected image is used; the rest of the selection is ignored.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    Logger.i(selectList.toString());
                    if (selectList != null && selectList.size() > 0) {
                        File actualImage = new File(selectList.get(0).getPath());
                        // The image is scaled to fit 1000 by 1000, stored as JPEG at quality 75
                        // under NodeImage with the current milliseconds as name, then handed to
                        // the tree on the main thread.
                        new Compressor(this)
                                .setMaxWidth(1000)
                                .setMaxHeight(1000)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().getPath() + "/ManagerMaps//NodeImage/")
                                .compressToFileAsFlowable(actualImage, System.currentTimeMillis() + ".jpg")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<File>() {
                                    @Override
                                    public void accept(File file) {
                                        // isAddImageNode was set when the picker was opened: the
                                        // node-options image button adds a new node, while the
                                        // bottom camera and album buttons replace the selected
                                        // node's image.
                                        if (isAddImageNode) {
                                            ZhugeSDK.getInstance().track(EditMapActivity.this, "创建图片-按钮");
                                            tvEditMapTree.addImageNode(file.getAbsolutePath());
                                        } else {
                                            tvEditMapTree.setImageNode(file.getAbsolutePath());
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                    break;
            }
        } else {
            // The skin screen reports back with a non-OK result code of 78; the chosen layout,
            // line and skin values default to 0 when absent.
            if (requestCode == REQUEST && resultCode == 78 && data != null) {
                ZhugeSDK.getInstance().track(this, "点击皮肤选择模板-按钮");
                int layoutType = data.getIntExtra("layoutType", 0);
                int lineType = data.getIntExtra("lineType", 0);
                int skinIndex = data.getIntExtra("skinIndex", 0);
                tvEditMapTree.setMapModelLayoutTypeLineTypeSkinIndex(layoutType, lineType, skinIndex);
            }
        }
    }

    /**
     * Moves the map to the recycle bin on the computation scheduler and closes the editor on the
     * main thread.
     */
    private void deleteMap() {
        dialog.setName(getString(R.string.editmap_delete));
        dialog.show();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> e) throws Exception {
                // Work is done and an item emitted only when the map has an identifier; finish
                // runs only from onNext.
                if (!TextUtils.isEmpty(mapModel.getIdentifier())) {
                    RecycleUtil recycleUtil = new RecycleUtil();
                    recycleUtil.deleteMap(mapModel);
                    e.onNext("");
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String s) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Finishing without backActivity skips the exit save, since the map has
                        // just been removed.
                        finish();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets the expand-all label for the node's state: a node whose children are hidden offers
     * "expand", any other offers "collapse".
     */
    @Override
    public void setHideOrOpenAll(NodeDModel node) {
        if (node != null) {
            if (node.isHideSubNode()) {
                tvNodeExpandAll.setText(getString(R.string.expand_all_nodes));
            } else {
                tvNodeExpandAll.setText(getString(R.string.pack_up_all_nodes));
            }
        }
    }

    /**
     * Switches the bottom toolbar between map-level tools (help, share) when nothing is selected
     * and node tools when a node is selected.
     */
    @Override
    public void currentView(NodeDModel node) {
        if (node == null) {
            llBottomFont.setVisibility(View.GONE);
            llBottomTakePhone.setVisibility(View.GONE);
            llBottomAlbum.setVisibility(View.GONE);
            llBottomCopy.setVisibility(View.GONE);
            llBottomCut.setVisibility(View.GONE);
            llBottomDeleteNode.setVisibility(View.GONE);
            llBottomPaste.setVisibility(View.GONE);
            llBottomHelp.setVisibility(View.VISIBLE);
            llBottomShare.setVisibility(View.VISIBLE);
        } else {
            // Copy, cut and delete are shown first and then narrowed by node type below.
            llBottomHelp.setVisibility(View.GONE);
            llBottomShare.setVisibility(View.GONE);
            llBottomDeleteNode.setVisibility(View.VISIBLE);
            llBottomCopy.setVisibility(View.VISIBLE);
            llBottomCut.setVisibility(View.VISIBLE);
            // Type 4 offers camera and album but no font; type 3 offers font only; every other
            // type offers font.
            if (node.getNodeType() == 4) {//图片
                llBottomFont.setVisibility(View.GONE);
                llBottomTakePhone.setVisibility(View.VISIBLE);
                llBottomAlbum.setVisibility(View.VISIBLE);
            } else if (node.getNodeType() == 3) {//标注
                llBottomFont.setVisibility(View.VISIBLE);
                llBottomTakePhone.setVisibility(View.GONE);
                llBottomAlbum.setVisibility(View.GONE);
            } else {
                // Type 0, the root created in initDatas, keeps copy but loses cut and delete so
                // the root cannot be removed from the map.
                if (node.getNodeType() == 0) {
                    llBottomCut.setVisibility(View.GONE);
                    llBottomDeleteNode.setVisibility(View.GONE);
                } else {
                    setHideOrOpenAll(node);
                }
                llBottomFont.setVisibility(View.VISIBLE);
                llBottomTakePhone.setVisibility(View.GONE);
                llBottomAlbum.setVisibility(View.GONE);
            }
            // The font popup is given the selected node each time so it opens with that node's
            // settings.
            fontPopupWindow.setNodeDModel(node);
        }
    }

    /**
     * Opens the child map linked to a node: exactly one linked map opens directly, while none,
     * several or a null list show the picker popup.
     */
    @Override
    public void openChildMap(NodeDModel nodeDModel) {
        if (childMapPopupWindow != null) {
            childMapPopupWindow.setCurrentNode(nodeDModel, mapModel.getIdentifier());
            if (childMapPopupWindow.getChildOpenMaps() != null && childMapPopupWindow.getChildOpenMaps().size() == 1) {
                openChildMap(childMapPopupWindow.getChildOpenMaps().get(0).getIdentifier());
            } else {
                childMapPopupWindow.showAtLocationOpenChildmap(tvEditMapTitle, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Returns to the parent map by restarting this activity with code "1" and the parent's
     * identifier; without a parent it does nothing.
     */
    @Override
    public void toParentMap() {
        if (mapModel != null && !TextUtils.isEmpty(mapModel.getParentIdentifier())) {
            Intent intent = new Intent();
            intent.putExtra("iscreate", "1");
            intent.putExtra("workspaceId", getIntent().getStringExtra("workspaceId"));
            intent.putExtra("mapId", mapModel.getParentIdentifier());
            // The new screen is started before this one records its modify time and finishes, and
            // changeMapModifyTime still reads the tree before finish tears it down.
            startActivity(EditMapActivity.this, intent);
            changeMapModifyTime();
            finish();
        }
    }

    /**
     * Updates the map's modify time and the workspace time only when auto-save is on, a node is
     * loaded, and the map or root node changed since loading.
     */
    private void changeMapModifyTime() {
        if (mapModel != null) {
            NodeDModel currentNode = tvEditMapTree.getNode();
            // An empty snapshot counts as a change, so newly created maps and maps rebuilt from
            // storage are stamped on every exit.
            if (mapModel.isAutoSave() && currentNode != null && (
                    TextUtils.isEmpty(oldMapString) ||
                            TextUtils.isEmpty(oldNodeString) ||
                            !oldMapString.equals(mapModel.toString()) ||
                            !oldNodeString.equals(currentNode.toString()))) {
                // "HH" is the 24-hour clock, the same as the workspace time below.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                // The map time keeps milliseconds, for example "2024-01-05 14:03:07.250", while
                // the workspace time below stops at minutes.
                String mTime = sdf.format(new Date(System.currentTimeMillis()));
                mapModel.setModifyTime(mTime);
                Converter.getSingleton().upMap(mapModel);
                // A missing workspace only skips the workspace update; the map is already written.
                WorkspaceModel workspaceModel = Converter.getSingleton().findWorkSpace(mapModel.getWorkSpaceIdentifier());
                if (workspaceModel != null) {
                    SimpleDateFormat wsdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    String wTime = wsdf.format(new Date(System.currentTimeMillis()));
                    workspaceModel.setTime(wTime);
                    Converter.getSingleton().upWorkSpace(workspaceModel);
                }
            }
        }
    }


    /**
     * Paste is offered only for node types other than 3 and 4, and only when something has been
     * copied or cut.
     */
    @Override
    public void setNodeOptions(int nodeType, boolean haveCopy) {
        if (nodeType == 4) {//图片
            llBottomPaste.setVisibility(View.GONE);
        } else if (nodeType == 3) {//标注
            llBottomPaste.setVisibility(View.GONE);
        } else {
            if (haveCopy) {
                llBottomPaste.setVisibility(View.VISIBLE);
            } else {
                llBottomPaste.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Dims the undo or redo icon when that action is unavailable; fresh drawables are loaded each
     * call so a previously dimmed icon returns to full opacity.
     */
    @Override
    public void havaUndoReDo(boolean haveUndo, boolean haveRedo) {
        Drawable dUndo = ContextCompat.getDrawable(this, R.drawable.tool_revoke_icon);
        Drawable dRedo = ContextCompat.getDrawable(this, R.drawable.tool_forward_icon);
        if (!haveUndo) {
            // mutate() gives this drawable its own state, so setting alpha 80 of 255 does not dim
            // other users of the same resource.
            dUndo.mutate().setAlpha(80);
        }
        if (!haveRedo) {
            dRedo.mutate().setAlpha(80);
        }
        ivEditMapUndo.setImageDrawable(dUndo);
        ivEditMapRedo.setImageDrawable(dRedo);
    }


    @Override
    public void treeViewTouch() {
        onSlideTouch();
    }


    /**
     * Called when the root node's text changes. A null name is ignored, while an empty name
     * updates the model but leaves the title as it was.
     */
    @Override
    public void rootNodeChangeMapName(String name) {
        if (name != null && mapModel != null) {
            mapModel.setName(name);
            if (!TextUtils.isEmpty(name)) {
                tvEditMapTitle.setText(name);
                mapModel.setName(name);
            }
        }
    }

    /**
     * Shows the subtitle the first time an auto-save is reported; later calls change nothing.
     */
    @Override
    public void autoSave() {
        if (tvSubTitle != null && tvSubTitle.getVisibility() != View.VISIBLE) {
            tvSubTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the node-options panel and gives the frame layout the selected node's rectangle so it
     * can place the panel near it on the next layout pass.
     */
    @Override
    public void setNodeMore(Rect rect) {
        llNodeOptions.setVisibility(View.VISIBLE);
        Logger.i("zzz-----"+rect.toString());
        mflEditMap.setOptionRect(rect);
        mflEditMap.requestLayout();
    }

    /**
     * Chooses which node-option buttons and dividers show for the selected node, and first tells
     * the child-map popup which node is current.
     */
    @Override
    public void setNodeMoreOptions(NodeDModel nodeDModel) {
        childMapPopupWindow.setCurrentNode(nodeDModel, mapModel.getIdentifier());
        if (nodeDModel != null) {
            // Type 4 hides the child-map entry but keeps note, image and expand-all.
            if (nodeDModel.getNodeType() == 4) {
                tvNodeNotenode.setVisibility(View.VISIBLE);
                vNodeChildmap.setVisibility(View.VISIBLE);
                tvNodeChildmap.setVisibility(View.GONE);
                vNodeImagenode.setVisibility(View.VISIBLE);
                tvNodeImagenode.setVisibility(View.VISIBLE);
                vNodeExpandAll.setVisibility(View.VISIBLE);
                tvNodeExpandAll.setVisibility(View.VISIBLE);
            } else if (nodeDModel.getNodeType() == 3) {
                tvNodeNotenode.setVisibility(View.GONE);
                vNodeChildmap.setVisibility(View.GONE);
                tvNodeChildmap.setVisibility(View.GONE);
                vNodeImagenode.setVisibility(View.GONE);
                tvNodeImagenode.setVisibility(View.GONE);
                vNodeExpandAll.setVisibility(View.GONE);
                tvNodeExpandAll.setVisibility(View.VISIBLE);
            } else if (nodeDModel.getNodeType() == 0) {
                tvNodeNotenode.setVisibility(View.VISIBLE);
                vNodeChildmap.setVisibility(View.VISIBLE);
                tvNodeChildmap.setVisibility(View.VISIBLE);
                vNodeImagenode.setVisibility(View.VISIBLE);
                tvNodeImagenode.setVisibility(View.VISIBLE);
                vNodeExpandAll.setVisibility(View.GONE);
                tvNodeExpandAll.setVisibility(View.GONE);
            } else {
                tvNodeNotenode.setVisibility(View.VISIBLE);
                vNodeChildmap.setVisibility(View.VISIBLE);
                tvNodeChildmap.setVisibility(View.VISIBLE);
                vNodeImagenode.setVisibility(View.VISIBLE);
                tvNodeImagenode.setVisibility(View.VISIBLE);
                vNodeExpandAll.setVisibility(View.VISIBLE);
                tvNodeExpandAll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates a child map by restarting this activity with code "2"; the new identifier comes from
     * the child-map popup, and the parent's layout, line and skin are passed on so the child
     * matches.
     */
    @Override
    public void newChildMap(String newMapModelID) {
        Intent intent = new Intent();
        intent.putExtra("iscreate", "2");
        intent.putExtra("workspaceId", getIntent().getStringExtra("workspaceId"));
        intent.putExtra("mapId", newMapModelID);
        intent.putExtra("parentMapId", mapModel.getIdentifier());
        intent.putExtra("layoutType", tvEditMapTree.getMapModel().getLayoutType());
        intent.putExtra("lineType", tvEditMapTree.getMapModel().getLineType());
        intent.putExtra("skinIndex", tvEditMapTree.getMapModel().getSkinIndex());
        startActivity(EditMapActivity.this, intent);
        changeMapModifyTime();
        finish();
    }

    @Override
    public void openChildMap(String mapModelId) {
        Intent intent = new Intent();
        intent.putExtra("iscreate", "1");
        intent.putExtra("workspaceId", getIntent().getStringExtra("workspaceId"));
        intent.putExtra("mapId", mapModelId);
        startActivity(EditMapActivity.this, intent);
        changeMapModifyTime();
        finish();
    }

    @Override
    public void treeviewRelayout() {
        if (tvEditMapTree != null) {
            tvEditMapTree.showChildMapTag();
        }
    }

    /**
     * Moves the given nodes into a new child map using code "3"; cNodes is the JSON array that
     * initDatas turns into children of the new root.
     */
    @Override
    public void moveToChildMap(String newMapModelID, String cNodes) {
        Intent intent = new Intent();
        intent.putExtra("iscreate", "3");
        intent.putExtra("workspaceId", getIntent().getStringExtra("workspaceId"));
        intent.putExtra("mapId", newMapModelID);
        intent.putExtra("cNodes", cNodes);
        intent.putExtra("parentMapId", mapModel.getIdentifier());
        intent.putExtra("layoutType", tvEditMapTree.getMapModel().getLayoutType());
        intent.putExtra("lineType", tvEditMapTree.getMapModel().getLineType());
        intent.putExtra("skinIndex", tvEditMapTree.getMapModel().getSkinIndex());
        startActivity(EditMapActivity.this, intent);
        changeMapModifyTime();
        finish();
    }

    /**
     * Each style setter applies only when a node view is selected and has a node, so popup changes
     * with nothing selected are dropped.
     */
    @Override
    public void currentTextSize(int textSize) {
        if (tvEditMapTree.getCurrentView() != null && tvEditMapTree.getCurrentView().getNode() != null) {
            tvEditMapTree.getCurrentView().setTextSize(textSize);
        }
    }

    @Override
    public void currentTextAlignment(int textAlignment) {
        if (tvEditMapTree.getCurrentView() != null && tvEditMapTree.getCurrentView().getNode() != null) {
            tvEditMapTree.getCurrentView().setAlignment(textAlignment);
        }
    }

    @Override
    public void currentTextColor(String textColor) {
        if (tvEditMapTree.getCurrentView() != null && tvEditMapTree.getCurrentView().getNode() != null) {
            tvEditMapTree.getCurrentView().setTextColor(textColor);
        }
    }

    @Override
    public void currentBackground(String backgroundColor) {
        if (tvEditMapTree.getCurrentView() != null && tvEditMapTree.getCurrentView().getNode() != null) {
            tvEditMapTree.getCurrentView().setBackground(backgroundColor);
        }
    }

    @Override
    public void currentBorderColor(String borderColor) {
        if (tvEditMapTree.getCurrentView() != null && tvEditMapTree.getCurrentView().getNode() != null) {
            tvEditMapTree.getCurrentView().setBorderColor(borderColor);
        }
    }

    @OnClick(R.id.iv_edit_map_more)
    public void more(View v) {
        morePopupWindow.showAsDropDown(v);
    }

    @OnClick(R.id.iv_edit_map_undo)
    public void undo() {
        if (tvEditMapTree != null) {
            tvEditMapTree.undo();
        }
    }

    @OnClick(R.id.iv_edit_map_redo)
    public void redo() {
        if (tvEditMapTree != null) {
            tvEditMapTree.redo();
        }
    }


    @OnClick(R.id.ll_edit_map_back)
    public void back() {
        backActivity();
    }


    /**
     * Saves and leaves the editor. It clears the selection, writes names when auto-save is on,
     * renders a thumbnail, finishes, and then saves the thumbnail and node cache on a new thread.
     * Without a loaded map it just goes to MenuCloudActivity.
     */
    private void backActivity() {
        try {
            if (mapModel != null) {

                dialog.setName(getString(R.string.editmap_save));
                dialog.show();

                // Clearing the current view before drawing keeps selection and edit state out of
                // the thumbnail, and the root node is read here on the main thread for the later
                // comparisons.
                tvEditMapTree.setCurrentViewNull();
                tvEditMapTree.setCurrentViewEditFocusable();
                final NodeDModel currentNode = tvEditMapTree.getNode();
                // With no subscribeOn, the emitter body and the map step run on the calling main
                // thread, so drawing the view and finish() happen there; only onNext moves to a
                // new thread.
                Observable.create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Bitmap> e) throws Exception {
                        // The code is read again from the intent because the field was set during
                        // loading and must reflect how this screen was opened.
                        create = getIntent().getStringExtra("iscreate");
                        if (!TextUtils.isEmpty(create) && mapModel.isAutoSave()) {
                            // Created maps take their name from the root node's text on exit,
                            // since they start with an empty name.
                            if (create.equals("0") || create.equals("2") || create.equals("3")) {
                                mapModel.setName(tvEditMapTree.getNode().getNodeString());
                                Converter.getSingleton().upMap(mapModel);
                            }
                            // A workspace flagged as new under "workspce_new" is renamed after the
                            // root node as well.
                            if (getIntent().getBooleanExtra("workspce_new", false) && !TextUtils.isEmpty(getIntent().getStringExtra("workspaceId"))) {
                                WorkspaceModel workspaceModel = Converter.getSingleton().findWorkSpace(getIntent().getStringExtra("workspaceId"));
                                workspaceModel.setName(tvEditMapTree.getNode().getNodeString());
                                Converter.getSingleton().upWorkSpace(workspaceModel);
                            }
                        }
                        Bitmap b;
                        int viewWidth = tvEditMapTree.getMeasuredWidth();
                        int viewHeight = tvEditMapTree.getMeasuredHeight();
                        // If the view has no measured size nothing is emitted, so the map step,
                        // finish and the thumbnail save are all skipped.
                        if (viewWidth > 0 && viewHeight > 0) {
                            tvEditMapTree.setDrawingCacheEnabled(true);
                            tvEditMapTree.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
                            Matrix matrix = new Matrix();
                            matrix.setScale(0.5f, 0.5f);
                            // Unchanged map: an existing PNG is kept and only a 1 by 1 placeholder
                            // is drawn; a missing PNG is drawn in full so onNext can create it.
                            if (!TextUtils.isEmpty(oldMapString) &&
                                    !TextUtils.isEmpty(oldNodeString) &&
                                    oldMapString.equals(mapModel.toString()) &&
                                    oldNodeString.equals(currentNode.toString())) {
                                String path = Environment.getExternalStorageDirectory().getPath() + "/ManagerMaps//" + mapModel.getIdentifier() + ".png";
                                File file = new File(path);
                                if (file.exists()) {
                                        b = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                                } else {
                                    // The memory class is the per-app heap limit in megabytes,
                                    // used to bound the bitmap size.
                                    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                    int MemoryMB = manager.getMemoryClass();
                                    int MemoryBytes = MemoryMB * 1024 * 1024;
                                    // Caps the height so the RGB_565 bitmap uses at most half the
                                    // per-app memory class. For example, 256 MB at width 1080
                                    // gives 268435456/2/2160 = 62137 rows. Because MemoryBytes is
                                    // an int, a memory class of 2048 MB or more overflows.
                                    int MemoryMinHeight = (MemoryBytes/2/(viewWidth*2));
                                    if(MemoryMinHeight < viewHeight) {
                                        viewHeight = MemoryMinHeight;
                                    }
                                    b = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
                                }
                            } else if (mapModel.isAutoSave()) {
                                // A changed map with auto-save on always gets a full thumbnail,
                                // with the height capped the same way as above.
                                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                int MemoryMB = manager.getMemoryClass();
                                int MemoryBytes = MemoryMB * 1024 * 1024;
                                int MemoryMinHeight = (MemoryBytes/2/(viewWidth*2));
                                if(MemoryMinHeight < viewHeight) {
                                    viewHeight = MemoryMinHeight;
                                }
                                b = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
                            } else {
                                // Auto-save off and map changed: a 1 by 1 placeholder is drawn,
                                // since onNext saves nothing in that case.
                                b = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                            }
                            // The tree is drawn at full size; the 0.5 scale matrix above is not
                            // applied to this canvas.
                            Canvas cvs = new Canvas(b);
                            tvEditMapTree.draw(cvs);
                            e.onNext(b);
                        }
                    }
                }).map(new Function<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap apply(@NonNull Bitmap s) throws Exception {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // An empty code means this screen came from an import, so the menu
                            // screen is opened to have a place to return to.
                            if (TextUtils.isEmpty(create)) {
                                EditMapActivity.this.startActivity(new Intent(EditMapActivity.this, MenuCloudActivity.class));
                            }
                            // The modify time is written before finish, while the tree and
                            // mapModel are still in place.
                            changeMapModifyTime();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return s;
                    }
                }).observeOn(Schedulers.newThread())
                        .subscribe(new Observer<Bitmap>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull Bitmap s) {
                                // The thumbnail is written only with auto-save on, using the same
                                // change test as above, and NodeCache gets the current root so the
                                // next open of this map takes the cached path in initDatas.
                                if (mapModel.isAutoSave()) {
                                    if (!TextUtils.isEmpty(oldMapString) &&
                                            !TextUtils.isEmpty(oldNodeString) &&
                                            oldMapString.equals(mapModel.toString()) &&
                                            oldNodeString.equals(currentNode.toString())) {
                                        String path = Environment.getExternalStorageDirectory().getPath() + "/ManagerMaps//" + mapModel.getIdentifier() + ".png";
                                        File file = new File(path);
                                        if (!file.exists()) {
                                            ScreenShot.savePic(s, mapModel.getIdentifier());
                                        }
                                    } else {
                                        ScreenShot.savePic(s, mapModel.getIdentifier());
                                    }
                                    NodeCache.setNodeCache(mapModel, currentNode);
                                }
                                // The bitmap is recycled after saving, whether it was the
                                // thumbnail or the placeholder.
                                if (s != null && !s.isRecycled()) {
                                    s.recycle();
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                // With no map loaded there is nothing to save, so the menu screen opens directly.
                startActivity(new Intent(this, MenuCloudActivity.class));
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Adds a note node through the tree and then hides the node-options panel.
     */
    @OnClick(R.id.tv_edit_map_node_notenode)
    public void noteNode() {
        if (tvEditMapTree != null) {
            ZhugeSDK.getInstance().track(this, "创建标注-按钮");
            tvEditMapTree.addNoteNode();
        }
        onSlideTouch();
    }

    /**
     * These buttons act only when a node is selected; the image button marks the next picked
     * picture as a new node.
     */
    @OnClick({R.id.tv_edit_map_node_childmap, R.id.tv_edit_map_node_imagenode, R.id.ll_edit_map_bottom_font})
    public void bottomButton(View view) {
        if (tvEditMapTree.getCurrentView() != null) {
            switch (view.getId()) {
                case R.id.tv_edit_map_node_imagenode:
                    isAddImageNode = true;
                    picturePopupWindow.showAtLocation(view, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
                case R.id.tv_edit_map_node_childmap:
                    childMapPopupWindow.showAtLocation(view, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
                case R.id.ll_edit_map_bottom_font:
                    fontPopupWindow.setView();
                    fontPopupWindow.showAtLocation(view, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
            }
            onSlideTouch();
        }
    }


    /**
     * Camera and album from the bottom bar replace the selected node's image, so isAddImageNode is
     * cleared before the picker opens; the tree is then told to keep the current node for the
     * result.
     */
    @OnClick({R.id.ll_edit_map_bottom_take_phone, R.id.ll_edit_map_bottom_album})
    public void takePhoneAlbum(View view) {

        switch (view.getId()) {
            case R.id.ll_edit_map_bottom_take_phone:
                isAddImageNode = false;
                picturePopupWindow.takePhone();
                break;
            case R.id.ll_edit_map_bottom_album:
                isAddImageNode = false;
                picturePopupWindow.album();
                break;
        }

        if (tvEditMapTree != null) {
            tvEditMapTree.setIsCurrentNode(true);
        }
        onSlideTouch();
    }

    /**
     * Toggles collapse or expand of all children of the selected node.
     */
    @OnClick({R.id.ll_edit_map_bottom_all_hide_open, R.id.tv_edit_map_node_expand_all})
    public void allHideOpen() {
        if (tvEditMapTree != null) {
            tvEditMapTree.hideOrOpen();
        }
        onSlideTouch();
    }

    /**
     * The tree view holds the clipboard; setNodeOptions later shows paste once it has content.
     */
    @OnClick({R.id.ll_edit_map_bottom_copy, R.id.ll_edit_map_bottom_cut, R.id.ll_edit_map_bottom_paste})
    public void copyCutPaste(View view) {
        switch (view.getId()) {
            case R.id.ll_edit_map_bottom_copy:
                tvEditMapTree.copy();
                break;
            case R.id.ll_edit_map_bottom_cut:
                tvEditMapTree.cut();
                break;
            case R.id.ll_edit_map_bottom_paste:
                tvEditMapTree.paste();
                break;
        }
        onSlideTouch();
    }

    /**
     * Deletes the selected node, asking for confirmation until the user picks "no longer remind".
     */
    @OnClick(R.id.ll_edit_map_bottom_delete_node)
    public void deleteNode() {
        // The preference "nodeDelete" in file "nodeEdit" stores that choice; once it is true,
        // nodes are deleted with no dialog.
        final SharedPreferences nodeEdit = getSharedPreferences("nodeEdit", MODE_PRIVATE);
        boolean nodeDelete = nodeEdit.getBoolean("nodeDelete", false);
        if (!nodeDelete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.menu_project_up_title));
            builder.setMessage(getString(R.string.delete_node_note));
            builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (tvEditMapTree != null) {
                        tvEditMapTree.removeCurrentNode();
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNeutralButton(getString(R.string.no_longer_remind), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (tvEditMapTree != null) {
                        tvEditMapTree.removeCurrentNode();
                    }
                    // commit() writes the flag synchronously, so it holds even if the app stops
                    // right after this tap.
                    nodeEdit.edit().putBoolean("nodeDelete", true).commit();
                }
            });
            builder.create().show();
        } else {
            if (tvEditMapTree != null) {
                tvEditMapTree.removeCurrentNode();
            }
        }
        onSlideTouch();
    }

    @OnClick(R.id.ll_edit_map_bottom_help)
    public void help(View v) {
        help();
    }

    @OnClick(R.id.iv_edit_map_skin)
    public void ivSkin() {
        startActivityForResult(new Intent(this, SkinActivity.class), REQUEST);
    }

    @OnClick(R.id.ll_edit_map_bottom_share)
    public void llShare() {
        share();
    }

    /**
     * The download button is shown only for cloud previews; it downloads the previewed map.
     */
    @OnClick(R.id.iv_edit_map_download_map)
    public void download() {
        if(mapModel != null) {
            DownloadSingleFileUtil downloadSingleFileUtil = new DownloadSingleFileUtil(this, mapModel);
            downloadSingleFileUtil.downloadSingle();
        }
    }

    /**
     * The back key goes through the same save-and-leave path as the back button and is consumed;
     * other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivity();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Gives focus to the title view before destruction, then dismisses the dialog and clears the
     * field so later callbacks that check it for null skip it.
     */
    @Override
    protected void onDestroy() {
        tvEditMapTitle.setFocusable(true);
        tvEditMapTitle.setFocusableInTouchMode(true);
        tvEditMapTitle.requestFocus();
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
