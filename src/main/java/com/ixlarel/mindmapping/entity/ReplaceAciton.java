/*
 * Mutable result record for a candidate position. It holds a nearby node view, the parent view
 * that holds it, an index within that parent, a flag, a distance and a move direction code. Values
 * are only stored through getters and setters, and no ranges are checked. Unset fields keep Java
 * defaults, so position and distance read 0 and isSelf reads false.
 */
package com.ixlarel.mindmapping.entity;

import com.ixlarel.mindmapping.view.NodeView;

public class ReplaceAciton {
    private NodeView nearlyNodeView; //附近的view
    private NodeView parentNodeView; //NearlyNodeView的父类  自己的父类不一定是他的父类
    private int position; //index 在parent 的popsition
    private boolean isSelf; //是不是自己的父类
    private int distance ; //和移动取景计算的距离
    /**
     * No other direction values are defined here, so any int is accepted and stored.
     */
    private int moveDirection = 0 ; //BaseLineLayout move moveUp moveDown 默认不动

    public NodeView getNearlyNodeView() {
        return nearlyNodeView;
    }

    public void setNearlyNodeView(NodeView nearlyNodeView) {
        this.nearlyNodeView = nearlyNodeView;
    }

    public NodeView getParentNodeView() {
        return parentNodeView;
    }

    public void setParentNodeView(NodeView parentNodeView) {
        this.parentNodeView = parentNodeView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelf() {
        return isSelf;
    }

    /**
     * The parameter is named self and the field isSelf, so the assignment needs no this.
     */
    public void setSelf(boolean self) {
        isSelf = self;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getMoveDirection() {
        return moveDirection;
    }

    public void setMoveDirection(int moveDirection) {
        this.moveDirection = moveDirection;
    }

    @Override
    public String toString() {
        return "ReplaceAciton{" +
                "nearlyNodeView=" + nearlyNodeView +
                ", parentNodeView=" + parentNodeView +
                ", position=" + position +
                ", isSelf=" + isSelf +
                ", distance=" + distance +
                ", moveDirection=" + moveDirection +
                '}';
    }
}
