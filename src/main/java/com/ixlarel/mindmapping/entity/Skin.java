/*
 * Bundles four int values for a visual theme: a drawable id, a map layout code, a line type code
 * and an index. The constructor requires all four, and setters can change them later.
 */
package com.ixlarel.mindmapping.entity;

public class Skin {
    /**
     * Stored as a plain int; nothing here resolves or validates it.
     */
    private int drawable ; //背景
    private int mapLayout ; //布局

    private int mapLineType ; //线类型
    private int skinIndex; //皮肤索引

    public Skin(int drawable, int mapLayout, int mapLineType, int skinIndex) {
        this.drawable = drawable;
        this.mapLayout = mapLayout;
        this.mapLineType = mapLineType;
        this.skinIndex = skinIndex;
    }

    public int getMapLayout() {
        return mapLayout;
    }

    public void setMapLayout(int mapLayout) {
        this.mapLayout = mapLayout;
    }

    public int getMapLineType() {
        return mapLineType;
    }

    public void setMapLineType(int mapLineType) {
        this.mapLineType = mapLineType;
    }

    public int getSkinIndex() {
        return skinIndex;
    }

    public void setSkinIndex(int skinIndex) {
        this.skinIndex = skinIndex;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    @Override
    public String toString() {
        // Prints drawable last, after the other three fields, unlike the constructor order.
        return "Skin{" +
                "mapLayout=" + mapLayout +
                ", mapLineType=" + mapLineType +
                ", skinIndex=" + skinIndex +
                ", drawable=" + drawable +
                '}';
    }
}
