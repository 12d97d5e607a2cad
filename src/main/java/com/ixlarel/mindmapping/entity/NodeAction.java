/*
 * Plain record of one node operation. It holds an int action code, a string model, the prior text
 * and formula, and an index. It also holds two sets of node data and views, one with a new prefix
 * and one without. Values are only stored through getters and setters, and nothing checks that the
 * fields an action code needs are filled, so unused ones stay null, empty or -1. The two-argument
 * constructor sets only the code and the model.
 */
package com.ixlarel.mindmapping.entity;

import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.view.NodeView;

//节点操作记录，用于undo
public class NodeAction {
    /**
     * Codes 0 to 4 are the only values defined here; setAction accepts any int without checking.
     */
    public static final int ADD=0;
    public static final int DELETE=1;
    public static final int UPDATE=2;
    public static final int ADD_PASTE=3; //新增和粘贴的区别就仅仅是多了一个复制操作但是操作是一样的
    public static final int MOVE=4; //移动涉及到的是未来节点 自己 ，自己的先前节点和之前相邻的节点 还要知道自己现在的位置和新的相邻的节点

    private int action; //操作
    private String actionModel; //操作的model
    private String currentString = "" ; //如果是updete的话 修改内容修改公式都需要获取之前的内容
    /**
     * Starts as an empty string, not null, like currentString, so a read before any set gives an
     * empty value.
     */
    private String currentFormula = "" ;
    /**
     * -1 means no index has been set; any real index is 0 or more.
     */
    private int position = -1 ; //initDataData的index  更新或者新增 是不一样的

    //--------------
    private String copyActionModel; //复制删除操作model  单独的一个添加


    //--------------
    private String actionNewModel; //更新操作现在的model

    //--------------
    private NodeDModel newNodeDModel;
    /**
     * Uses the same types as the unprefixed nodeDModel, parentNodeView and nodeViewSelf below, so
     * the record can hold two separate node states.
     */
    private NodeView newParentNodeView;
    private NodeView newNodeViewSelf;
    private int newPosition = -1 ;//复制黏贴重新设置的index  新增是要考虑

    //------------------------------
    private NodeDModel nodeDModel;
    private NodeView parentNodeView;
    private NodeView nodeViewSelf;

    /**
     * Leaves action at 0, which equals ADD, so a record built this way reads as an add until
     * setAction is called.
     */
    public NodeAction() {
    }

    /**
     * Only the code and model are set; position and newPosition stay -1, and the string fields
     * stay empty or null.
     */
    public NodeAction(int action, String actionModel) {
        this.actionModel = actionModel;
        this.action = action;
    }

    public String getActionModel() {
        return actionModel;
    }

    public void setActionModel(String actionModel) {
        this.actionModel = actionModel;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public NodeDModel getNodeDModel() {
        return nodeDModel;
    }

    public void setNodeDModel(NodeDModel nodeDModel) {
        this.nodeDModel = nodeDModel;
    }

    public NodeView getParentNodeView() {
        return parentNodeView;
    }

    public void setParentNodeView(NodeView parentNodeView) {
        this.parentNodeView = parentNodeView;
    }

    public NodeView getNodeViewSelf() {
        return nodeViewSelf;
    }

    public void setNodeViewSelf(NodeView nodeViewSelf) {
        this.nodeViewSelf = nodeViewSelf;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCurrentString() {
        return currentString;
    }

    public void setCurrentString(String currentString) {
        this.currentString = currentString;
    }

    public String getCopyActionModel() {
        return copyActionModel;
    }

    public void setCopyActionModel(String copyActionModel) {
        this.copyActionModel = copyActionModel;
    }

    public String getActionNewModel() {
        return actionNewModel;
    }

    public void setActionNewModel(String actionNewModel) {
        this.actionNewModel = actionNewModel;
    }

    public int getNewPosition() {
        return newPosition;
    }

    public void setNewPosition(int newPosition) {
        this.newPosition = newPosition;
    }

    public NodeDModel getNewNodeDModel() {
        return newNodeDModel;
    }

    public void setNewNodeDModel(NodeDModel newNodeDModel) {
        this.newNodeDModel = newNodeDModel;
    }

    public NodeView getNewParentNodeView() {
        return newParentNodeView;
    }

    public void setNewParentNodeView(NodeView newParentNodeView) {
        this.newParentNodeView = newParentNodeView;
    }

    public NodeView getNewNodeViewSelf() {
        return newNodeViewSelf;
    }

    public void setNewNodeViewSelf(NodeView newNodeViewSelf) {
        this.newNodeViewSelf = newNodeViewSelf;
    }

    public String getCurrentFormula() {
        return currentFormula;
    }

    public void setCurrentFormula(String currentFormula) {
        this.currentFormula = currentFormula;
    }

    @Override
    public String toString() {
        // Prints only the model, code, unprefixed node fields and position; the new-state, copy,
        // text and formula fields are left out.
        return "NodeAction{" +
                "actionModel='" + actionModel + '\'' +
                ", action=" + action +
                ", nodeDModel=" + nodeDModel +
                ", parentNodeView=" + parentNodeView +
                ", nodeViewSelf=" + nodeViewSelf +
                ", position=" + position +
                '}';
    }
}
