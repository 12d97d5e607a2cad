/*
 * Deprecated data holder for one node, with twenty fields. They cover its links to other records
 * by String identifiers, its text content and its display attributes such as font, colours, image,
 * alignment and border width. Values are set all at once by the full constructor, or one at a time
 * by setters after the no-argument constructor, and read back through getters. No method here
 * validates or converts a value, so nulls and any string formats pass through as given.
 */
package com.ixlarel.mindmapping.DB;

/**
 * Marking the class deprecated makes the compiler warn at every use outside it.
 */
@Deprecated
public class t_node {
    private String identifier;
    private String parentIdentifier;
    /**
     * Spelled mapldentifier, as are its accessors getMapldentifier and setMapldentifier. Callers
     * and any reflection-based mapping must use this exact spelling.
     */
    private String mapldentifier;
    private int nodeType;
    private boolean hideSubNode;
    private String nodeString;
    /**
     * subNodeIdentifiers, contentMapIdentifiers, leftNodeIDs and rightNodeIDs are each a single
     * String. Several identifiers must be encoded into that text, and decoded from it, by the
     * caller.
     */
    private String subNodeIdentifiers;
    private String fontName;
    private int fontSize;
    /**
     * Colours are kept as Strings, with no format check here, so their textual form is up to the
     * code that sets and reads them.
     */
    private String textColor;
    private String borderColor;
    private String contentColor;
    private String contentImage;
    /**
     * Stored as one String rather than separate numeric width and height fields, so callers parse
     * it themselves.
     */
    private String imageSize;
    private String contentMapIdentifiers;
    private int alignment;
    /**
     * borderWidth is the only floating-point field, and it defaults to 0.0f.
     */
    private float borderWidth;
    private String leftNodeIDs;
    private String rightNodeIDs;
    /**
     * addTime here is a long, while WorkSpaceDB holds its addTime as a double, so moving a value
     * between them needs an explicit conversion.
     */
    private long addTime;
    /**
     * The twenty parameters follow the field order, and several Strings sit next to each other,
     * such as textColor, borderColor, contentColor and contentImage. A swapped argument still
     * compiles and goes into the wrong field.
     */
    public t_node(String identifier,String parentIdentifier,String mapldentifier,int nodeType, boolean hideSubNode, String nodeString, String subNodeIdentifiers, String fontName,
    int fontSize, String textColor, String borderColor, String contentColor, String contentImage, String imageSize, String contentMapIdentifiers,int alignment,float borderWidth, String leftNodeIDs, String rightNodeIDs, long addTime) {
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
        this.imageSize = imageSize;
        this.contentMapIdentifiers = contentMapIdentifiers;
        this.alignment = alignment;
        this.borderWidth = borderWidth;
        this.leftNodeIDs = leftNodeIDs;
        this.rightNodeIDs = rightNodeIDs;
        this.addTime = addTime;
    }
    /**
     * Leaves every String null, the ints 0, borderWidth 0.0f, hideSubNode false and addTime 0L
     * until the setters run.
     */
    public t_node(){}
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

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
