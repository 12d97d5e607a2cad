/*
 * Converts between the stored rows of workspaces, maps and nodes and their model objects, and
 * performs the lookups, inserts, updates and cascading deletions on them. One shared instance is
 * created on demand. Most public methods fetch a fresh DAO from the application's DAO session into
 * an mt_ field, and the private helpers and a few public methods later read that field without
 * fetching it again, so call order matters. Maps form a tree through their parent identifier and
 * nodes form a tree through theirs, and reading and deleting both walk those trees depth-first by
 * recursion. Deleting a workspace removes its top-level maps; each map removes its child maps and,
 * for type 1 maps, the node tree under its root node.
 */
package com.ixlarel.mindmapping.model.NewModel;

import android.text.TextUtils;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.DB.MapDB;
import com.ixlarel.mindmapping.DB.MapDBDao;
import com.ixlarel.mindmapping.DB.NodeDB;
import com.ixlarel.mindmapping.DB.NodeDBDao;
import com.ixlarel.mindmapping.DB.WorkSpaceDB;
import com.ixlarel.mindmapping.DB.WorkSpaceDBDao;
import com.ixlarel.mindmapping.util.GsonUtilNew;
import com.ixlarel.mindmapping.view.NodeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The instance has no state beyond the mt_ fields. These act as scratch slots that most methods
 * overwrite, so after any call each one holds whatever that call last loaded or fetched.
 */
public class Converter {

    /**
     * Marked volatile so that the double-checked locking in getSingleton never shows another
     * thread a reference to a partly constructed instance.
     */
    private static volatile Converter singleton;
    /**
     * These static DAO caches are filled only by the static getters below; the instance methods do
     * not use them and work through the mt_ fields instead.
     */
    private static volatile WorkSpaceDBDao workSpaceDBDao;
    private static volatile MapDBDao mapDBDao;
    private static volatile NodeDBDao nodeDBDao;

    /**
     * Read without being assigned by findt_workspace and therefore by upWorkSpace, so another
     * method that assigns it, such as findWorkSpace or findAllWorkSpace, must run before those.
     */
    private WorkSpaceDBDao mt_workspaceDao;
    /**
     * Read without being assigned by findt_map and by the deprecated deleteMap(MapModel), so a
     * method that assigns it must run first.
     */
    private MapDBDao mt_mapDao;
    /**
     * Read without being assigned by findt_node, and so by the findChildID overloads that take a
     * node or an id, upChildNodeID, upSubNodeIdentifiers and upNode, so a method that fetches the
     * node DAO must run before any of them.
     */
    private NodeDBDao mt_nodeDao;
    /**
     * Last entity loaded by the helpers; findRootNode, upMap and updateWorkSpace use locals of the
     * same name, so those calls leave these fields unchanged.
     */
    private WorkSpaceDB mt_workspace;
    private MapDB mt_map;
    private NodeDB mt_node;

    /**
     * Private, so getSingleton is the only way to obtain an instance.
     */
    private Converter() {

    }

    /**
     * The outer check avoids taking the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static Converter getSingleton() {
        if (singleton == null) {
            synchronized (Converter.class) {
                if (singleton == null) {
                    singleton = new Converter();
                }
            }
        }
        return singleton;
    }


    /**
     * Follows the same double-checked pattern as getSingleton. The application's DAO session must
     * be ready at the first call; the DAO obtained then is kept for every later call, since
     * nothing shown resets it.
     */
    public static WorkSpaceDBDao getWorkSpaceDBDao() {
        if (workSpaceDBDao == null) {
            synchronized (Converter.class) {
                if (workSpaceDBDao == null) {
                    workSpaceDBDao = App.getSharedApplication().getDaoSession().getWorkSpaceDBDao();
                }
            }
        }
        return workSpaceDBDao;
    }

    /**
     * Follows the same lazy, locked pattern as getWorkSpaceDBDao, here for the map DAO.
     */
    public static MapDBDao getMapDBDao() {
        if (mapDBDao == null) {
            synchronized (Converter.class) {
                if (mapDBDao == null) {
                    mapDBDao = App.getSharedApplication().getDaoSession().getMapDBDao();
                }
            }
        }
        return mapDBDao;
    }

    /**
     * Follows the same lazy, locked pattern as getWorkSpaceDBDao, here for the node DAO.
     */
    public static NodeDBDao getNodeDBDao() {
        if (nodeDBDao == null) {
            synchronized (Converter.class) {
                if (nodeDBDao == null) {
                    nodeDBDao = App.getSharedApplication().getDaoSession().getNodeDBDao();
                }
            }
        }
        return nodeDBDao;
    }

    /**
     * Copies every workspace row into a model, in the reverse of the order loadAll returns them.
     * An empty table gives an empty list.
     */
    public List<WorkspaceModel> findAllWorkSpace() {
        List<WorkspaceModel> workspaceModels = new ArrayList<>();
        mt_workspaceDao = App.getSharedApplication().getDaoSession().getWorkSpaceDBDao();
        final List<WorkSpaceDB> mt_workspaces = mt_workspaceDao.loadAll();

        // Walking backwards produces the reversal: rows loaded as A, B, C come back as C, B, A.
        for (int i = mt_workspaces.size() - 1; i >= 0; i--) {
            WorkspaceModel mWorkspaceModel = new WorkspaceModel();
            mWorkspaceModel.setIdentifier(mt_workspaces.get(i).getIdentifier());
            mWorkspaceModel.setRootFileIdentifier(mt_workspaces.get(i).getRootFileIdentifier());
            mWorkspaceModel.setName(mt_workspaces.get(i).getName());
            mWorkspaceModel.setLastOpenFileID(mt_workspaces.get(i).getLastOpenFileID());
            mWorkspaceModel.setFileUrl(mt_workspaces.get(i).getFileUrl());
            mWorkspaceModel.setStudle(mt_workspaces.get(i).getStydle());
            mWorkspaceModel.setTime(mt_workspaces.get(i).getTime());
            mWorkspaceModel.setCreateTime(mt_workspaces.get(i).getCreateTime());
            mWorkspaceModel.setModifyTime(mt_workspaces.get(i).getModifyTime());
            mWorkspaceModel.setAddTime(mt_workspaces.get(i).getAddTime());
            workspaceModels.add(mWorkspaceModel);
        }
        return workspaceModels;
    }

    /**
     * Returns null both for a null id and for an id with no matching row, so callers get null
     * rather than an empty model.
     */
    public WorkspaceModel findWorkSpace(String workSpaceId) {
        WorkspaceModel mWorkspaceModel = null;
        if (workSpaceId != null) {
            mt_workspaceDao = App.getSharedApplication().getDaoSession().getWorkSpaceDBDao();
            // Assigns the shared mt_workspace field, so the last workspace looked up here stays
            // there after the call.
            mt_workspace = mt_workspaceDao.queryBuilder().where(WorkSpaceDBDao.Properties.Identifier.eq(workSpaceId)).build().unique();
            if (mt_workspace != null) {
                mWorkspaceModel = new WorkspaceModel();
                mWorkspaceModel.setIdentifier(mt_workspace.getIdentifier());
                mWorkspaceModel.setRootFileIdentifier(mt_workspace.getRootFileIdentifier());
                mWorkspaceModel.setName(mt_workspace.getName());
                mWorkspaceModel.setLastOpenFileID(mt_workspace.getLastOpenFileID());
                mWorkspaceModel.setFileUrl(mt_workspace.getFileUrl());
                mWorkspaceModel.setStudle(mt_workspace.getStydle());
                mWorkspaceModel.setTime(mt_workspace.getTime());
                mWorkspaceModel.setCreateTime(mt_workspace.getCreateTime());
                mWorkspaceModel.setModifyTime(mt_workspace.getModifyTime());
                mWorkspaceModel.setAddTime(mt_workspace.getAddTime());
            }
        }
        return mWorkspaceModel;
    }

    /**
     * Overwrites every listed column with the model's value, nulls included. upWorkSpace, by
     * contrast, keeps stored values where the model holds null. The identifier is only used to
     * find the row, and an unknown identifier makes this a no-op.
     */
    public void updateWorkSpace(WorkspaceModel workspaceModel) {
        mt_workspaceDao = App.getSharedApplication().getDaoSession().getWorkSpaceDBDao();
        WorkSpaceDB mt_workspace = mt_workspaceDao.queryBuilder().where(WorkSpaceDBDao.Properties.Identifier.eq(workspaceModel.getIdentifier())).build().unique();
        if (mt_workspace != null) {
            mt_workspace.setRootFileIdentifier(workspaceModel.getRootFileIdentifier());
            mt_workspace.setName(workspaceModel.getName());
            mt_workspace.setLastOpenFileID(workspaceModel.getLastOpenFileID());
            mt_workspace.setFileUrl(workspaceModel.getFileUrl());
            mt_workspace.setStydle(workspaceModel.getStudle());
            mt_workspace.setTime(workspaceModel.getTime());
            mt_workspace.setCreateTime(workspaceModel.getCreateTime());
            mt_workspace.setModifyTime(workspaceModel.getModifyTime());
            mt_workspace.setAddTime(workspaceModel.getAddTime());
            mt_workspaceDao.update(mt_workspace);
        }
    }

    /**
     * Only top-level maps (null or empty parent) are passed to deleteMap; it recurses into their
     * children, so nested maps of this workspace are removed as well.
     */
    public void deleteWorkSpace(String workSpaceId) {
        mt_workspaceDao = App.getSharedApplication().getDaoSession().getWorkSpaceDBDao();
        mt_mapDao = App.getSharedApplication().getDaoSession().getMapDBDao();
        // A top-level map may be stored with a null or an empty-string parent, so both are matched.
        List<MapDB> tmaps = mt_mapDao.queryBuilder().where(MapDBDao.Properties.WorkSpaceIdentifier.eq(workSpaceId))
                .whereOr(MapDBDao.Properties.ParentIdentifier.isNull(), MapDBDao.Properties.ParentIdentifier.eq("")).build().list();
        for (MapDB tm : tmaps) {
            deleteMap(tm.getIdentifier());
        }
        // The workspace row goes last. If deleteMap throws partway, the workspace row is still
        // present.
        mt_workspaceDao.deleteByKey(workSpaceId);
    }

    /**
     * Returns at most one map: the one whose identifier equals the workspace's root file
     * identifier. An unknown workspace gives an empty list. Create and modify times are not
     * copied.
     */
    @Deprecated
    public List<MapModel> findAllMap(String workSpaceId) {
        mt_workspaceDao = App.getSharedApplication().getDaoSession().getWorkSpaceDBDao();
        mt_workspace = mt_workspaceDao.queryBuilder().where(WorkSpaceDBDao.Properties.Identifier.eq(workSpaceId)).build().unique();

        List<MapModel> mapModels = new ArrayList<>();
        mt_mapDao = App.getSharedApplication().getDaoSession().getMapDBDao();
        if (mt_workspace != null) {
            // The lookup key is the workspace's root file identifier, not the workspace
            // identifier, so the root map must hold that exact id.
            mt_map = mt_mapDao.queryBuilder().where(MapDBDao.Properties.Identifier.eq(mt_workspace.getRootFileIdentifier()))
                    .orderAsc(MapDBDao.Properties.Identifier).build().unique();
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
            mapModel.setAddTime(mt_map.getAddTime());
            mapModels.add(mapModel);
        }
        return mapModels;
    }

    /**
     * Reassigns every map in the table, whatever workspace it had, to workSpaceId by passing each
     * one through upMap. The model is built without modify time or delete flag, and upMap always
     * writes those two, so the model's unset values replace the stored ones.
     */
    public void update3(String workSpaceId) {
        mt_mapDao = App.getSharedApplication().getDaoSession().getMapDBDao();
        final List<MapDB> mt_maps = mt_mapDao.loadAll();
        for (MapDB mt_map : mt_maps) {
            MapModel mapModel = new MapModel();
            mapModel.setIdentifier(mt_map.getIdentifier());
            mapModel.setParentIdentifier(mt_map.getParentIdentifier());
            mapModel.setChildsIdentifier(mt_map.getChildsIdentifiers());
            mapModel.setRootNodeIdentifier(mt_map.getRootNodeIdentifier());
            mapModel.setWorkSpaceIdentifier(workSpaceId);
            mapModel.setName(mt_map.getName());
            mapModel.setType(mt_map.getType());
            mapModel.setLineType(mt_map.getLineType());
            mapModel.setLayoutType(mt_map.getLayoutType());
            mapModel.setExpanded(mt_map.getExpanded());
            mapModel.setSkinIndex(mt_map.getSkinIndex());
            mapModel.setAddTime(mt_map.getAddTime());
            upMap(mapModel);
        }
    }


    /**
     * Deletes only workspace rows; their maps and nodes stay in their tables.
     */
    public void removeAllWorkSpace() {
        mt_workspaceDao = App.getSharedApplication().getDaoSession().getWorkSpaceDBDao();
        mt_workspaceDao.deleteAll();
    }

    /**
     * Returns every map of the workspace at any depth, including maps flagged as deleted. No
     * ordering is requested, and create and modify times are left unset.
     */
    public List<MapModel> getMapsByWrokSapace(String workSpaceId) {
        mt_mapDao = App.getSharedApplication().getDaoSession().getMapDBDao();
        List<MapModel> maps = new ArrayList<>();
        for (MapDB tm : mt_mapDao.queryBuilder().where(MapDBDao.Properties.WorkSpaceIdentifier.eq(workSpaceId)).build().list()) {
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
            mapModel.setAddTime(tm.getAddTime());
            maps.add(mapModel);
        }
        return maps;
    }

    /**
     * Returns type 1 maps that are not flagged deleted, across all workspaces, oldest add time
     * first. The overload below adds the workspace filter.
     */
    public List<MapModel> getMapsByWrokSapace4Grid() {
        mt_mapDao = App.getSharedApplication().getDaoSession().getMapDBDao();
        List<MapModel> maps = new ArrayList<>();
        for (MapDB tm : mt_mapDao.queryBuilder().where(MapDBDao.Properties.Type.eq(1))
                .where(MapDBDao.Properties.IsDelete.eq(false))
                .orderAsc(MapDBDao.Properties.AddTime).build().list()) {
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
            mapModel.setAddTime(tm.getAddTime());
            maps.add(mapModel);
        }
        return maps;
    }

    /**
     * Same as the overload without arguments, but the three where conditions are combined with
     * AND, so only the given workspace's maps are returned.
     */
    public List<MapModel> getMapsByWrokSapace4Grid(String workSpaceId) {
        mt_mapDao = App.getSharedApplication().getDaoSession().getMapDBDao();
        List<MapModel> maps = new ArrayList<>();
        for (MapDB tm : mt_mapDao.queryBuilder().where(MapDBDao.Properties.WorkSpaceIdentifier.eq(workSpaceId))
                .where(MapDBDao.Properties.Type.eq(1))
                .where(MapDBDao.Properties.IsDelete.eq(false))
                .orderAsc(MapDBDao.Properties.AddTime).build().list()) {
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
            mapModel.setAddTime(tm.getAddTime());
            maps.add(mapModel);
        }
        return maps;
    }

    /**
     * Returns the workspace's top-level maps (null or empty parent) that are not flagged deleted,
     * oldest first. Each one carries its full subtree of non-deleted descendants from
     * getMapsByParentMapId. This costs one extra query per map in the subtree.
     */
    public List<MapModel> getMapsByWrokSapace4List(String workSpaceId) {
        mt_mapDao = App.getSharedApplication().getDaoSession().getMapDBDao();
        List<MapModel> maps = new ArrayList<>();
        // The whereOr group is ANDed with the other conditions, so the result is workspace AND
        // (parent null OR parent empty) AND not deleted.
        for (MapDB tm : mt_mapDao.queryBuilder().where(MapDBDao.Properties.WorkSpaceIdentifier.eq(workSpaceId))
                .whereOr(MapDBDao.Properties.ParentIdentifier.isNull(), MapDBDao.Properties.ParentIdentifier.eq(""))
                .where(MapDBDao.Properties.IsDelete.eq(false))
                .orderAsc(MapDBDao.Properties.AddTime).build().list()) {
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
            mapModel.setAddTime(tm.getAddTime());
            mapModel.setCreateTime(tm.getCreateTime());
            mapModel.setModifyTime(tm.getModifyTime());
            List<MapModel> cMaps = getMapsByParentMapId(tm.getIdentifier());
            mapModel.setMapModels(cMaps);

            // The stored child list is replaced by the ids actually found. For example, children
            // "a" and "b" give the string ["a","b"], and a map with no live children gets [].
            JSONArray cMapsIds = new JSONArray();
            for (MapModel mm : cMaps) {
                cMapsIds.put(mm.getIdentifier());
            }
            mapModel.setChildsIdentifier(cMapsIds.toString());

            maps.add(mapModel);
        }
        return maps;
    }

    /**
     * Recurses one level per generation, running one query per map, ordered by add time. Maps
     * flagged deleted are skipped together with their whole subtree. The parent links must form a
     * tree: a map that is its own ancestor would make this recurse until the stack overflows.
     */
    public List<MapModel> getMapsByParentMapId(String ParentMapId) {
        mt_mapDao = App.getSharedApplication().getDaoSession().getMapDBDao();

        List<MapModel> maps = new ArrayList<>();
        for (MapDB tm : mt_mapDao.queryBuilder().where(MapDBDao.Properties.ParentIdentifier.eq(ParentMapId))
                .where(MapDBDao.Properties.IsDelete.eq(false))
                .orderAsc(MapDBDao.Properties.AddTime).build().list()) {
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
            mapModel.setAddTime(tm.getAddTime());
            mapModel.setCreateTime(tm.getCreateTime());
            mapModel.setModifyTime(tm.getModifyTime());

            List<MapModel> childs = getMapsByParentMapId(tm.getIdentifier());
            mapModel.setMapModels(childs);
            // Rebuilds the child id string from the live children, as in getMapsByWrokSapace4List,
            // so it reflects the database rather than the stored column.
            JSONArray cj = new JSONArray();
            for (MapModel mm : childs) {
                cj.put(mm.getIdentifier());
            }
            mapModel.setChildsIdentifier(cj.toString());
            maps.add(mapModel);
        }
        return maps;
    }

    /**
     * Returns null for a null id, for an id with no row, and for a map flagged deleted.
     * findRootNodeChangeContentMapIdentifiers relies on that null to drop stale links.
     */
    public MapModel getMapByMapId(String mapId) {
        MapModel mapModel = null;
        if (mapId != null) {
            mt_mapDao = App.getSharedApplication().getDaoSession().getMapDBDao();
            MapDB mt_map = mt_mapDao.queryBuilder().where(MapDBDao.Properties.Identifier.eq(mapId))
                    .where(MapDBDao.Properties.IsDelete.eq(false))
                    .build().unique();
            mapModel = new MapModel();
            if (mt_map != null) {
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
                mapModel.setAddTime(mt_map.getAddTime());
                mapModel.setCreateTime(mt_map.getCreateTime());
                mapModel.setModifyTime(mt_map.getModifyTime());
            } else {
                // The empty model allocated above is discarded so that callers see null instead of
                // a model without an identifier.
                mapModel = null;
            }
        }
        return mapModel;
    }

    /**
     * Works depth-first: child maps first, whether or not they are flagged deleted, then the node
     * tree of this map, then this map's row. A null or empty id does nothing. Each recursive call
     * reassigns mt_mapDao to the same session DAO, so the loop here is unaffected.
     */
    public void deleteMap(String mapId) {
        if (!TextUtils.isEmpty(mapId)) {
            mt_mapDao = App.getSharedApplication().getDaoSession().getMapDBDao();
            List<MapDB> tmaps = mt_mapDao.queryBuilder().where(MapDBDao.Properties.ParentIdentifier.eq(mapId)).build()
                    .list();
            for (MapDB tm : tmaps) {
                deleteMap(tm.getIdentifier());
            }
            // The map row is expected to exist. Its type and root node id decide whether it owns a
            // node tree.
            MapDB mapDB = mt_mapDao.queryBuilder().where(MapDBDao.Properties.Identifier.eq(mapId)).build().unique();
            // Only type 1 maps with a non-empty root node id have a node tree to remove.
            // findRootNode builds the full tree, flagged nodes included, and deleteNode removes it
            // bottom-up.
            if (!TextUtils.isEmpty(mapDB.getRootNodeIdentifier()) && mapDB.getType() == 1) {
                deleteNode(findRootNode(mapDB.getIdentifier(), mapDB.getRootNodeIdentifier(), null));
            }
            mt_mapDao.deleteByKey(mapId);
        }
    }

    /**
     * Builds a model tree from rootId downward, including nodes flagged deleted. Each child points
     * back to its parent model. When no row matches, an empty model without an identifier is
     * returned instead of null; deleteNode skips such a model through its identifier check.
     */
    public NodeDModel findRootNode(String mapId, String rootId, NodeDModel rootNode) {
        NodeDModel nodeDModel = new NodeDModel();
        mt_nodeDao = App.getSharedApplication().getDaoSession().getNodeDBDao();
        // This local mt_node hides the field of the same name, so the shared mt_node is untouched
        // by this walk.
        NodeDB mt_node = mt_nodeDao.queryBuilder().where(NodeDBDao.Properties.Identifier.eq(rootId))
                .orderAsc(NodeDBDao.Properties.AddTime)
                .build().unique();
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
            nodeDModel.setImageUrl(mt_node.getImageUrl());
            nodeDModel.setCustomContentWidth(mt_node.getCustomContentWidth());
            nodeDModel.setContentMapIdentifiers(mt_node.getContentMapIdentifiers());
            nodeDModel.setAlignment(mt_node.getAlignment());
            nodeDModel.setBorderWidth(mt_node.getBorderWidth());
            nodeDModel.setLeftNodesIDs(mt_node.getLeftNodeIDs());
            nodeDModel.setRightNodesIDs(mt_node.getRightNodeIDs());
            nodeDModel.setAddTime(mt_node.getAddTime());
            nodeDModel.setDirection(mt_node.getDirection());
            nodeDModel.setParentNode(rootNode);
            nodeDModel.setFormulaString(mt_node.getFormulaString());
            mt_nodeDao.update(mt_node);
            // Children are found through their parent column, ordered by add time, not through the
            // stored SubNodeIdentifiers string, so the two can differ.
            List<String> childids = new ArrayList<>();
            mt_nodeDao = App.getSharedApplication().getDaoSession().getNodeDBDao();
            List<NodeDB> dao = mt_nodeDao.queryBuilder()
                    .where(NodeDBDao.Properties.ParentIdentifier.eq(mt_node.getIdentifier()))
                    .orderAsc(NodeDBDao.Properties.AddTime)
                    .build().list();
            for (NodeDB t : dao) {
                childids.add(t.getIdentifier());
            }

            // Leaf nodes never get setChildNodes called, so their child list keeps whatever the
            // model starts with. deleteNode tolerates a null list.
            if (childids.size() > 0) {
                List<NodeDModel> childNodes = new ArrayList<>();
                for (int i = 0; i < childids.size(); i++) {
                    NodeDModel cn =
                            findRootNode(mapId, childids.get(i), nodeDModel);
                    childNodes.add(cn);
                }

                nodeDModel.setChildNodes(childNodes);
            }
        }
        return nodeDModel;
    }

    /**
     * Like findRootNode, but flagged nodes are skipped, every node is stamped with mapId, content
     * map links are filtered, and the sub, left and right id lists are rebuilt from the children
     * actually found. A null rootId gives null. An id with no live row gives an empty model. Any
     * exception while processing a node gives null, and the parent then leaves that node out.
     */
    public NodeDModel findRootNodeChangeContentMapIdentifiers(String mapId, String rootId, NodeDModel rootNode) {
        NodeDModel nodeDModel = null;
        if (rootId != null) {
            try {
                nodeDModel = new NodeDModel();
                mt_nodeDao = App.getSharedApplication().getDaoSession().getNodeDBDao();
                NodeDB mt_node = mt_nodeDao.queryBuilder().where(NodeDBDao.Properties.Identifier.eq(rootId))
                        .where(NodeDBDao.Properties.IsDelete.eq(false))
                        .orderAsc(NodeDBDao.Properties.AddTime)
                        .build().unique();
                if (mt_node != null) {
                    nodeDModel.setIdentifier(mt_node.getIdentifier());
                    nodeDModel.setParentIdentifier(mt_node.getParentIdentifier());
                    // The caller's mapId replaces the stored map identifier on each node in the
                    // tree.
                    nodeDModel.setMapIdentifier(mapId);
                    nodeDModel.setNodeType(mt_node.getNodeType());
                    nodeDModel.setHideSubNode(mt_node.getHideSubNode());
                    nodeDModel.setNodeString(mt_node.getNodeString());
                    nodeDModel.setFontName(mt_node.getFontName());
                    nodeDModel.setFontSize(mt_node.getFontSize());
                    nodeDModel.setTextColor(mt_node.getTextColor());
                    nodeDModel.setBorderColor(mt_node.getBorderColor());
                    nodeDModel.setContentColor(mt_node.getContentColor());
                    nodeDModel.setContentImage(mt_node.getContentImage());
                    nodeDModel.setImageSize(mt_node.getImageSize());
                    nodeDModel.setImageUrl(mt_node.getImageUrl());
                    // Keep only linked maps that still exist and belong to this map
                    if (!TextUtils.isEmpty(mt_node.getContentMapIdentifiers())) {
                        try {
                            JSONArray ja = new JSONArray(mt_node.getContentMapIdentifiers());
                            // Walking from the end keeps JSONArray.remove from shifting entries
                            // not yet visited. For example, with ["a","b","c"] and only "b"
                            // invalid: i=2 keeps "c", i=1 removes "b", i=0 keeps "a", giving
                            // ["a","c"].
                            for (int i = ja.length() - 1; i >= 0; i--) {
                                MapModel mapModel = getMapByMapId(ja.getString(i));
                                if (mapModel != null) {
                                    // A link survives only if the map exists, is not flagged
                                    // deleted, and has mapId as its parent. Whenever a node has
                                    // content links, mapId must therefore be non-null.
                                    if (!mapId.equals(mapModel.getParentIdentifier())) {
                                        ja.remove(i);
                                    }
                                } else {
                                    ja.remove(i);
                                }
                            }
                            nodeDModel.setContentMapIdentifiers(ja.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        nodeDModel.setContentMapIdentifiers(mt_node.getContentMapIdentifiers());
                    }
                    nodeDModel.setAlignment(mt_node.getAlignment());
                    nodeDModel.setBorderWidth(mt_node.getBorderWidth());
                    nodeDModel.setAddTime(mt_node.getAddTime());
                    nodeDModel.setDirection(mt_node.getDirection());
                    nodeDModel.setParentNode(rootNode);
                    nodeDModel.setCustomContentWidth(mt_node.getCustomContentWidth());
                    nodeDModel.setFormulaString(mt_node.getFormulaString());
                    mt_nodeDao.update(mt_node);
                    // findChild returns only non-deleted children, oldest first. The same filter
                    // as the node lookup above applies, so every child id normally resolves to a
                    // row.
                    List<String> childids = findChild(mt_node.getIdentifier());
                    List<String> leftChilds = new ArrayList<>();
                    List<String> rightChilds = new ArrayList<>();
                    if (childids.size() > 0) {
                        List<NodeDModel> childNodes = new ArrayList<>();
                        for (int i = 0; i < childids.size(); i++) {
                            NodeDModel cn =
                                    findRootNodeChangeContentMapIdentifiers(mapId, childids.get(i), nodeDModel);

                            if (cn != null) {
                                childNodes.add(cn);
                                // Direction 1 files a child on the left. Any other value,
                                // including 0, files it on the right.
                                if (cn.getDirection() == 1) {
                                    leftChilds.add(cn.getIdentifier());
                                } else {
                                    rightChilds.add(cn.getIdentifier());
                                }
                            }
                        }
                        nodeDModel.setChildNodes(childNodes);
                    }

                    // The sub-node list uses every child id found, while the left and right lists
                    // hold only children whose own lookup did not return null. For example,
                    // children [x, y] where y's subtree throws give sub [x, y] but left or right
                    // containing only x.
                    nodeDModel.setSubNodeIdentifiers(GsonUtilNew.parseGsonWithJson(
                            childids));
                    nodeDModel.setLeftNodesIDs(GsonUtilNew.parseGsonWithJson(
                            leftChilds));
                    nodeDModel.setRightNodesIDs(GsonUtilNew.parseGsonWithJson(
                            rightChilds));
                }
            } catch (Exception e) {
                // The catch also covers the GsonUtilNew calls, so a serialization failure drops
                // this whole node from its parent's child list.
                e.printStackTrace();
                nodeDModel = null;
            }

        }
        return nodeDModel;
    }

    public List<NodeDModel> findChildNode(String parentId) {
        List<NodeDModel> childNodes = new ArrayList<>();
        return childNodes;
    }

    /**
     * Reads the stored SubNodeIdentifiers JSON string array of the given row. A null or empty
     * string gives an empty list. This differs from findChild, which asks the database for rows
     * with this parent.
     */
    public List<String> findChildID(NodeDB mt_node) {
        List<String> lists = new ArrayList<>();
        String s = mt_node.getSubNodeIdentifiers();
        Gson gson = new Gson();
        if (s == null) s = "";
        if (!s.equals("")) {

            String[] s1 = gson.fromJson(s, String[].class);
            for (int i = 0; i < s1.length; i++) {
                lists.add(s1[i]);
            }
        }
        return lists;
    }

    /**
     * Returns the ids of non-deleted rows whose parent column equals parentID, oldest add time
     * first. It fetches its own DAO, so it can run first in a call sequence.
     */
    public List<String> findChild(String parentID) {
        List<String> lists = new ArrayList<>();

            mt_nodeDao = App.getSharedApplication().getDaoSession().getNodeDBDao();

            List<NodeDB> dao = mt_nodeDao.queryBuilder()
                    .where(NodeDBDao.Properties.ParentIdentifier.eq(parentID))
                    .where(NodeDBDao.Properties.IsDelete.eq(false))
                    .orderAsc(NodeDBDao.Properties.AddTime)
                    .build().list();
            for (NodeDB t : dao) {
                lists.add(t.getIdentifier());
            }
        return lists;
    }

    /**
     * Requires mt_workspaceDao to have been assigned earlier. The result, possibly null, also
     * stays in mt_workspace.
     */
    private WorkSpaceDB findt_workspace(String id) {
        mt_workspace = mt_workspaceDao.queryBuilder().where(WorkSpaceDBDao.Properties.Identifier.eq(id)).build().unique();
        return mt_workspace;
    }

    /**
     * Takes the earliest row by add time. When no row matches, get(0) on the empty result throws
     * IndexOutOfBoundsException.
     */
    private MapDB findt_map(String s) {
        mt_map = mt_mapDao.queryBuilder().where(MapDBDao.Properties.Identifier.eq(s))
                .orderAsc(MapDBDao.Properties.AddTime)
                .build().list().get(0);
        return mt_map;
    }

    /**
     * Returns the earliest non-deleted row with this identifier, or null. The loop breaks on its
     * first pass, so it only ever reads index 0. mt_nodeDao must be assigned beforehand.
     */
    private NodeDB findt_node(String s) {
        NodeDB mt_node = null;
        List<NodeDB> mt_nodes = mt_nodeDao.queryBuilder().where(NodeDBDao.Properties.Identifier.eq(s))
                .where(NodeDBDao.Properties.IsDelete.eq(false))
                .orderAsc(NodeDBDao.Properties.AddTime)
                .build().list();
        for (int i = 0; i < mt_nodes.size(); i++) {
            mt_node = mt_nodes.get(i);
            break;
        }
        return mt_node;
    }

    /**
     * Uses a plain insert, unlike saveMap and saveNode, which use insertOrReplace, so an existing
     * row with the same identifier is not overwritten.
     */
    public void saveWorkSpace(WorkspaceModel workspaceModel) {
        final WorkSpaceDB mt_workspace = new WorkSpaceDB();
        mt_workspaceDao = App.getSharedApplication().getDaoSession().getWorkSpaceDBDao();
        mt_workspace.setIdentifier(workspaceModel.getIdentifier());
        mt_workspace.setRootFileIdentifier(workspaceModel.getRootFileIdentifier());
        mt_workspace.setName(workspaceModel.getName());
        mt_workspace.setLastOpenFileID(workspaceModel.getLastOpenFileID());
        mt_workspace.setFileUrl(workspaceModel.getFileUrl());
        mt_workspace.setTime(workspaceModel.getTime());
        mt_workspace.setCreateTime(workspaceModel.getCreateTime());
        mt_workspace.setModifyTime(workspaceModel.getModifyTime());
        mt_workspace.setStydle(workspaceModel.getStudle());
        mt_workspace.setAddTime(workspaceModel.getAddTime());
        mt_workspaceDao.insert(mt_workspace);
    }

    /**
     * Removes only the workspace's root file map, through the deprecated deleteMap(MapModel),
     * which does not recurse into child maps. findAllMap runs twice, once for the size test and
     * once for the map.
     */
    public void deleteWorkSpace(WorkspaceModel workspaceModel) {
        if (workspaceModel != null) {
            if (findAllMap(workspaceModel.getIdentifier()).size() > 0) {
                deleteMap(findAllMap(workspaceModel.getIdentifier()).get(0));
            }
            // mt_workspaceDao was assigned by the findAllMap call above, which always runs when
            // the model is non-null.
            mt_workspaceDao.deleteByKey(workspaceModel.getIdentifier());
        }
    }

    /**
     * Each string column is replaced only when the model's value is non-null and differs from the
     * stored one; a null in the model keeps the stored value. For example, stored name "A" with
     * model name null stays "A", and with model name "B" becomes "B". Create and modify times are
     * never written here. The row must exist, and mt_workspaceDao must be assigned beforehand.
     */
    public void upWorkSpace(WorkspaceModel workspaceModel) {
        if (workspaceModel != null) {
            final WorkSpaceDB mt_workspace = findt_workspace(workspaceModel.getIdentifier());
            if (mt_workspace.getRootFileIdentifier() == null && workspaceModel.getRootFileIdentifier() != null)
                mt_workspace.setRootFileIdentifier(workspaceModel.getRootFileIdentifier());
            else if (workspaceModel.getRootFileIdentifier() != null && !mt_workspace.getRootFileIdentifier().equals(workspaceModel.getRootFileIdentifier()))
                mt_workspace.setRootFileIdentifier(workspaceModel.getRootFileIdentifier());
            if (mt_workspace.getName() == null && workspaceModel.getName() != null)
                mt_workspace.setName(workspaceModel.getName());
            else if (workspaceModel.getName() != null && !mt_workspace.getName().equals(workspaceModel.getName()))
                mt_workspace.setName(workspaceModel.getName());
            if (mt_workspace.getLastOpenFileID() == null && workspaceModel.getLastOpenFileID() != null)
                mt_workspace.setLastOpenFileID(workspaceModel.getLastOpenFileID());
            else if (workspaceModel.getLastOpenFileID() != null && !mt_workspace.getLastOpenFileID().equals(workspaceModel.getLastOpenFileID()))
                mt_workspace.setLastOpenFileID(workspaceModel.getLastOpenFileID());
            if (mt_workspace.getFileUrl() == null && workspaceModel.getFileUrl() != null)
                mt_workspace.setFileUrl(workspaceModel.getFileUrl());
            else if (workspaceModel.getFileUrl() != null && !mt_workspace.getFileUrl().equals(workspaceModel.getFileUrl()))
                mt_workspace.setFileUrl(workspaceModel.getFileUrl());

            if (mt_workspace.getStydle() == null && workspaceModel.getStudle() != null)
                mt_workspace.setStydle(workspaceModel.getStudle());
            else if (workspaceModel.getStudle() != null && !mt_workspace.getStydle().equals(workspaceModel.getStudle()))
                mt_workspace.setStydle(workspaceModel.getStudle());

            if (mt_workspace.getTime() == null && workspaceModel.getTime() != null)
                mt_workspace.setTime(workspaceModel.getTime());
            else if (workspaceModel.getTime() != null && !mt_workspace.getTime().equals(workspaceModel.getTime()))
                mt_workspace.setTime(workspaceModel.getTime());

            // Add time has no null guard: it is copied whenever the two values compare unequal.
            if (mt_workspace.getAddTime() != workspaceModel.getAddTime()) {
                mt_workspace.setAddTime(workspaceModel.getAddTime());
            }

            mt_workspaceDao.update(mt_workspace);
        }
    }

    /**
     * insertOrReplace makes this an upsert, so saving an existing identifier overwrites every
     * column set here. Create and modify times are not copied, so a replaced row loses the values
     * stored in those columns.
     */
    public void saveMap(MapModel mapModel) {
        mt_mapDao = App.getSharedApplication().getDaoSession().getMapDBDao();
        final MapDB mt_map = new MapDB();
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
        mt_map.setAddTime(mapModel.getAddTime());
        mt_map.setIsDelete(mapModel.isDelete());
        mt_mapDao.insertOrReplace(mt_map);
    }

    /**
     * Removes only this map's row and, if the model carries one, its node tree. Child maps are
     * untouched. mt_mapDao must be assigned beforehand.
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
     * Non-null string fields and changed primitive fields are copied. The child id column is never
     * written, and a missing row or an empty identifier makes this a no-op.
     */
    public void upMap(MapModel mapModel) {
        if (mapModel != null) {
            if (!TextUtils.isEmpty(mapModel.getIdentifier())) {
                mt_mapDao = App.getSharedApplication().getDaoSession().getMapDBDao();
                final MapDB mt_map = mt_mapDao.queryBuilder().where(MapDBDao.Properties.Identifier.eq(mapModel.getIdentifier())).build().unique();

                if (mt_map != null) {
                    if (mapModel.getParentIdentifier() != null)
                        mt_map.setParentIdentifier(mapModel.getParentIdentifier());
                    if (mapModel.getChildsIdentifier() != null) {
                    }
                    if (mapModel.getRootNodeIdentifier() != null)
                        mt_map.setRootNodeIdentifier(mapModel.getRootNodeIdentifier());
                    if (mapModel.getWorkSpaceIdentifier() != null)
                        mt_map.setWorkSpaceIdentifier(mapModel.getWorkSpaceIdentifier());
                    if (mapModel.getName() != null)
                        mt_map.setName(mapModel.getName());
                    if (mt_map.getType() != mapModel.getType())
                        mt_map.setType(mapModel.getType());
                    if (mt_map.getLineType() != mapModel.getLineType())
                        mt_map.setLineType(mapModel.getLineType());
                    if (mt_map.getLayoutType() != mapModel.getLayoutType())
                        mt_map.setLayoutType(mapModel.getLayoutType());
                    if (mt_map.getExpanded() != mapModel.isExpanded())
                        mt_map.setExpanded(mapModel.isExpanded());
                    if (mt_map.getSkinIndex() != mapModel.getSkinIndex())
                        mt_map.setSkinIndex(mapModel.getSkinIndex());
                    if (mt_map.getAddTime() != mapModel.getAddTime())
                        mt_map.setAddTime(mapModel.getAddTime());

                    // Modify time and the delete flag are always overwritten. Calling this with
                    // the model's delete flag set therefore hides the map from every query above
                    // that filters on IsDelete.
                    mt_map.setModifyTime(mapModel.getModifyTime());
                    mt_map.setIsDelete(mapModel.isDelete());
                    mt_mapDao.update(mt_map);
                }
            }
        }
    }

    /**
     * An upsert of every node column, including the delete flag, content width and formula string,
     * so a replaced row keeps nothing of its old values.
     */
    public void saveNode(NodeDModel nodeDModel) {
        mt_nodeDao = App.getSharedApplication().getDaoSession().getNodeDBDao();
        final NodeDB mt_node = new NodeDB();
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
        mt_node.setImageUrl(nodeDModel.getImageUrl());
        mt_node.setContentMapIdentifiers(nodeDModel.getContentMapIdentifiers());
        mt_node.setAlignment(nodeDModel.getAlignment());
        mt_node.setBorderWidth(nodeDModel.getBorderWidth());
        mt_node.setLeftNodeIDs(nodeDModel.getLeftNodesIDs());
        mt_node.setRightNodeIDs(nodeDModel.getRightNodesIDs());
        mt_node.setAddTime(nodeDModel.getAddTime());
        mt_node.setDirection(nodeDModel.getDirection());
        mt_node.setIsDelete(nodeDModel.isDelete());
        mt_node.setCustomContentWidth(nodeDModel.getCustomContentWidth());
        mt_node.setFormulaString(nodeDModel.getFormulaString());
        mt_nodeDao.insertOrReplace(mt_node);

    }

    /**
     * Appends childNodeId to the parent's stored JSON id list and writes it back, without checking
     * for duplicates. For example, ["a"] plus "b" becomes ["a","b"]. The parent must exist and not
     * be flagged deleted, and mt_nodeDao must be assigned beforehand.
     */
    public void upChildNodeID(String rootNode, String childNodeId) {

        List<String> list = findChildID(rootNode);
        list.add(childNodeId);
        Gson gson = new Gson();
        String[] s1 = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            s1[i] = list.get(i);
        }
        String s = gson.toJson(s1);

        // The row is loaded again because findChildID returns only the parsed list, not the entity
        // to update.
        mt_node = findt_node(rootNode);
        mt_node.setSubNodeIdentifiers(s);
        mt_nodeDao.update(mt_node);
    }

    /**
     * Same parsing as findChildID(NodeDB), but the row is loaded by the model's identifier through
     * findt_node, so a deleted or missing row cannot be used here.
     */
    public List<String> findChildID(NodeDModel rootNode) {
        List<String> lists = new ArrayList<>();
            mt_node = findt_node(rootNode.getIdentifier());

            String s = mt_node.getSubNodeIdentifiers();
            Gson gson = new Gson();
            if (s == null) s = "";
            if (!s.equals("")) {

                String[] s1 = gson.fromJson(s, String[].class);
                for (int i = 0; i < s1.length; i++) {
                    lists.add(s1[i]);
                }
            }
        return lists;
    }

    /**
     * Same as the NodeDModel overload but keyed directly by id. It also leaves the loaded row in
     * mt_node.
     */
    public List<String> findChildID(String rootNode) {
        List<String> lists = new ArrayList<>();
        mt_node = findt_node(rootNode);

        String s = mt_node.getSubNodeIdentifiers();
        Gson gson = new Gson();
        if (s == null) s = "";
        if (!s.equals("")) {

            String[] s1 = gson.fromJson(s, String[].class);
            for (int i = 0; i < s1.length; i++) {
                lists.add(s1[i]);
            }
        }
        return lists;
    }

    /**
     * Saves in pre-order, the node before its children, each through saveNode's upsert. Every
     * model in the tree must have a non-null child list, since the loop reads it without a check.
     */
    public void addNode(NodeDModel nodeDModel) {
        if (nodeDModel != null) {
            saveNode(nodeDModel);
            for (NodeDModel cn : nodeDModel.getChildNodes()) {
                addNode(cn);
            }
        }
    }

    /**
     * Deletes in post-order, children before their parent. A model without an identifier is not
     * deleted itself, but its children still are.
     */
    public void deleteNode(NodeDModel nodeDModel) {
        if (nodeDModel != null) {
            mt_nodeDao = App.getSharedApplication().getDaoSession().getNodeDBDao();
            if (nodeDModel.getChildNodes() != null) {
                for (int i = 0; i < nodeDModel.getChildNodes().size(); i++) {
                    deleteNode(nodeDModel.getChildNodes().get(i));
                }
            }
            if (nodeDModel.getIdentifier() != null)
                mt_nodeDao.deleteByKey(nodeDModel.getIdentifier());
        }
    }

    //删除的时候，父节点也要刷新
    //只需要把父节点的childid刷新就可以了
    public void upSubNodeIdentifiers(String nodeDModel, String childID) {

        // Removes every entry equal to childID from the parent's stored id list, and rewrites the
        // stored JSON after each removal. For example, ["a","b","c"] with childID "b" becomes
        // ["a","c"]. childID must be non-null, and mt_nodeDao must be assigned beforehand.
        List<String> list = findChildID(nodeDModel);

        for (int i = 0; i < list.size(); i++) {

            if (childID.equals(list.get(i))) {
                list.remove(i);
                Gson gson = new Gson();
                String[] s1 = new String[list.size()];
                for (int j = 0; j < list.size(); j++) {
                    s1[j] = "" + list.get(j);
                }


                String s = gson.toJson(s1);

                // The row is loaded again, because findChildID keeps only its own reference in
                // mt_node and the update needs the entity.
                mt_node = findt_node(nodeDModel);

                mt_node.setSubNodeIdentifiers(s);
                mt_nodeDao.update(mt_node);
            }
        }


    }

    /**
     * Uses mt_nodeDao as left by an earlier call; a null identifier or an unknown node does
     * nothing. Node text passes through NodeView.isSpecialChardelete before storage. The sub, left
     * and right id lists and the image URL are never written here. Content width, delete flag and
     * formula string are always overwritten.
     */
    public void upNode(NodeDModel nodeDModel) {
        if (nodeDModel.getIdentifier() != null) {
            final NodeDB mt_node = mt_nodeDao.queryBuilder().where(NodeDBDao.Properties.Identifier.eq(nodeDModel.getIdentifier())).build().unique();
            if (mt_node != null) {
                if (nodeDModel.getParentIdentifier() != null) {
                    mt_node.setParentIdentifier(nodeDModel.getParentIdentifier());
                }

                if (nodeDModel.getMapIdentifier() != null)
                    mt_node.setMapldentifier(nodeDModel.getMapIdentifier());
                if (mt_node.getNodeType() != nodeDModel.getNodeType())
                    mt_node.setNodeType(nodeDModel.getNodeType());
                if (mt_node.getHideSubNode() != nodeDModel.isHideSubNode())
                    mt_node.setHideSubNode(nodeDModel.isHideSubNode());
                if (nodeDModel.getNodeString() != null)
                    mt_node.setNodeString(NodeView.isSpecialChardelete(nodeDModel.getNodeString()));
                if (nodeDModel.getSubNodeIdentifiers() != null) {
                }
                if (nodeDModel.getFontName() != null)
                    mt_node.setFontName(nodeDModel.getFontName());
                if (mt_node.getFontSize() != nodeDModel.getFontSize())
                    mt_node.setFontSize(nodeDModel.getFontSize());
                if (nodeDModel.getTextColor() != null)
                    mt_node.setTextColor(nodeDModel.getTextColor());
                if (nodeDModel.getBorderColor() != null)
                    mt_node.setBorderColor(nodeDModel.getBorderColor());
                if (nodeDModel.getContentColor() != null)
                    mt_node.setContentColor(nodeDModel.getContentColor());
                if (nodeDModel.getContentImage() != null)
                    mt_node.setContentImage(nodeDModel.getContentImage());
                if (nodeDModel.getImageSize() != null)
                    mt_node.setImageSize(nodeDModel.getImageSize());
                if (nodeDModel.getContentMapIdentifiers() != null)
                    mt_node.setContentMapIdentifiers(nodeDModel.getContentMapIdentifiers());
                if (mt_node.getAlignment() != nodeDModel.getAlignment())
                    mt_node.setAlignment(nodeDModel.getAlignment());
                if (mt_node.getDirection() != nodeDModel.getDirection())
                    mt_node.setDirection(nodeDModel.getDirection());
                if (mt_node.getAddTime() != nodeDModel.getAddTime())
                    mt_node.setAddTime(nodeDModel.getAddTime());
                if (mt_node.getBorderWidth() != nodeDModel.getBorderWidth()) {
                    mt_node.setBorderWidth(nodeDModel.getBorderWidth());
                }

                mt_node.setCustomContentWidth(nodeDModel.getCustomContentWidth());
                mt_node.setIsDelete(nodeDModel.isDelete());
                mt_node.setFormulaString(nodeDModel.getFormulaString());
                mt_nodeDao.update(mt_node);
            }
        }
    }

    /**
     * Matches non-deleted nodes of the map whose text contains key, oldest first. The key is
     * wrapped in SQL LIKE wildcards without escaping, so a % or _ inside it also acts as a
     * wildcard. A null key becomes the literal pattern %null%.
     */
    public List<NodeDModel> searchNode(String mapId, String key) {
        mt_nodeDao = App.getSharedApplication().getDaoSession().getNodeDBDao();
        List<NodeDModel> nodeDModels = new ArrayList<>();
        List<NodeDB> nodeDbs = mt_nodeDao.queryBuilder().where(NodeDBDao.Properties.Mapldentifier.eq(mapId))
                .where(NodeDBDao.Properties.NodeString.like("%" + key + "%"))
                .where(NodeDBDao.Properties.IsDelete.eq(false))
                .orderAsc(NodeDBDao.Properties.AddTime)
                .build().list();

        // Each match is copied field by field, including the delete flag, which the tree builders
        // above do not copy.
        if (nodeDbs != null) {

            for (NodeDB node : nodeDbs) {
                NodeDModel nodeDModel = new NodeDModel();
                nodeDModel.setIdentifier(node.getIdentifier());
                nodeDModel.setParentIdentifier(node.getParentIdentifier());
                nodeDModel.setMapIdentifier(node.getMapldentifier());
                nodeDModel.setNodeType(node.getNodeType());
                nodeDModel.setHideSubNode(node.getHideSubNode());
                nodeDModel.setNodeString(node.getNodeString());
                nodeDModel.setSubNodeIdentifiers(node.getSubNodeIdentifiers());
                nodeDModel.setFontName(node.getFontName());
                nodeDModel.setFontSize(node.getFontSize());
                nodeDModel.setTextColor(node.getTextColor());
                nodeDModel.setBorderColor(node.getBorderColor());
                nodeDModel.setContentColor(node.getContentColor());
                nodeDModel.setContentImage(node.getContentImage());
                nodeDModel.setImageSize(node.getImageSize());
                nodeDModel.setImageUrl(node.getImageUrl());
                nodeDModel.setContentMapIdentifiers(node.getContentMapIdentifiers());
                nodeDModel.setAlignment(node.getAlignment());
                nodeDModel.setBorderWidth(node.getBorderWidth());
                nodeDModel.setLeftNodesIDs(node.getLeftNodeIDs());
                nodeDModel.setRightNodesIDs(node.getRightNodeIDs());
                nodeDModel.setAddTime(node.getAddTime());
                nodeDModel.setDirection(node.getDirection());
                nodeDModel.setDelete(node.getIsDelete());
                nodeDModel.setFormulaString(node.getFormulaString());
                nodeDModels.add(nodeDModel);
            }
        }
        return nodeDModels;
    }
}
