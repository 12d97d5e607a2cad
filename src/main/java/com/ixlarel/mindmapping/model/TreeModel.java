package com.ixlarel.mindmapping.model;

import java.io.Serializable;
import java.util.List;

/**
 * A map of the pre-database format (.owant files): the root node with the map's mark, structure
 * (layout) and style (skin), all kept as strings.
 */
public class TreeModel<T> implements Serializable {

    private NodeModel<T> rootNode;
    private String mark;
    private String structure;
    private String style;

    public TreeModel(NodeModel<T> rootNode, String mark, String structure, String style) {
        this.rootNode = rootNode;
        this.mark = mark;
        this.structure = structure;
        this.style = style;
    }

    public NodeModel<T> getRootNode() {
        return rootNode;
    }

    /**
     * Appends to the parent's live list. Nothing checks that parent is reachable from rootNode or
     * that node is not already a child.
     */
    public void addNode(NodeModel<T> parent, NodeModel<T> node) {
        parent.getChildNodes().add(node);
    }

    public List<NodeModel<T>> getNodeChildNodes(NodeModel<T> node) {
        return node.getChildNodes();
    }

    public String getMark() {
        return mark;
    }

    public String getStructure() {
        return structure;
    }

    /**
     * Structure is the only field that can change after construction.
     */
    public void setStructure(String structure) {
        this.structure = structure;
    }

    public String getStyle() {
        return style;
    }
}
