/*
 * A data holder for one mind-map node, with getters and setters and no other logic. It keeps
 * children in three separate lists of the same type (subNodeModels, leftNodeModels and
 * rightNodeModels), so a full map is a tree of these objects. Each child list has a matching list
 * of identifier strings. Nothing here keeps a child list and its identifier list in step, so
 * callers that change one must update the other themselves. Colours and image size are stored as
 * lists of Double, hideSubNode goes through GsonUtilNew.BooleanTypeAdapter when handled by Gson,
 * and toString walks every child list.
 */
package com.ixlarel.mindmapping.InoutEntity;

import com.ixlarel.mindmapping.model.NewModel.NodeFormula;
import com.ixlarel.mindmapping.util.GsonUtilNew;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

public class InOutModel {

    private String parentIdentifier;
    /**
     * Identifier counterpart of subNodeModels. Each is stored on its own, and neither setter
     * updates the other.
     */
    private List<String> subNodeIdentifiers;
    private int contentWidth;//内容的宽度
    private String nodeString;
    /**
     * Colour is kept as a list of Double components, not as a packed int. The list length is not
     * checked here.
     */
    private List<Double> textColor;
    private List<String> leftNodeIDs;//左子节点ID
    private int borderWidth;
    private String mapIdentifier;//思维导图ID
    /**
     * List of map identifiers attached to this node. Like the other lists, it is null until set or
     * deserialized.
     */
    private List<String> contentMapIdentifiers;
    private List<String> rightNodeIDs;//右子节点ID
    private Font font;
    private int nodeType;
    private String identifier;//本节点ID
    /**
     * Same-type children, so the node graph nests to any depth. The getter returns the live list,
     * so edits by a caller change this node directly.
     */
    private List<InOutModel> subNodeModels;//子节点
    /**
     * This adapter is used for this field only; other fields follow Gson's default mapping.
     */
    @JsonAdapter(GsonUtilNew.BooleanTypeAdapter.class)
    private boolean hideSubNode;//隐藏子节点
    private String contentImage;//节点图片
    /**
     * Stored separately from contentImage. Neither setter reads or clears the other field.
     */
    private String contentImageURL;
    /**
     * Image size is kept as a list of Double. The number of entries is not checked.
     */
    private List<Double> imageSize;//节点图片大小
    /**
     * Left-side children, alongside leftNodeIDs. A node can hold children in subNodeModels and in
     * the left and right lists at the same time, and nothing here stops that.
     */
    private List<InOutModel> leftNodeModels;//左子节点
    private List<InOutModel> rightNodeModels;//右子节点
    /**
     * A colour list like textColor, stored without validation.
     */
    private List<Double> borderColor;
    private int alignment;//节点对齐方式
    private List<Double> contentColor;
    /**
     * Despite its name, this holds a list of NodeFormula objects, not a string.
     */
    private List<NodeFormula> formulaString;

    public String getParentIdentifier() {
        return parentIdentifier;
    }

    public void setParentIdentifier(String parentIdentifier) {
        this.parentIdentifier = parentIdentifier;
    }

    public List<String> getSubNodeIdentifiers() {
        return subNodeIdentifiers;
    }

    public void setSubNodeIdentifiers(List<String> subNodeIdentifiers) {
        this.subNodeIdentifiers = subNodeIdentifiers;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public String getNodeString() {
        return nodeString;
    }

    public void setNodeString(String nodeString) {
        this.nodeString = nodeString;
    }

    public List<Double> getTextColor() {
        return textColor;
    }

    public void setTextColor(List<Double> textColor) {
        this.textColor = textColor;
    }

    public List<String> getLeftNodeIDs() {
        return leftNodeIDs;
    }

    public void setLeftNodeIDs(List<String> leftNodeIDs) {
        this.leftNodeIDs = leftNodeIDs;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public String getMapIdentifier() {
        return mapIdentifier;
    }

    public void setMapIdentifier(String mapIdentifier) {
        this.mapIdentifier = mapIdentifier;
    }

    public List<String> getContentMapIdentifiers() {
        return contentMapIdentifiers;
    }

    public void setContentMapIdentifiers(List<String> contentMapIdentifiers) {
        this.contentMapIdentifiers = contentMapIdentifiers;
    }

    public List<String> getRightNodeIDs() {
        return rightNodeIDs;
    }

    public void setRightNodeIDs(List<String> rightNodeIDs) {
        this.rightNodeIDs = rightNodeIDs;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public List<InOutModel> getSubNodeModels() {
        return subNodeModels;
    }

    public void setSubNodeModels(List<InOutModel> subNodeModels) {
        this.subNodeModels = subNodeModels;
    }

    public boolean isHideSubNode() {
        return hideSubNode;
    }

    public void setHideSubNode(boolean hideSubNode) {
        this.hideSubNode = hideSubNode;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public List<Double> getImageSize() {
        return imageSize;
    }

    public void setImageSize(List<Double> imageSize) {
        this.imageSize = imageSize;
    }

    public List<InOutModel> getLeftNodeModels() {
        return leftNodeModels;
    }

    public void setLeftNodeModels(List<InOutModel> leftNodeModels) {
        this.leftNodeModels = leftNodeModels;
    }

    public List<InOutModel> getRightNodeModels() {
        return rightNodeModels;
    }

    public void setRightNodeModels(List<InOutModel> rightNodeModels) {
        this.rightNodeModels = rightNodeModels;
    }

    public String getContentImageURL() {
        return contentImageURL;
    }

    public void setContentImageURL(String contentImageURL) {
        this.contentImageURL = contentImageURL;
    }

    public List<Double> getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(List<Double> borderColor) {
        this.borderColor = borderColor;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public List<Double> getContentColor() {
        return contentColor;
    }

    public void setContentColor(List<Double> contentColor) {
        this.contentColor = contentColor;
    }

    public List<NodeFormula> getFormulaString() {
        return formulaString;
    }

    public void setFormulaString(List<NodeFormula> formulaString) {
        this.formulaString = formulaString;
    }

    /**
     * Prints every field. It recurses into subNodeModels, leftNodeModels and rightNodeModels
     * through their own toString, so a large tree gives very long output. Null lists print as
     * "null".
     */
    @Override
    public String toString() {
        return "InOutModel{" +
                "parentIdentifier='" + parentIdentifier + '\'' +
                ", subNodeIdentifiers=" + subNodeIdentifiers +
                ", contentWidth=" + contentWidth +
                ", nodeString='" + nodeString + '\'' +
                ", textColor=" + textColor +
                ", leftNodeIDs=" + leftNodeIDs +
                ", borderWidth=" + borderWidth +
                ", mapIdentifier='" + mapIdentifier + '\'' +
                ", contentMapIdentifiers=" + contentMapIdentifiers +
                ", rightNodeIDs=" + rightNodeIDs +
                ", font=" + font +
                ", nodeType=" + nodeType +
                ", identifier='" + identifier + '\'' +
                ", subNodeModels=" + subNodeModels +
                ", hideSubNode=" + hideSubNode +
                ", contentImage='" + contentImage + '\'' +
                ", contentImageURL='" + contentImageURL + '\'' +
                ", imageSize=" + imageSize +
                ", leftNodeModels=" + leftNodeModels +
                ", rightNodeModels=" + rightNodeModels +
                ", borderColor=" + borderColor +
                ", alignment=" + alignment +
                ", contentColor=" + contentColor +
                ", formulaString=" + formulaString +
                '}';
    }
}
