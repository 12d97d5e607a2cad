/*
 * A plain data holder for one saved mind-map file or folder entry, with getters and setters and no
 * other logic. Entries nest through childFileModels, which holds more InOutMap objects and so
 * forms a tree of folders and files, while rootNodeModel links the entry to the node tree of its
 * map. The expanded flag is read and written by Gson through GsonUtilNew.BooleanTypeAdapter
 * instead of Gson's own boolean handling. Nothing here checks that the id fields agree with the
 * nested objects.
 */
package com.ixlarel.mindmapping.InoutEntity;

import com.ixlarel.mindmapping.util.GsonUtilNew;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

public class InOutMap {
    /**
     * Identifier of the root node. It is stored apart from rootNodeModel and is never compared
     * with that model's own identifier.
     */
    private String rootNodeIdentifier;

    /**
     * Kept as a bare int with no range check. Any value a caller sets is stored as given.
     */
    private int lineType;

    public String getRootNodeIdentifier() {
        return rootNodeIdentifier;
    }

    public void setRootNodeIdentifier(String rootNodeIdentifier) {
        this.rootNodeIdentifier = rootNodeIdentifier;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    private InOutModel rootNodeModel;//根节点
    private String parentIdentifier;//父级ID
    private int layoutType;//布局类型
    /**
     * Recursive list of the same type. It is never initialised here, so it stays null until set or
     * filled by deserialization. The setter keeps the caller's list reference rather than a copy.
     */
    private List<InOutMap> childFileModels;//子文件夹及文件
    /**
     * Kept separately from childFileModels, and nothing keeps the two lists in step.
     */
    private List<String> childIdentifiers;//子文件ID
    private String workSpaceIdentifier;//工作区ID
    private int type;//文件类型
    /**
     * Gson applies this adapter to this field alone; the other fields use Gson's default mapping.
     */
    @JsonAdapter(GsonUtilNew.BooleanTypeAdapter.class)
    private boolean expanded;
    private String identifier;
    private int skinIndex;//皮肤样式索引
    private String name;

    public InOutModel getRootNodeModel() {
        return rootNodeModel;
    }

    public void setRootNodeModel(InOutModel rootNodeModel) {
        this.rootNodeModel = rootNodeModel;
    }

    public String getParentIdentifier() {
        return parentIdentifier;
    }

    public void setParentIdentifier(String parentIdentifier) {
        this.parentIdentifier = parentIdentifier;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public List<InOutMap> getChildFileModels() {
        return childFileModels;
    }

    public void setChildFileModels(List<InOutMap> childFileModels) {
        this.childFileModels = childFileModels;
    }

    public List<String> getChildIdentifiers() {
        return childIdentifiers;
    }

    public void setChildIdentifiers(List<String> childIdentifiers) {
        this.childIdentifiers = childIdentifiers;
    }

    public String getWorkSpaceIdentifier() {
        return workSpaceIdentifier;
    }

    public void setWorkSpaceIdentifier(String workSpaceIdentifier) {
        this.workSpaceIdentifier = workSpaceIdentifier;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getSkinIndex() {
        return skinIndex;
    }

    public void setSkinIndex(int skinIndex) {
        this.skinIndex = skinIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prints every field. It calls toString on rootNodeModel and on each entry in childFileModels,
     * so the output grows with the whole subtree. A null field or list prints as "null".
     */
    @Override
    public String toString() {
        return "InOutMap{" +
                "rootNodeIdentifier='" + rootNodeIdentifier + '\'' +
                ", lineType=" + lineType +
                ", rootNodeModel=" + rootNodeModel +
                ", parentIdentifier='" + parentIdentifier + '\'' +
                ", layoutType=" + layoutType +
                ", childFileModels=" + childFileModels +
                ", childIdentifiers=" + childIdentifiers +
                ", workSpaceIdentifier='" + workSpaceIdentifier + '\'' +
                ", type=" + type +
                ", expanded=" + expanded +
                ", identifier='" + identifier + '\'' +
                ", skinIndex=" + skinIndex +
                ", name='" + name + '\'' +
                '}';
    }
}
