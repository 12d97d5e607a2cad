/*
 * Builds local test data through Converter's save calls: each project gets a root folder, and
 * folders and maps sit under a given parent. Every map and node draws its add time from one static
 * counter, so the add times follow the order of the calls. For example, on a fresh counter,
 * project() gives its root folder 1000, a later folder() gets 1001, and map() gives its root node
 * 1002 and the map itself 1003.
 */
package com.ixlarel.mindmapping;

import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import java.util.UUID;

/**
 * Local projects, folders and maps saved the way the app saves them.
 */
public final class LocalData {

    /**
     * Shared by every save in the class and only ever incremented here, so later calls always get
     * larger add times.
     */
    private static long time = 1000;

    private LocalData() {
    }

    // a project with its root folder
    public static WorkspaceModel project(String name) {
        WorkspaceModel workspace = new WorkspaceModel();
        workspace.setIdentifier(UUID.randomUUID().toString());
        workspace.setName(name);
        // The root folder is saved first because the workspace must record its identifier before
        // the workspace itself is saved.
        MapModel root = save(workspace.getIdentifier(), null, "root", 0);
        workspace.setRootFileIdentifier(root.getIdentifier());
        Converter.getSingleton().saveWorkSpace(workspace);
        return workspace;
    }

    public static MapModel folder(WorkspaceModel workspace, String parentId, String name) {
        return save(workspace.getIdentifier(), parentId, name, 0);
    }

    // a map whose root node holds the text
    public static MapModel map(WorkspaceModel workspace, String parentId, String name, String text) {
        MapModel map = new MapModel();
        map.setIdentifier(UUID.randomUUID().toString());
        NodeDModel root = new NodeDModel(text);
        root.setNodeType(0);
        root.setIdentifier(UUID.randomUUID().toString());
        root.setMapIdentifier(map.getIdentifier());
        // The node takes its add time before the map does, so a map's root node is always one
        // earlier than its map.
        root.setAddTime(time++);
        // The node is saved first so that the map can point at an identifier that already exists.
        Converter.getSingleton().saveNode(root);
        map.setRootNodeIdentifier(root.getIdentifier());
        // Type 1 is passed for maps, while project() and folder() pass 0.
        return save(workspace.getIdentifier(), parentId, name, 1, map);
    }

    private static MapModel save(String workspaceId, String parentId, String name, int type) {
        MapModel map = new MapModel();
        map.setIdentifier(UUID.randomUUID().toString());
        return save(workspaceId, parentId, name, type, map);
    }

    /**
     * Fills in the shared fields and saves the map object as given, so map() can pass one whose
     * identifier and root node are already set.
     */
    private static MapModel save(String workspaceId, String parentId, String name, int type, MapModel map) {
        map.setWorkSpaceIdentifier(workspaceId);
        map.setParentIdentifier(parentId);
        map.setName(name);
        map.setType(type);
        map.setExpanded(true);
        map.setAddTime(time++);
        Converter.getSingleton().saveMap(map);
        return map;
    }
}
