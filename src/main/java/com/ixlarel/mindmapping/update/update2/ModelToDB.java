/*
 * Imports the .owant map files found in the maps folder into the database tables for workspaces,
 * maps and nodes. onLoadOwantData scans the folder and deserializes each file's TreeModel,
 * remapping its structure code. It gathers the trees, the file modification times and the base
 * names into three lists that share the same indexes. inventoryNode then, for each tree, inserts a
 * workspace row, a map row and one node row for every tree node. Rows are linked by identifiers
 * that are filled in by updates after the rows they point to have been inserted. Each parent node
 * keeps its children's identifiers as a Gson JSON string array, which is read back and rewritten
 * each time a child is added.
 */
package com.ixlarel.mindmapping.update.update2;

import android.os.Environment;
import android.util.Log;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.DB.t_map;
import com.ixlarel.mindmapping.DB.t_mapDao;
import com.ixlarel.mindmapping.DB.t_node;
import com.ixlarel.mindmapping.DB.t_nodeDao;
import com.ixlarel.mindmapping.DB.t_workspace;
import com.ixlarel.mindmapping.DB.t_workspaceDao;
import com.ixlarel.mindmapping.model.CurrentFileModel;
import com.ixlarel.mindmapping.model.NodeModel;
import com.ixlarel.mindmapping.model.TreeModel;
import com.ixlarel.mindmapping.update.update1.file.OwantFileCreate;
import com.google.gson.Gson;

import java.io.File;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ModelToDB {
    private String TAG="ModelToDB";
    private List<TreeModel<String>>mlist;
    private List<String>times;
    private List<String>names;
    String saveFileParentPath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/ManagerMaps/";
    /**
     * The three lists are recreated on every call. Only regular files whose path ends in .owant
     * are imported. If the folder does not exist, nothing is inserted.
     */
    public void onLoadOwantData() {
        mlist = new ArrayList<>();
        times = new ArrayList<>();
        names = new ArrayList<>();
        File file = new File(saveFileParentPath);
        if (file.exists()) {
            File[] files = file.listFiles();
            // listFiles returns null when the folder cannot be listed; that case is treated like
            // an empty folder.
            if (files == null) {
                files = new File[0];
            }
            Log.d(TAG, "onLoadOwantDaxta,files.le" + files.length);
            try {
                for (int i = 0; i < files.length; i++) {
                    File v = files[i];
                    if (v.isFile() && v.getAbsolutePath().endsWith(".owant")) {
                        CurrentFileModel model = new CurrentFileModel();
                        model.filePath = v.getAbsolutePath();
                        model.editTime = AndroidUtil.transferLongToDate("yyyy-MM-dd HH:mm:ss", v.lastModified());
                        // The time and name are added before the content is read. If the tree
                        // turns out null, both are removed again, so index i in times and names
                        // keeps matching mlist.
                        times.add(AndroidUtil.transferLongToDate("yyyy-MM-dd HH:mm:ss", v.lastModified()));
                        String fileName;
                        fileName = v.getName();
                        // The name is cut at its first dot, so "Plan.v2.owant" gives "Plan". A
                        // name whose only dot is at index 0 is kept whole.
                        if (fileName.indexOf(".") > 0) {
                            fileName = fileName.substring(0, fileName.indexOf("."));
                        }
                        model.fileName = v.getAbsolutePath().substring(v.getAbsolutePath().lastIndexOf("/") + 1, v.getAbsolutePath().indexOf("."));
                        FileSize.copy(saveFileParentPath + "/" + fileName, saveFileParentPath);
                        // The PNG named after the map gets the modification time appended to its
                        // name, which matches the fileUrl that inventoryNode stores for the
                        // workspace.
                        FileSize.renameFile(saveFileParentPath + "/" + fileName + ".png", saveFileParentPath + "/" + fileName + AndroidUtil.transferLongToDate("yyyy-MM-dd HH:mm:ss", v.lastModified()) + ".png");
                        model.mapRoot = fileName;
                        names.add(fileName);
                        Log.d("WorkSpacePresenter", "FILE=" + v.getAbsolutePath());
                        Log.d("WorkSpacePresenter", "fileName=" + model.fileName);
                        OwantFileCreate owantFileCreate = new OwantFileCreate();
                        owantFileCreate.createOwantMapsDirectory();
                        owantFileCreate.createTempDirectory();
                        Object obj = null;
                        try {
                            // Only these two exceptions are caught here. Any other exception
                            // reaches the outer catch, which stops the scan of all remaining
                            // files.
                            obj = owantFileCreate.readContentObject(v.getAbsolutePath());
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (InvalidClassException e) {
                            e.printStackTrace();
                        }
                        TreeModel<String> tree = (TreeModel<String>) obj;
                        if (tree == null) {
                            times.remove(times.size() - 1);
                            names.remove(names.size() - 1);
                            continue;
                        }
                        try {
                            model.mark = tree.getMark();
                            // Structure codes are rotated: "0" becomes "2", "1" becomes "0", "2"
                            // becomes "1", and any other value becomes "1".
                            if (tree.getStructure().equals("0")) {
                                tree.setStructure("2");
                            } else if (tree.getStructure().equals("1")) {
                                tree.setStructure("0");
                            } else if (tree.getStructure().equals("2")) {
                                tree.setStructure("1");
                            } else {
                                tree.setStructure("1");
                            }
                            model.style = tree.getStyle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "onLoadOwantData,tree" + tree.getStyle() + ";style" + tree.getStyle());
                        mlist.add(tree);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the scan even when no tree was collected, in which case it inserts
            // nothing.
            inventoryNode();
        }
        Log.d(TAG, "onLoadOwantData,mlist.size="+mlist.size()+";mlist="+mlist);
    }
    /**
     * Uses names.get(i) and times.get(i) for mlist.get(i), so it depends on onLoadOwantData
     * keeping the three lists aligned.
     */
    public void inventoryNode() {
        for (int i=0;i<mlist.size();i++) {
            TreeModel mtreeModel = mlist.get(i);
            UUID uuid = UUID.randomUUID();
            // The workspace row is inserted without a map identifier, because the map row does not
            // exist yet; that link is filled in below.
            t_workspace mt_workspace = new t_workspace(String.valueOf(uuid),null,names.get(i),null,
                    saveFileParentPath+names.get( i)+times.get(i)+".png", mtreeModel.getStyle(), times.get(i));
            t_workspaceDao mt_workspaceDao = App.getSharedApplication().getDaoSession().getT_workspaceDao();
            mt_workspaceDao.insert(mt_workspace);
            Log.d(TAG,"inventoryNode,workspace="+mt_workspace.getRootFileIdentifier());
            UUID uuid1 = UUID.randomUUID();
            // The structure and style strings are turned into integers with Integer.valueOf, so a
            // non-numeric code throws NumberFormatException.
            t_map mt_map = new t_map(String.valueOf(uuid1),
                    null, null,
                    null, null,
                    names.get(i), 1, 0,
                    Integer.valueOf(mtreeModel.getStructure()), false, Integer.valueOf(mtreeModel.getStyle()));
            t_mapDao mt_mapDao = App.getSharedApplication().getDaoSession().getT_mapDao();
            mt_mapDao.insert(mt_map);
            Log.d(TAG,"inventoryNode,mt_map="+mt_map.getRootNodeIdentifier());
            // The rebuilt object keeps the same identifier, so the update rewrites the inserted
            // row, now with the map's identifier added.
            mt_workspace = new t_workspace(mt_workspace.getIdentifier(),String.valueOf(mt_map.getIdentifier()),
                    mt_workspace.getName(),mt_workspace.getLastOpenFileID(),
                    mt_workspace.getFileUrl(),mt_workspace.getStydle(),
                    mt_workspace.getTime());
            mt_workspaceDao.update(mt_workspace);
            Log.d(TAG,"inventoryNode,up,mt_workspace="+mt_workspace.getRootFileIdentifier());
            NodeModel mNodeModel=mtreeModel.getRootNode();
            UUID uuid2= UUID.randomUUID();
            // The root node has no parent and is tied to the map by the map identifier. The
            // integer after that identifier is 0 here, 1 for the root's direct children and 2 for
            // every deeper node.
            t_node mroott_node=new t_node(String.valueOf(uuid2),null, String.valueOf(mt_map.getIdentifier()),0,false,
                    (String) mNodeModel.getValue(),null,
                    null,18,null,null,null,
                    null,null,null,0,1.0F,
            null,null,0L);
            t_nodeDao mt_nodeDao=App.getSharedApplication().getDaoSession().getT_nodeDao();
            mt_nodeDao.insert(mroott_node);
            Log.d(TAG,"inventoryNode,mroott_node="+mroott_node+";id="+mroott_node.getIdentifier()+";name="+mroott_node.getNodeString());
            // The map row is rewritten with the identifier of the root node that was just
            // inserted.
            mt_map = new t_map(mt_map.getIdentifier(),
                    mt_map.getParentIdentifier(), mt_map.getChildsIdentifiers(),
                    String.valueOf(mroott_node.getIdentifier()),mt_map.getWorkSpaceIdentifier(),
                    mt_map.getName(), mt_map.getType(), mt_map.getLineType(),
                    mt_map.getLayoutType(), mt_map.getExpanded(), mt_map.getSkinIndex());
            mt_mapDao.update(mt_map);
            Log.d(TAG,"inventoryNode,up,mt_map="+mt_map.getRootNodeIdentifier());
            List<NodeModel<String>> nodeList = mtreeModel.getNodeChildNodes(mNodeModel);
            for (int j=0;j<nodeList.size();j++) {
                NodeModel nodeModel = nodeList.get(j);
                UUID uuid3= UUID.randomUUID();
                t_node mct_node=new t_node(String.valueOf(uuid3),String.valueOf(mroott_node.getIdentifier()),  String.valueOf(mt_map.getIdentifier()),1,false,
                        (String) nodeModel.getValue(),null,
                    null,18,null,null,null,
                        null,null,null,0,1.0F,
                        null,null,0L);
                mt_nodeDao.insert(mct_node);
                // The parent's stored child list is reread from the database and extended by this
                // child, so after two children the root holds ["id1","id2"].
                upChildNodeID(String.valueOf(mroott_node.getIdentifier()),String.valueOf(mct_node.getIdentifier()),mt_nodeDao,mroott_node);
                Log.d(TAG,"inventoryNode,s="+mroott_node.getSubNodeIdentifiers());
                if (nodeModel.childNodes.size()>0){
                    getchildNodes(mt_map,mct_node,nodeModel,mt_nodeDao);
                }
            }
        }
    }
    /**
     * Recursively inserts every descendant of pnode, depth first, and appends each new row's
     * identifier to its parent row's child list. Every node at this level or deeper gets the fixed
     * integer 2.
     */
    private void getchildNodes(t_map mt_map,t_node mct_node, NodeModel pnode,t_nodeDao mt_nodeDao) {
        for (int i = 0;i < pnode.childNodes.size(); i++) {
            NodeModel nodeModel = (NodeModel) pnode.getChildNodes().get(i);
            UUID uuid4= UUID.randomUUID();
            t_node mt_node=new t_node(String.valueOf(uuid4),String.valueOf(mct_node.getIdentifier()), String.valueOf(mt_map.getIdentifier()),2,false,
                    (String) nodeModel.getValue(),null,
                    null, 18,null, null,null,
                    null,null,null,0,1.0F,
                    null,null,0L);
            mt_nodeDao.insert(mt_node);
            upChildNodeID(String.valueOf(mct_node.getIdentifier()),String.valueOf(mt_node.getIdentifier()),mt_nodeDao,mct_node);
            Log.d(TAG,"inventoryNode,s="+mct_node.getSubNodeIdentifiers());
            if (nodeModel.childNodes.size()>0){
                // This is the same node as nodeModel, fetched again by index.
                NodeModel pnode1 = (NodeModel) pnode.getChildNodes().get(i);
                getchildNodes(mt_map,mt_node, pnode1,mt_nodeDao);
            }
        }
    }
    /**
     * Reads the parent's current child list from the row whose identifier is id, appends
     * childNodeId, then serializes the list as a JSON string array. The result is set on mt_node
     * and saved, so mt_node must be the in-memory object of that same parent row.
     */
    public void upChildNodeID(String id, String childNodeId,t_nodeDao mt_nodeDao,t_node mt_node) {
        List<String> lists=findChildID(id, mt_node,mt_nodeDao);
        lists.add(childNodeId);
        Gson gson = new Gson();
        String[] s1 = new String[lists.size()];
        for (int w=0;w<lists.size();w++){
            s1[w]=lists.get(w);
        }
        String s=gson.toJson(s1);
        mt_node.setSubNodeIdentifiers(s);
        mt_nodeDao.update(mt_node);
    }
    /**
     * A null or empty stored value gives an empty list; otherwise the JSON string array is parsed
     * into a new list in its stored order.
     */
    public List<String> findChildID(String id, t_node mt_node,t_nodeDao mt_nodeDao) {
        //id是父节点的id
        List<String> lists=new ArrayList<>();
        String s=getMt_node(id,mt_node,mt_nodeDao).getSubNodeIdentifiers();//找到父节点
        Gson gson = new Gson();
        if (s==null)
            s="";
        if (!s.equals("")) {
            String[] s1 = gson.fromJson(s, String[].class);
            for (int i = 0; i < s1.length; i++) {
                lists.add(s1[i]);
            }
        }
        return lists;
    }
    /**
     * Queries the rows whose identifier equals s and returns the first one, or null when there is
     * none.
     */
    public t_node getMt_node(String s,t_node mt_node,t_nodeDao mt_nodeDao) {
        List<t_node> mt_nodes = mt_nodeDao.
                queryBuilder().where(t_nodeDao.Properties.Identifier.eq(s)).orderAsc(t_nodeDao.Properties.Identifier).build().list();
        for (int i=0;i<mt_nodes.size();i++) {
            return  mt_nodes.get(i);
        }
        return null;
    }
}
