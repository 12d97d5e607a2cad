package com.ixlarel.mindmapping.model.NewModel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Node model is a basic element of MapModel
 */

public class NodeDModel implements Parcelable {

    /**
     * Default for new nodes, see the direction field.
     */
    public static final int DIRECTION_RIGHT = 0;  //右方
    public static final int DIRECTION_LEFT = 1;   //左方

    public static final int NODETYPE_ROOT = 0; //root node type
    public static final int NODETYPE_MAIN = 1; //main node type
    public static final int NODETYPE_COMMON = 2; //normal node type
    public static final int NODETYPE_NOTE = 3;//node type of note
    public static final int NODETYPE_IMAGE = 4;//node type of image
    /**
     * Negative so it can never collide with the real node types numbered from 0 upward.
     */
    public static final int NODETYPE_PLACEHOLDER = -2;//node type of placeholder node
    public static final int ALIGNMENT_LEFT = 1;//left alignment
    public static final int ALIGNMENT_RIGHT = 2;//right alignment
    public static final int ALIGNMENT_MID = 3;//mid alignment

    /**
     * identifier of this node is unique
     */
    @Expose
    private String identifier;
    /**
     * the map identifier where this node is in
     */@Expose
    private String mapIdentifier;
    /**
     * the identifiers of the maps that use this node as their content node, stored as a JSON array
     */@Expose
    private String contentMapIdentifiers;
    /**
     * the sub nodes are hidden or not
     */@Expose
    private boolean hideSubNode;
    /**
     * the string of the node
     */@Expose
    private String nodeString;
    /**
     * the font of the node
     */@Expose
    private String fontName;
    /**
     * the font size of the node
     */@Expose
    private int fontSize;
    /**
     * the color of the text of the node
     */@Expose
    private String textColor;
    /**
     * the node has border, if yes, this property is the color of the border
     */@Expose
    private String borderColor;
    /**
     * the background color of the node
     */@Expose
    private String contentColor;
    /**
     * the background image of the node
     */@Expose
    private String contentImage;
    /**
     * image url of the node
     */@Expose
    private String imageUrl;
    /**
     * image size of the node
     */@Expose
    private String imageSize;
    /**
     * the string of the formula
     */@Expose
    private String formulaString;
    /**
     * the type of the node
     */@Expose
    private int nodeType;
    /**
     * the alignment of the text of the node
     */@Expose
    private int alignment;
    /**
     * the border width of the node
     */@Expose
    private float borderWidth;
    /**
     * the added time of this node
     */@Expose
    private double addTime;
    /**
     * the custom content width of the node
     */@Expose
    private int customContentWidth;
    /**
     * the node is deleted or not
     */@Expose
    private boolean isDelete;
    /**
     * the identifier of the parent node
     */@Expose
    private String parentIdentifier;
    /**
     * the identifiers of the sub nodes
     */@Expose
    private String subNodeIdentifiers;
    /**
     * the ids of the left child nodes
     */@Expose
    private String leftNodeIDs;
    /**
     * the ids of the right child nodes
     */@Expose
    private String rightNodeIDs;

    /**
     * parentNode is excluded from Gson both ways and is never parcelled. After deserializing or
     * unparcelling it is null and must be rebuilt from childNodes, which also avoids the
     * parent/child cycle during serialization.
     */
    @Expose(serialize = false, deserialize = false)
    private NodeDModel parentNode;
    /**
     * the child nodes
     */
    @Expose
    private List<NodeDModel> childNodes = new ArrayList<>();


    @Expose
    private boolean isAutoSave = true;
    /**
     * the layout direction of the node, see {@link #DIRECTION_LEFT},{@link #DIRECTION_RIGHT}
     */@Expose
    private int direction = DIRECTION_RIGHT;


    public NodeDModel() {

    }

    /**
     * Sets only the in-memory parent link. parentIdentifier is not filled in here.
     */
    public NodeDModel(NodeDModel parentNode) {
        this.parentNode = parentNode;
    }

    public NodeDModel(String nodeString) {
        this.nodeString = nodeString;
    }

    /**
     * The long timestamp is widened into the double addTime field.
     */
    public NodeDModel(String nodeString, NodeDModel parentNode, long addTime) {
        this.nodeString = nodeString;
        this.parentNode = parentNode;
        this.addTime = addTime;
    }

    public NodeDModel(String nodeString, String identifier, long addTime) {
        this.identifier = identifier;
        this.nodeString = nodeString;
        this.addTime = addTime;
    }

    protected NodeDModel(Parcel in) {
        // Read order must mirror writeToParcel field for field. The order here is not the
        // declaration order, so both methods have to be edited together.
        identifier = in.readString();
        parentIdentifier = in.readString();
        mapIdentifier = in.readString();
        nodeType = in.readInt();
        hideSubNode = in.readByte() != 0;
        nodeString = in.readString();
        subNodeIdentifiers = in.readString();
        fontName = in.readString();
        fontSize = in.readInt();
        textColor = in.readString();
        borderColor = in.readString();
        contentColor = in.readString();
        contentImage = in.readString();
        imageUrl = in.readString();
        imageSize = in.readString();
        contentMapIdentifiers = in.readString();
        alignment = in.readInt();
        borderWidth = in.readFloat();
        leftNodeIDs = in.readString();
        rightNodeIDs = in.readString();
        addTime = in.readDouble();
        direction = in.readInt();
        customContentWidth = in.readInt();
        isDelete = in.readByte() != 0;
        formulaString = in.readString();
        // Children are unparcelled recursively, but their parentNode links are not restored,
        // because parentNode is never written.
        childNodes = in.createTypedArrayList(NodeDModel.CREATOR);
        // isAutoSave is the last field on both sides. New fields should be appended after it in
        // both methods.
        isAutoSave = in.readByte() != 0;
    }

    public static final Creator<NodeDModel> CREATOR = new Creator<NodeDModel>() {
        @Override
        public NodeDModel createFromParcel(Parcel in) {
            return new NodeDModel(in);
        }

        @Override
        public NodeDModel[] newArray(int size) {
            return new NodeDModel[size];
        }
    };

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

    public String getMapIdentifier() {
        return mapIdentifier;
    }

    public void setMapIdentifier(String mapIdentifier) {
        this.mapIdentifier = mapIdentifier;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public boolean isHideSubNode() {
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

    /**
     * get the sub maps is determined by this node
     */
    public String getContentMapIdentifiers() {
        return contentMapIdentifiers;
    }

    /**
     * set the sub maps is determined by this node
     */
    public void setContentMapIdentifiers(String contentMapIdentifiers) {
        this.contentMapIdentifiers = contentMapIdentifiers;
    }

    /**
     * add the sub map is determined by this node
     */
    public void addContentMapIdentifier(String contentMapIdentifier) {
        // contentMapIdentifiers holds a JSON array string. For example, adding "b" to ["a"] gives
        // ["a","b"]. A null or empty field starts a fresh array.
        try {
            JSONArray jsonArray;
            if (TextUtils.isEmpty(contentMapIdentifiers)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(contentMapIdentifiers);
            }
            // Duplicates are not checked. Adding the same identifier twice stores it twice.
            jsonArray.put(contentMapIdentifier);
            setContentMapIdentifiers(jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * remove the sub map is determined by this node
     */
    public void removeContentMapIdentifier(String contentMapIdentifier) {
        try {
            JSONArray jsonArray;
            // A null or empty field is normalised to "[]", so afterwards the field is never null
            // or empty.
            if (TextUtils.isEmpty(contentMapIdentifiers)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(contentMapIdentifiers);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A null or empty identifier never matches, so the array is written back with
                    // the same contents.
                    if (!TextUtils.isEmpty(contentMapIdentifier) && contentMapIdentifier.equals(jsonArray.getString(i))) {
                        jsonArray.remove(i);
                    }
                }
            }
            setContentMapIdentifiers(jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * judge whether the given map identifier is one of the content map identifiers of this node
     */
    public boolean containContentMapIdentifier(String contentMapIdentifier) {
        try {

            // A null or empty field, or a null or empty argument, gives false. Malformed JSON also
            // ends up returning false.
            if (!TextUtils.isEmpty(contentMapIdentifiers)) {
                JSONArray jsonArray = new JSONArray(contentMapIdentifiers);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (!TextUtils.isEmpty(contentMapIdentifier) && contentMapIdentifier.equals(jsonArray.getString(i))) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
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

    /**
     * get the ids of the left child nodes
     */
    public String getLeftNodesIDs() {
        return leftNodeIDs;
    }

    public void setLeftNodesIDs(String leftNodesIDs) {
        this.leftNodeIDs = leftNodesIDs;
    }

    /**
     * get the ids of the right child nodes
     */
    public String getRightNodesIDs() {
        return rightNodeIDs;
    }

    public void setRightNodesIDs(String rightNodesIDs) {
        this.rightNodeIDs = rightNodesIDs;
    }

    public double getAddTime() {
        return addTime;
    }

    public void setAddTime(double addTime) {
        this.addTime = addTime;
    }

    public NodeDModel getParentNode() {
        return parentNode;
    }

    public void setParentNode(NodeDModel parentNode) {
        this.parentNode = parentNode;
    }

    /**
     * Returns the live list, not a copy. Changes made through it alter this node's children
     * directly.
     */
    public List<NodeDModel> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(List<NodeDModel> childNodes) {
        this.childNodes = childNodes;
    }

    /**
     * get layout direction of the node, see {@link #DIRECTION_LEFT},{@link #DIRECTION_RIGHT}
     */
    public int getDirection() {
        return direction;
    }

    /**
     * set layout direction of the node, see {@link #DIRECTION_LEFT},{@link #DIRECTION_RIGHT}
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }


    public int getCustomContentWidth() {
        return customContentWidth;
    }

    public void setCustomContentWidth(int customContentWidth) {
        this.customContentWidth = customContentWidth;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isAutoSave() {
        return isAutoSave;
    }

    public void setAutoSave(boolean autoSave) {
        isAutoSave = autoSave;
    }

    public String getFormulaString() {
        return formulaString;
    }

    public void setFormulaString(String formulaString) {
        this.formulaString = formulaString;
    }

    @Override
    public String toString() {
        return "NodeDModel{" +
                "identifier='" + identifier + '\'' +
                ", parentIdentifier='" + parentIdentifier + '\'' +
                ", mapIdentifier='" + mapIdentifier + '\'' +
                ", nodeType=" + nodeType +
                ", hideSubNode=" + hideSubNode +
                ", nodeString='" + nodeString + '\'' +
                ", subNodeIdentifiers='" + subNodeIdentifiers + '\'' +
                ", fontName='" + fontName + '\'' +
                ", fontSize=" + fontSize +
                ", textColor='" + textColor + '\'' +
                ", borderColor='" + borderColor + '\'' +
                ", contentColor='" + contentColor + '\'' +
                ", contentImage='" + contentImage + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageSize='" + imageSize + '\'' +
                ", contentMapIdentifiers='" + contentMapIdentifiers + '\'' +
                ", alignment=" + alignment +
                ", borderWidth=" + borderWidth +
                ", leftNodeIDs='" + leftNodeIDs + '\'' +
                ", rightNodeIDs='" + rightNodeIDs + '\'' +
                ", addTime=" + addTime +
                ", direction=" + direction +
                ", customContentWidth=" + customContentWidth +
                ", isDelete=" + isDelete +
                ", formulaString='" + formulaString + '\'' +
                ", childNodes=" + childNodes +
                ", isAutoSave=" + isAutoSave +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(parentIdentifier);
        dest.writeString(mapIdentifier);
        dest.writeInt(nodeType);
        dest.writeByte((byte) (hideSubNode ? 1 : 0));
        dest.writeString(nodeString);
        dest.writeString(subNodeIdentifiers);
        dest.writeString(fontName);
        dest.writeInt(fontSize);
        dest.writeString(textColor);
        dest.writeString(borderColor);
        dest.writeString(contentColor);
        dest.writeString(contentImage);
        dest.writeString(imageUrl);
        dest.writeString(imageSize);
        dest.writeString(contentMapIdentifiers);
        dest.writeInt(alignment);
        dest.writeFloat(borderWidth);
        dest.writeString(leftNodeIDs);
        dest.writeString(rightNodeIDs);
        dest.writeDouble(addTime);
        dest.writeInt(direction);
        dest.writeInt(customContentWidth);
        dest.writeByte((byte) (isDelete ? 1 : 0));
        dest.writeString(formulaString);
        // Writes the children recursively, so the whole subtree is copied into the parcel.
        dest.writeTypedList(childNodes);
        dest.writeByte((byte) (isAutoSave ? 1 : 0));
    }
}
