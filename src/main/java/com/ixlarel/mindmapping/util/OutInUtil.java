/*
 * Builds a .mindnet export package for a mind map. It reads the map and its non-deleted descendant
 * maps from the greenDAO tables into MapModel trees, loading root nodes for maps of type 1. It
 * converts these trees into InOutMap and InOutModel export entities and serializes them to JSON.
 * getJson must run before saveFile: getJson empties the out folder on external storage and returns
 * a Save with the JSON, folder and name, and saveFile then writes the JSON into that folder and
 * zips it. While nodes are converted, image nodes are compressed into out/image.
 */
package com.ixlarel.mindmapping.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.DB.MapDB;
import com.ixlarel.mindmapping.DB.MapDBDao;
import com.ixlarel.mindmapping.InoutEntity.Font;
import com.ixlarel.mindmapping.InoutEntity.InOutMap;
import com.ixlarel.mindmapping.InoutEntity.InOutModel;
import com.ixlarel.mindmapping.InoutEntity.Save;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.NodeFormula;
import com.orhanobut.logger.Logger;

import id.zelory.compressor.Compressor;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OutInUtil {
    // 获取MapModel及其子导图
    public static MapModel getMapModel(String mapId) {

        MapModel model = null;

        // unique() returns null when no row matches, which ends the method early. The lookup by
        // identifier does not filter deleted rows, unlike the child query.
        MapDB tm = App.getSharedApplication().getDaoSession().getMapDBDao().queryBuilder()
                .where(MapDBDao.Properties.Identifier.eq(mapId))
                .orderAsc(MapDBDao.Properties.AddTime).build().unique();
        if (tm == null) {
            return null;
        }
            model = new MapModel();
            model.setIdentifier(tm.getIdentifier());
            model.setParentIdentifier(tm.getParentIdentifier());
            model.setChildsIdentifier(tm.getChildsIdentifiers());
            model.setRootNodeIdentifier(tm.getRootNodeIdentifier());
            model.setWorkSpaceIdentifier(tm.getWorkSpaceIdentifier());
            model.setName(tm.getName());
            model.setType(tm.getType());
            model.setLineType(tm.getLineType());
            model.setLayoutType(tm.getLayoutType());
            model.setExpanded(tm.getExpanded());
            model.setSkinIndex(tm.getSkinIndex());
            model.setAddTime(tm.getAddTime());

            // Child maps are loaded recursively, and the child-id list read from the database is
            // then replaced by the ids actually loaded. For example, children A and B give
            // ["A","B"].
            List<MapModel> cMaps = getMapsByParentMapId(tm.getIdentifier());
            model.setMapModels(cMaps);

            JSONArray cMapsIds=new JSONArray();
            for (MapModel mm:cMaps){
                cMapsIds.put(mm.getIdentifier());
            }
            model.setChildsIdentifier(cMapsIds.toString());

            // 1 表示思维导图类型
            if (model.getType() == 1) {
                NodeDModel node = Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(model.getIdentifier(),
                        model.getRootNodeIdentifier(), null);
                if (node != null)
                    model.setRootNode(node);

            }

        return model;
    }

    /**
     * Runs one query per map level, skipping rows marked deleted and ordering children by AddTime,
     * oldest first. Each child's own subtree is filled in before the next child is read.
     */
    public static List<MapModel> getMapsByParentMapId(String ParentMapId) {

        List<MapModel> maps = new ArrayList<>();

        List<MapDB> list = App.getSharedApplication()
                .getDaoSession().getMapDBDao().queryBuilder()
                .where(MapDBDao.Properties.ParentIdentifier.eq(ParentMapId))
                .where(MapDBDao.Properties.IsDelete.eq(false))
                .orderAsc(MapDBDao.Properties.AddTime).build().list();

        for (MapDB tm : list) {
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

            List<MapModel> childs = getMapsByParentMapId(tm.getIdentifier());
            mapModel.setMapModels(childs);

            JSONArray cj=new JSONArray();
            for (MapModel mm:childs){
                cj.put(mm.getIdentifier());
            }
            mapModel.setChildsIdentifier(cj.toString());
            mapModel.setAddTime(tm.getAddTime());

            if (mapModel.getType() == 1) {
                NodeDModel node = Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(mapModel.getIdentifier(),
                        mapModel.getRootNodeIdentifier(), null);
                if (node != null)
                    mapModel.setRootNode(node);
            }

            maps.add(mapModel);
        }

        return maps;
    }

    /**
     * Contents are deleted before the folder itself, because File.delete fails on a non-empty
     * directory. If listFiles returns null, the method returns without deleting the folder.
     */
    public static void deleteDirectory(File folder) {

        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files == null) return;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        folder.delete();
    }


    // 生成内存卡的out包
    public static Save getJson(final Context context,String MapId) {

        // The out folder is cleared first so that files from an earlier export are not zipped
        // again. This matters because saveFile appends to out/json rather than overwriting it.
        String out = Environment.getExternalStorageDirectory().getPath() + "/ManagerMaps//MindNet/out/";
        File outFile = new File(out);
        deleteDirectory(outFile);

        MapModel mm = OutInUtil.getMapModel(MapId);
        Logger.i("mm--" + mm.toString());
        InOutMap inOutMap = getInOutMap(context, mm);

        // The Save bundles the JSON, the folder to zip and the map name, which saveFile uses for
        // the archive file name.
        String json = GsonUtilNew.parseGsonWithJson(inOutMap);
        Save save = new Save();
        save.setJson(json);
        save.setOut(out);
        save.setName(inOutMap.getName());


        return save;
    }

    //保存json文件
    public static String saveFile(Save save) {
        String path = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/ManagerMaps//MindNet/out/json");
            if (!file.exists()) {
                // Creating the parent directories also recreates the out folder that getJson
                // removed.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // A null JSON value is written as an empty file rather than failing.
            if (save.getJson() == null)
                save.setJson("");
            // Opened in append mode, so the file holds only this export's JSON only when getJson
            // has emptied the folder beforehand.
            FileOutputStream fos = new FileOutputStream(file, true);
            OutputStreamWriter outw = new OutputStreamWriter(fos, "UTF-8");
            outw.write(save.getJson());
            outw.flush();
            outw.close();
            fos.close();

            // The map name is used directly as the archive file name under ManagerMaps/MindNet.
            path = Environment.getExternalStorageDirectory().getPath() + "/ManagerMaps//MindNet/" + save.getName() + ".mindnet";
            // 创建zip
            ZipUtils.ZipFolder(save.getOut(), path);
            // The path is returned only if the zip file exists afterwards. Any exception also
            // produces null.
            File xfile = new File(path);
            if (!xfile.exists()) {
                path = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

    // 用来封装导出的格式
    public static InOutMap getInOutMap(final Context context, MapModel model) {
        // Converts a map and, recursively, its child maps. A null model gives null, and the parent
        // then leaves it out.
        if (model == null) return null;
        InOutMap inOutMap = new InOutMap();
        inOutMap.setRootNodeIdentifier(model.getRootNodeIdentifier());
        inOutMap.setLineType(model.getLineType());
        inOutMap.setParentIdentifier(model.getParentIdentifier());
        inOutMap.setLayoutType(model.getLayoutType());
        inOutMap.setWorkSpaceIdentifier(model.getWorkSpaceIdentifier());
        inOutMap.setType(model.getType());
        inOutMap.setExpanded(model.isExpanded());
        inOutMap.setIdentifier(model.getIdentifier());
        inOutMap.setSkinIndex(model.getSkinIndex());
        inOutMap.setName(model.getName());
        // The node tree is converted by getInOutModel, which returns null when the map has no root
        // node.
        inOutMap.setRootNodeModel(getInOutModel(context, model.getRootNode()));
        // Child ids are rebuilt from the converted children instead of being copied from the
        // stored string. Maps loaded by getMapModel always have that string set.
        if (model.getChildsIdentifier() != null) {
            List<String> childIdentifiers = new ArrayList<>();
            List<InOutMap> childFileModels = new ArrayList<>();
            for (MapModel mm : model.getMapModels()) {
                InOutMap io = getInOutMap(context, mm);
                if (io != null) {
                    childIdentifiers.add(io.getIdentifier());
                    childFileModels.add(io);
                }
            }
            inOutMap.setChildIdentifiers(childIdentifiers);
            inOutMap.setChildFileModels(childFileModels);
        }

        return inOutMap;
    }

    //导出过程中用来封装类用的
    public static InOutModel getInOutModel(Context context, NodeDModel node) {
        if (node == null) {
            return null;
        }

        //压缩图片（节点类型 4 为图片节点）
        if (node.getNodeType() == 4 && !TextUtils.isEmpty(node.getContentImage())) {
            File imagefile = new File(node.getContentImage());
            if (imagefile.exists()) {
                new Compressor(context)
                        .setMaxWidth(1000)
                        .setMaxHeight(1000)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().getPath() + "/ManagerMaps//MindNet/out/image/")
                        .compressToFileAsFlowable(imagefile, node.getIdentifier())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }

        InOutModel inOutModel = new InOutModel();
        inOutModel.setParentIdentifier(node.getParentIdentifier());
        inOutModel.setNodeString(node.getNodeString());
        inOutModel.setMapIdentifier(node.getMapIdentifier());
        inOutModel.setNodeType(node.getNodeType());
        inOutModel.setIdentifier(node.getIdentifier());
        inOutModel.setHideSubNode(node.isHideSubNode());
        inOutModel.setAlignment(node.getAlignment());
        // The export carries the image URL, not the local image path.
        inOutModel.setContentImageURL(node.getImageUrl());
        try {
            // The formula string is parsed as a JSON array of NodeFormula. If parsing fails, the
            // formula is left out and the node is still exported.
            if (!TextUtils.isEmpty(node.getFormulaString())) {
                inOutModel.setFormulaString(GsonUtilNew.string2ObjectArray(node.getFormulaString(), NodeFormula.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Of the font settings, only the size is exported.
        Font font = new Font();
        font.setSize(node.getFontSize());
        inOutModel.setFont(font);
        inOutModel.setBorderColor(ColorUtil.changeOutColor(node.getBorderColor()));
        inOutModel.setContentColor(ColorUtil.changeOutColor(node.getContentColor()));
        inOutModel.setTextColor(ColorUtil.changeOutColor(node.getTextColor()));
        // The image size string has its first and last characters dropped, then is split at
        // commas. For example, "[120.5,80.7]" becomes "120.5,80.7", which gives w=120 and h=80,
        // stored as [120.0, 80.0]. Fractions are truncated.
        if (!TextUtils.isEmpty(node.getImageSize()) && node.getImageSize().contains(",")) {
            try {
                String btimstr = node.getImageSize().substring(1, node.getImageSize().length() - 1);
                String[] btimArr = btimstr.split(",");

                int w = Double.valueOf(btimArr[0]).intValue();
                int h = Double.valueOf(btimArr[1]).intValue();

                List<Double> imageStr = new ArrayList<>();
                imageStr.add(w + .0);
                imageStr.add(h + .0);
                inOutModel.setImageSize(imageStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // If the content map id array cannot be parsed, the whole node returns null. Its parent
        // then drops the node together with its subtree.
        if (node.getContentMapIdentifiers() != null) {
            try {
                List<String> contentMapIdentifiers = new ArrayList<>();
                JSONArray ja = new JSONArray(node.getContentMapIdentifiers());
                for (int i = 0; i < ja.length(); i++) {
                    contentMapIdentifiers.add(ja.getString(i));
                }
                inOutModel.setContentMapIdentifiers(contentMapIdentifiers);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        List<String> subNodeIdentifiers = new ArrayList<>();
        List<String> leftNodeIDs = new ArrayList<>();
        List<String> rightNodeIDs = new ArrayList<>();

        List<InOutModel> subNodeModels = new ArrayList<>();
        List<InOutModel> leftNodeModels = new ArrayList<>();
        List<InOutModel> rightNodeModels = new ArrayList<>();

        if (node.getChildNodes() != null) {
            for (NodeDModel nd : node.getChildNodes()) {
                // Direction 1 is counted as left and any other value as right. Both kinds go into
                // subNodeIdentifiers and subNodeModels in child order. For example, L with
                // direction 1 and R with direction 0 give sub [L,R], left [L] and right [R].
                if (nd.getDirection() == 1) {
                    InOutModel io = getInOutModel(context, nd);
                    if (io != null) {
                        leftNodeIDs.add(io.getIdentifier());
                        subNodeIdentifiers.add(io.getIdentifier());
                        subNodeModels.add(io);
                    }
                } else {
                    InOutModel io = getInOutModel(context, nd);
                    if (io != null) {
                        rightNodeIDs.add(io.getIdentifier());
                        subNodeIdentifiers.add(io.getIdentifier());
                        subNodeModels.add(io);
                    }
                }
            }
        }
        inOutModel.setSubNodeIdentifiers(subNodeIdentifiers);
        inOutModel.setLeftNodeIDs(leftNodeIDs);
        inOutModel.setRightNodeIDs(rightNodeIDs);
        inOutModel.setSubNodeModels(subNodeModels);
        // The left and right model lists are set exactly as created above, with no entries added
        // to them.
        inOutModel.setLeftNodeModels(leftNodeModels);
        inOutModel.setRightNodeModels(rightNodeModels);

        return inOutModel;
    }

}
