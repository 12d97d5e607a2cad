package com.ixlarel.mindmapping.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the pre-database map format (.owant files, see OwantFileCreate): a value and its
 * child nodes.
 */
public class NodeModel<T> implements Serializable {

    private T value;
    /**
     * Public and returned as-is by getChildNodes, so callers and TreeModel.addNode change this
     * very list.
     */
    public List<NodeModel<T>> childNodes = new ArrayList<>();

    public NodeModel(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public List<NodeModel<T>> getChildNodes() {
        return childNodes;
    }
}
