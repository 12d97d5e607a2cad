/*
 * Holds every column of one RECYCLE_NODE row as a plain mutable bean, so that RecycleNodeDao can
 * copy values between it and SQLite. The DAO builds instances in two ways: through the 25-argument
 * constructor, with arguments in column order, or by filling an existing instance through the
 * setters. It writes instances out through the getters. Fields of primitive type correspond to NOT
 * NULL columns, while any String field may be null and is then stored as SQL NULL.
 */
package com.ixlarel.mindmapping.DB;

/**
 * One node in the recycle bin, mapped by RecycleNodeDao to RECYCLE_NODE; same fields as NodeDB.
 */
public class RecycleNode {
    /**
     * Primary key of the row. RecycleNodeDao.hasKey reports no key while this is null, and the
     * IDENTIFIER column is declared NOT NULL, so it must be set before the entity is inserted.
     */
    private String identifier;
    private String parentIdentifier;
    /**
     * Keep this spelling as it stands: the DAO's property and the table column use the same
     * spelling, and the DAO reaches the value through getMapldentifier and setMapldentifier.
     */
    private String mapldentifier;
    private int nodeType;
    /**
     * Persisted as INTEGER 1 or 0. On reading, any nonzero value becomes true.
     */
    private boolean hideSubNode;
    private String nodeString;
    /**
     * Kept as one String and stored in a single TEXT column, like contentMapIdentifiers,
     * leftNodeIDs and rightNodeIDs. Nothing in the bean or the DAO parses its contents.
     */
    private String subNodeIdentifiers;
    private String fontName;
    private int fontSize;
    private String textColor;
    private String borderColor;
    private String contentColor;
    private String contentImage;
    private String imageUrl;
    private String imageSize;
    private String contentMapIdentifiers;
    private int alignment;
    /**
     * Stored in a REAL column. The DAO widens it with bindDouble when writing and narrows it again
     * with getFloat when reading.
     */
    private float borderWidth;
    private String leftNodeIDs;
    private String rightNodeIDs;
    /**
     * Stored as REAL NOT NULL, so it is always written, even when it is 0.
     */
    private double addTime;
    private int direction;
    private int customContentWidth;
    /**
     * Written as 1L or 0L into an INTEGER NOT NULL column, and read back as true for any nonzero
     * value.
     */
    private boolean isDelete;
    private String formulaString;

    /**
     * The parameter order matches property ordinals 0 to 24, and RecycleNodeDao.readEntity passes
     * cursor columns to it by position. Swapping two parameters of the same type would therefore
     * compile but silently exchange their values; for example, swapping fontName and textColor
     * would store each in the other's column.
     */
    public RecycleNode(String identifier, String parentIdentifier, String mapldentifier, int nodeType, boolean hideSubNode, String nodeString, String subNodeIdentifiers, String fontName, int fontSize, String textColor, String borderColor, String contentColor, String contentImage, String imageUrl, String imageSize, String contentMapIdentifiers, int alignment, float borderWidth, String leftNodeIDs, String rightNodeIDs, double addTime, int direction, int customContentWidth, boolean isDelete, String formulaString) {
        this.identifier = identifier;
        this.parentIdentifier = parentIdentifier;
        this.mapldentifier = mapldentifier;
        this.nodeType = nodeType;
        this.hideSubNode = hideSubNode;
        this.nodeString = nodeString;
        this.subNodeIdentifiers = subNodeIdentifiers;
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.contentColor = contentColor;
        this.contentImage = contentImage;
        this.imageUrl = imageUrl;
        this.imageSize = imageSize;
        this.contentMapIdentifiers = contentMapIdentifiers;
        this.alignment = alignment;
        this.borderWidth = borderWidth;
        this.leftNodeIDs = leftNodeIDs;
        this.rightNodeIDs = rightNodeIDs;
        this.addTime = addTime;
        this.direction = direction;
        this.customContentWidth = customContentWidth;
        this.isDelete = isDelete;
        this.formulaString = formulaString;
    }

    /**
     * Leaves every String null and every number zero or false until the setters run. With
     * identifier still null, the DAO's hasKey returns false.
     */
    public RecycleNode() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getParentIdentifier() {
        return parentIdentifier;
    }

    public void setParentIdentifier(String parentIdentifier) {
        this.parentIdentifier = parentIdentifier;
    }

    public String getMapldentifier() {
        return mapldentifier;
    }

    public void setMapldentifier(String mapldentifier) {
        this.mapldentifier = mapldentifier;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * Uses the get prefix rather than is. RecycleNodeDao.bindValues calls it by this exact name.
     */
    public boolean getHideSubNode() {
        return hideSubNode;
    }

    public void setHideSubNode(boolean hideSubNode) {
        this.hideSubNode = hideSubNode;
    }

    public String getNodeString() {
        return nodeString;
    }

    public void setNodeString(String nodeString) {
        this.nodeString = nodeString;
    }

    public String getSubNodeIdentifiers() {
        return subNodeIdentifiers;
    }

    public void setSubNodeIdentifiers(String subNodeIdentifiers) {
        this.subNodeIdentifiers = subNodeIdentifiers;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageSize() {
        return imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public String getContentMapIdentifiers() {
        return contentMapIdentifiers;
    }

    public void setContentMapIdentifiers(String contentMapIdentifiers) {
        this.contentMapIdentifiers = contentMapIdentifiers;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public String getLeftNodeIDs() {
        return leftNodeIDs;
    }

    public void setLeftNodeIDs(String leftNodeIDs) {
        this.leftNodeIDs = leftNodeIDs;
    }

    public String getRightNodeIDs() {
        return rightNodeIDs;
    }

    public void setRightNodeIDs(String rightNodeIDs) {
        this.rightNodeIDs = rightNodeIDs;
    }

    public double getAddTime() {
        return addTime;
    }

    public void setAddTime(double addTime) {
        this.addTime = addTime;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getCustomContentWidth() {
        return customContentWidth;
    }

    public void setCustomContentWidth(int customContentWidth) {
        this.customContentWidth = customContentWidth;
    }

    /**
     * Named getIsDelete, not isDelete, and the DAO's bindValues calls it under this name to bind
     * parameter 24.
     */
    public boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public String getFormulaString() {
        return formulaString;
    }

    public void setFormulaString(String formulaString) {
        this.formulaString = formulaString;
    }
}
