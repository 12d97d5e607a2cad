/*
 * Moves recycle-bin records between the greenDAO tables (RecycleList, RecycleWorkSpace,
 * RecycleMap, RecycleNode) and the app's WorkspaceModel, MapModel and NodeDModel objects. The
 * static getters fetch each DAO once from the App's DAO session and cache it, so every query
 * method goes through them. Maps and nodes are stored flat and linked by parent identifiers: the
 * read methods rebuild trees by recursive queries, and deleteMap walks down the same links to
 * remove a map's whole subtree. Reads of maps and nodes skip rows whose IsDelete flag is true,
 * while the delete methods match rows whatever that flag holds.
 */
package com.ixlarel.mindmapping.model.NewModel;

import android.text.TextUtils;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.DB.RecycleList;
import com.ixlarel.mindmapping.DB.RecycleListDao;
import com.ixlarel.mindmapping.DB.RecycleMap;
import com.ixlarel.mindmapping.DB.RecycleMapDao;
import com.ixlarel.mindmapping.DB.RecycleNode;
import com.ixlarel.mindmapping.DB.RecycleNodeDao;
import com.ixlarel.mindmapping.DB.RecycleWorkSpace;
import com.ixlarel.mindmapping.DB.RecycleWorkSpaceDao;
import com.ixlarel.mindmapping.util.GsonUtilNew;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecycleConverter {
    /**
     * DAO handles shared by the whole class, filled on first use by the getters below; volatile
     * makes a handle written by one thread fully visible to the others.
     */
    private static volatile RecycleListDao recycleListDao;
    private static volatile RecycleWorkSpaceDao recycleWorkSpaceDao;
    private static volatile RecycleMapDao recycleMapDao;
    private static volatile RecycleNodeDao recycleNodeDao;

    private RecycleConverter() {
    }

    private static volatile RecycleConverter singleton;

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one; the instance
     * holds no fields of its own.
     */
    public static RecycleConverter getSingleton() {
        if (singleton == null) {
            synchronized (RecycleConverter.class) {
                if (singleton == null) {
                    singleton = new RecycleConverter();
                }
            }
        }
        return singleton;
    }

    public static RecycleListDao getRecycleListDao() {
        if (recycleListDao == null) {
            synchronized (RecycleConverter.class) {
                if (recycleListDao == null) {
                    // The first call needs App.getSharedApplication() to already hold a DAO
                    // session; later calls return the cached handle without touching it, and the
                    // other three getters follow the same pattern.
                    recycleListDao = App.getSharedApplication().getDaoSession().getRecycleListDao();
                }
            }
        }
        return recycleListDao;
    }

    public static RecycleWorkSpaceDao getRecycleWorkSpaceDao() {
        if (recycleWorkSpaceDao == null) {
            synchronized (RecycleConverter.class) {
                if (recycleWorkSpaceDao == null) {
                    recycleWorkSpaceDao = App.getSharedApplication().getDaoSession().getRecycleWorkSpaceDao();
                }
            }
        }
        return recycleWorkSpaceDao;
    }

    public static RecycleMapDao getRecycleMapDao() {
        if (recycleMapDao == null) {
            synchronized (RecycleConverter.class) {
                if (recycleMapDao == null) {
                    recycleMapDao = App.getSharedApplication().getDaoSession().getRecycleMapDao();
                }
            }
        }
        return recycleMapDao;
    }

    public static RecycleNodeDao getRecycleNodeDao() {
        if (recycleNodeDao == null) {
            synchronized (RecycleConverter.class) {
                if (recycleNodeDao == null) {
                    recycleNodeDao = App.getSharedApplication().getDaoSession().getRecycleNodeDao();
                }
            }
        }
        return recycleNodeDao;
    }

    /*******回收站*****/
    public List<RecycleList> getRecycleLists() {
        // Sorted by DeleteTime descending, so the most recently deleted entry comes first.
        List<RecycleList> list = getRecycleListDao().queryBuilder()
                .orderDesc(RecycleListDao.Properties.DeleteTime)
                .build()
                .list();
        // Returns an empty list instead of null, so callers can iterate without checking.
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * ****回收站工作空间*****
     */
    public WorkspaceModel getWorkSpaceByWordId(String workSpaceId) {
        // Matches on Identifier; unique() gives a single row or null.
        RecycleWorkSpace mt_workspace = getRecycleWorkSpaceDao().queryBuilder()
                .where(RecycleWorkSpaceDao.Properties.Identifier.eq(workSpaceId))
                .build()
                .unique();
        // Null means no recycled workspace has this identifier; callers must handle it.
        if (mt_workspace == null) {
            return null;
        }
        WorkspaceModel mWorkspaceModel = new WorkspaceModel();
        mWorkspaceModel.setIdentifier(mt_workspace.getIdentifier());
        mWorkspaceModel.setRootFileIdentifier(mt_workspace.getRootFileIdentifier());
        mWorkspaceModel.setName(mt_workspace.getName());
        mWorkspaceModel.setLastOpenFileID(mt_workspace.getLastOpenFileID());
        mWorkspaceModel.setFileUrl(mt_workspace.getFileUrl());
        // The row's stydle value goes into studle; upTime, select, uploadTime and tfileCount are
        // not stored in the row and keep their defaults.
        mWorkspaceModel.setStudle(mt_workspace.getStydle());
        mWorkspaceModel.setTime(mt_workspace.getTime());
        mWorkspaceModel.setCreateTime(mt_workspace.getCreateTime());
        mWorkspaceModel.setModifyTime(mt_workspace.getModifyTime());
        mWorkspaceModel.setAddTime(mt_workspace.getAddTime());

        return mWorkspaceModel;
    }

    public void insertOrReplaceRecycleWorkSpace(WorkspaceModel workspaceModel) {
        // Reverse of getWorkSpaceByWordId; workspaceModel must not be null, and its upTime,
        // select, uploadTime and tfileCount are not saved.
        RecycleWorkSpace recycleWorkSpace = new RecycleWorkSpace();
        recycleWorkSpace.setIdentifier(workspaceModel.getIdentifier());
        recycleWorkSpace.setRootFileIdentifier(workspaceModel.getRootFileIdentifier());
        recycleWorkSpace.setName(workspaceModel.getName());
        recycleWorkSpace.setLastOpenFileID(workspaceModel.getLastOpenFileID());
        recycleWorkSpace.setFileUrl(workspaceModel.getFileUrl());
        recycleWorkSpace.setTime(workspaceModel.getTime());
        recycleWorkSpace.setCreateTime(workspaceModel.getCreateTime());
        recycleWorkSpace.setModifyTime(workspaceModel.getModifyTime());
        recycleWorkSpace.setStydle(workspaceModel.getStudle());
        recycleWorkSpace.setAddTime(workspaceModel.getAddTime());
        // insertOrReplace overwrites a row with the same primary key, so recycling the same
        // workspace twice leaves one row.
        getRecycleWorkSpaceDao().insertOrReplace(recycleWorkSpace);
    }


    /****回收站*map**/
    public void deleteMapByWorkId(String workspceId) {
        // Selects every recycled map of the workspace, including those whose IsDelete flag is
        // true; their nodes stay until deleteNodeByMapId is called.
        List<RecycleMap> recycleMaps = getRecycleMapDao().queryBuilder()
                .where(RecycleMapDao.Properties.WorkSpaceIdentifier.eq(workspceId))
                .build()
                .list();
        // The transactional delete runs only when at least one row matched.
        if (recycleMaps != null && recycleMaps.size() > 0) {
            getRecycleMapDao().deleteInTx(recycleMaps);
        }
    }

    public MapModel getMapByMapId(String mapId) {
        RecycleMap mt_map = getRecycleMapDao().queryBuilder()
                .where(RecycleMapDao.Properties.Identifier.eq(mapId))
                .where(RecycleMapDao.Properties.IsDelete.eq(false))
                .build()
                .unique();
        // The model is created before the check, so a missing or flagged map yields an empty
        // MapModel rather than null; callers should test getIdentifier(); child maps are not
        // loaded here.
        MapModel mapModel = new MapModel();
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
        }
        return mapModel;
    }

    public List<MapModel> getMapsByParentMapId(String ParentMapId) {
        List<MapModel> maps = new ArrayList<>();
        // Only unflagged maps, ordered by AddTime ascending, so children keep their insertion
        // order.
        List<RecycleMap> tmaps = getRecycleMapDao().queryBuilder().where(RecycleMapDao.Properties.ParentIdentifier.eq(ParentMapId))
                .where(RecycleMapDao.Properties.IsDelete.eq(false))
                .orderAsc(RecycleMapDao.Properties.AddTime)
                .build()
                .list();
        for (RecycleMap tm : tmaps) {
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
            // Recursion loads the whole subtree, one query per map; the parent links must form a
            // tree, since a chain that leads back to an ancestor would recurse without end.
            List<MapModel> childs = getMapsByParentMapId(tm.getIdentifier());
            mapModel.setMapModels(childs);

            JSONArray cj = new JSONArray();
            for (MapModel mm : childs) {
                cj.put(mm.getIdentifier());
            }
            // Replaces the stored list copied above with the ids of the children actually loaded:
            // if map A has children B and C but C is flagged deleted, A gets ["B"].
            mapModel.setChildsIdentifier(cj.toString());
            mapModel.setAddTime(tm.getAddTime());
            maps.add(mapModel);
        }
        return maps;
    }

    public void insertOrReplaceRecycleMap(RecycleMap recycleMap) {
        getRecycleMapDao().insertOrReplace(recycleMap);
    }

    /**
     * Deletes bottom-up: every descendant is removed before the map itself; a null or empty id
     * does nothing.
     */
    public void deleteMap(String mapId) {
        Logger.i(mapId);
        if (!TextUtils.isEmpty(mapId)) {
            // No IsDelete filter here, so flagged children are deleted as well.
            List<RecycleMap> tmaps = getRecycleMapDao().queryBuilder().where(RecycleMapDao
                    .Properties.ParentIdentifier.eq(mapId))
                    .build()
                    .list();
            for (RecycleMap tm : tmaps) {
                deleteMap(tm.getIdentifier());
            }
            RecycleMap mapDB = getRecycleMapDao().queryBuilder().where(RecycleMapDao
                    .Properties.Identifier.eq(mapId))
                    .build()
                    .unique();
            if (mapDB != null && !TextUtils.isEmpty(mapDB.getRootNodeIdentifier()) && mapDB.getType() == 1) {
            }
            // Removes the map's own row by key even when no row was found above.
            getRecycleMapDao().deleteByKey(mapId);
        }
    }


    public void deleteNodeByMapId(String mapId) {
        // Removes only node rows (matched on the Mapldentifier property); map rows are untouched.
        List<RecycleNode> recycleNodes = getRecycleNodeDao().queryBuilder()
                .where(RecycleNodeDao.Properties.Mapldentifier.eq(mapId))
                .build()
                .list();
        if (recycleNodes != null && recycleNodes.size() > 0) {
            getRecycleNodeDao().deleteInTx(recycleNodes);
        }
    }

    public NodeDModel findRootNodeChangeContentMapIdentifiers(String mapId, String rootId, NodeDModel rootNode) {
        // Returns an empty NodeDModel, not null, when rootId has no unflagged row.
        NodeDModel nodeDModel = new NodeDModel();
        RecycleNode mt_node = getRecycleNodeDao().queryBuilder()
                .where(RecycleNodeDao.Properties.Identifier.eq(rootId))
                .where(RecycleNodeDao.Properties.IsDelete.eq(false))
                .orderAsc(RecycleNodeDao.Properties.AddTime)
                .build()
                .unique();
        if (mt_node != null) {
            nodeDModel.setIdentifier(mt_node.getIdentifier());
            nodeDModel.setParentIdentifier(mt_node.getParentIdentifier());
            // Every node of the subtree gets the mapId argument, not the map id stored in its row,
            // so the tree can be attached to another map.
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
            nodeDModel.setContentMapIdentifiers(mt_node.getContentMapIdentifiers());
            nodeDModel.setAlignment(mt_node.getAlignment());
            nodeDModel.setBorderWidth(mt_node.getBorderWidth());
            nodeDModel.setAddTime(mt_node.getAddTime());
            nodeDModel.setDirection(mt_node.getDirection());
            // Links to the caller's node; the top call passes its own rootNode, which may be null.
            nodeDModel.setParentNode(rootNode);
            nodeDModel.setCustomContentWidth(mt_node.getCustomContentWidth());
            List<String> childids = findChild(mt_node.getIdentifier());
            List<String> leftChilds = new ArrayList<>();
            List<String> rightChilds = new ArrayList<>();
            if (childids.size() > 0) {
                List<NodeDModel> childNodes = new ArrayList<>();
                for (int i = 0; i < childids.size(); i++) {
                    // Each child is built recursively with this node as its parent, so the whole
                    // subtree is loaded depth-first.
                    NodeDModel cn = findRootNodeChangeContentMapIdentifiers(mapId, childids.get(i), nodeDModel);
                    childNodes.add(cn);
                    // Direction 1 sorts a child to the left, any other value to the right:
                    // children X(1), Y(0), Z(2) give left [X] and right [Y, Z], while
                    // subNodeIdentifiers keeps [X, Y, Z].
                    if (cn.getDirection() == 1) {
                        leftChilds.add(cn.getIdentifier());
                    } else {
                        rightChilds.add(cn.getIdentifier());
                    }
                }
                nodeDModel.setChildNodes(childNodes);
            }
            // All three id lists go through GsonUtilNew.parseGsonWithJson; empty lists are passed
            // when there are no children.
            nodeDModel.setSubNodeIdentifiers(GsonUtilNew.parseGsonWithJson(childids));
            nodeDModel.setLeftNodesIDs(GsonUtilNew.parseGsonWithJson(leftChilds));
            nodeDModel.setRightNodesIDs(GsonUtilNew.parseGsonWithJson(rightChilds));
            nodeDModel.setAutoSave(false);
            nodeDModel.setFormulaString(mt_node.getFormulaString());
        }
        return nodeDModel;
    }

    public List<String> findChild(String parentID) {
        // Ids of the direct, unflagged children of parentID in AddTime order; an empty list when
        // there are none.
        List<String> lists = new ArrayList<>();
        List<RecycleNode> dao = getRecycleNodeDao().queryBuilder()
                .where(RecycleNodeDao.Properties.ParentIdentifier.eq(parentID))
                .where(RecycleNodeDao.Properties.IsDelete.eq(false))
                .orderAsc(RecycleNodeDao.Properties.AddTime)
                .build()
                .list();
        for (RecycleNode t : dao) {
            lists.add(t.getIdentifier());
        }
        return lists;

    }
}
