package com.ixlaRel.mindMap.mindmanager.model;

import java.io.Serializable;

/**
 * A map of the old app (com.ixlaRel.mindMap.mindmanager), built around a root node read back from
 * its files.
 */
public class TreeModel<T> implements Serializable {

    /**
     * The field's name and type must stay as the old app wrote them, or its files fail to
     * deserialize.
     */
    private NodeModel<T> rootNode;

    public TreeModel(NodeModel<T> rootNode) {
        this.rootNode = rootNode;
    }

    public NodeModel<T> getRootNode() {
        return rootNode;
    }
}
