/*
 * Holds one map or folder entry: persisted identifiers, display settings and timestamps, plus the
 * in-memory root node, sub maps and list-view state. The int fields type, lineType, layoutType and
 * skinIndex take values from the constant groups at the top, and the class never checks that a
 * stored value belongs to its group. Fields marked @Expose are the ones meant for Gson, while
 * rootNode, mapModels, select, recycleExpaned, layer and uploadTime lack it. The Parcel
 * constructor and writeToParcel move every field in one fixed order, recursing into the root node
 * and each sub map so a whole folder tree travels in one Parcel.
 */
package com.ixlarel.mindmapping.model.NewModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Map model is {@link NodeDModel} container, includes all the information of the map (not the information of {@link NodeDModel},
 * just a map context container)
 */
public class MapModel implements Parcelable {

    /**
     * STYLE01 to STYLE04 take 0 to 3 and STYLE1 to STYLE16 continue at 4 to 19, so the two runs
     * never share a value; the default skinIndex of 4 equals STYLE1.
     */
    public static final int STYLE01 = 0;
    public static final int STYLE02 = 1;
    public static final int STYLE03 = 2;
    public static final int STYLE04 = 3;
    public static final int STYLE1 = 4;
    public static final int STYLE2 = 5;
    public static final int STYLE3 = 6;
    public static final int STYLE4 = 7;
    public static final int STYLE5 = 8;
    public static final int STYLE6 = 9;
    public static final int STYLE7 = 10;
    public static final int STYLE8 = 11;
    public static final int STYLE9 = 12;
    public static final int STYLE10 = 13;
    public static final int STYLE11 = 14;
    public static final int STYLE12 = 15;
    public static final int STYLE13 = 16;
    public static final int STYLE14 = 17;
    public static final int STYLE15 = 18;
    public static final int STYLE16 = 19;

    /**
     * Values for lineType; 0 is also what an unset lineType holds, so a new map reads as ZHI_XIAN.
     */
    public static final int ZHI_XIAN = 0;  //直线
    public static final int ZHE_XIAN = 1;  //折线
    public static final int QU_XIAN = 2;  //曲线

    /**
     * Values for layoutType; the no-argument constructor leaves layoutType at 0, which is
     * TOPTOBOTTOM.
     */
    public static final int TOPTOBOTTOM = 0;  //从上到下
    public static final int LEFTTORIGHT = 1;  //从左到右
    public static final int INTOOUT = 2;  //从内到外

    /**
     * Values for type; since an int field starts at 0, a newly built MapModel counts as FOLDER
     * until setType(MAP) is called.
     */
    public static final int MAP = 1; //正常地图
    public static final int FOLDER = 0; //文件夹

    /**
     * identifier of this map is unique
     */
    @Expose
    private String identifier;

    /**
     * the identifier of the map's parent
     */@Expose
    private String parentIdentifier;

    /**
     * the identifier of the children of this map
     */@Expose
    private String childsIdentifiers;

    /**
     * the identifier of the root node of this map
     */@Expose
    private String rootNodeIdentifier;

    /**
     * the workspace where the map in
     */@Expose
    private String workSpaceIdentifier;
    /**
     * the name of the map
     */
    @Expose
    private String name = "";

    /**
     * the type of the map, see {@link #MAP},{@link #FOLDER}
     */@Expose
    private int type;

    @Expose
    private boolean isSourceMap;

    /**
     * the line type of the map, see {@link #ZHI_XIAN},{@link #ZHE_XIAN} and {@link #QU_XIAN}
     */@Expose
    private int lineType;

    /**
     * the layout type of the map, see {@link #LEFTTORIGHT},{@link #TOPTOBOTTOM},{@link #INTOOUT}
     */@Expose
    private int layoutType;

    /**
     * the node of the map is expaned or shrunk
     */@Expose
    private boolean expanded;

    /**
     * the index of the skin
     */@Expose
    private int skinIndex = 4;

    /**
     * the created time of the map
     */@Expose
    private String createTime;

    /**
     * the modified time of the map
     */@Expose
    private String modifyTime;

    /**
     * the added time of the map
     */@Expose
    private double addTime;

    /**
     * the map is deleted or not
     */@Expose
    private boolean isDelete;

    /**
     * the root node of the map, see {@link #getRootNode()}
     */
    private NodeDModel rootNode;

    /**
     * the sub maps in the folder
     */private List<MapModel> mapModels = new ArrayList<>();

    /**
     * the map is selected or not in the select modal
     */
    private boolean select = false;

    /**
     * the map item is expanded or shrunk in the RecyclerView
     */
    private boolean recycleExpaned = true;

    /**
     * the hierarchy of the map, zero means the root
     */private int layer = 0;

    /**
     * auto save after changing
     */@Expose
    private boolean isAutoSave = true;

    private String uploadTime;


    /**
     * Keeps every field initialiser: name empty, skinIndex 4, isAutoSave and recycleExpaned true,
     * an empty mapModels list and layer 0.
     */
    public MapModel() {
    }

    /**
     * Stores layoutType as given; every other field keeps the same defaults as the no-argument
     * constructor.
     */
    public MapModel(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel has no field
     * names; moving, adding or dropping one read shifts every later value onto the wrong field.
     * Booleans arrive as bytes, and any nonzero byte counts as true.
     */
    protected MapModel(Parcel in) {
        identifier = in.readString();
        parentIdentifier = in.readString();
        childsIdentifiers = in.readString();
        rootNodeIdentifier = in.readString();
        workSpaceIdentifier = in.readString();
        name = in.readString();
        type = in.readInt();
        isSourceMap = in.readByte() != 0;
        lineType = in.readInt();
        layoutType = in.readInt();
        expanded = in.readByte() != 0;
        skinIndex = in.readInt();
        createTime = in.readString();
        modifyTime = in.readString();
        addTime = in.readDouble();
        isDelete = in.readByte() != 0;
        // Uses NodeDModel's class loader so the nested node and its child tree can be rebuilt; a
        // rootNode written as null comes back null.
        rootNode = in.readParcelable(NodeDModel.class.getClassLoader());
        // Rebuilds each sub map through CREATOR, which calls this constructor again, so nested
        // folders are restored to any depth; a list written as null comes back null rather than
        // empty.
        mapModels = in.createTypedArrayList(MapModel.CREATOR);
        select = in.readByte() != 0;
        recycleExpaned = in.readByte() != 0;
        layer = in.readInt();
        isAutoSave = in.readByte() != 0;
        uploadTime = in.readString();
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild instances; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<MapModel> CREATOR = new Creator<MapModel>() {
        @Override
        public MapModel createFromParcel(Parcel in) {
            return new MapModel(in);
        }

        @Override
        public MapModel[] newArray(int size) {
            return new MapModel[size];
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

    /**
     * Reads the childsIdentifiers field; the string is stored and returned as given and never
     * parsed here.
     */
    public String getChildsIdentifier() {
        return childsIdentifiers;
    }

    public void setChildsIdentifier(String childsIdentifier) {
        this.childsIdentifiers = childsIdentifier;
    }

    public String getRootNodeIdentifier() {
        return rootNodeIdentifier;
    }

    public void setRootNodeIdentifier(String rootNodeIdentifier) {
        this.rootNodeIdentifier = rootNodeIdentifier;
    }

    public String getWorkSpaceIdentifier() {
        return workSpaceIdentifier;
    }

    public void setWorkSpaceIdentifier(String workSpaceIdentifier) {
        this.workSpaceIdentifier = workSpaceIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSourceMap() {
        return isSourceMap;
    }

    public void setSourceMap(boolean sourceMap) {
        isSourceMap = sourceMap;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getSkinIndex() {
        return skinIndex;
    }

    public void setSkinIndex(int skinIndex) {
        this.skinIndex = skinIndex;
    }

    public NodeDModel getRootNode() {
        return rootNode;
    }

    public void setRootNode(NodeDModel rootNode) {
        this.rootNode = rootNode;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries changes this folder
     * directly and shows up in toString and the Parcel.
     */
    public List<MapModel> getMapModels() {
        return mapModels;
    }

    /**
     * Keeps the caller's list reference; null is accepted and is then what toString and
     * writeTypedList receive.
     */
    public void setMapModels(List<MapModel> mapModels) {
        this.mapModels = mapModels;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getLayer() {
        return layer;
    }

    /**
     * Only stored; nothing here derives it from parentIdentifier or from the depth inside
     * mapModels.
     */
    public void setLayer(int layer) {
        this.layer = layer;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public double getAddTime() {
        return addTime;
    }

    public void setAddTime(double addTime) {
        this.addTime = addTime;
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

    public boolean isRecycleExpaned() {
        return recycleExpaned;
    }

    public void setRecycleExpaned(boolean recycleExpaned) {
        this.recycleExpaned = recycleExpaned;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }


    @Override
    public String toString() {
        // Prints the sub maps through their own toString, so a deep folder tree yields one long
        // nested string; rootNode, recycleExpaned and uploadTime are not part of the output.
        return "MapModel{" +
                "identifier='" + identifier + '\'' +
                ", parentIdentifier='" + parentIdentifier + '\'' +
                ", childsIdentifiers='" + childsIdentifiers + '\'' +
                ", rootNodeIdentifier='" + rootNodeIdentifier + '\'' +
                ", workSpaceIdentifier='" + workSpaceIdentifier + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", isSourceMap=" + isSourceMap +
                ", lineType=" + lineType +
                ", layoutType=" + layoutType +
                ", expanded=" + expanded +
                ", skinIndex=" + skinIndex +
                ", createTime='" + createTime + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", addTime=" + addTime +
                ", isDelete=" + isDelete +
                ", mapModels=" + mapModels +
                ", select=" + select +
                ", layer=" + layer +
                ", isAutoSave=" + isAutoSave +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must stay in step with the Parcel constructor, one read per write.
        dest.writeString(identifier);
        dest.writeString(parentIdentifier);
        dest.writeString(childsIdentifiers);
        dest.writeString(rootNodeIdentifier);
        dest.writeString(workSpaceIdentifier);
        dest.writeString(name);
        dest.writeInt(type);
        // Booleans go out as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isSourceMap ? 1 : 0));
        dest.writeInt(lineType);
        dest.writeInt(layoutType);
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeInt(skinIndex);
        dest.writeString(createTime);
        dest.writeString(modifyTime);
        dest.writeDouble(addTime);
        dest.writeByte((byte) (isDelete ? 1 : 0));
        // Passes flags down so the node writes itself and its child list in the same pass.
        dest.writeParcelable(rootNode, flags);
        // Each sub map is written with its own writeToParcel, so a folder carries its whole
        // subtree including each sub map's root node.
        dest.writeTypedList(mapModels);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeByte((byte) (recycleExpaned ? 1 : 0));
        dest.writeInt(layer);
        dest.writeByte((byte) (isAutoSave ? 1 : 0));
        dest.writeString(uploadTime);
    }
}
