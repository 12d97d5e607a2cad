/*
 * A single search result that is either a map or a node, chosen by type: TYPE_MAP 0 or TYPE_NODE
 * 1. Matching model fields hold the map or the node. Two flags mark hiding and node presence. Only
 * getters and setters are provided.
 */
package com.ixlarel.mindmapping.entity;

import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;

public class Search {
    public static final int TYPE_MAP = 0 ;
    public static final int TYPE_NODE = 1 ;

    private boolean isHide;  //外面不应该看到
    /**
     * Not checked against the two constants; any int is stored, and the default 0 equals TYPE_MAP.
     */
    private int type ; // 是map 还是 node
    private MapModel mapModel; //方便查询
    private NodeDModel nodeDModel; //方便查询
    private boolean havaNode ; //用于任务栏中的ui显示

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MapModel getMapModel() {
        return mapModel;
    }

    public void setMapModel(MapModel mapModel) {
        this.mapModel = mapModel;
    }

    public NodeDModel getNodeDModel() {
        return nodeDModel;
    }

    public void setNodeDModel(NodeDModel nodeDModel) {
        this.nodeDModel = nodeDModel;
    }

    public boolean isHavaNode() {
        return havaNode;
    }

    public void setHavaNode(boolean havaNode) {
        this.havaNode = havaNode;
    }

    @Override
    public String toString() {
        // Prints the hide flag, type and both models, but not havaNode.
        return "Search{" +
                "isHide=" + isHide +
                ", type=" + type +
                ", mapModel=" + mapModel +
                ", nodeDModel=" + nodeDModel +
                '}';
    }
}
