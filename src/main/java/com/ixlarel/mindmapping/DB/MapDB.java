/*
 * Holds one row of the MAP_DB table as a plain mutable object that MapDBDao reads from and writes
 * to through its getters and setters. The all-fields constructor takes values in the same order as
 * the table's columns, and toString prints every field.
 */
package com.ixlarel.mindmapping.DB;

public class MapDB
{
    /**
     * Primary key of the row; MapDBDao uses it as the entity key, and inserting with it null fails
     * the column's NOT NULL constraint.
     */
    private String identifier;
    private String parentIdentifier;
    /**
     * Kept as a single string column; nothing here splits or parses it.
     */
    private String childsIdentifiers;
    private String rootNodeIdentifier;
    private String workSpaceIdentifier;
    private String name;
    /**
     * Primitive fields map to NOT NULL columns and can't hold null, so an unset value is stored as
     * 0 or false.
     */
    private int type;
    private boolean isSourceMap;
    private int lineType;
    private int themeType;
    private int layoutType;
    private boolean expanded;
    private int skinIndex;
    /**
     * The two time fields are stored as text, while addTime below is a double stored in a REAL
     * column.
     */
    private String createTime;
    private String modifyTime;
    private double addTime;
    /**
     * Stored as 1 or 0 like the other booleans; setting it changes only this object until the DAO
     * writes it back.
     */
    private boolean isDelete;

    /**
     * Argument order is the column order 0 to 16 that MapDBDao.readEntity passes in, so reordering
     * parameters of the same type here would silently swap fields.
     */
    public MapDB(String identifier, String parentIdentifier,
            String childsIdentifiers, String rootNodeIdentifier,
            String workSpaceIdentifier, String name, int type,
            boolean isSourceMap, int lineType, int themeType, int layoutType,
            boolean expanded, int skinIndex, String createTime,
            String modifyTime, double addTime, boolean isDelete) {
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
    }

    /**
     * Leaves strings null, numbers 0 and booleans false; identifier has to be set before the
     * entity can be inserted.
     */
    public MapDB() {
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
     * Boolean getters are named getIsX or getX rather than isX, and MapDBDao calls them by these
     * names, so renaming one breaks the DAO.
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

    @Override
    public String toString() {
        // Quotes string fields and leaves numbers bare; a null name prints as name='null', the
        // same as the text null.
        return "MapDB{" +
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
                '}';
    }
}
