package com.ixlaRel.mindMap.mindmanager.model;

import java.io.Serializable;
import java.util.List;

/**
 * A map node as the old app (com.ixlaRel.mindMap.mindmanager) serialized it; only read back, by
 * update1.Update_First_Migration, so it keeps that app's package.
 */
public class NodeModel<T> implements Serializable {

    private T value;
    public List<NodeModel<T>> childNodes;

    public T getValue() {
        return value;
    }

    public List<NodeModel<T>> getChildNodes() {
        return childNodes;
    }
}
