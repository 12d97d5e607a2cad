/*
 * Holds a workspace record for the recycle area. It stores the workspace's identifier, root file
 * identifier, name and last-opened file id, a file URL, stydle and time strings, creation and
 * modification times, an addTime number and a delete flag. Values go in through the full or the
 * no-argument constructor and the setters, and come out through matching getters. Nothing is
 * validated.
 */
package com.ixlarel.mindmapping.DB;

/**
 * 工作空间文件
 *
 */
public class RecycleWorkSpace {
    private String identifier;                // id
    private String   rootFileIdentifier;      // 根文件节点id
    private String   name;                    // 名字
    private String   lastOpenFileID;          // 最后一次打开的文件id
    /**
     * Because the field is capitalised FileUrl, the constructor needs this. to reach it past its
     * same-named parameter.
     */
    private String   FileUrl;
    private String   stydle;
    private String   time;
    private String   createTime;              // 创建时间
    private String   modifyTime;              // 修改时间
    /**
     * A double, unlike the string createTime and modifyTime fields.
     */
    private double   addTime;
    private boolean  isDelete;                // 是否删除

    /**
     * Assigns each argument to the matching field with no checks; null strings stay null.
     */
    public RecycleWorkSpace(String identifier, String rootFileIdentifier, String name, String lastOpenFileID, String FileUrl, String stydle, String time, String createTime, String modifyTime, double addTime, boolean isDelete) {
        this.identifier = identifier;
        this.rootFileIdentifier = rootFileIdentifier;
        this.name = name;
        this.lastOpenFileID = lastOpenFileID;
        this.FileUrl = FileUrl;
        this.stydle = stydle;
        this.time = time;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.addTime = addTime;
        this.isDelete = isDelete;
    }

    /**
     * Leaves every string null, addTime 0.0 and isDelete false.
     */
    public RecycleWorkSpace() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getRootFileIdentifier() {
        return rootFileIdentifier;
    }

    public void setRootFileIdentifier(String rootFileIdentifier) {
        this.rootFileIdentifier = rootFileIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastOpenFileID() {
        return lastOpenFileID;
    }

    public void setLastOpenFileID(String lastOpenFileID) {
        this.lastOpenFileID = lastOpenFileID;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        // The parameter is lower-case fileUrl, so the bare name FileUrl already refers to the
        // field and needs no this.
        FileUrl = fileUrl;
    }

    public String getStydle() {
        return stydle;
    }

    public void setStydle(String stydle) {
        this.stydle = stydle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    /**
     * Uses the same getIsDelete naming as RecycleMap rather than the isDelete form.
     */
    public boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public String toString() {
        // Prints every field, quoting the strings, so a null value shows as 'null' and an empty
        // one as ''.
        return "RecycleWorkSpace{" +
                "identifier='" + identifier + '\'' +
                ", rootFileIdentifier='" + rootFileIdentifier + '\'' +
                ", name='" + name + '\'' +
                ", lastOpenFileID='" + lastOpenFileID + '\'' +
                ", FileUrl='" + FileUrl + '\'' +
                ", stydle='" + stydle + '\'' +
                ", time='" + time + '\'' +
                ", createTime='" + createTime + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", addTime=" + addTime +
                ", isDelete=" + isDelete +
                '}';
    }
}
