/*
 * Row object for the T_MAP table, holding eleven fields. t_mapDao builds it in two ways: its
 * constructor-based readEntity passes the columns into the full constructor, and the other
 * readEntity fills an existing object through the setters. On write, bindValues reads it back
 * through the getters. The class is marked deprecated, so any use outside it draws a compiler
 * warning. The String fields may be null, while the five primitive fields always carry a value.
 */
package com.ixlarel.mindmapping.DB;

@Deprecated
public class t_map {
    private String identifier;
    private String parentIdentifier;
    /**
     * Kept as a single String and stored by the DAO in one TEXT column. Any list of child
     * identifiers must therefore be packed into this text, and unpacked from it, by the caller.
     */
    private String childsIdentifiers;
    private String rootNodeIdentifier;
    private String workSpaceIdentifier;
    private String name;
    /**
     * type, lineType, layoutType and skinIndex are primitives, so they can never be null. The DAO
     * declares their columns NOT NULL, which means an entity whose values were never set writes 0.
     */
    private int type;
    private int lineType;
    private int layoutType;
    private boolean expanded;
    private int skinIndex;
    /**
     * Parameter order matches the DAO's column order 0 to 10, and readEntity relies on that when
     * it passes cursor values positionally.
     */
    public t_map(String identifier, String parentIdentifier, String childsIdentifiers, String rootNodeIdentifier
            , String workSpaceIdentifier, String name, int type, int lineType, int layoutType, boolean expanded, int skinIndex){
        this.identifier = identifier;
        this.parentIdentifier = parentIdentifier;
        this.childsIdentifiers = childsIdentifiers;
        this.rootNodeIdentifier = rootNodeIdentifier;
        this.workSpaceIdentifier = workSpaceIdentifier;
        this.name = name;
        this.type = type;
        this.lineType = lineType;
        this.layoutType = layoutType;
        this.expanded = expanded;
        this.skinIndex = skinIndex;
    }
    /**
     * Leaves all Strings null, the ints 0 and expanded false. Because identifier stays null,
     * t_mapDao.hasKey reports false until setIdentifier is called.
     */
    public t_map(){}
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

    /**
     * The DAO writes this as 1 for true and 0 for false, and reads it back as true for any nonzero
     * value.
     */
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
}
