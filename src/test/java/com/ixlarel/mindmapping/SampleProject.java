/*
 * Saves a fixed sample project through the same Converter calls the app uses, with hard-coded
 * identifiers. The workspace, the root folder and the map are each saved on their own. The four
 * nodes are linked in memory and handed to a single addNode call on the centre node. Calling
 * save() twice saves the same identifiers again.
 */
package com.ixlarel.mindmapping;

import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import java.util.Arrays;

/**
 * Saves, as the app does through Converter, a project "w" whose root folder "root" holds the map
 * "m": centre "n0" with the left node "n1" (child "n3") and the right node "n2".
 */
public class SampleProject {

    /**
     * Returns the map model as built here, not as read back from storage.
     */
    public static MapModel save() {
        WorkspaceModel workspace = new WorkspaceModel();
        workspace.setIdentifier("w");
        workspace.setRootFileIdentifier("root");
        workspace.setName("Project");
        Converter.getSingleton().saveWorkSpace(workspace);

        MapModel folder = new MapModel();
        folder.setIdentifier("root");
        folder.setWorkSpaceIdentifier("w");
        // The root folder gets type 0 and no parent or name, since only its identifier is
        // referenced elsewhere.
        folder.setType(0);
        Converter.getSingleton().saveMap(folder);

        MapModel map = new MapModel();
        map.setIdentifier("m");
        map.setParentIdentifier("root");
        map.setWorkSpaceIdentifier("w");
        map.setRootNodeIdentifier("n0");
        map.setName("Map");
        map.setType(1);
        map.setAddTime(1);
        Converter.getSingleton().saveMap(map);

        // Add times 1 to 4 follow node order n0, n1, n2, n3, and the centre node has a null
        // parent.
        NodeDModel root = node("n0", null, "centre", 0, 1);
        NodeDModel left = node("n1", "n0", "left", NodeDModel.DIRECTION_LEFT, 2);
        NodeDModel right = node("n2", "n0", "right", NodeDModel.DIRECTION_RIGHT, 3);
        left.setChildNodes(Arrays.asList(node("n3", "n1", "leaf", NodeDModel.DIRECTION_LEFT, 4)));
        // Children are attached through setChildNodes before the save, so only the centre node is
        // passed to Converter.
        root.setChildNodes(Arrays.asList(left, right));
        // Set after node() because node() marks every node as common.
        root.setNodeType(NodeDModel.NODETYPE_ROOT);
        Converter.getSingleton().addNode(root);
        return map;
    }

    private static NodeDModel node(String id, String parentId, String text, int direction, long addTime) {
        // The constructor is passed text, identifier and add time in that order.
        NodeDModel node = new NodeDModel(text, id, addTime);
        node.setParentIdentifier(parentId);
        node.setMapIdentifier("m");
        node.setNodeType(NodeDModel.NODETYPE_COMMON);
        node.setDirection(direction);
        return node;
    }
}
