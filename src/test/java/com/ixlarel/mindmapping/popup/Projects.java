package com.ixlarel.mindmapping.popup;

import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import java.util.UUID;

/**
 * Test data for the project and map jobs.
 */
public class Projects {

    /**
     * A project as SkinActivity makes one (a root folder of type 0, then the project), with one
     * map in it.
     */
    public static WorkspaceModel project(String name) {
        WorkspaceModel work = new WorkspaceModel();
        work.setName(name);
        work.setIdentifier(UUID.randomUUID().toString());
        work.setAddTime(System.currentTimeMillis());
        MapModel root = map(work, null, "root", 0);
        work.setRootFileIdentifier(root.getIdentifier());
        Converter.getSingleton().saveWorkSpace(work);
        map(work, root.getIdentifier(), name + " map", 1);
        return work;
    }

    /**
     * A folder (type 0), or a map (type 1) with its root node as EditMapActivity makes it.
     */
    public static MapModel map(WorkspaceModel work, String parent, String name, int type) {
        MapModel map = new MapModel();
        map.setIdentifier(UUID.randomUUID().toString());
        map.setWorkSpaceIdentifier(work.getIdentifier());
        map.setParentIdentifier(parent);
        map.setName(name);
        map.setType(type);
        map.setAddTime(System.currentTimeMillis());
        if (type == 1) {
            NodeDModel root = root(map);
            Converter.getSingleton().saveNode(root);
        }
        Converter.getSingleton().saveMap(map);
        return map;
    }

    public static NodeDModel root(MapModel map) {
        NodeDModel root = new NodeDModel(map.getName());
        root.setNodeType(0);
        root.setIdentifier(UUID.randomUUID().toString());
        root.setMapIdentifier(map.getIdentifier());
        map.setRootNodeIdentifier(root.getIdentifier());
        return root;
    }
}
