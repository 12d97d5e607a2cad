/*
 * Holds one mind-map node record for the recycle table. It stores the node's own, parent, root and
 * workspace identifiers, its display settings (line, theme, layout and skin), its expansion state,
 * and its timestamps and flags. RecycleMapDao builds an instance through the full constructor or
 * fills one through the setters when reading a cursor. It reads values back through the getters
 * when binding a statement. Those getter and setter names, including the getIs... and setIs...
 * forms for booleans, are what the DAO calls, so renaming any of them breaks persistence. The
 * class itself checks nothing and accepts any value.
 */
package com.ixlarel.mindmapping.DB;

public class RecycleMap {

    /**
     * This is the primary key of RECYCLE_MAP, and that column is NOT NULL, so an instance whose
     * identifier is still null cannot be inserted.
     */
    private String identifier;                         // id
    private String   parentIdentifier;                 // 父id
    /**
     * Kept as one string in a nullable TEXT column; nothing here splits or parses it.
     */
    private String   childsIdentifiers;                // 子节点id
    private String   rootNodeIdentifier;               // 根节点id
    private String   workSpaceIdentifier;              // 工作空间ID
    private String   name;                             // 节点名字
    /**
     * type, lineType, themeType, layoutType and skinIndex are plain ints with no range check here;
     * each is stored in a NOT NULL INTEGER column.
     */
    private int      type;
    /**
     * Booleans are written as 1 or 0 and read back as "non-zero means true", so true round-trips
     * through a stored 1.
     */
    private boolean  isSourceMap;
    private int      lineType;                         // 节点连线方式
    private int      themeType;                        // 主题
    private int      layoutType;                       // 布局
    private boolean  expanded;                         // 节点展开与闭合 0闭合 1展开
    private int      skinIndex;                        // 节点皮肤
    /**
     * createTime and modifyTime are strings in nullable TEXT columns, unlike addTime, which is a
     * double in a REAL column.
     */
    private String   createTime;                       // 创建时间
    private String   modifyTime;                       // 修改时间
    /**
     * Starts at 0.0 when the no-argument constructor is used.
     */
    private double   addTime;
    private boolean  isDelete;                         // 是否删除
    private boolean  isNoParent;                       // 是否无父节点

    /**
     * The parameter order matches column order 0 to 17 in RecycleMapDao.readEntity, so adding or
     * moving a field means updating both.
     */
    public RecycleMap(String identifier, String parentIdentifier, String childsIdentifiers, String rootNodeIdentifier, String workSpaceIdentifier, String name, int type, boolean isSourceMap, int lineType, int themeType, int layoutType, boolean expanded, int skinIndex, String createTime, String modifyTime, double addTime, boolean isDelete, boolean isNoParent) {
        this.identifier = identifier;
        this.parentIdentifier = parentIdentifier;
        this.childsIdentifiers = childsIdentifiers;
        this.rootNodeIdentifier = rootNodeIdentifier;
        this.workSpaceIdentifier = workSpaceIdentifier;
        this.name = name;
        this.type = type;
        this.isSourceMap = isSourceMap;
        this.lineType = lineType;
        this.themeType = themeType;
        this.layoutType = layoutType;
        this.expanded = expanded;
        this.skinIndex = skinIndex;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.addTime = addTime;
        this.isDelete = isDelete;
        this.isNoParent = isNoParent;
    }

    /**
     * Leaves strings null, ints 0, addTime 0.0 and booleans false. The in-place readEntity in
     * RecycleMapDao overwrites every field of an instance through the setters.
     */
    public RecycleMap() {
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

    public String getChildsIdentifiers() {
        return childsIdentifiers;
    }

    public void setChildsIdentifiers(String childsIdentifiers) {
        this.childsIdentifiers = childsIdentifiers;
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

    /**
     * Named getIsSourceMap rather than isSourceMap because RecycleMapDao calls it by this name;
     * setIsSourceMap and the other getIs and setIs pairs follow the same rule.
     */
    public boolean getIsSourceMap() {
        return isSourceMap;
    }

    public void setIsSourceMap(boolean isSourceMap) {
        this.isSourceMap = isSourceMap;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public boolean getExpanded() {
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

    public boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean getIsNoParent() {
        return isNoParent;
    }

    public void setIsNoParent(boolean isNoParent) {
        this.isNoParent = isNoParent;
    }

    /**
     * Wraps each string field in single quotes, so a null field prints as 'null' and an empty one
     * as ''. Numbers and booleans print unquoted.
     */
    @Override
    public String toString() {
        return "RecycleMap{" +
                "identifier='" + identifier + '\'' +
                ", parentIdentifier='" + parentIdentifier + '\'' +
                ", childsIdentifiers='" + childsIdentifiers + '\'' +
                ", rootNodeIdentifier='" + rootNodeIdentifier + '\'' +
                ", workSpaceIdentifier='" + workSpaceIdentifier + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", isSourceMap=" + isSourceMap +
                ", lineType=" + lineType +
                ", themeType=" + themeType +
                ", layoutType=" + layoutType +
                ", expanded=" + expanded +
                ", skinIndex=" + skinIndex +
                ", createTime='" + createTime + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", addTime=" + addTime +
                ", isDelete=" + isDelete +
                ", isNoParent=" + isNoParent +
                '}';
    }
}
