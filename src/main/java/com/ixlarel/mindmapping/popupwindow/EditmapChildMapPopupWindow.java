/*
 * A bottom popup that manages the child maps linked to one mind-map node. A left panel offers new,
 * move-to, add and open actions, and a right panel lists maps in a RecyclerView for the add or
 * open mode. setMaps loads candidate maps into a cache in the background. setCurrentNode then
 * splits them into maps already linked to the node and maps that can still be added, and greys out
 * buttons that have nothing to act on. Item clicks write the changes through the Converter
 * singleton and report them to the host through EditmapChildMapPopupWindowCallBack. The show
 * methods dim the host Activity window, and dismissal restores it.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.BaseAdapter;
import com.ixlarel.mindmapping.adapter.EditmapChildMapPopAdapter;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.util.ChangeMapModel;
import com.ixlarel.mindmapping.util.GsonUtil;
import com.ixlarel.mindmapping.viewutil.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class EditmapChildMapPopupWindow extends PopupWindow implements BaseAdapter.OnItemClick{

    private Context context;

    /**
     * The node the actions apply to, set by setCurrentNode. When it is null, new, move-to and add
     * clicks do nothing beyond dismissing.
     */
    private NodeDModel nodeDModel;

    /**
     * The tree root. A map id is stripped from every node under it before that map is linked to
     * nodeDModel.
     */
    private NodeDModel rootNodeDModel;

    @BindView(R.id.ll_edit_map_child_map_left)
    LinearLayout llMapLeft;

    @BindView(R.id.tv_edit_map_child_map_right_name)
    TextView tvMapRightName;

    @BindView(R.id.rv_edit_map_child_map_child_maps)
    RecyclerView rvChildMaps;

    @BindView(R.id.ll_edit_map_child_map_right)
    LinearLayout llMapRight;

    @BindView(R.id.iv_edit_map_child_map_back)
    ImageView ivBack;

    @BindView(R.id.tv_edit_map_child_map_new_child_map)
    TextView tvNewChildMap;

    @BindView(R.id.tv_edit_map_child_map_moveto_child_map)
    TextView tvMovetoChildMap;

    @BindView(R.id.tv_edit_map_child_map_add_child_map)
    TextView tvAddChildMap;

    @BindView(R.id.tv_edit_map_child_map_open_child_map)
    TextView tvOpenChildMap;

    private EditmapChildMapPopupWindowCallBack editmapChildMapPopupWindowCallBack;

    private EditmapChildMapPopAdapter adapter;

    /**
     * Filtered workspace maps filled asynchronously by setMaps. Each setCurrentNode call copies it
     * into childAddMaps, so maps that arrive later only show up after the next setCurrentNode.
     */
    private List<MapModel> childAddMapsCache = new ArrayList<MapModel>();

    /**
     * The cache minus the maps whose ids the current node already lists. This is the list the add
     * mode shows.
     */
    private List<MapModel> childAddMaps = new ArrayList<MapModel>();

    /**
     * Maps whose ids appear in the node's content map identifiers, in JSON array order.
     */
    private List<MapModel> childOpenMaps = new ArrayList<MapModel>();

    /**
     * Becomes the parent identifier of a map that is linked through the add mode.
     */
    private String currentMapId;

    /**
     * Which list the RecyclerView shows, and therefore what onItemClick does with a position.
     */
    private int clickType = ADD_CHILD_MAP;

    public static final int ADD_CHILD_MAP = 0,OPEN_CHILD_MAP = 1;

    /**
     * Inflates the layout, then fills the full width while wrapping the height. The adapter starts
     * empty and is filled only when addChildMap or openChildMap switches to the right panel.
     */
    public EditmapChildMapPopupWindow(Context context){
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_edit_map_child_map, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.popup_animation_bottom_to_up);

        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.nullBackground));
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Restores the window alpha that the show methods lower to 0.8.
        setOnDismissListener(new PoponDismissListener());

        // Binding has to come before the RecyclerView setup, because rvChildMaps is null until
        // ButterKnife fills it.
        ButterKnife.bind(this,view);
        rvChildMaps.setLayoutManager(new LinearLayoutManager(context));
        Paint paint= new Paint();
        // A stroke width of 0 makes Paint draw one-pixel hairline dividers.
        paint.setStrokeWidth(0);
        paint.setColor(ContextCompat.getColor(context,R.color.windowBackground));

        rvChildMaps.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(context)
                .paint(paint)
                .build());
        adapter = new EditmapChildMapPopAdapter(new ArrayList<MapModel>(),context,0);
        adapter.setOnItemClick(this);
        rvChildMaps.setAdapter(adapter);
    }

    @OnClick({R.id.iv_edit_map_child_map_close,R.id.iv_edit_map_child_map_close1})
    public void close(View view){
        dismiss();
    }

    @OnClick(R.id.iv_edit_map_child_map_back)
    public void back(){
        llMapLeft.setVisibility(View.VISIBLE);
        llMapRight.setVisibility(View.GONE);
    }

    @OnClick(R.id.ll_edit_map_child_map_new_child_map)
    public void newChildMap(){
        dismiss();
        if (nodeDModel != null){
            String newMapModelID = String.valueOf(UUID.randomUUID());
            nodeDModel.addContentMapIdentifier(newMapModelID);
            Converter.getSingleton().upNode(nodeDModel);
            if(editmapChildMapPopupWindowCallBack != null) {
                editmapChildMapPopupWindowCallBack.newChildMap(newMapModelID);
            }
        }
    }

    @OnClick(R.id.ll_edit_map_child_map_moveto_child_map)
    public void moveToChildMap(){
        // Moving needs at least one child node. With none, the click is ignored and the popup
        // stays open.
        if (nodeDModel == null|| nodeDModel.getChildNodes() == null || nodeDModel.getChildNodes().size()==0) return;
        if (nodeDModel != null){
            String newMapModelID = String.valueOf(UUID.randomUUID());
            nodeDModel.addContentMapIdentifier(newMapModelID);
            Converter.getSingleton().upNode(nodeDModel);
            if(editmapChildMapPopupWindowCallBack != null) {
                // The children are serialized before the list is cleared, so the host receives the
                // nodes that were just detached. The relayout runs before the host learns the new
                // map id. Without a callback, the id is still added and saved but the children
                // stay.
                String cNodes = GsonUtil.parseGsonWithJson(nodeDModel.getChildNodes());
                nodeDModel.getChildNodes().clear();
                editmapChildMapPopupWindowCallBack.treeviewRelayout();
                editmapChildMapPopupWindowCallBack.moveToChildMap(newMapModelID,cNodes);
            }
        }
        dismiss();
    }

    @OnClick(R.id.ll_edit_map_child_map_add_child_map)
    public void addChildMap(){
        // With nothing to add, the click is ignored. changeButtonState has already greyed this
        // button.
        if (childAddMaps.size() == 0 ) return;
        tvMapRightName.setText(context.getString(R.string.add_child_map));
        llMapLeft.setVisibility(View.GONE);
        llMapRight.setVisibility(View.VISIBLE);
        adapter.updateAll(childAddMaps);
        clickType = ADD_CHILD_MAP;
    }

    @OnClick(R.id.ll_edit_map_child_map_open_child_map)
    public void openChildMap(){
        // With no linked maps, the click is ignored and the left panel stays visible.
        if (childOpenMaps.size() == 0 ) return;
        tvMapRightName.setText(context.getString(R.string.open_child_map));
        llMapLeft.setVisibility(View.GONE);
        llMapRight.setVisibility(View.VISIBLE);
        adapter.updateAll(childOpenMaps);
        clickType = OPEN_CHILD_MAP;
    }

    /**
     * Returns at once. The workspace maps are read and passed through ChangeMapModel with
     * mapModelId on an io thread, and the result replaces childAddMapsCache on the main thread.
     */
    public void setMaps(NodeDModel rootNodeDModel,String workSapceId, String mapModelId){
        this.rootNodeDModel = rootNodeDModel;
        Observable
                .create(new ObservableOnSubscribe<List<MapModel>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<MapModel>> e) throws Exception {
                        List<MapModel> maps = Converter.getSingleton().getMapsByWrokSapace4Grid(workSapceId);
                        ChangeMapModel cmm = new ChangeMapModel();
                        cmm.changeMapsOutParent(maps,mapModelId);
                        e.onNext(cmm.getChangeMapModels());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MapModel>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<MapModel> mapModels) {
                        childAddMapsCache.clear();
                        childAddMapsCache.addAll(mapModels);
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
     * Example: with cache [A,B,C] and node ids ["B",""], childOpenMaps becomes [map B] and
     * childAddMaps becomes [A,C]. Empty entries are skipped. A null node leaves both lists as they
     * were but still recolours the buttons. A JSONException stops parsing and also skips
     * changeButtonState.
     */
    public void setCurrentNode(NodeDModel nodeDmodel,String currentMapId){
        this.nodeDModel = nodeDmodel;
        this.currentMapId = currentMapId;
        try {
            if (nodeDmodel!= null){
                childOpenMaps.clear();
                childAddMaps.clear();
                childAddMaps.addAll(childAddMapsCache);

                if (!TextUtils.isEmpty(nodeDmodel.getContentMapIdentifiers())){
                    JSONArray nj = new JSONArray(nodeDmodel.getContentMapIdentifiers());
                    for(int i=0;i<nj.length();i++) {
                        if (!TextUtils.isEmpty(nj.getString(i))) {
                            childOpenMaps.add(Converter.getSingleton().getMapByMapId(nj.getString(i)));
                            // The loop walks backwards so that removing index j does not shift the
                            // next element it checks.
                            for (int j = childAddMaps.size()-1; j >= 0 ;j--){
                                if (nj.getString(i).equals(childAddMaps.get(j).getIdentifier()))
                                    childAddMaps.remove(j);
                            }
                        }
                    }
                }
            }
            changeButtonState();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the live list, which setCurrentNode and add clicks change later.
     */
    public List<MapModel> getChildOpenMaps(){
        return childOpenMaps;
    }

    /**
     * Buttons start grey and turn black only when their action has something to work on. Move-to
     * turns black only when the node has child nodes.
     */
    private void changeButtonState(){
        tvAddChildMap.setTextColor(ContextCompat.getColor(context, R.color.android_text));
        tvOpenChildMap.setTextColor(ContextCompat.getColor(context, R.color.android_text));
        if (childOpenMaps.size() > 0)
            tvOpenChildMap.setTextColor(ContextCompat.getColor(context, R.color.black));
        if (childAddMaps.size() >0)
            tvAddChildMap.setTextColor(ContextCompat.getColor(context, R.color.black));
        if (nodeDModel == null || nodeDModel.getChildNodes() == null || nodeDModel.getChildNodes().size()==0)
            tvMovetoChildMap.setTextColor(ContextCompat.getColor(context, R.color.android_text));
        else
            tvMovetoChildMap.setTextColor(ContextCompat.getColor(context, R.color.black));
    }

    @Override
    public void onItemClick(final int position) {
        try {
            if (clickType == ADD_CHILD_MAP){
                if (nodeDModel != null){
                    Observable
                            .create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                                    // Clearing the id from the whole tree first means that
                                    // afterwards the current node is the only node under the root
                                    // that lists this map.
                                    if (rootNodeDModel != null)
                                        removeChildMap(rootNodeDModel,adapter.getList().get(position).getIdentifier());
                                    nodeDModel.addContentMapIdentifier(adapter.getList().get(position).getIdentifier());
                                    childAddMaps.get(position).setParentIdentifier(currentMapId);
                                    Converter.getSingleton().upMap(childAddMaps.get(position));
                                    Converter.getSingleton().upNode(nodeDModel);
                                    childOpenMaps.add(adapter.getList().get(position));
                                    // The clicked map is removed from the add list only after
                                    // every earlier read at position has used it.
                                    childAddMaps.remove(position);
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
                                    if(editmapChildMapPopupWindowCallBack != null){
                                        editmapChildMapPopupWindowCallBack.treeviewRelayout();
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }else if (clickType == OPEN_CHILD_MAP){
                if (editmapChildMapPopupWindowCallBack != null){
                    editmapChildMapPopupWindowCallBack.openChildMap(adapter.getList().get(position).getIdentifier());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }

    // Removes the map id from this node and every node below it
    private void removeChildMap(NodeDModel nodeDModel,String mapId) {
        if(!TextUtils.isEmpty(mapId)) {
            // A literal "[]" id is skipped, as is an empty one. Otherwise each visited node is
            // saved whether or not it held the id.
            if (!"[]".equals(mapId)){
                nodeDModel.removeContentMapIdentifier(mapId);
                Converter.getSingleton().upNode(nodeDModel);
            }
        }
        // Recurses depth first. A null child list ends that branch.
        if (nodeDModel.getChildNodes() != null){
            for (NodeDModel nd : nodeDModel.getChildNodes()){
                removeChildMap(nd,mapId);
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        backgroundAlpha(0.8f);
        llMapLeft.setVisibility(View.VISIBLE);
        llMapRight.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvMapRightName.setPadding(0, 0, 0, 0);
    }

    /**
     * Opens straight onto the linked-maps list. The back arrow is hidden and the title is padded
     * 20px to fill its space. If no maps are linked, openChildMap returns early and the left panel
     * stays showing.
     */
    public void showAtLocationOpenChildmap(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
        ivBack.setVisibility(View.GONE);
        tvMapRightName.setPadding(20, 0, 0, 0);
        openChildMap();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        backgroundAlpha(0.8f);
    }

    public void backgroundAlpha(float bgAlpha) {
        // The context must be an Activity, otherwise the cast throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }

    class PoponDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    public void setEditmapChildMapPopupWindowCallBack(EditmapChildMapPopupWindowCallBack editmapChildMapPopupWindowCallBack) {
        this.editmapChildMapPopupWindowCallBack = editmapChildMapPopupWindowCallBack;
    }

    /**
     * Host hooks. treeviewRelayout is called after a node's children or map links change.
     */
    public interface EditmapChildMapPopupWindowCallBack{
        void newChildMap(String newMapId);
        void moveToChildMap(String newMapId,String childNodesJson);
        void openChildMap(String mapId);
        void treeviewRelayout();
    }
}
