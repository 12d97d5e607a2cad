/*
 * Restores a workspace from its root map downwards. For each reachable map and node record, it
 * clears the delete flag, refreshes the add time and writes the change through the DAO session.
 * Maps are followed depth-first through the JSON list in childsIdentifiers. After a map's child
 * maps are done, a type-1 map with a root node also has that node and its subNodeIdentifiers
 * subtree restored. Child identifiers with no record are skipped.
 */
package com.ixlarel.mindmapping.util;

import android.text.TextUtils;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.DB.MapDB;
import com.ixlarel.mindmapping.DB.MapDBDao;
import com.ixlarel.mindmapping.DB.NodeDB;
import com.ixlarel.mindmapping.DB.NodeDBDao;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChangeWorkspaceModel {

    public static void changeWork(WorkspaceModel workspaceModel){
        // unique() yields at most one row per identifier. The root map is used without a null
        // check, so its record must exist.
        MapDB rootMap=App.getSharedApplication().getDaoSession().getMapDBDao().queryBuilder().where(MapDBDao.Properties.Identifier.eq(workspaceModel.getRootFileIdentifier())).build().unique();
        rootMap.setIsDelete(false);
        rootMap.setAddTime(System.currentTimeMillis());
        App.getSharedApplication().getDaoSession().getMapDBDao().update(rootMap);
        findMaps(rootMap);
    }

    public static void findMaps(MapDB mapDB){
        try {
            JSONArray cMaps=null;
            if(TextUtils.isEmpty(mapDB.getChildsIdentifiers())){
                cMaps=new JSONArray();
            }else{
                cMaps=new JSONArray(mapDB.getChildsIdentifiers());
            }
            // All child maps are looked up before any of them is updated.
            List<MapDB> childsMapDB=new ArrayList<>();
            for(int i=0;i<cMaps.length();i++){
                MapDB cm=App.getSharedApplication().getDaoSession().getMapDBDao().queryBuilder().where(MapDBDao.Properties.Identifier.eq(cMaps.getString(i))).build().unique();
                if(cm!=null){
                    childsMapDB.add(cm);
                }
            }
            for(MapDB cDB:childsMapDB){
                cDB.setIsDelete(false);
                cDB.setAddTime(System.currentTimeMillis());
                App.getSharedApplication().getDaoSession().getMapDBDao().update(cDB);
                findMaps(cDB);
            }

            // A map's child maps are restored before its own nodes.
            if(mapDB.getType()==1&&!TextUtils.isEmpty(mapDB.getRootNodeIdentifier())){
                NodeDB rootNode=App.getSharedApplication().getDaoSession().getNodeDBDao().queryBuilder().where(NodeDBDao.Properties.Identifier.eq(mapDB.getRootNodeIdentifier())).build().unique();
                if(rootNode!=null){
                    rootNode.setIsDelete(false);
                    rootNode.setAddTime(System.currentTimeMillis());
                    App.getSharedApplication().getDaoSession().getNodeDBDao().update(rootNode);
                    findNodes(rootNode);
                }
            }
        } catch (JSONException e) {
            // A parse failure stops this map's child maps and nodes from being restored, but the
            // callers above it carry on with their siblings.
            e.printStackTrace();
        }

    }

    public static void findNodes(NodeDB nodeDB){
        try {
            JSONArray nodes=null;
            if(TextUtils.isEmpty(nodeDB.getSubNodeIdentifiers())){
                nodes=new JSONArray();
            }else{
                nodes=new JSONArray(nodeDB.getSubNodeIdentifiers());
            }
            List<NodeDB> childsNodeDB=new ArrayList<>();
            // Each child node is restored and its subtree walked before the next sibling is looked
            // up.
            for(int i=0;i<nodes.length();i++){
                NodeDB cNode=App.getSharedApplication().getDaoSession().getNodeDBDao().queryBuilder().where(NodeDBDao.Properties.Identifier.eq(nodes.getString(i))).build().unique();
                if(cNode!=null){
                    cNode.setIsDelete(false);
                    cNode.setAddTime(System.currentTimeMillis());
                    App.getSharedApplication().getDaoSession().getNodeDBDao().update(cNode);
                    findNodes(cNode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
