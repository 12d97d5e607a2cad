/*
 * Converts maps saved in an older serialized format into the newer tree model and writes each one
 * out as an .owant file. For each item in the list, the item's name goes into the shared field
 * value, and the fixed filepath goes into path. read() then deserializes a Deque of old nodes from
 * path/value/value.tk, and the head of that Deque becomes the old tree's root. getchidlNodes
 * copies the old hierarchy, value by value, into a new TreeModel. OwantFileCreate then writes a
 * conf and the content into a temp directory, packs the file under the root's value and removes
 * the temp directory.
 */
package com.ixlarel.mindmapping.update.update1;

import android.os.Environment;
import android.util.Log;

import com.ixlaRel.mindMap.mindmanager.model.GridItemModel;
import com.ixlaRel.mindMap.mindmanager.model.TreeModel;
import com.ixlarel.mindmapping.model.NodeModel;
import com.ixlarel.mindmapping.update.update1.file.Conf;
import com.ixlarel.mindmapping.update.update1.file.OwantFileCreate;
import com.ixlarel.mindmapping.update.update2.AndroidUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;

public class Update_First_Migration {
    String value;
    private String TAG = "Update_First_Migration";
    private TreeModel<String> maptree;
    private NodeModel nodeModel;
    private String path;
    private String filepath = "/data/user/0/com.ixlaRel.mindMap.mindmanager/files/MindManager";

    String picturepath = "/storage/emulated/0/Android/data/com.ixlarel.mindMap.mindmanager/cache/MindManager";
    private String newValue;
    String newpath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/ManagerMaps/";
    public void updateTreemodel(ArrayList<GridItemModel> valueList,String appversion){
        com.ixlarel.mindmapping.model.TreeModel newTreeModel =null;
        for (int i=0;i<valueList.size();i++){
            Log.d(TAG,"updateTreemodel,pa = "+valueList.get(i).getPath()+";name = "+valueList.get(i).getName());

            //获得名字为此value值的一棵树。
            value=valueList.get(i).getName();//名字
            // read() builds the file location from the path field, so path must be set before read
            // is called.
            path=filepath;
            Log.d(TAG,"updateTreemodel,path = "+path);
            if (path!=null&&!path.equals("")){

                // A null Deque means the .tk file is missing or could not be deserialized; the
                // item is skipped and nothing is written for it.
                Deque<com.ixlaRel.mindMap.mindmanager.model.NodeModel<String>> readDeque = read(value);
                if (readDeque == null) {
                    Log.d(TAG, "updateTreemodel,skip unreadable map " + value);
                    continue;
                }
                // peek returns the head without removing it; only that head node is used as the
                // old map's root.
                com.ixlaRel.mindMap.mindmanager.model.NodeModel<String> first=readDeque.peek();
                maptree=new TreeModel<String>(first);
                Log.d(TAG, "updateTreemodel,maptree="+maptree+";first="+first);
                // The new root copies only the old root's value; its children are added afterwards
                // by getchidlNodes.
                nodeModel= new NodeModel<String>(maptree.getRootNode().getValue());
                newTreeModel = new com.ixlarel.mindmapping.model.TreeModel<String>(nodeModel,"0","2","0");
                Log.d(TAG,"updateTreemodel,zijiedian="+maptree.getRootNode().childNodes);
                getchidlNodes(newTreeModel,maptree.getRootNode(),nodeModel);
                Log.d(TAG,"updateTreemodel,newTreeModel="+newTreeModel);
            }
            // The order matters: the directories must exist before conf and content are written,
            // both must be written before makeOwantFile packs them, and the temp directory is
            // deleted only after packing.
            OwantFileCreate owantFileCreate=new OwantFileCreate();
            owantFileCreate.createOwantMapsDirectory();
            owantFileCreate.createTempDirectory();
            Conf conf = new Conf();
            Date date = Calendar.getInstance().getTime();
            // The date is stored as digits only, in year-month-day order, so the Locale does not
            // change the result.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            conf.date=dateFormat.format(date);
            conf.app_version=appversion;
            conf.android_version = AndroidUtil.getAndroidSystemVersion();
            conf.map_name=(String) newTreeModel.getRootNode().getValue();
            owantFileCreate.writeConf(conf);
            owantFileCreate.writeContent(newTreeModel);
            owantFileCreate.makeOwantFile((String) newTreeModel.getRootNode().getValue());
            owantFileCreate.deleteTemp();
        }
    }

    /**
     * Walks the old node's children in order, depth first, and adds a new string node under
     * pNodeModel for each one. Old node and new node are passed down in pairs so that the copied
     * structure matches the old one.
     */
    public void getchidlNodes(com.ixlarel.mindmapping.model.TreeModel mTreeModel,com.ixlaRel.mindMap.mindmanager.model.NodeModel pnodeModel, NodeModel pNodeModel) {
        com.ixlaRel.mindMap.mindmanager.model.NodeModel nodeModel1;
        for (int j = 0; j < pnodeModel.childNodes.size(); j++) {
            nodeModel1 = (com.ixlaRel.mindMap.mindmanager.model.NodeModel) pnodeModel.getChildNodes().get(j);
            // String concatenation turns any value into text, so a null value becomes the string
            // "null".
            addSubNode(mTreeModel, "" + nodeModel1.getValue(),pNodeModel);
            Log.d(TAG,"getchidlNodes"+pnodeModel.getValue()+",sss="+nodeModel1.getValue());
            if (nodeModel1.childNodes.size() > 0) {
                // The j-th new child is taken as the copy of old child j, which holds only if
                // addNode appends to pNodeModel's children in order and pNodeModel started with no
                // children.
                NodeModel pNodeModel1 = (NodeModel) pNodeModel.getChildNodes().get(j);
                getchidlNodes(mTreeModel,nodeModel1, pNodeModel1);
            }
        }
    }
    /**
     * Wraps the text in a new node and lets the tree's addNode attach it under pNodeModel.
     */
    public void addSubNode(com.ixlarel.mindmapping.model.TreeModel mTreeModel, String s, NodeModel pNodeModel) {
        NodeModel<String>addNode=new NodeModel<String>(s);
         mTreeModel.addNode(pNodeModel,addNode);
     }



    private NodeModel convert(com.ixlaRel.mindMap.mindmanager.model.NodeModel mapNodeModel) {
        NodeModel nodeModel=new NodeModel<String>(value);
        for (int j = 0; j < mapNodeModel.childNodes.size(); j++) {
            if (mapNodeModel instanceof  com.ixlaRel.mindMap.mindmanager.model.NodeModel){

            }
        }
        Log.d(TAG,"convert,nodeModel="+nodeModel);
        return nodeModel;
    }

    /**
     * 深克隆函数
     */
    public Object deepClone() throws IOException, ClassNotFoundException {
        /* 写入字节流 */
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // The copy is made by a serialization round trip: the whole object graph is written to an
        // in-memory byte array.
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);
        /* 分配内存，写入原始对象，生成新对象 */
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        // Reading the bytes back builds a new graph that shares no objects with the original; the
        // caller must cast the returned Object.
        ObjectInputStream oi = new ObjectInputStream(bi);
        /* 返回生成的新对象 */
        return oi.readObject();

    }

    /**
     * Reads path/value/value.tk. It returns null when the file does not exist. When an I/O or
     * class-loading error occurs, the stack trace is printed and deque stays null, so the caller
     * also gets null.
     */
    private Deque<com.ixlaRel.mindMap.mindmanager.model.NodeModel<String> > read(String value) {
        FileInputStream fileR;
        Deque<com.ixlaRel.mindMap.mindmanager.model.NodeModel<String>> deque = null;
        Log.d(TAG,"read,path="+path+"/"+value+"/"+value+".tk");
        File sdFile = new File(path+"/"+value, value+".tk");
        if (sdFile.exists()) {
            try {
                fileR = new FileInputStream(sdFile);
                ObjectInputStream ois= new ObjectInputStream(fileR);
                // The stored object is cast to a Deque of nodes without any check of its element
                // types.
                deque = (Deque<com.ixlaRel.mindMap.mindmanager.model.NodeModel<String> >)ois.readObject();
                ois.close();
                fileR.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            int q = deque == null ? 0 : deque.size();
            return deque;
        } else return null;

    }
}
