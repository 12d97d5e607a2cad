/*
 * Moves workspaces and mind maps between the live tables reached through Converter and the
 * recycle-bin tables reached through RecycleConverter, and later restores or purges them. Deleting
 * builds the map tree in memory and gives every map and node a fresh random id. It then writes
 * RecycleMap and RecycleNode rows, records a RecycleList entry, and only after that removes the
 * live data. The instance field mapsId links the two deletion passes: changeMapId fills it with
 * old-to-new map ids, and changeNodeId reads it to rewrite each node's content map references, so
 * changeMapId must run first. Restoring and purging are static methods that look rows up by the
 * recycled ids, copy rows back through the field-by-field converters when restoring, and delete
 * the recycle rows.
 */
package com.ixlarel.mindmapping.util;

import android.text.TextUtils;

import com.ixlarel.mindmapping.DB.MapDB;
import com.ixlarel.mindmapping.DB.NodeDB;
import com.ixlarel.mindmapping.DB.RecycleList;
import com.ixlarel.mindmapping.DB.RecycleMap;
import com.ixlarel.mindmapping.DB.RecycleMapDao;
import com.ixlarel.mindmapping.DB.RecycleNode;
import com.ixlarel.mindmapping.DB.RecycleNodeDao;
import com.ixlarel.mindmapping.DB.RecycleWorkSpace;
import com.ixlarel.mindmapping.DB.RecycleWorkSpaceDao;
import com.ixlarel.mindmapping.DB.WorkSpaceDB;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.RecycleConverter;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An instance matters only for deleteWorkSpace and deleteMap, which share the mapsId field; every
 * other method is static and never touches it. Entries are only ever added, so ids from earlier
 * deletions on the same instance stay in the map.
 */
public class RecycleUtil {

    // old map id -> new map id, used to rewrite content map references of nodes
    private HashMap<String, String> mapsId;

    /**
     * 删除工作空间
     *
     * @param workspaceModel
     */
    public void deleteWorkSpace(WorkspaceModel workspaceModel) {
        if (workspaceModel != null) {
            // Fresh ids keep the recycled copy from colliding with the live rows, which are
            // removed only at the end; from here on the recycled workspace, its list entry and the
            // workspace id of every recycled map all use newWorkId.
            String newWorkId = String.valueOf(UUID.randomUUID());
            String newRootMapId = String.valueOf(UUID.randomUUID());
            // Loads the workspace's root map and its child maps, then attaches each type 1 map's
            // node tree through findMapRootNode, so the renaming passes below have the whole tree
            // in memory.
            MapModel rootMapModel = Converter.getSingleton().getMapByMapId(workspaceModel.getRootFileIdentifier());
            if (rootMapModel != null) {
                List<MapModel> maps = Converter.getSingleton().getMapsByParentMapId(rootMapModel.getIdentifier());
                rootMapModel.setMapModels(maps);
                findMapRootNode(rootMapModel);
            }
            // The root map gets a null parent and the new workspace id. changeMapId writes every
            // map's RecycleMap row and fills mapsId, which changeMapRootNode needs when it
            // rewrites content map references, so these two calls must keep this order.
            changeMapId(rootMapModel, newRootMapId, null, newWorkId);
            changeMapRootNode(rootMapModel);
            // The copy still carries the live ids, so both id fields are overwritten with the new
            // ones before saving; workspaceModel itself is left as it is, so the live delete below
            // still receives the original workspace id.
            RecycleWorkSpace recycleWorkSpace = getRecycleWorkSpaceByWorkspaceModel(workspaceModel);
            recycleWorkSpace.setIdentifier(newWorkId);
            recycleWorkSpace.setRootFileIdentifier(newRootMapId);
            RecycleConverter.getRecycleWorkSpaceDao().insertOrReplace(recycleWorkSpace);

            // deleteType 0 marks a recycled workspace; the entry shares its key with the recycled
            // workspace row, which is how deleteRecycleWorkSpace and revokeRecycleWorkSpace remove
            // both with one id.
            RecycleList recycleList = new RecycleList();
            recycleList.setIdentifier(newWorkId);
            recycleList.setDeleteType(0);
            recycleList.setDeleteTime(System.currentTimeMillis());
            RecycleConverter.getRecycleListDao().insertOrReplace(recycleList);
            // Runs last, so the live workspace is removed only after every recycle row has been
            // written.
            Converter.getSingleton().deleteWorkSpace(workspaceModel.getIdentifier());
        }
    }

    /**
     * 删除回收站中的工作空间
     *
     * @param workSpaceId
     */
    public static void deleteRecycleWorkSpace(String workSpaceId) {
        if (workSpaceId != null) {
            RecycleWorkSpace recycleWorkSpace = RecycleConverter.getRecycleWorkSpaceDao().queryBuilder()
                    .where(RecycleWorkSpaceDao.Properties.Identifier.eq(workSpaceId)).build().unique();
            // Only maps of this workspace that are not flagged IsDelete are handled; nodes are
            // looked up only for type 1 maps, matched by map id and likewise filtered on IsDelete.
            List<RecycleMap> recycleMaps = RecycleConverter.getRecycleMapDao().queryBuilder()
                    .where(RecycleMapDao.Properties.WorkSpaceIdentifier.eq(workSpaceId))
                    .where(RecycleMapDao.Properties.IsDelete.eq(false))
                    .build().list();

            if (recycleMaps != null && recycleMaps.size() > 0) {
                for (RecycleMap recycleMap : recycleMaps) {
                    // Only type 1 maps carry node rows, so other map types go straight to the map
                    // row delete.
                    if (recycleMap.getType() == 1) {
                        List<RecycleNode> recycleNodes = RecycleConverter.getRecycleNodeDao().queryBuilder()
                                .where(RecycleNodeDao.Properties.Mapldentifier.eq(recycleMap.getIdentifier()))
                                .where(RecycleNodeDao.Properties.IsDelete.eq(false))
                                .build().list();
                        if (recycleNodes != null && recycleNodes.size() > 0) {
                            for (RecycleNode recycleNode : recycleNodes) {
                                RecycleConverter.getRecycleNodeDao().deleteByKey(recycleNode.getIdentifier());
                            }
                        }
                    }
                    RecycleConverter.getRecycleMapDao().deleteByKey(recycleMap.getIdentifier());
                }
            }
            // The workspace row and its RecycleList entry share the same key, so both are removed
            // with workSpaceId; nothing at all happens when workSpaceId is null.
            RecycleConverter.getRecycleWorkSpaceDao().deleteByKey(workSpaceId);
            RecycleConverter.getRecycleListDao().deleteByKey(workSpaceId);
        }
    }

    /**
     * 还原回收站中的工作空间
     *
     * @param workSpaceId
     */
    public static void revokeRecycleWorkSpace(String workSpaceId) {
        if (workSpaceId != null) {
            // Restores under the ids given at deletion time, not the original ones, because the
            // recycle rows hold only the new ids.
            RecycleWorkSpace recycleWorkSpace = RecycleConverter.getRecycleWorkSpaceDao().queryBuilder()
                    .where(RecycleWorkSpaceDao.Properties.Identifier.eq(workSpaceId)).build().unique();
            List<RecycleMap> recycleMaps = RecycleConverter.getRecycleMapDao().queryBuilder()
                    .where(RecycleMapDao.Properties.WorkSpaceIdentifier.eq(workSpaceId))
                    .where(RecycleMapDao.Properties.IsDelete.eq(false))
                    .build().list();

            if (recycleMaps != null && recycleMaps.size() > 0) {
                for (RecycleMap recycleMap : recycleMaps) {
                    // Node rows are restored only for type 1 maps, matching how deletion stored
                    // them.
                    if (recycleMap.getType() == 1) {
                        List<RecycleNode> recycleNodes = RecycleConverter.getRecycleNodeDao().queryBuilder()
                                .where(RecycleNodeDao.Properties.Mapldentifier.eq(recycleMap.getIdentifier()))
                                .where(RecycleNodeDao.Properties.IsDelete.eq(false))
                                .build().list();
                        if (recycleNodes != null && recycleNodes.size() > 0) {
                            for (RecycleNode recycleNode : recycleNodes) {
                                // For each node, and below for each map, the insert into the live
                                // table comes before the delete from the recycle table, so the row
                                // is never missing from both tables between the two calls.
                                Converter.getNodeDBDao().insertOrReplace(getNodeDBbyRecycleNode(recycleNode));
                                RecycleConverter.getRecycleNodeDao().deleteByKey(recycleNode.getIdentifier());
                            }
                        }
                    }
                    // The map row goes back with its stored parent and workspace ids unchanged;
                    // during deletion these were set to the recycled ids of its parent map and of
                    // this workspace, so the tree reconnects under the restored workspace.
                    Converter.getMapDBDao().insertOrReplace(getMapDBByRecycleMap(recycleMap));
                    RecycleConverter.getRecycleMapDao().deleteByKey(recycleMap.getIdentifier());
                }
            }
            // The workspace row is restored last, after all its maps and nodes; its root file id
            // is the recycled root map id written during deletion.
            Converter.getWorkSpaceDBDao().insertOrReplace(getWorkSpaceDBByRecycleWorkSpace(recycleWorkSpace));
            RecycleConverter.getRecycleWorkSpaceDao().deleteByKey(workSpaceId);
            RecycleConverter.getRecycleListDao().deleteByKey(workSpaceId);

        }
    }


    /**
     * 删除脑图
     *
     * @param mapModel
     */
    public void deleteMap(MapModel mapModel) {
        Logger.i(String.valueOf(mapModel));
        if (mapModel != null) {
            // Only the top map gets a new id here; unlike deleteWorkSpace, changeMapId below keeps
            // its parent and workspace ids, so revokeRecycleMap(String) can put it back where it
            // was.
            String newRootMapId = String.valueOf(UUID.randomUUID());
            // Reloads the map by id and attaches its child maps and node trees, the same
            // preparation deleteWorkSpace does for a workspace root map.
            MapModel rootMapModel = Converter.getSingleton().getMapByMapId(mapModel.getIdentifier());
            if (rootMapModel != null) {
                List<MapModel> maps = Converter.getSingleton().getMapsByParentMapId(rootMapModel.getIdentifier());
                rootMapModel.setMapModels(maps);
                findMapRootNode(rootMapModel);
            }
            changeMapId(rootMapModel, newRootMapId, rootMapModel.getParentIdentifier(), rootMapModel.getWorkSpaceIdentifier());
            changeMapRootNode(rootMapModel);
            // deleteType 1 marks a recycled map, keyed by the new map id that also keys its
            // RecycleMap row.
            RecycleList recycleList = new RecycleList();
            recycleList.setIdentifier(newRootMapId);
            recycleList.setDeleteType(1);
            recycleList.setDeleteTime(System.currentTimeMillis());
            RecycleConverter.getRecycleListDao().insertOrReplace(recycleList);
            // The live map is removed only after its recycle rows and list entry have been
            // written.
            Converter.getSingleton().deleteMap(mapModel.getIdentifier());
        }
    }

    /**
     * 删除回收站中的脑图文件
     *
     * @param mapId
     */
    public static void deleteRecycleMap(String mapId) {
        if (mapId != null) {
            // Looks up the recycled map by id among rows not flagged IsDelete; node rows exist
            // only for type 1 maps, so only those have nodes purged here.
            RecycleMap recycleMap = RecycleConverter.getRecycleMapDao().queryBuilder()
                    .where(RecycleMapDao.Properties.Identifier.eq(mapId))
                    .where(RecycleMapDao.Properties.IsDelete.eq(false))
                    .build().unique();
            if (recycleMap.getType() == 1) {
                List<RecycleNode> recycleNodes = RecycleConverter.getRecycleNodeDao().queryBuilder()
                        .where(RecycleNodeDao.Properties.Mapldentifier.eq(recycleMap.getIdentifier()))
                        .where(RecycleNodeDao.Properties.IsDelete.eq(false))
                        .build().list();
                if (recycleNodes != null && recycleNodes.size() > 0) {
                    for (RecycleNode recycleNode : recycleNodes) {
                        RecycleConverter.getRecycleNodeDao().deleteByKey(recycleNode.getIdentifier());
                    }
                }
            }
            // Child maps are fetched by parent id through RecycleConverter and purged by
            // deleteMaps before this map's own row and its RecycleList entry.
            List<MapModel> maps = RecycleConverter.getSingleton().getMapsByParentMapId(mapId);
            deleteMaps(maps);
            RecycleConverter.getRecycleMapDao().deleteByKey(mapId);
            RecycleConverter.getRecycleListDao().deleteByKey(mapId);
        }
    }

    /**
     * 删除回收站中的脑图文件
     *
     * @param mapModels
     */
    public static void deleteMaps(List<MapModel> mapModels) {
        // Walks a list of recycled maps depth first: each type 1 map's nodes are deleted, then the
        // map row, then its child maps from getMapModels; a null or empty list ends that branch of
        // the recursion.
        if (mapModels != null && mapModels.size() > 0) {
            for (MapModel mapModel : mapModels) {
                if (mapModel.getType() == 1) {
                    List<RecycleNode> recycleNodes = RecycleConverter.getRecycleNodeDao().queryBuilder()
                            .where(RecycleNodeDao.Properties.Mapldentifier.eq(mapModel.getIdentifier()))
                            .where(RecycleNodeDao.Properties.IsDelete.eq(false))
                            .build().list();
                    if (recycleNodes != null && recycleNodes.size() > 0) {
                        for (RecycleNode recycleNode : recycleNodes) {
                            RecycleConverter.getRecycleNodeDao().deleteByKey(recycleNode.getIdentifier());
                        }
                    }
                }
                RecycleConverter.getRecycleMapDao().deleteByKey(mapModel.getIdentifier());
                if (mapModel != null) {
                    deleteMaps(mapModel.getMapModels());
                }
            }
        }
    }


    /**
     * 还原脑图文件到默认的目录
     *
     * @param mapId
     */
    public static void revokeRecycleMap(String mapId) {
        if (mapId != null) {
            // Restores a map to the parent and workspace ids stored in its recycle row.
            RecycleMap recycleMap = RecycleConverter.getRecycleMapDao().queryBuilder()
                    .where(RecycleMapDao.Properties.Identifier.eq(mapId))
                    .where(RecycleMapDao.Properties.IsDelete.eq(false))
                    .build().unique();
            if (recycleMap.getType() == 1) {
                List<RecycleNode> recycleNodes = RecycleConverter.getRecycleNodeDao().queryBuilder()
                        .where(RecycleNodeDao.Properties.Mapldentifier.eq(recycleMap.getIdentifier()))
                        .where(RecycleNodeDao.Properties.IsDelete.eq(false))
                        .build().list();
                if (recycleNodes != null && recycleNodes.size() > 0) {
                    for (RecycleNode recycleNode : recycleNodes) {
                        Converter.getNodeDBDao().insertOrReplace(getNodeDBbyRecycleNode(recycleNode));
                        RecycleConverter.getRecycleNodeDao().deleteByKey(recycleNode.getIdentifier());
                    }
                }
            }
            // Child maps are restored through revokeMaps before this map, and each keeps its own
            // stored parent id, which is the recycled id of the map above it.
            List<MapModel> maps = RecycleConverter.getSingleton().getMapsByParentMapId(mapId);
            revokeMaps(maps);
            Converter.getMapDBDao().insertOrReplace(getMapDBByRecycleMap(recycleMap));
            RecycleConverter.getRecycleMapDao().deleteByKey(mapId);
            RecycleConverter.getRecycleListDao().deleteByKey(mapId);
        }
    }

    /**
     * 还原脑图文件到默认的目录
     *
     * @param mapModels
     */
    public static void revokeMaps(List<MapModel> mapModels) {
        // Same walk as deleteMaps, but each node and map is first copied into the live table; map
        // rows are built through getRecycleMapByMapModel, so they reflect the in-memory MapModel
        // rather than the stored RecycleMap row.
        if (mapModels != null && mapModels.size() > 0) {
            for (MapModel mapModel : mapModels) {
                if (mapModel.getType() == 1) {
                    List<RecycleNode> recycleNodes = RecycleConverter.getRecycleNodeDao().queryBuilder()
                            .where(RecycleNodeDao.Properties.Mapldentifier.eq(mapModel.getIdentifier()))
                            .where(RecycleNodeDao.Properties.IsDelete.eq(false))
                            .build().list();
                    if (recycleNodes != null && recycleNodes.size() > 0) {
                        for (RecycleNode recycleNode : recycleNodes) {
                            Converter.getNodeDBDao().insertOrReplace(getNodeDBbyRecycleNode(recycleNode));
                            RecycleConverter.getRecycleNodeDao().deleteByKey(recycleNode.getIdentifier());
                        }
                    }
                }
                Converter.getMapDBDao().insertOrReplace(getMapDBByRecycleMap(getRecycleMapByMapModel(mapModel)));
                RecycleConverter.getRecycleMapDao().deleteByKey(mapModel.getIdentifier());
                if (mapModel != null) {
                    revokeMaps(mapModel.getMapModels());
                }
            }
        }
    }

    /**
     * 还原脑图文件到指定的目录
     *
     * @param mapId
     */
    public static void revokeRecycleMap(String mapId, WorkspaceModel workspaceModel) {
        // Restores into a chosen workspace: the top map is placed under that workspace's root
        // file, and it and every child map receive the workspace's id.
        if (mapId != null) {
            RecycleMap recycleMap = RecycleConverter.getRecycleMapDao().queryBuilder()
                    .where(RecycleMapDao.Properties.Identifier.eq(mapId))
                    .where(RecycleMapDao.Properties.IsDelete.eq(false))
                    .build().unique();
            if (recycleMap.getType() == 1) {
                List<RecycleNode> recycleNodes = RecycleConverter.getRecycleNodeDao().queryBuilder()
                        .where(RecycleNodeDao.Properties.Mapldentifier.eq(recycleMap.getIdentifier()))
                        .where(RecycleNodeDao.Properties.IsDelete.eq(false))
                        .build().list();
                if (recycleNodes != null && recycleNodes.size() > 0) {
                    for (RecycleNode recycleNode : recycleNodes) {
                        Converter.getNodeDBDao().insertOrReplace(getNodeDBbyRecycleNode(recycleNode));
                        RecycleConverter.getRecycleNodeDao().deleteByKey(recycleNode.getIdentifier());
                    }
                }
            }
            List<MapModel> maps = RecycleConverter.getSingleton().getMapsByParentMapId(mapId);
            revokeMaps(maps, workspaceModel);
            // Only the top map's parent is moved to the workspace root; child maps keep their
            // stored parent ids, which still point at the top map's id, so the subtree stays
            // intact.
            MapDB mapDB = getMapDBByRecycleMap(recycleMap);
            mapDB.setWorkSpaceIdentifier(workspaceModel.getIdentifier());
            mapDB.setParentIdentifier(workspaceModel.getRootFileIdentifier());
            Converter.getMapDBDao().insertOrReplace(mapDB);
            RecycleConverter.getRecycleMapDao().deleteByKey(mapId);
            RecycleConverter.getRecycleListDao().deleteByKey(mapId);
        }
    }

    /**
     * 还原脑图文件到指定的目录
     *
     * @param mapModels
     */
    public static void revokeMaps(List<MapModel> mapModels, WorkspaceModel workspaceModel) {
        // Like revokeMaps(List), but every restored map is stamped with the target workspace's id
        // while keeping its own parent id.
        if (mapModels != null && mapModels.size() > 0) {
            for (MapModel mapModel : mapModels) {
                if (mapModel.getType() == 1) {
                    List<RecycleNode> recycleNodes = RecycleConverter.getRecycleNodeDao().queryBuilder()
                            .where(RecycleNodeDao.Properties.Mapldentifier.eq(mapModel.getIdentifier()))
                            .where(RecycleNodeDao.Properties.IsDelete.eq(false))
                            .build().list();
                    if (recycleNodes != null && recycleNodes.size() > 0) {
                        for (RecycleNode recycleNode : recycleNodes) {
                            Converter.getNodeDBDao().insertOrReplace(getNodeDBbyRecycleNode(recycleNode));
                            RecycleConverter.getRecycleNodeDao().deleteByKey(recycleNode.getIdentifier());
                        }
                    }
                }
                MapDB mapDB = getMapDBByRecycleMap(getRecycleMapByMapModel(mapModel));
                mapDB.setWorkSpaceIdentifier(workspaceModel.getIdentifier());
                Converter.getMapDBDao().insertOrReplace(mapDB);
                RecycleConverter.getRecycleMapDao().deleteByKey(mapModel.getIdentifier());
                if (mapModel != null) {
                    revokeMaps(mapModel.getMapModels(), workspaceModel);
                }
            }
        }
    }

    /**
     * Field-by-field copy from a recycled workspace row to a live one with the same identifier;
     * used as the last step of revokeRecycleWorkSpace.
     */
    public static WorkSpaceDB getWorkSpaceDBByRecycleWorkSpace(RecycleWorkSpace recycleWorkSpace) {
        WorkSpaceDB workSpaceDB = new WorkSpaceDB();
        workSpaceDB.setIdentifier(recycleWorkSpace.getIdentifier());
        workSpaceDB.setRootFileIdentifier(recycleWorkSpace.getRootFileIdentifier());
        workSpaceDB.setName(recycleWorkSpace.getName());
        workSpaceDB.setLastOpenFileID(recycleWorkSpace.getLastOpenFileID());
        workSpaceDB.setFileUrl(recycleWorkSpace.getFileUrl());
        workSpaceDB.setStydle(recycleWorkSpace.getStydle());
        workSpaceDB.setTime(recycleWorkSpace.getTime());
        workSpaceDB.setCreateTime(recycleWorkSpace.getCreateTime());
        workSpaceDB.setModifyTime(recycleWorkSpace.getModifyTime());
        workSpaceDB.setAddTime(recycleWorkSpace.getAddTime());
        return workSpaceDB;
    }

    /**
     * Copy of a live workspace model into a recycle row; deleteWorkSpace replaces both ids
     * afterwards, so the identifiers copied here do not survive into the saved row.
     */
    public static RecycleWorkSpace getRecycleWorkSpaceByWorkspaceModel(WorkspaceModel workspaceModel) {
        RecycleWorkSpace recycleWorkSpace = new RecycleWorkSpace();
        recycleWorkSpace.setIdentifier(workspaceModel.getIdentifier());
        recycleWorkSpace.setRootFileIdentifier(workspaceModel.getRootFileIdentifier());
        recycleWorkSpace.setName(workspaceModel.getName());
        recycleWorkSpace.setLastOpenFileID(workspaceModel.getLastOpenFileID());
        recycleWorkSpace.setFileUrl(workspaceModel.getFileUrl());
        recycleWorkSpace.setStydle(workspaceModel.getStudle());
        recycleWorkSpace.setTime(workspaceModel.getTime());
        recycleWorkSpace.setCreateTime(workspaceModel.getCreateTime());
        recycleWorkSpace.setModifyTime(workspaceModel.getModifyTime());
        recycleWorkSpace.setAddTime(workspaceModel.getAddTime());
        return recycleWorkSpace;
    }

    /**
     * Copy of a live map row into a recycle row, keeping the same ids and the IsDelete flag.
     */
    public static RecycleMap getRecycleMapByMapDB(MapDB mapDB) {
        RecycleMap recycleMap = new RecycleMap();
        recycleMap.setIdentifier(mapDB.getIdentifier());
        recycleMap.setParentIdentifier(mapDB.getParentIdentifier());
        recycleMap.setChildsIdentifiers(mapDB.getChildsIdentifiers());
        recycleMap.setRootNodeIdentifier(mapDB.getRootNodeIdentifier());
        recycleMap.setWorkSpaceIdentifier(mapDB.getWorkSpaceIdentifier());
        recycleMap.setName(mapDB.getName());
        recycleMap.setType(mapDB.getType());
        recycleMap.setIsSourceMap(mapDB.getIsSourceMap());
        recycleMap.setLineType(mapDB.getLineType());
        recycleMap.setThemeType(mapDB.getThemeType());
        recycleMap.setLayoutType(mapDB.getLayoutType());
        recycleMap.setExpanded(mapDB.getExpanded());
        recycleMap.setSkinIndex(mapDB.getSkinIndex());
        recycleMap.setCreateTime(mapDB.getCreateTime());
        recycleMap.setModifyTime(mapDB.getModifyTime());
        recycleMap.setAddTime(mapDB.getAddTime());
        recycleMap.setIsDelete(mapDB.getIsDelete());
        return recycleMap;
    }

    /**
     * Reverse of getRecycleMapByMapDB, used by every restore path; callers may overwrite the
     * workspace and parent ids it copies, as revokeRecycleMap(String, WorkspaceModel) does.
     */
    public static MapDB getMapDBByRecycleMap(RecycleMap recycleMap) {
        MapDB mapDB = new MapDB();
        mapDB.setIdentifier(recycleMap.getIdentifier());
        mapDB.setParentIdentifier(recycleMap.getParentIdentifier());
        mapDB.setChildsIdentifiers(recycleMap.getChildsIdentifiers());
        mapDB.setRootNodeIdentifier(recycleMap.getRootNodeIdentifier());
        mapDB.setWorkSpaceIdentifier(recycleMap.getWorkSpaceIdentifier());
        mapDB.setName(recycleMap.getName());
        mapDB.setType(recycleMap.getType());
        mapDB.setIsSourceMap(recycleMap.getIsSourceMap());
        mapDB.setLineType(recycleMap.getLineType());
        mapDB.setThemeType(recycleMap.getThemeType());
        mapDB.setLayoutType(recycleMap.getLayoutType());
        mapDB.setExpanded(recycleMap.getExpanded());
        mapDB.setSkinIndex(recycleMap.getSkinIndex());
        mapDB.setCreateTime(recycleMap.getCreateTime());
        mapDB.setModifyTime(recycleMap.getModifyTime());
        mapDB.setAddTime(recycleMap.getAddTime());
        mapDB.setIsDelete(recycleMap.getIsDelete());
        return mapDB;
    }

    /**
     * Builds a recycle row from an in-memory map model; changeMapId calls it after renaming, so
     * the row carries the new map, parent, workspace and root node ids.
     */
    public static RecycleMap getRecycleMapByMapModel(MapModel mapModel) {
        RecycleMap recycleMap = new RecycleMap();
        recycleMap.setIdentifier(mapModel.getIdentifier());
        recycleMap.setParentIdentifier(mapModel.getParentIdentifier());
        recycleMap.setChildsIdentifiers(mapModel.getChildsIdentifier());
        recycleMap.setRootNodeIdentifier(mapModel.getRootNodeIdentifier());
        recycleMap.setWorkSpaceIdentifier(mapModel.getWorkSpaceIdentifier());
        recycleMap.setName(mapModel.getName());
        recycleMap.setType(mapModel.getType());
        recycleMap.setIsSourceMap(mapModel.isSourceMap());
        recycleMap.setLineType(mapModel.getLineType());
        recycleMap.setLayoutType(mapModel.getLayoutType());
        recycleMap.setExpanded(mapModel.isExpanded());
        recycleMap.setSkinIndex(mapModel.getSkinIndex());
        recycleMap.setCreateTime(mapModel.getCreateTime());
        recycleMap.setModifyTime(mapModel.getModifyTime());
        recycleMap.setAddTime(mapModel.getAddTime());
        recycleMap.setIsDelete(mapModel.isDelete());
        return recycleMap;
    }

    /**
     * Copy from a live node row into a recycle node row with the same ids.
     */
    public static RecycleNode getRecycleNodebyNodeDB(NodeDB nodeDB) {
        RecycleNode recycleNode = new RecycleNode();
        recycleNode.setIdentifier(nodeDB.getIdentifier());
        recycleNode.setParentIdentifier(nodeDB.getParentIdentifier());
        recycleNode.setMapldentifier(nodeDB.getMapldentifier());
        recycleNode.setNodeType(nodeDB.getNodeType());
        recycleNode.setHideSubNode(nodeDB.getHideSubNode());
        recycleNode.setNodeString(nodeDB.getNodeString());
        recycleNode.setSubNodeIdentifiers(nodeDB.getSubNodeIdentifiers());
        recycleNode.setFontName(nodeDB.getFontName());
        recycleNode.setFontSize(nodeDB.getFontSize());
        recycleNode.setTextColor(nodeDB.getTextColor());
        recycleNode.setBorderColor(nodeDB.getBorderColor());
        recycleNode.setContentColor(nodeDB.getContentColor());
        recycleNode.setContentImage(nodeDB.getContentImage());
        recycleNode.setImageUrl(nodeDB.getImageUrl());
        recycleNode.setImageSize(nodeDB.getImageSize());
        recycleNode.setContentMapIdentifiers(nodeDB.getContentMapIdentifiers());
        recycleNode.setAlignment(nodeDB.getAlignment());
        recycleNode.setBorderWidth(nodeDB.getBorderWidth());
        recycleNode.setLeftNodeIDs(nodeDB.getLeftNodeIDs());
        recycleNode.setRightNodeIDs(nodeDB.getRightNodeIDs());
        recycleNode.setDirection(nodeDB.getDirection());
        recycleNode.setAddTime(nodeDB.getAddTime());
        recycleNode.setCustomContentWidth(nodeDB.getCustomContentWidth());
        recycleNode.setIsDelete(nodeDB.getIsDelete());
        recycleNode.setFormulaString(nodeDB.getFormulaString());
        return recycleNode;
    }

    /**
     * Snapshot of an in-memory node into a recycle row; changeNodeId takes it after the node's own
     * ids and content map ids are rewritten but before its child id lists are.
     */
    public static RecycleNode getRecycleNodebyNodeDModel(NodeDModel nodeDModel) {
        RecycleNode recycleNode = new RecycleNode();
        recycleNode.setIdentifier(nodeDModel.getIdentifier());
        recycleNode.setParentIdentifier(nodeDModel.getParentIdentifier());
        recycleNode.setMapldentifier(nodeDModel.getMapIdentifier());
        recycleNode.setNodeType(nodeDModel.getNodeType());
        recycleNode.setHideSubNode(nodeDModel.isHideSubNode());
        recycleNode.setNodeString(nodeDModel.getNodeString());
        recycleNode.setSubNodeIdentifiers(nodeDModel.getSubNodeIdentifiers());
        recycleNode.setFontName(nodeDModel.getFontName());
        recycleNode.setFontSize(nodeDModel.getFontSize());
        recycleNode.setTextColor(nodeDModel.getTextColor());
        recycleNode.setBorderColor(nodeDModel.getBorderColor());
        recycleNode.setContentColor(nodeDModel.getContentColor());
        recycleNode.setContentImage(nodeDModel.getContentImage());
        recycleNode.setImageUrl(nodeDModel.getImageUrl());
        recycleNode.setImageSize(nodeDModel.getImageSize());
        recycleNode.setContentMapIdentifiers(nodeDModel.getContentMapIdentifiers());
        recycleNode.setAlignment(nodeDModel.getAlignment());
        recycleNode.setBorderWidth(nodeDModel.getBorderWidth());
        recycleNode.setLeftNodeIDs(nodeDModel.getLeftNodesIDs());
        recycleNode.setRightNodeIDs(nodeDModel.getRightNodesIDs());
        recycleNode.setDirection(nodeDModel.getDirection());
        recycleNode.setAddTime(nodeDModel.getAddTime());
        recycleNode.setCustomContentWidth(nodeDModel.getCustomContentWidth());
        recycleNode.setIsDelete(nodeDModel.isDelete());
        recycleNode.setFormulaString(nodeDModel.getFormulaString());
        return recycleNode;
    }

    /**
     * Reverse copy used whenever nodes are restored; the node keeps its recycled id, parent id and
     * map id.
     */
    public static NodeDB getNodeDBbyRecycleNode(RecycleNode recycleNode) {
        NodeDB nodeDB = new NodeDB();
        nodeDB.setIdentifier(recycleNode.getIdentifier());
        nodeDB.setParentIdentifier(recycleNode.getParentIdentifier());
        nodeDB.setMapldentifier(recycleNode.getMapldentifier());
        nodeDB.setNodeType(recycleNode.getNodeType());
        nodeDB.setHideSubNode(recycleNode.getHideSubNode());
        nodeDB.setNodeString(recycleNode.getNodeString());
        nodeDB.setSubNodeIdentifiers(recycleNode.getSubNodeIdentifiers());
        nodeDB.setFontName(recycleNode.getFontName());
        nodeDB.setFontSize(recycleNode.getFontSize());
        nodeDB.setTextColor(recycleNode.getTextColor());
        nodeDB.setBorderColor(recycleNode.getBorderColor());
        nodeDB.setContentColor(recycleNode.getContentColor());
        nodeDB.setContentImage(recycleNode.getContentImage());
        nodeDB.setImageUrl(recycleNode.getImageUrl());
        nodeDB.setImageSize(recycleNode.getImageSize());
        nodeDB.setContentMapIdentifiers(recycleNode.getContentMapIdentifiers());
        nodeDB.setAlignment(recycleNode.getAlignment());
        nodeDB.setBorderWidth(recycleNode.getBorderWidth());
        nodeDB.setLeftNodeIDs(recycleNode.getLeftNodeIDs());
        nodeDB.setRightNodeIDs(recycleNode.getRightNodeIDs());
        nodeDB.setDirection(recycleNode.getDirection());
        nodeDB.setAddTime(recycleNode.getAddTime());
        nodeDB.setCustomContentWidth(recycleNode.getCustomContentWidth());
        nodeDB.setIsDelete(recycleNode.getIsDelete());
        nodeDB.setFormulaString(recycleNode.getFormulaString());
        return nodeDB;
    }

    /**
     * Fills in node trees for a map and every map below it through getMapModels; maps that are not
     * type 1 or have an empty root node id get no node tree, and a null map or null id ends that
     * branch.
     */
    public static void findMapRootNode(MapModel mapModel) {
        if (mapModel != null && mapModel.getIdentifier() != null) {
            if (mapModel.getType() == 1 && !TextUtils.isEmpty(mapModel.getRootNodeIdentifier())) {
                // The loaded root node is what changeMapRootNode later renames, so a map skipped
                // here keeps no recycled nodes.
                mapModel.setRootNode(Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(
                        mapModel.getIdentifier(), mapModel.getRootNodeIdentifier(), null));
            }
            if (mapModel.getMapModels() != null) {
                for (MapModel mapModel1 : mapModel.getMapModels()) {
                    findMapRootNode(mapModel1);
                }
            }
        }
    }

    public static final String MindNet = "MindNet";


    public RecycleUtil() {
        // Created per instance; changeMapId writes to it unconditionally, so it must be non-null
        // before deleteWorkSpace or deleteMap runs.
        mapsId = new HashMap<>();
    }


    /**
     * Gives the map and all its sub maps new ids and stores them in the recycle bin.
     */
    public void changeMapId(MapModel mapModel, String mapId, String parentId, String workSpaceId) {
        // The old id is recorded before being overwritten. Example: root map A with one child B,
        // renamed to n1, leaves mapsId holding A to n1 and B to a fresh n2, and B's parent becomes
        // n1.
        mapsId.put(mapModel.getIdentifier(), mapId);
        mapModel.setIdentifier(mapId);
        mapModel.setParentIdentifier(parentId);
        mapModel.setWorkSpaceIdentifier(workSpaceId);
        // Each child gets a fresh random id and this map's new id as parent, and all keep the same
        // workspace id; children are stored before this map because the save happens after the
        // loop.
        if (mapModel.getMapModels() != null) {
            for (MapModel mapModel1 : mapModel.getMapModels()) {
                String mapId1 = String.valueOf(UUID.randomUUID());
                changeMapId(mapModel1, mapId1, mapId, workSpaceId);
            }
        }
        // A new root node id is chosen for every map, whether or not it has nodes;
        // changeMapRootNode passes this id when renaming the loaded root node.
        String rootNodeId = String.valueOf(UUID.randomUUID());
        mapModel.setRootNodeIdentifier(rootNodeId);
        RecycleMap recycleMap = getRecycleMapByMapModel(mapModel);
        RecycleConverter.getRecycleMapDao().insertOrReplace(recycleMap);
    }

    public void changeMapRootNode(MapModel mapModel) {
        // Only type 1 maps whose root node was loaded by findMapRootNode have nodes to rename; the
        // root node gets a null parent and the map's new id, and recursion into child maps happens
        // either way.
        if (mapModel.getType() == 1 && mapModel.getRootNode() != null) {
            changeNodeId(mapModel.getRootNode(), mapModel.getRootNodeIdentifier(), null, mapModel.getIdentifier());
        }
        if (mapModel.getMapModels() != null) {
            for (MapModel mapModel1 : mapModel.getMapModels()) {
                changeMapRootNode(mapModel1);
            }
        }
    }


    public void changeNodeId(NodeDModel nodeDModel, String nodeId, String parentId, String mapId) {
        nodeDModel.setIdentifier(nodeId);
        nodeDModel.setParentIdentifier(parentId);
        nodeDModel.setMapIdentifier(mapId);
        // Content map ids are a JSON array of map ids; each is swapped for its new id from mapsId,
        // and ids with no entry are dropped. Example: ["A","X"] with mapsId holding only A to n1
        // becomes ["n1"].
        if (!TextUtils.isEmpty(nodeDModel.getContentMapIdentifiers())) {
            JSONArray contentMapsId = new JSONArray();
            JSONArray ja = null;
            try {
                ja = new JSONArray(nodeDModel.getContentMapIdentifiers());
                for (int i = 0; i < ja.length(); i++) {
                    if (mapsId != null) {
                        String subMapId = mapsId.get(ja.getString(i));
                        if (!TextUtils.isEmpty(subMapId)) {
                            contentMapsId.put(subMapId);
                        }
                    }
                }
            } catch (JSONException e) {
                // On a parse error the array built so far, possibly empty, is still stored below.
                e.printStackTrace();
            }
            nodeDModel.setContentMapIdentifiers(contentMapsId.toString());
        }

        // Each child gets a new random id, this node's new id as its parent, and the same map id.
        // The node is saved after its children, with its child id lists carrying their new ids.
        RecycleNode recycleNode = getRecycleNodebyNodeDModel(nodeDModel);
        // nodesId holds only this node's direct children, old id to new id; grandchildren are
        // mapped inside the recursive call.
        HashMap<String, String> nodesId = new HashMap<>();
        if (nodeDModel.getChildNodes() != null) {
            for (NodeDModel nodeDModel1 : nodeDModel.getChildNodes()) {
                String nodeId1 = String.valueOf(UUID.randomUUID());
                nodesId.put(nodeDModel1.getIdentifier(), nodeId1);
                changeNodeId(nodeDModel1, nodeId1, nodeId, mapId);
            }

        }
        recycleNode.setSubNodeIdentifiers(ChangeNodeDModel.replaceNodeIds(recycleNode.getSubNodeIdentifiers(), nodesId));
        recycleNode.setLeftNodeIDs(ChangeNodeDModel.replaceNodeIds(recycleNode.getLeftNodeIDs(), nodesId));
        recycleNode.setRightNodeIDs(ChangeNodeDModel.replaceNodeIds(recycleNode.getRightNodeIDs(), nodesId));
        // Each node is saved after all its descendants, so a node tree is written bottom-up.
        RecycleConverter.getRecycleNodeDao().insertOrReplace(recycleNode);
    }
}
