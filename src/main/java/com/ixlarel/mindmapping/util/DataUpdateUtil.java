/*
 * Runs one-off migrations over the app's local mind-map data, each guarded by its own boolean key
 * in the private "update1" preferences file, so a migration is skipped once its key is true. A
 * migration reads rows through the application's shared DAO session or the Converter singleton,
 * rewrites fields such as times, parent links or node directions, saves them, and only then
 * commits its key. Some steps depend on earlier ones: the root-folder step reads WorkSpaceDB and
 * MapDB rows, which the table-copy step fills from the legacy t_workspace, t_map and t_node
 * tables. Two public helpers apply the same direction and add-time rules to a node tree that has
 * just been downloaded.
 */
package com.ixlarel.mindmapping.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.DB.MapDB;
import com.ixlarel.mindmapping.DB.MapDBDao;
import com.ixlarel.mindmapping.DB.NodeDB;
import com.ixlarel.mindmapping.DB.WorkSpaceDB;
import com.ixlarel.mindmapping.DB.t_map;
import com.ixlarel.mindmapping.DB.t_node;
import com.ixlarel.mindmapping.DB.t_workspace;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps only a Context, used to open the preferences file and read string resources; all data goes
 * through App's DAO session or the Converter singleton.
 */
public class DataUpdateUtil {

    private Context context;

    public DataUpdateUtil(Context context) {
        this.context = context;
    }

    public void update3(){
        // The missing-key default of false means a fresh install with nothing to migrate still
        // runs this body once.
        SharedPreferences sharedPreferences = context.getSharedPreferences ("update1", Context.MODE_PRIVATE);
        boolean isupdata = sharedPreferences.getBoolean("isDBDataUpData",false);
        if (!isupdata){
            // All workspaces are removed before the check below, so this happens even when there
            // are no maps and no replacement workspace is made.
            Converter.getSingleton().removeAllWorkSpace();
            // A single default workspace, named from the app title string, is created only if at
            // least one map row exists.
            if (Converter.getMapDBDao().count()>0){
                WorkspaceModel workModel = new WorkspaceModel();
                workModel.setName(context.getString(R.string.app_title));
                workModel.setIdentifier(String.valueOf(UUID.randomUUID()));
                // The slash-separated, 24-hour pattern is the same one updata4 converts older
                // hyphenated times into.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                String time = simpleDateFormat.format(date);
                workModel.setTime(time);
                workModel.setCreateTime(time);
                workModel.setModifyTime(time);
                Converter.getSingleton().saveWorkSpace(workModel);
                // Called only after saveWorkSpace, with the identifier of the workspace just
                // stored.
                Converter.getSingleton().update3(workModel.getIdentifier());
            }
            // The key is written last, so an exception earlier leaves it false and the whole
            // migration runs again on the next call; commit() writes synchronously.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isDBDataUpData",true);
            editor.commit();
        }
    }

    /**
     * 修改表t_map t_node t_workspace
     */
    public void updata4(){
        // Copies every legacy t_workspace, t_map and t_node row field by field into the
        // WorkSpaceDB, MapDB and NodeDB entities and saves each with insertOrReplace.
        SharedPreferences sharedPreferences = context.getSharedPreferences ("update1", Context.MODE_PRIVATE);
        boolean isupdata = sharedPreferences.getBoolean("changetable",false);
        if (!isupdata){
            List<t_workspace> tworks = App.getSharedApplication().getDaoSession().getT_workspaceDao().loadAll();
            List<t_map> tmaps = App.getSharedApplication().getDaoSession().getT_mapDao().loadAll();
            List<t_node> tnodes = App.getSharedApplication().getDaoSession().getT_nodeDao().loadAll();

            if (tworks != null){
                for (t_workspace tw : tworks){
                    WorkSpaceDB wdb = new WorkSpaceDB();
                    wdb.setIdentifier(tw.getIdentifier());
                    wdb.setRootFileIdentifier(tw.getRootFileIdentifier());
                    wdb.setName(tw.getName());
                    wdb.setLastOpenFileID(tw.getLastOpenFileID());
                    wdb.setFileUrl(tw.getFileUrl());
                    wdb.setStydle(tw.getStydle());
                    // Workspaces and maps get the migration time as their add time, while nodes
                    // keep the add time stored in the legacy row.
                    wdb.setAddTime(System.currentTimeMillis());
                    // Only non-empty times containing "-" are reparsed: a value shaped like
                    // "YYYY-MM-DD hh:mm:ss" is rewritten as "YYYY/MM/DD hh:mm:ss" and used for all
                    // three time fields.
                    if (!TextUtils.isEmpty(tw.getTime()) && tw.getTime().contains("-")) {
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        try {
                            Date da = simpleDateFormat1.parse(tw.getTime());
                            String time = simpleDateFormat2.format(da);
                            wdb.setTime(time);
                            wdb.setCreateTime(time);
                            wdb.setModifyTime(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Times without a hyphen, including null or empty ones, are copied
                        // unchanged.
                        wdb.setTime(tw.getTime());
                        wdb.setCreateTime(tw.getTime());
                        wdb.setModifyTime(tw.getTime());
                    }

                    App.getSharedApplication().getDaoSession().getWorkSpaceDBDao().insertOrReplace(wdb);
                }
            }

            if (tmaps != null){
                for (t_map tm : tmaps) {
                    MapDB mdb = new MapDB();
                    mdb.setIdentifier(tm.getIdentifier());
                    mdb.setParentIdentifier(tm.getParentIdentifier());
                    mdb.setChildsIdentifiers(tm.getChildsIdentifiers());
                    mdb.setRootNodeIdentifier(tm.getRootNodeIdentifier());
                    mdb.setWorkSpaceIdentifier(tm.getWorkSpaceIdentifier());
                    mdb.setName(tm.getName());
                    mdb.setType(tm.getType());
                    mdb.setLineType(tm.getLineType());
                    mdb.setLayoutType(tm.getLayoutType());
                    mdb.setExpanded(tm.getExpanded());
                    mdb.setSkinIndex(tm.getSkinIndex());
                    mdb.setAddTime(System.currentTimeMillis());
                    App.getSharedApplication().getDaoSession().getMapDBDao().insertOrReplace(mdb);
                }
            }

            if (tnodes != null){
                for (t_node tn : tnodes){
                    NodeDB ndb = new NodeDB();
                    ndb.setIdentifier(tn.getIdentifier());
                    ndb.setParentIdentifier(tn.getParentIdentifier());
                    ndb.setMapldentifier(tn.getMapldentifier());
                    ndb.setNodeType(tn.getNodeType());
                    ndb.setHideSubNode(tn.getHideSubNode());
                    ndb.setNodeString(tn.getNodeString());
                    ndb.setSubNodeIdentifiers(tn.getSubNodeIdentifiers());
                    ndb.setFontName(tn.getFontName());
                    ndb.setFontSize(tn.getFontSize());
                    ndb.setTextColor(tn.getTextColor());
                    ndb.setBorderColor(tn.getBorderColor());
                    ndb.setContentColor(tn.getContentColor());
                    ndb.setContentImage(tn.getContentImage());
                    ndb.setImageSize(tn.getImageSize());
                    ndb.setContentMapIdentifiers(tn.getContentMapIdentifiers());
                    ndb.setAlignment(tn.getAlignment());
                    ndb.setBorderWidth(tn.getBorderWidth());
                    ndb.setLeftNodeIDs(tn.getLeftNodeIDs());
                    ndb.setRightNodeIDs(tn.getRightNodeIDs());
                    // Unlike workspaces and maps, the node's original add time is carried over.
                    ndb.setAddTime(tn.getAddTime());
                    App.getSharedApplication().getDaoSession().getNodeDBDao().insertOrReplace(ndb);
                }
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("changetable",true);
            editor.commit();
        }
    }

    /**
     * 修改树节点方向
     */
    public void updata5(){
        SharedPreferences sharedPreferences = context.getSharedPreferences ("update1", Context.MODE_PRIVATE);
        boolean isupdata = sharedPreferences.getBoolean("changeNodeDirection",false);
        if (!isupdata){

            // For each map returned here, its root node tree is loaded and every node in it is
            // given a direction, starting from 0 at the root.
            List<MapModel> maps = Converter.getSingleton().getMapsByWrokSapace4Grid();
            if (maps != null){
                for (MapModel map : maps){
                    NodeDModel nodeDModel =  Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(map.getIdentifier(),map.getRootNodeIdentifier(),null);
                    // Maps whose root node cannot be found are skipped.
                    if (nodeDModel != null){
                        updata5ChangeNode(nodeDModel,0);
                    }
                }
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("changeNodeDirection",true);
            editor.commit();
        }
    }

    private void updata5ChangeNode(NodeDModel node, int direction) {
        // The direction is saved before the children are visited, so getDirection() further down
        // returns this value.
        node.setDirection(direction);
        Converter.getSingleton().upNode(node);
        for (int j = 0; j < node.getChildNodes().size(); j++){
            //根节点的子节点左右交替分布，其他节点沿用父节点方向
            if (node.getNodeType() == 0){
                // Index 0 gives direction 1 and index 1 gives 0, so a root with children A, B, C
                // sets them to 1, 0, 1.
                if ((j%2) == 0){
                    updata5ChangeNode (node.getChildNodes().get(j), 1);
                }else {
                    updata5ChangeNode(node.getChildNodes().get(j), 0);
                }
            }else {
                // A child of any node whose type is not 0 inherits the direction set above, so
                // whole subtrees share their top branch's side.
                updata5ChangeNode(node.getChildNodes().get(j), node.getDirection());
            }
        }
    }

    //更新rootFolder
    public void updata6(){
        SharedPreferences sharedPreferences = context.getSharedPreferences ("update1", Context.MODE_PRIVATE);
        boolean isupdata = sharedPreferences.getBoolean("rootFolder",false);
        if (!isupdata){
            // For each workspace a new folder map (type 0, expanded, named from the new_file
            // string, random UUID) becomes the root that its top-level maps are moved under.
            List<WorkSpaceDB> works = App.getSharedApplication().getDaoSession().getWorkSpaceDBDao().loadAll();
            if (works != null){
                for (WorkSpaceDB work : works){
                    MapDB mapDB = new MapDB();
                    mapDB.setIdentifier(String.valueOf(UUID.randomUUID()));
                    mapDB.setWorkSpaceIdentifier(work.getIdentifier());
                    mapDB.setName(context.getString(R.string.new_file));
                    mapDB.setType(0);
                    mapDB.setExpanded(true);
                    // Consecutive where calls are joined with AND, so this selects maps in this
                    // workspace whose parent is null OR empty, meaning its current top-level maps.
                    List<MapDB> maps = App.getSharedApplication().getDaoSession().getMapDBDao().queryBuilder().
                            where(MapDBDao.Properties.WorkSpaceIdentifier.eq(work.getIdentifier())).
                            whereOr(MapDBDao.Properties.ParentIdentifier.isNull(),
                                    MapDBDao.Properties.ParentIdentifier.eq("")).build().list();
                    for (MapDB map : maps){
                        // Each top-level map is pointed at the new folder; the folder row itself
                        // is saved right after this loop.
                        map.setParentIdentifier(mapDB.getIdentifier());
                        App.getSharedApplication().getDaoSession().getMapDBDao().insertOrReplace(map);
                    }
                    App.getSharedApplication().getDaoSession().getMapDBDao().insertOrReplace(mapDB);
                    // The workspace records the new folder as its root file and is saved with that
                    // link.
                    work.setRootFileIdentifier(mapDB.getIdentifier());
                    App.getSharedApplication().getDaoSession().getWorkSpaceDBDao().insertOrReplace(work);
                }
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("rootFolder",true);
            editor.commit();
        }
    }

    //添加创建时间
    public void updata7(){
        SharedPreferences sharedPreferences = context.getSharedPreferences ("update1", Context.MODE_PRIVATE);
        boolean isupdata = sharedPreferences.getBoolean("addtime1",false);
        if (!isupdata){

            // Selects non-deleted type 1 maps ordered by their existing add time, so stamping them
            // one after another with the current clock keeps that relative order, though maps
            // handled in the same millisecond get equal values.
            List<MapDB> tmaps = App.getSharedApplication().getDaoSession().getMapDBDao().queryBuilder().
                    where(MapDBDao.Properties.Type.eq(1)).
                    where(MapDBDao.Properties.IsDelete.eq(false)).
                    orderAsc(MapDBDao.Properties.AddTime).build().list();//创建顺序
            if (tmaps != null){
                for (MapDB mapDB : tmaps){
                    mapDB.setAddTime(System.currentTimeMillis());
                    App.getSharedApplication().getDaoSession().getMapDBDao().update(mapDB);
                    // The map's node tree is reloaded and every node in it is restamped; a null
                    // result is ignored by updata7node.
                    NodeDModel nodeDModel = Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(mapDB.getIdentifier(), mapDB.getRootNodeIdentifier(), null);
                    updata7node(nodeDModel);
                }
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("addtime1",true);
            editor.commit();
        }
    }

    /**
     * Pre-order walk: each node is stamped and saved before its children, so a parent's add time
     * is never later than its descendants'.
     */
    private void updata7node(NodeDModel nodeDModel){
        if (nodeDModel != null) {
            nodeDModel.setAddTime(System.currentTimeMillis());
            Converter.getSingleton().upNode(nodeDModel);
            if (nodeDModel.getChildNodes() != null) {
                for (NodeDModel cn : nodeDModel.getChildNodes()) {
                    updata7node(cn);
                }
            }
        }
    }

    /**
     * Sets and saves this node's direction, then walks its children: under a type 0 node only
     * children whose identifier appears in the leftNodesIDs JSON array are visited and set to 1,
     * while under other nodes every child inherits this node's direction.
     */
    public void downLoadUpdateNodeDirection(NodeDModel nodeDModel,int direction){
        nodeDModel.setDirection(direction);
        Converter.getSingleton().upNode(nodeDModel);
        try {
            if (nodeDModel.getNodeType() == 0){
                if (!TextUtils.isEmpty (nodeDModel.getLeftNodesIDs())){

                    // With leftNodesIDs ["A"] and children A and B, A and its subtree get 1, while
                    // B is not visited by this call and keeps whatever direction it already had.
                    JSONArray lefts = new JSONArray (nodeDModel.getLeftNodesIDs());
                    for (NodeDModel nd : nodeDModel.getChildNodes ()){
                        for (int i = 0; i < lefts.length(); i++){
                            if (nd.getIdentifier() != null && nd.getIdentifier().equals(lefts.getString(i))){
                                downLoadUpdateNodeDirection(nd,1);
                            }
                        }
                    }
                }
            }else {
                for (NodeDModel nd : nodeDModel.getChildNodes ()){
                    downLoadUpdateNodeDirection(nd,nodeDModel.getDirection());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace ();
        }
    }

    public void downLoadUpdateAddTime(NodeDModel nodeDModel){
        try{
            // System.nanoTime() is monotonic within the process, so nodes stamped later in this
            // walk never get a smaller value.
            nodeDModel.setAddTime(System.nanoTime ());
            Converter.getSingleton().upNode(nodeDModel);
            // Children are visited in the order their identifiers appear in the subNodeIdentifiers
            // JSON array, so add times follow that sibling order, each node before its
            // descendants.
            if (!TextUtils.isEmpty(nodeDModel.getSubNodeIdentifiers())) {
                JSONArray childs = new JSONArray(nodeDModel.getSubNodeIdentifiers());
                for (int i = 0; i < childs.length(); i++) {
                    // For each listed identifier the child list is scanned for a match; a child
                    // not listed in the array is not restamped, and an identifier listed twice
                    // restamps its child twice.
                    for (NodeDModel cn : nodeDModel.getChildNodes()) {
                        if (cn.getIdentifier() != null && cn.getIdentifier().equals(childs.getString(i))) {
                            downLoadUpdateAddTime(cn);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the error is logged and this node's remaining children are left
            // unstamped.
            e.printStackTrace ();
        }
    }

}
