/*
 * Maps the app's stored workspaces, maps and nodes (t_workspace, t_map, t_node rows read through
 * App's DAO session) to and from WorkspaceModel, MapModel and NodeDModel objects, and performs
 * their inserts, updates and cascading deletes. Maps form a tree through ParentIdentifier and
 * nodes do the same, ordered by AddTime; each node also keeps a Gson-encoded string array of child
 * ids in SubNodeIdentifiers. All callers share one instance from getSingleton, whose DAO and
 * entity fields are overwritten by each call. The private finders, upWorkSpace, upNode and
 * deleteMap(MapModel) use those DAO fields without fetching them, so an earlier method must
 * already have set the DAO they need.
 */
package com.ixlarel.mindmapping.model.NewModel;

import android.text.TextUtils;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.DB.t_map;
import com.ixlarel.mindmapping.DB.t_mapDao;
import com.ixlarel.mindmapping.DB.t_node;
import com.ixlarel.mindmapping.DB.t_nodeDao;
import com.ixlarel.mindmapping.DB.t_workspace;
import com.ixlarel.mindmapping.DB.t_workspaceDao;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Single shared converter; every public method reads or writes the database synchronously through
 * the DAO session held by App.
 */
public class ConverterOld {

    /**
     * Declared volatile so the double-checked locking in getSingleton publishes a fully built
     * instance to other threads.
     */
    private static volatile ConverterOld singleton = null;


    /**
     * The DAO and entity fields below are shared across calls. Most public methods reassign them,
     * and private helpers such as findt_workspace and findt_node read the DAO fields without
     * fetching them first.
     */
    private t_workspaceDao mt_workspaceDao;
    private t_workspace mt_workspace;

    private t_mapDao mt_mapDao;
    private t_map mt_map;

    private t_nodeDao mt_nodeDao;
    private t_node mt_node;


    /**
     * Private so that getSingleton is the only way to obtain the converter.
     */
    private ConverterOld() {
    }

    /**
     * Uses double-checked locking. The outer null test avoids taking the lock once the instance
     * exists, and the inner test stops two threads that both saw null from creating two instances.
     */
    public static ConverterOld getSingleton() {
        if (singleton == null) {
            synchronized (ConverterOld.class) {
                if (singleton == null) {
                    singleton = new ConverterOld();
                }
            }
        }
        return singleton;
    }

    /**
     * Returns every workspace row as a WorkspaceModel, in the reverse of loadAll's order. For
     * example, rows loaded as [A, B, C] come back as [C, B, A]. An empty table yields an empty
     * list.
     */
    public List<WorkspaceModel> findAllWorkSpace(){
        List<WorkspaceModel> workspaceModels = new ArrayList<>();
        mt_workspaceDao = App.getSharedApplication().getDaoSession().getT_workspaceDao();

        List<t_workspace> mt_workspaces = mt_workspaceDao.loadAll();

        // Counting down from size()-1 to 0 is what reverses the order.
        for (int i = mt_workspaces.size()-1; i >=0 ; i--) {
            WorkspaceModel mWorkspaceModel = new WorkspaceModel();
            mWorkspaceModel.setIdentifier(mt_workspaces.get(i).getIdentifier());
            mWorkspaceModel.setRootFileIdentifier(mt_workspaces.get(i).getRootFileIdentifier());
            mWorkspaceModel.setName(mt_workspaces.get(i).getName());
            mWorkspaceModel.setLastOpenFileID(mt_workspaces.get(i).getLastOpenFileID());
            mWorkspaceModel.setFileUrl(mt_workspaces.get(i).getFileUrl());

            // The entity getter getStydle feeds the model setter setStudle; the two classes spell
            // this field differently.
            mWorkspaceModel.setStudle(mt_workspaces.get(i).getStydle());
            mWorkspaceModel.setTime(mt_workspaces.get(i).getTime());

            workspaceModels.add(mWorkspaceModel);
        }

        return workspaceModels;
    }

    /**
     * Expects exactly one workspace with this identifier. The result of unique() is read without a
     * null check, so an unknown id fails on the first getter.
     */
    public WorkspaceModel findWorkSpace(String workSpaceId){
        mt_workspaceDao = App.getSharedApplication().getDaoSession().getT_workspaceDao();
        // The result is stored in the shared mt_workspace field, replacing whatever an earlier
        // call left there.
        mt_workspace = mt_workspaceDao.queryBuilder()
                .where(t_workspaceDao.Properties.Identifier.eq(workSpaceId))
                .build().unique();

        WorkspaceModel mWorkspaceModel = new WorkspaceModel();
        mWorkspaceModel.setIdentifier(mt_workspace.getIdentifier());
        mWorkspaceModel.setRootFileIdentifier(mt_workspace.getRootFileIdentifier());
        mWorkspaceModel.setName(mt_workspace.getName());
        mWorkspaceModel.setLastOpenFileID(mt_workspace.getLastOpenFileID());
        mWorkspaceModel.setFileUrl(mt_workspace.getFileUrl());

        mWorkspaceModel.setStudle(mt_workspace.getStydle());
        mWorkspaceModel.setTime(mt_workspace.getTime());


        return mWorkspaceModel;
    }

    /**
     * Only the name is copied onto the stored row; every other column keeps its stored value. Use
     * upWorkSpace to change more fields.
     */
    public void updateWorkSpace(WorkspaceModel workspaceModel){
        mt_workspaceDao = App.getSharedApplication().getDaoSession().getT_workspaceDao();
        t_workspace mt_workspace = mt_workspaceDao.queryBuilder()
                .where(t_workspaceDao.Properties.Identifier.eq(workspaceModel.getIdentifier()))
                .build().unique();
        mt_workspace.setName(workspaceModel.getName());

        mt_workspaceDao.update(mt_workspace);

    }

    /**
     * Deletes a workspace together with its map trees. Each top-level map (ParentIdentifier null)
     * in the workspace is passed to deleteMap, which recurses into descendant maps, and only then
     * is the workspace row removed.
     */
    public void deleteWorkSpace(String workSpaceId){
        mt_workspaceDao = App.getSharedApplication().getDaoSession().getT_workspaceDao();
        mt_mapDao = App.getSharedApplication().getDaoSession().getT_mapDao();

        // Restricting the query to maps without a parent means each map tree is deleted once from
        // its top, with deleteMap reaching the rest.
        List<t_map> tmaps = mt_mapDao.queryBuilder()
                .where(t_mapDao.Properties.WorkSpaceIdentifier.eq(workSpaceId))
                .where(t_mapDao.Properties.ParentIdentifier.isNull())
                .build().list();
        for(t_map tm :tmaps){
            deleteMap(tm.getIdentifier());
        }
        mt_workspaceDao.deleteByKey(workSpaceId);

    }

    /**
     * Returns only the root map of the workspace.
     */
    @Deprecated
    public List<MapModel> findAllMap(String workSpaceId){
        // Deprecated lookup: finds the workspace, then only the map whose identifier equals the
        // workspace's root file identifier. The list holds at most one element and is empty when
        // the workspace does not exist.
        mt_workspaceDao = App.getSharedApplication().getDaoSession().getT_workspaceDao();
        mt_workspace = mt_workspaceDao.queryBuilder()
                .where(t_workspaceDao.Properties.Identifier.eq(workSpaceId))
                .build().unique();

        List<MapModel> mapModels = new ArrayList<>();
        mt_mapDao = App.getSharedApplication().getDaoSession().getT_mapDao();
        if (mt_workspace != null) {
            // orderAsc has no effect on unique(), which expects a single row. The map row must
            // exist, because its fields are read without a null check.
            mt_map = mt_mapDao.queryBuilder()
                    .where(t_mapDao.Properties.Identifier.eq(mt_workspace.getRootFileIdentifier()))
                    .orderAsc(t_mapDao.Properties.Identifier)
                    .build().unique();

            MapModel mapModel = new MapModel();
            mapModel.setIdentifier(mt_map.getIdentifier());
            mapModel.setParentIdentifier(mt_map.getParentIdentifier());
            mapModel.setChildsIdentifier(mt_map.getChildsIdentifiers());
            mapModel.setRootNodeIdentifier(mt_map.getRootNodeIdentifier());
            mapModel.setWorkSpaceIdentifier(mt_map.getWorkSpaceIdentifier());
            mapModel.setName(mt_map.getName());
            mapModel.setType(mt_map.getType());
            mapModel.setLineType(mt_map.getLineType());
            mapModel.setLayoutType(mt_map.getLayoutType());
            mapModel.setExpanded(mt_map.getExpanded());
            mapModel.setSkinIndex(mt_map.getSkinIndex());

            mapModels.add(mapModel);
        }
        return mapModels;
    }

    /**
     * Rewrites every map row in the database, not only those already in the given workspace. Each
     * one is moved into workSpaceId and given type 1 through upMap. For example, a map with type 0
     * in workspace "w1" ends as type 1 in workSpaceId. A null parent stays null, because upMap
     * skips null references.
     */
    public void update3(String workSpaceId){
        mt_mapDao = App.getSharedApplication().getDaoSession().getT_mapDao();
            // loadAll reads the whole map table at once, so memory grows with the total number of
            // maps.
            final List<t_map> mt_maps = mt_mapDao.loadAll();

        for (t_map mt_map : mt_maps){
            MapModel mapModel = new MapModel();

            mapModel.setIdentifier(mt_map.getIdentifier());
            mapModel.setParentIdentifier(mt_map.getParentIdentifier());
            mapModel.setChildsIdentifier(mt_map.getChildsIdentifiers());
            mapModel.setRootNodeIdentifier(mt_map.getRootNodeIdentifier());
            mapModel.setWorkSpaceIdentifier(workSpaceId);
            mapModel.setName(mt_map.getName());
            mapModel.setType(1);
            mapModel.setLineType(mt_map.getLineType());
            mapModel.setLayoutType(mt_map.getLayoutType());
            mapModel.setExpanded(mt_map.getExpanded());
            mapModel.setSkinIndex(mt_map.getSkinIndex());

            upMap(mapModel);
        }

    }

    /**
     * Deletes only the workspace rows; map and node rows are left in place.
     */
    public void removeAllWorkSpace(){
        mt_workspaceDao = App.getSharedApplication().getDaoSession().getT_workspaceDao();
        mt_workspaceDao.deleteAll();
    }

    /**
     * Flat list of every map in the workspace at any depth. The models carry no nested child maps.
     */
    public List<MapModel> getMapsByWrokSapace(String workSpaceId){
        mt_mapDao = App.getSharedApplication().getDaoSession().getT_mapDao();

        List<MapModel> maps = new ArrayList<>();

        for(t_map tm :mt_mapDao.queryBuilder()
                .where(t_mapDao.Properties.WorkSpaceIdentifier.eq(workSpaceId))
                .build().list()
        ){
            MapModel mapModel = new MapModel();
            mapModel.setIdentifier(tm.getIdentifier());
            mapModel.setParentIdentifier(tm.getParentIdentifier());
            mapModel.setChildsIdentifier(tm.getChildsIdentifiers());
            mapModel.setRootNodeIdentifier(tm.getRootNodeIdentifier());
            mapModel.setWorkSpaceIdentifier(tm.getWorkSpaceIdentifier());
            mapModel.setName(tm.getName());
            mapModel.setType(tm.getType());
            mapModel.setLineType(tm.getLineType());
            mapModel.setLayoutType(tm.getLayoutType());
            mapModel.setExpanded(tm.getExpanded());
            mapModel.setSkinIndex(tm.getSkinIndex());

            maps.add(mapModel);
        }
        return maps;
    }

    /**
     * Like getMapsByWrokSapace but keeps only maps whose Type column equals 1; the list is still
     * flat.
     */
    public List<MapModel> getMapsByWrokSapace4Grid(String workSpaceId){
        mt_mapDao = App.getSharedApplication().getDaoSession().getT_mapDao();

        List<MapModel> maps = new ArrayList<>();

        for(t_map tm :mt_mapDao.queryBuilder()
                .where(t_mapDao.Properties.WorkSpaceIdentifier.eq(workSpaceId))
                .where(t_mapDao.Properties.Type.eq(1))
                .build().list()
        ){
            MapModel mapModel = new MapModel();
            mapModel.setIdentifier(tm.getIdentifier());
            mapModel.setParentIdentifier(tm.getParentIdentifier());
            mapModel.setChildsIdentifier(tm.getChildsIdentifiers());
            mapModel.setRootNodeIdentifier(tm.getRootNodeIdentifier());
            mapModel.setWorkSpaceIdentifier(tm.getWorkSpaceIdentifier());
            mapModel.setName(tm.getName());
            mapModel.setType(tm.getType());
            mapModel.setLineType(tm.getLineType());
            mapModel.setLayoutType(tm.getLayoutType());
            mapModel.setExpanded(tm.getExpanded());
            mapModel.setSkinIndex(tm.getSkinIndex());

            maps.add(mapModel);
        }
        return maps;
    }

    /**
     * Returns the workspace's top-level maps (null ParentIdentifier), each with its full subtree
     * of child maps attached through getMapsByParentMapId.
     */
    public List<MapModel> getMapsByWrokSapace4List(String workSpaceId){
        mt_mapDao = App.getSharedApplication().getDaoSession().getT_mapDao();

        List<MapModel> maps = new ArrayList<>();

        for(t_map tm :mt_mapDao.queryBuilder()
                .where(t_mapDao.Properties.WorkSpaceIdentifier.eq(workSpaceId))
                .where(t_mapDao.Properties.ParentIdentifier.isNull())
                .build().list()
        ){
            MapModel mapModel = new MapModel();
            mapModel.setIdentifier(tm.getIdentifier());
            mapModel.setParentIdentifier(tm.getParentIdentifier());
            mapModel.setChildsIdentifier(tm.getChildsIdentifiers());
            mapModel.setRootNodeIdentifier(tm.getRootNodeIdentifier());
            mapModel.setWorkSpaceIdentifier(tm.getWorkSpaceIdentifier());
            mapModel.setName(tm.getName());
            mapModel.setType(tm.getType());
            mapModel.setLineType(tm.getLineType());
            mapModel.setLayoutType(tm.getLayoutType());
            mapModel.setExpanded(tm.getExpanded());
            mapModel.setSkinIndex(tm.getSkinIndex());
            mapModel.setMapModels(getMapsByParentMapId(tm.getIdentifier()));
            maps.add(mapModel);
        }
        return maps;
    }

    /**
     * Builds the subtree of maps below ParentMapId depth-first. Each map issues one query for its
     * own children, so the number of queries equals the number of maps visited plus one. Recursion
     * stops at maps with no children, so it needs the parent links to form a tree; a cycle would
     * recurse without end.
     */
    public  List<MapModel> getMapsByParentMapId(String ParentMapId){
        mt_mapDao = App.getSharedApplication().getDaoSession().getT_mapDao();

        List<MapModel> maps = new ArrayList<>();

        for(t_map tm :mt_mapDao.queryBuilder()
                .where(t_mapDao.Properties.ParentIdentifier.eq(ParentMapId))
                .build().list()
        ){
            MapModel mapModel = new MapModel();
            mapModel.setIdentifier(tm.getIdentifier());
            mapModel.setParentIdentifier(tm.getParentIdentifier());
            mapModel.setChildsIdentifier(tm.getChildsIdentifiers());
            mapModel.setRootNodeIdentifier(tm.getRootNodeIdentifier());
            mapModel.setWorkSpaceIdentifier(tm.getWorkSpaceIdentifier());
            mapModel.setName(tm.getName());
            mapModel.setType(tm.getType());
            mapModel.setLineType(tm.getLineType());
            mapModel.setLayoutType(tm.getLayoutType());
            mapModel.setExpanded(tm.getExpanded());
            mapModel.setSkinIndex(tm.getSkinIndex());
            // Recursing here attaches grandchildren before the map is added to its parent's list.
            mapModel.setMapModels(getMapsByParentMapId(tm.getIdentifier()));
            maps.add(mapModel);
        }
        return maps;
    }

    /**
     * Never returns null. When no row matches, the caller gets a new MapModel whose fields were
     * never set from a row, so callers must check the identifier rather than test for null.
     */
    public MapModel getMapByMapId(String mapId){
        mt_mapDao = App.getSharedApplication().getDaoSession().getT_mapDao();
        t_map mt_map = mt_mapDao.queryBuilder()
                .where(t_mapDao.Properties.Identifier.eq(mapId))
                .build().unique();
        MapModel mapModel = new MapModel();
        if (mt_map != null)
        {
            mapModel.setIdentifier(mt_map.getIdentifier());
            mapModel.setParentIdentifier(mt_map.getParentIdentifier());
            mapModel.setChildsIdentifier(mt_map.getChildsIdentifiers());
            mapModel.setRootNodeIdentifier(mt_map.getRootNodeIdentifier());
            mapModel.setWorkSpaceIdentifier(mt_map.getWorkSpaceIdentifier());
            mapModel.setName(mt_map.getName());
            mapModel.setType(mt_map.getType());
            mapModel.setLineType(mt_map.getLineType());
            mapModel.setLayoutType(mt_map.getLayoutType());
            mapModel.setExpanded(mt_map.getExpanded());
            mapModel.setSkinIndex(mt_map.getSkinIndex());
        }
        return mapModel;
    }

    /**
     * 深度删除Map节点
     *
     * @param mapId
     */
    public void deleteMap(String mapId)
    {

        // Deletes mapId and all its descendant maps depth-first, children before the parent row.
        // Node trees are removed only for the descendant maps found by the query, not for mapId
        // itself.
        mt_mapDao = App.getSharedApplication().getDaoSession().getT_mapDao();

        List<t_map> tmaps = mt_mapDao.queryBuilder()
                .where(t_mapDao.Properties.ParentIdentifier.eq(mapId))
                .build().list();

        for(t_map tm :tmaps){
            // A child map without a root node id has no node tree to delete. Otherwise the tree is
            // rebuilt with findRootNode so that deleteNode can walk it.
            if (tm.getRootNodeIdentifier() != null){
                deleteNode(findRootNode(tm.getRootNodeIdentifier(),null));
            }
            deleteMap(tm.getIdentifier());
        }
        // deleteByKey runs after the loop, so every descendant row is gone before its ancestor.
        mt_mapDao.deleteByKey(mapId);
    }

    /**
     * Recursively builds the NodeDModel tree rooted at rootId. rootNode is the parent model,
     * stored as each node's back-reference (null for the top). Children come from findChild, which
     * queries rows by ParentIdentifier in AddTime order, not from the SubNodeIdentifiers JSON. An
     * unknown rootId yields an empty NodeDModel with no children.
     */
    public NodeDModel findRootNode(String rootId,NodeDModel rootNode){
        NodeDModel nodeDModel = new NodeDModel();
        mt_nodeDao = App.getSharedApplication().getDaoSession().getT_nodeDao();
        // mt_node is the shared field and the recursive calls below overwrite it. Its identifier
        // is read into childids before the loop, so the overwrite does not affect this level.
        mt_node = mt_nodeDao.queryBuilder()
                .where(t_nodeDao.Properties.Identifier.eq(rootId))
                .orderAsc(t_nodeDao.Properties.Identifier).build().unique();
        if (mt_node != null) {
            nodeDModel.setIdentifier(mt_node.getIdentifier());
            nodeDModel.setParentIdentifier(mt_node.getParentIdentifier());
            nodeDModel.setMapIdentifier(mt_node.getMapldentifier());
            nodeDModel.setNodeType(mt_node.getNodeType());
            nodeDModel.setHideSubNode(mt_node.getHideSubNode());
            nodeDModel.setNodeString(mt_node.getNodeString());
            nodeDModel.setSubNodeIdentifiers(mt_node.getSubNodeIdentifiers());
            nodeDModel.setFontName(mt_node.getFontName());
            nodeDModel.setFontSize(mt_node.getFontSize());
            nodeDModel.setTextColor(mt_node.getTextColor());
            nodeDModel.setBorderColor(mt_node.getBorderColor());
            nodeDModel.setContentColor(mt_node.getContentColor());
            nodeDModel.setContentImage(mt_node.getContentImage());
            nodeDModel.setImageSize(mt_node.getImageSize());
            nodeDModel.setContentMapIdentifiers(mt_node.getContentMapIdentifiers());
            nodeDModel.setAlignment(mt_node.getAlignment());
            nodeDModel.setBorderWidth(mt_node.getBorderWidth());
            nodeDModel.setLeftNodesIDs(mt_node.getLeftNodeIDs());
            nodeDModel.setRightNodesIDs(mt_node.getRightNodeIDs());
            nodeDModel.setAddTime(mt_node.getAddTime());

            nodeDModel.setParentNode(rootNode);
            List<String> childids = findChild(mt_node.getIdentifier());
            // Child nodes are set only when at least one child exists; a leaf keeps whatever child
            // list NodeDModel starts with.
            if (childids.size() > 0){
                List<NodeDModel> childNodes = new ArrayList<>();
                for (int i = 0; i< childids.size(); i++){
                    childNodes.add(findRootNode(childids.get(i),nodeDModel));
                }
                nodeDModel.setChildNodes(childNodes);
            }
        }

        return nodeDModel;
    }

    /**
     * Same traversal as findRootNode, but every model in the tree gets mapId as its map
     * identifier, and its content map list keeps only maps whose parent is mapId. These changes
     * exist only in the returned models, because the stored row is written back as it was read.
     */
    public NodeDModel findRootNodeChangeContentMapIdentifiers(String mapId,String rootId,NodeDModel rootNode){
        NodeDModel nodeDModel = new NodeDModel();
        mt_nodeDao = App.getSharedApplication().getDaoSession().getT_nodeDao();
        // Uses a local entity rather than the shared mt_node field, so the recursion cannot
        // overwrite the row this level is using.
        t_node mt_node = mt_nodeDao.queryBuilder()
                .where(t_nodeDao.Properties.Identifier.eq(rootId))
                .orderAsc(t_nodeDao.Properties.Identifier).build().unique();
        if (mt_node != null) {
            nodeDModel.setIdentifier(mt_node.getIdentifier());
            nodeDModel.setParentIdentifier(mt_node.getParentIdentifier());
            nodeDModel.setMapIdentifier(mapId);
            nodeDModel.setNodeType(mt_node.getNodeType());
            nodeDModel.setHideSubNode(mt_node.getHideSubNode());
            nodeDModel.setNodeString(mt_node.getNodeString());
            nodeDModel.setSubNodeIdentifiers(mt_node.getSubNodeIdentifiers());
            nodeDModel.setFontName(mt_node.getFontName());
            nodeDModel.setFontSize(mt_node.getFontSize());
            nodeDModel.setTextColor(mt_node.getTextColor());
            nodeDModel.setBorderColor(mt_node.getBorderColor());
            nodeDModel.setContentColor(mt_node.getContentColor());
            nodeDModel.setContentImage(mt_node.getContentImage());
            nodeDModel.setImageSize(mt_node.getImageSize());
            // TextUtils.isEmpty is true for null and for "", and the else branch passes either
            // value through unchanged.
            if (!TextUtils.isEmpty(mt_node.getContentMapIdentifiers())){
                try {
                    JSONArray ja = new JSONArray(mt_node.getContentMapIdentifiers());
                    // Walks the JSON array backwards so that removing index i never shifts an
                    // entry still to be visited. For example, with ["m1","m2","m3"] and mapId "P",
                    // where only m2's parent is "Q", the result is ["m1","m3"].
                    for(int i =ja.length()-1; i>=0;i--){
                        MapModel mapModel = getMapByMapId(ja.getString(i));
                        // An id with no stored map yields a model whose parent identifier was
                        // never set from a row, so its parent is not matched against mapId from
                        // stored data.
                        if (!mapId.equals(mapModel.getParentIdentifier())){
                            ja.remove(i);
                        }
                    }
                    nodeDModel.setContentMapIdentifiers(ja.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                nodeDModel.setContentMapIdentifiers(mt_node.getContentMapIdentifiers());
            }

            nodeDModel.setAlignment(mt_node.getAlignment());
            nodeDModel.setBorderWidth(mt_node.getBorderWidth());
            nodeDModel.setLeftNodesIDs(mt_node.getLeftNodeIDs());
            nodeDModel.setRightNodesIDs(mt_node.getRightNodeIDs());
            nodeDModel.setAddTime(mt_node.getAddTime());

            nodeDModel.setParentNode(rootNode);

            mt_nodeDao.update(mt_node);

            List<String> childids = findChild(mt_node.getIdentifier());
            if (childids.size() > 0){
                List<NodeDModel> childNodes = new ArrayList<>();
                for (int i = 0; i< childids.size(); i++){
                    childNodes.add(findRootNodeChangeContentMapIdentifiers(mapId,childids.get(i),nodeDModel));
                }
                nodeDModel.setChildNodes(childNodes);

            }
        }

        return nodeDModel;
    }

    public List<NodeDModel> findChildNode(String parentId){

        List<NodeDModel> childNodes = new ArrayList<>();
        return childNodes;
    }

    /**
     * Parses the entity's SubNodeIdentifiers, a JSON string array, with Gson. For example,
     * ["a","b"] gives [a, b]. A null or empty string gives an empty list.
     */
    public List<String> findChildID(t_node mt_node){
        List<String> lists = new ArrayList<>();

        String s = mt_node.getSubNodeIdentifiers();

        Gson gson = new Gson();
        if (s == null) {
            s="";
        }
        if (!s.equals("")) {
            String[] s1 = gson.fromJson(s, String[].class);
            for (int i = 0; i < s1.length; i++) {
                lists.add(s1[i]);
            }
        }

        return lists;
    }

    /**
     * Returns the identifiers of nodes whose ParentIdentifier equals parentID, ordered by
     * ascending AddTime. For example, children added at times 30, 10 and 20 come back in the order
     * 10, 20, 30. No match gives an empty list.
     */
    public List<String> findChild(String parentID){
        List<String> lists = new ArrayList<>();
        mt_nodeDao = App.getSharedApplication().getDaoSession().getT_nodeDao();
        List<t_node> dao = mt_nodeDao.queryBuilder()
                .where(t_nodeDao.Properties.ParentIdentifier.eq(parentID))
                .orderAsc(t_nodeDao.Properties.AddTime).build().list();
        for(t_node t :dao){
            lists.add(t.getIdentifier());
        }

        return lists;
    }

    /**
     * Reads through the mt_workspaceDao field without fetching it, so a public method must have
     * set that field first. The result also replaces the shared mt_workspace field.
     */
    private t_workspace findt_workspace(String id){
        mt_workspace = mt_workspaceDao.queryBuilder()
                .where(t_workspaceDao.Properties.Identifier.eq(id))
                .build().unique();
        return mt_workspace;
    }

    private t_map findt_map(String s){
        mt_map = mt_mapDao.queryBuilder()
                .where(t_mapDao.Properties.Identifier.eq(s))
                .orderAsc(t_mapDao.Properties.Identifier)
                .build().list().get(0);
        return mt_map;
    }

    /**
     * Returns the first row with this identifier, or null when none exists. It reads mt_nodeDao as
     * left by an earlier call.
     */
    private t_node findt_node(String s){

        List<t_node> mt_nodes = mt_nodeDao.queryBuilder()
                .where(t_nodeDao.Properties.Identifier.eq(s))
                .orderAsc(t_nodeDao.Properties.Identifier).build().list();
        t_node mt_node = null;

        if (mt_nodes.size() > 0) {
            mt_node = mt_nodes.get(0);
        }

        return mt_node;
    }

    // ---------------------------- WorkSpace ----------------------------------------------------------

    public void saveWorkSpace(WorkspaceModel workspaceModel) {
        // Builds a new entity from the model and inserts it with a plain insert, unlike saveNode,
        // which uses insertOrReplace.
        mt_workspace = new t_workspace();

        mt_workspaceDao = App.getSharedApplication().getDaoSession().getT_workspaceDao();

        mt_workspace.setIdentifier(workspaceModel.getIdentifier());
        mt_workspace.setRootFileIdentifier(workspaceModel.getRootFileIdentifier());
        mt_workspace.setName(workspaceModel.getName());
        mt_workspace.setLastOpenFileID(workspaceModel.getLastOpenFileID());
        mt_workspace.setFileUrl(workspaceModel.getFileUrl());

        mt_workspace.setTime(workspaceModel.getTime());
        mt_workspace.setStydle(workspaceModel.getStudle());

        mt_workspaceDao.insert(mt_workspace);

    }

    /**
     * findAllMap both returns the root map and sets the mt_workspaceDao and mt_mapDao fields.
     * deleteWorkSpace's deleteByKey and deleteMap(MapModel) depend on those fields, so the
     * findAllMap call must come first.
     */
    public void deleteWorkSpace(WorkspaceModel workspaceModel) {
        if (workspaceModel != null) {
            if (findAllMap(workspaceModel.getIdentifier()).size() > 0) {
                deleteMap(findAllMap(workspaceModel.getIdentifier()).get(0));
            }
            mt_workspaceDao.deleteByKey(workspaceModel.getIdentifier());
        }
    }

    /**
     * Merges the model into the stored row field by field. A non-null incoming value replaces the
     * stored one and a null one keeps it. For example, a stored name "A" stays "A" for null and
     * becomes "B" for "B". The row must exist, and mt_workspaceDao must already be set because
     * findt_workspace does not fetch it.
     */
    public void upWorkSpace(WorkspaceModel workspaceModel) {
        if (workspaceModel != null) {
            mt_workspace = findt_workspace(workspaceModel.getIdentifier());

            // The first branch handles a null stored value, so the equals call in the else-if only
            // runs on a stored value that is not null.
            if (mt_workspace.getRootFileIdentifier() == null && workspaceModel.getRootFileIdentifier() != null) {
                mt_workspace.setRootFileIdentifier(workspaceModel.getRootFileIdentifier());
            } else if (workspaceModel.getRootFileIdentifier() != null && !mt_workspace.getRootFileIdentifier().equals(workspaceModel.getRootFileIdentifier())) {
                mt_workspace.setRootFileIdentifier(workspaceModel.getRootFileIdentifier());
            }

            if (mt_workspace.getName() == null && workspaceModel.getName() != null) {
                mt_workspace.setName(workspaceModel.getName());
            } else if (workspaceModel.getName() != null &&! mt_workspace.getName().equals(workspaceModel.getName())) {
                mt_workspace.setName(workspaceModel.getName());
            }

            if (mt_workspace.getLastOpenFileID() == null && workspaceModel.getLastOpenFileID() != null) {
                mt_workspace.setLastOpenFileID(workspaceModel.getLastOpenFileID());
            } else if (workspaceModel.getLastOpenFileID() != null && !mt_workspace.getLastOpenFileID().equals(workspaceModel.getLastOpenFileID())) {
                mt_workspace.setLastOpenFileID(workspaceModel.getLastOpenFileID());
            }

            if (mt_workspace.getFileUrl() == null && workspaceModel.getFileUrl() != null) {
                mt_workspace.setFileUrl(workspaceModel.getFileUrl());
            } else if (workspaceModel.getFileUrl() != null &&!mt_workspace.getFileUrl().equals(workspaceModel.getFileUrl())) {
                mt_workspace.setFileUrl(workspaceModel.getFileUrl());
            }

            if (mt_workspace.getStydle() == null && workspaceModel.getStudle() != null  ) {
                mt_workspace.setStydle(workspaceModel.getStudle());
            } else if (workspaceModel.getStudle() != null && !mt_workspace.getStydle().equals(workspaceModel.getStudle())) {
                mt_workspace.setStydle(workspaceModel.getStudle());
            }
            if  (mt_workspace.getTime() == null && workspaceModel.getTime() != null) {
                mt_workspace.setTime(workspaceModel.getTime());
            }else if(workspaceModel.getTime() != null &&! mt_workspace.getTime().equals(workspaceModel.getTime())) {
                mt_workspace.setTime(workspaceModel.getTime());
            }
            mt_workspaceDao.update(mt_workspace);
        }
    }

    // ---------------------------- Map ----------------------------------------------------------

    public void saveMap(MapModel mapModel) {
        // Inserts a new map row. The identifier must not already be stored, since this is an
        // insert rather than insertOrReplace.
        mt_mapDao = App.getSharedApplication().getDaoSession().getT_mapDao();
        t_map mt_map = new t_map();

        mt_map.setIdentifier(mapModel.getIdentifier());
        mt_map.setParentIdentifier(mapModel.getParentIdentifier());
        mt_map.setChildsIdentifiers(mapModel.getChildsIdentifier());
        mt_map.setRootNodeIdentifier(mapModel.getRootNodeIdentifier());
        mt_map.setWorkSpaceIdentifier(mapModel.getWorkSpaceIdentifier());
        mt_map.setName(mapModel.getName());
        mt_map.setType(mapModel.getType());
        mt_map.setLineType(mapModel.getLineType());
        mt_map.setLayoutType(mapModel.getLayoutType());
        mt_map.setExpanded(mapModel.isExpanded());
        mt_map.setSkinIndex(mapModel.getSkinIndex());


        mt_mapDao.insert(mt_map);
    }

    /**
     * Deprecated delete that uses the mt_mapDao field as left by an earlier call. It removes the
     * map row, then the node tree held by the model.
     */
    @Deprecated
    public void deleteMap(MapModel mapModel) {
        if (mapModel != null) {
            mt_mapDao.deleteByKey(mapModel.getIdentifier());
            if (mapModel.getRootNode() != null) {
                deleteNode(mapModel.getRootNode());
            }
        }
    }

    /**
     * Merges the model into the stored map, which must exist. Reference fields are copied only
     * when they are not null, so upMap cannot clear a column to null. The other fields are copied
     * whenever they differ, which leaves them equal to the model's values.
     */
    public void upMap(MapModel mapModel) {
        mt_mapDao = App.getSharedApplication().getDaoSession().getT_mapDao();
        t_map mt_map = mt_mapDao.queryBuilder()
                .where(t_mapDao.Properties.Identifier.eq(mapModel.getIdentifier()))
                .build().unique();
        if (mapModel.getParentIdentifier() != null) {
            mt_map.setParentIdentifier(mapModel.getParentIdentifier());
        }
        if (mapModel.getChildsIdentifier() != null) {
        }
        if (mapModel.getRootNodeIdentifier() != null) {
            mt_map.setRootNodeIdentifier(mapModel.getRootNodeIdentifier());
        }
        if (mapModel.getWorkSpaceIdentifier() != null) {
            mt_map.setWorkSpaceIdentifier(mapModel.getWorkSpaceIdentifier());
        }
        if (mapModel.getName() != null) {
            mt_map.setName(mapModel.getName());
        }
        if (mt_map.getType() != mapModel.getType()) {
            mt_map.setType(mapModel.getType());
        }
        if (mt_map.getLineType() != mapModel.getLineType()) {
            mt_map.setLineType(mapModel.getLineType());
        }
        if (mt_map.getLayoutType() != mapModel.getLayoutType()) {
            mt_map.setLayoutType(mapModel.getLayoutType());
        }
        if (mt_map.getExpanded() != mapModel.isExpanded()) {
            mt_map.setExpanded(mapModel.isExpanded());
        }
        if (mt_map.getSkinIndex() != mapModel.getSkinIndex()) {
            mt_map.setSkinIndex(mapModel.getSkinIndex());
        }
        mt_mapDao.update(mt_map);
    }

    // ---------------------------- Node ----------------------------------------------------------

    public void saveNode(NodeDModel nodeDModel) {
        // insertOrReplace overwrites any row with the same identifier, so saving a node twice
        // updates it rather than failing.
        mt_nodeDao = App.getSharedApplication().getDaoSession().getT_nodeDao();

        t_node mt_node = new t_node();
        mt_node.setIdentifier(nodeDModel.getIdentifier());
        mt_node.setParentIdentifier(nodeDModel.getParentIdentifier());
        mt_node.setMapldentifier(nodeDModel.getMapIdentifier());
        mt_node.setNodeType(nodeDModel.getNodeType());
        mt_node.setHideSubNode(nodeDModel.isHideSubNode());
        mt_node.setNodeString(nodeDModel.getNodeString());
        mt_node.setSubNodeIdentifiers(nodeDModel.getSubNodeIdentifiers());
        mt_node.setFontName(nodeDModel.getFontName());
        mt_node.setFontSize(nodeDModel.getFontSize());
        mt_node.setTextColor(nodeDModel.getTextColor());
        mt_node.setBorderColor(nodeDModel.getBorderColor());
        mt_node.setContentColor(nodeDModel.getContentColor());
        mt_node.setContentImage(nodeDModel.getContentImage());
        mt_node.setImageSize(nodeDModel.getImageSize());
        mt_node.setContentMapIdentifiers(nodeDModel.getContentMapIdentifiers());
        mt_node.setAlignment(nodeDModel.getAlignment());
        mt_node.setBorderWidth(nodeDModel.getBorderWidth());
        mt_node.setLeftNodeIDs(nodeDModel.getLeftNodesIDs());
        mt_node.setRightNodeIDs(nodeDModel.getRightNodesIDs());

        // AddTime is cast to long before storing; it sets the child order that findChild returns.
        mt_node.setAddTime((long) nodeDModel.getAddTime());
        mt_nodeDao.insertOrReplace(mt_node);
    }

    /**
     * Appends childNodeId to the parent's SubNodeIdentifiers JSON and saves the row. For example,
     * ["a"] plus "b" stores ["a","b"]. The id is appended even if already present. The parent row
     * must exist, and mt_nodeDao must be set by an earlier call.
     */
    public void upChildNodeID(String rootNode,String childNodeId){
        List<String> list = findChildID(rootNode);
        list.add(childNodeId);
        Gson gson = new Gson();
        String[] s1 = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            s1[i] = list.get(i);
        }
        String s = gson.toJson(s1);
        mt_node = findt_node(rootNode);
        mt_node.setSubNodeIdentifiers(s);
        mt_nodeDao.update(mt_node);

    }

    /**
     * Same parsing as findChildID(t_node), but first loads the row for the model's identifier
     * through findt_node. The row must exist, and the result replaces the shared mt_node field.
     */
    public List<String> findChildID(NodeDModel rootNode){
        List<String> lists = new ArrayList<>();

        mt_node = findt_node(rootNode.getIdentifier());
        String s = mt_node.getSubNodeIdentifiers();

        Gson gson = new Gson();
        if (s == null) {
            s="";
        }
        if (!s.equals("")) {
            String[] s1 = gson.fromJson(s, String[].class);
            for (int i = 0; i < s1.length; i++) {
                lists.add(s1[i]);
            }
        }

        return lists;
    }

    /**
     * Same as the NodeDModel overload, keyed directly by node identifier.
     */
    public List<String> findChildID(String rootNode){
        List<String> lists = new ArrayList<>();

        mt_node = findt_node(rootNode);
        String s = mt_node.getSubNodeIdentifiers();

        Gson gson = new Gson();
        if (s == null) {
            s="";
        }
        if (!s.equals("")) {
            String[] s1 = gson.fromJson(s, String[].class);
            for (int i = 0; i < s1.length; i++) {
                lists.add(s1[i]);
            }
        }

        return lists;
    }

    /**
     * Saves the node, then each child recursively, so every parent row is written before its
     * children. getChildNodes must not return null for any node in the tree.
     */
    public void addNode(NodeDModel nodeDModel) {
        if (nodeDModel != null) {
            saveNode(nodeDModel);
            for (NodeDModel cn :nodeDModel.getChildNodes()){
                addNode(cn);
            }
        }
    }

    /**
     * Deletes children before their parent. The DAO is fetched first because findt_node reads it.
     * When the node's own row is missing, its model children are not visited at all.
     */
    public void deleteNode(NodeDModel nodeDModel) {
        if (nodeDModel != null) {
            mt_nodeDao = App.getSharedApplication().getDaoSession().getT_nodeDao();
            if (findt_node(nodeDModel.getIdentifier()) != null) {
                if (nodeDModel.getChildNodes() != null && nodeDModel.getChildNodes().size() > 0) {
                    for (int i = 0; i < nodeDModel.getChildNodes().size(); i++) {
                        deleteNode(nodeDModel.getChildNodes().get(i));
                    }
                }
                mt_nodeDao.deleteByKey(nodeDModel.getIdentifier());
            }
        }
    }

    /**
     * Removes childID from the node's SubNodeIdentifiers list and writes the re-encoded array back
     * each time a match is found. If no entry matches, nothing is written.
     */
    public void upSubNodeIdentifiers(String nodeDModel,String childID){
        List<String> list = findChildID(nodeDModel);
        for (int i = 0; i< list.size(); i++){
            if (childID.equals(list.get(i))){
                list.remove(i);
                Gson gson = new Gson();
                String[] s1 = new String[list.size()];
                for (int j = 0; j < list.size(); j++) {
                    s1[j] = ""+list.get(j);
                }
                String s = gson.toJson(s1);
                mt_node = findt_node(nodeDModel);
                mt_node.setSubNodeIdentifiers(s);
                mt_nodeDao.update(mt_node);
            }
        }

    }

    /**
     * Merges the model into the stored node through the mt_nodeDao field, which must already be
     * set. A missing row changes nothing. Null references keep the stored values, and the left and
     * right node id lists are not copied here.
     */
    public void upNode(NodeDModel nodeDModel) {
        t_node mt_node = mt_nodeDao.queryBuilder()
                .where(t_nodeDao.Properties.Identifier.eq(nodeDModel.getIdentifier()))
                .build().unique();
        if (mt_node != null) {
            if (nodeDModel.getParentIdentifier() != null) {
                mt_node.setParentIdentifier(nodeDModel.getParentIdentifier());
            }
            if (nodeDModel.getMapIdentifier() != null) {
                mt_node.setMapldentifier(nodeDModel.getMapIdentifier());
            }
            if (mt_node.getNodeType() != nodeDModel.getNodeType()) {
                mt_node.setNodeType(nodeDModel.getNodeType());
            }
            if (mt_node.getHideSubNode() != nodeDModel.isHideSubNode()) {
                mt_node.setHideSubNode(nodeDModel.isHideSubNode());
            }
            if (nodeDModel.getNodeString() != null) {
                mt_node.setNodeString(nodeDModel.getNodeString());
            }
            if (nodeDModel.getSubNodeIdentifiers() != null) {
            }
            if (nodeDModel.getFontName() != null) {
                mt_node.setFontName(nodeDModel.getFontName());
            }
            if (mt_node.getFontSize() != nodeDModel.getFontSize()) {
                mt_node.setFontSize(nodeDModel.getFontSize());
            }
            if (nodeDModel.getTextColor() != null) {
                mt_node.setTextColor(nodeDModel.getTextColor());
            }
            if (nodeDModel.getBorderColor() != null) {
                mt_node.setBorderColor(nodeDModel.getBorderColor());
            }
            if (nodeDModel.getContentColor() != null) {
                mt_node.setContentColor(nodeDModel.getContentColor());
            }
            if (nodeDModel.getContentImage() != null) {
                mt_node.setContentImage(nodeDModel.getContentImage());
            }
            if (nodeDModel.getImageSize() != null) {
                mt_node.setImageSize(nodeDModel.getImageSize());
            }
            if (nodeDModel.getContentMapIdentifiers() != null) {
                mt_node.setContentMapIdentifiers(nodeDModel.getContentMapIdentifiers());
            }
            if (mt_node.getAlignment() != nodeDModel.getAlignment()) {
                mt_node.setAlignment(nodeDModel.getAlignment());
            }
            if (mt_node.getAddTime() != nodeDModel.getAddTime()) {
                mt_node.setAddTime((long) nodeDModel.getAddTime());
            }
            // A border width of 0 or less is never written, so upNode cannot reset the width to
            // zero.
            if (nodeDModel.getBorderWidth() > 0 && mt_node.getBorderWidth() != nodeDModel.getBorderWidth()) {
                mt_node.setBorderWidth(nodeDModel.getBorderWidth());
            }

            mt_nodeDao.update(mt_node);
        }
    }

}
