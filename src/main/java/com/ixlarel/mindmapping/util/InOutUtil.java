/*
 * Turns imported InOutMap and InOutModel trees into MapModel and NodeDModel trees, then gives them
 * new identifiers and saves them. The static getMapModel and getNode copy the fields recursively
 * and choose each node's direction from its parent's left-node ids. An instance's changeMapModel
 * then gives every map and node a fresh UUID, records old-to-new map ids in mapsId, and saves
 * everything through Converter. changeMapRootNode must run afterwards on the same instance,
 * because it rewrites each node's content-map references using those recorded ids.
 * findFastMapModel finds a map of type 1 by following first children.
 */
package com.ixlarel.mindmapping.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.ixlarel.mindmapping.InoutEntity.InOutMap;
import com.ixlarel.mindmapping.InoutEntity.InOutModel;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;

import id.zelory.compressor.Compressor;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class InOutUtil {
    /**
     * Maps each old map identifier to its new UUID. changeMapModel fills it and
     * changeNodeContentMapIdentifiers reads it, so both calls must use the same InOutUtil
     * instance.
     */
    private HashMap<String, String> mapsId = new HashMap<>();

    /**
     * Returns null for null input. The root node is converted with direction 0, child maps are
     * converted recursively and null results are dropped, and the add time is set from the current
     * clock rather than copied.
     */
    public static MapModel getMapModel(InOutMap inOutMap) {
        MapModel mapModel = null;
        if (inOutMap != null) {
            mapModel = new MapModel(inOutMap.getLayoutType());
            mapModel.setRootNodeIdentifier(inOutMap.getRootNodeIdentifier());
            mapModel.setLineType(inOutMap.getLineType());
            mapModel.setLayoutType(inOutMap.getLayoutType());
            mapModel.setWorkSpaceIdentifier(inOutMap.getWorkSpaceIdentifier());
            mapModel.setType(inOutMap.getType());
            mapModel.setExpanded(inOutMap.isExpanded());
            mapModel.setIdentifier(inOutMap.getIdentifier());
            mapModel.setSkinIndex(inOutMap.getSkinIndex());
            mapModel.setName(inOutMap.getName());
            mapModel.setRootNode(getNode(inOutMap.getRootNodeModel(), 0));
            mapModel.setAddTime(System.currentTimeMillis());
            List<MapModel> mapModels = new ArrayList<>();
            if (inOutMap.getChildFileModels() != null) {
                for (InOutMap im : inOutMap.getChildFileModels()) {
                    MapModel mm = getMapModel(im);
                    if (mm != null) {
                        mapModels.add(mm);
                    }
                }
            }
            mapModel.setMapModels(mapModels);
        }
        return mapModel;
    }

    /**
     * Builds the node and then its whole subtree, depth-first. Identifier lists and the formula
     * string are parsed from JSON with GsonUtilNew, and colours are converted with
     * ColorUtil.changeInColor. Font size is copied only when a font is present.
     */
    public static NodeDModel getNode(InOutModel inOutModel, int direction) {
        NodeDModel model = null;
        if (inOutModel != null) {
            model = new NodeDModel();
            model.setParentIdentifier(inOutModel.getParentIdentifier());
            model.setSubNodeIdentifiers(GsonUtilNew.parseGsonWithJson(inOutModel.getSubNodeIdentifiers()));
            model.setNodeString(inOutModel.getNodeString());
            model.setMapIdentifier(inOutModel.getMapIdentifier());
            model.setNodeType(inOutModel.getNodeType());
            model.setIdentifier(inOutModel.getIdentifier());
            model.setHideSubNode(inOutModel.isHideSubNode());
            model.setContentImage(inOutModel.getContentImage());
            model.setAlignment(inOutModel.getAlignment());
            model.setImageUrl(inOutModel.getContentImageURL());
            model.setContentMapIdentifiers(GsonUtilNew.parseGsonWithJson(inOutModel.getContentMapIdentifiers()));
            model.setAddTime(System.currentTimeMillis());
            model.setDirection(direction);
            if (inOutModel.getFormulaString() != null) {
                model.setFormulaString(GsonUtilNew.parseGsonWithJson(inOutModel.getFormulaString()));
            }
            if (inOutModel.getFont() != null) {
                model.setFontSize(inOutModel.getFont().getSize());
            }
            model.setBorderColor(ColorUtil.changeInColor(inOutModel.getBorderColor()));
            model.setContentColor(ColorUtil.changeInColor(inOutModel.getContentColor()));
            model.setTextColor(ColorUtil.changeInColor(inOutModel.getTextColor()));
            // The image size is stored as a brace string only when exactly two values are present,
            // so [120, 80] becomes "{120,80}"; any other length leaves it unset.
            if (inOutModel.getImageSize() != null && inOutModel.getImageSize().size() == 2) {
                model.setImageSize("{" + String.valueOf(inOutModel.getImageSize().get(0)) +
                        "," + String.valueOf(inOutModel.getImageSize().get(1)) + "}");
            }
            List<NodeDModel> nodeDModels = new ArrayList<>();
            if (inOutModel.getSubNodeModels() != null) {
                for (InOutModel inOut : inOutModel.getSubNodeModels()) {
                    NodeDModel cn;
                    // Under a node of type 0, a child gets direction 1 if its id is in the
                    // parent's leftNodeIDs and 0 otherwise. Under any other type the parent's
                    // direction is passed down, so a child b listed as left gets 1 and all of b's
                    // descendants get 1 as well.
                    if (inOutModel.getNodeType() == 0) {
                        if (isLeftNode(inOut.getIdentifier(), inOutModel.getLeftNodeIDs())) {
                            cn = getNode(inOut, 1);
                        } else {
                            cn = getNode(inOut, 0);
                        }
                    } else {
                        cn = getNode(inOut, direction);
                    }
                    if (cn != null) {
                        nodeDModels.add(cn);
                    }
                }
            }
            model.setChildNodes(nodeDModels);
        }
        return model;
    }

    /**
     * A null list means there are no left nodes, and empty ids in the list never match.
     */
    private static boolean isLeftNode(String nodeId, List<String> leftIds) {
        if (leftIds != null) {
            for (String id : leftIds) {
                if (!TextUtils.isEmpty(id) && id.equals(nodeId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives the map a fresh UUID, records it in mapsId, and passes the new id as parentId to every
     * child map, which share the same workId. Nodes are re-identified only for maps of type 1 that
     * have a root node. Each child map is saved by its own recursive call before the parent's save
     * at the end.
     */
    public MapModel changeMapModel(Context context, MapModel mapModel, String workId, String parentId) {
        if (mapModel != null) {
            String id = String.valueOf(UUID.randomUUID());
            if (mapsId != null) {
                mapsId.put(mapModel.getIdentifier(), id);
            }
            mapModel.setIdentifier(id);
            mapModel.setParentIdentifier(parentId);
            mapModel.setWorkSpaceIdentifier(workId);
            if (mapModel.getType() == 1 && mapModel.getRootNode() != null) {
                String rootId = String.valueOf(UUID.randomUUID());
                mapModel.setRootNodeIdentifier(rootId);
                mapModel.setRootNode(changeNodeDModel(context,
                        mapModel.getRootNode(),
                        rootId,
                        null,
                        mapModel.getIdentifier()));
            }
            if (mapModel.getMapModels() != null) {
                for (MapModel mm : mapModel.getMapModels()) {
                    changeMapModel(context, mm, workId, id);
                }
            }
            Converter.getSingleton().saveMap(mapModel);
        }
        return mapModel;
    }

    /**
     * Assigns the given ids to nd and a fresh UUID to each child, recursing so that every node is
     * saved after its whole subtree. subNodeIdentifiers is then rewritten through replaceNodeIds
     * with the old-to-new table.
     */
    public NodeDModel changeNodeDModel(Context context, NodeDModel nd, String nodeId, String parentId, String mapId) {
        if (nd != null) {
            // For type 4 nodes, the image file is looked up by the node's old identifier, so this
            // must happen before the identifier is replaced below. The compressed copy gets a name
            // of the current time in milliseconds plus ".jpg", and if compression fails the node
            // keeps its old contentImage.
            if (nd.getNodeType() == 4) {
                File actualImage = new File(Environment.getExternalStorageDirectory().getPath()
                        + "/ManagerMaps//MindNet/in/image/",
                        nd.getIdentifier());
                if (actualImage.exists()) {
                    new Compressor(context)
                            .setMaxWidth(1000)
                            .setMaxHeight(1000)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().getPath()
                                    + "/ManagerMaps//NodeImage/")
                            .compressToFileAsFlowable(actualImage, System.currentTimeMillis() + ".jpg")
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) {
                                    nd.setContentImage(file.getAbsolutePath());
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                }
            }

            nd.setIdentifier(nodeId);
            nd.setParentIdentifier(parentId);
            nd.setMapIdentifier(mapId);

            if (nd.getChildNodes() != null) {
                HashMap<String, String> subIds = new HashMap<>();
                for (NodeDModel cn : nd.getChildNodes()) {
                    String nUUID = String.valueOf(UUID.randomUUID());
                    // The child's old id is read here, before the recursive call overwrites it, so
                    // the table links old ids to new ones.
                    subIds.put(cn.getIdentifier(), nUUID);
                    // nd already carries its new nodeId at this point, so each child records its
                    // parent's new identifier.
                    changeNodeDModel(context, cn, nUUID, nd.getIdentifier(), mapId);
                }
                nd.setSubNodeIdentifiers(ChangeNodeDModel.replaceNodeIds(nd.getSubNodeIdentifiers(), subIds));
            }

            Converter.getSingleton().saveNode(nd);
        }
        return nd;
    }

    /**
     * Walks the same map tree as changeMapModel and must run after it, because it relies on the
     * ids recorded in mapsId.
     */
    public void changeMapRootNode(MapModel mapModel) {
        if (mapModel != null) {
            if (mapModel.getType() == 1 && mapModel.getRootNode() != null) {
                changeNodeContentMapIdentifiers(mapModel.getRootNode());
            }
            if (mapModel.getMapModels() != null) {
                for (MapModel mm : mapModel.getMapModels()) {
                    changeMapRootNode(mm);
                }
            }
        }
    }

    /**
     * Swaps each id in the JSON array for its new one and drops ids that are not in mapsId, so
     * ["m1","x"] with m1 mapped to n1 becomes ["n1"]. If parsing fails partway, the ids gathered
     * so far are saved. An empty or null value is left unchanged and not saved, but the children
     * are always visited.
     */
    public void changeNodeContentMapIdentifiers(NodeDModel nodeDModel) {
        if (!TextUtils.isEmpty(nodeDModel.getContentMapIdentifiers())) {
            JSONArray contentMaps = new JSONArray();
            try {
                JSONArray ja = new JSONArray(nodeDModel.getContentMapIdentifiers());
                for (int i = 0; i < ja.length(); i++) {
                    if (mapsId != null) {
                        String newId = mapsId.get(ja.getString(i));
                        if (!TextUtils.isEmpty(newId)) {
                            contentMaps.put(newId);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            nodeDModel.setContentMapIdentifiers(contentMaps.toString());
            Converter.getSingleton().saveNode(nodeDModel);
        }
        if (nodeDModel.getChildNodes() != null) {
            for (NodeDModel cn : nodeDModel.getChildNodes()) {
                changeNodeContentMapIdentifiers(cn);
            }
        }
    }

    /**
     * Returns the map itself if its type is 1. Otherwise it recurses into the first child map only
     * and returns that result, so later siblings are never examined, and an empty or missing child
     * list gives null.
     */
    public static MapModel findFastMapModel(MapModel mapModel) {
        if (mapModel != null) {
            if (mapModel.getType() == 1) {
                return mapModel;
            } else if (mapModel.getMapModels() != null) {
                for (MapModel mm : mapModel.getMapModels()) {
                    return findFastMapModel(mm);
                }
            }
        }
        return null;
    }
}
