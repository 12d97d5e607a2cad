/*
 * Plain data holder for one workspace record with eleven fields. The values are set all at once
 * through the full constructor, or one at a time through setters after the no-argument
 * constructor. Matching getters read them back, and toString renders them for display. Nothing
 * here checks or converts a value: nulls and any string contents are stored exactly as passed.
 * Unlike the other records in this package, its time-related fields are mixed, with time,
 * createTime and modifyTime as Strings and addTime as a double.
 */
package com.ixlarel.mindmapping.DB;

public class WorkSpaceDB {
    private String identifier;
    private String rootFileIdentifier;
    private String name;
    private String lastOpenFileID;
    private String FileUrl;
    private String stydle;
    private String time;
    private String createTime;
    private String modifyTime;
    private double addTime;
    private boolean isDelete;
    /**
     * Stores each argument straight into the field of the same position, with no checks. The first
     * nine parameters are all Strings, so two swapped arguments still compile and land in the
     * wrong fields; callers must follow this order exactly.
     */
    public WorkSpaceDB(String identifier,String rootFileIdentifier,String name,String lastOpenFileID,String FileUrl,String stydle,String time, String createTime, String modifyTime, double addTime, boolean isDelete){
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
     * Leaves every String field null, addTime at 0.0 and isDelete false until the setters run.
     */
    public WorkSpaceDB(){}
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
        // The parameter name differs from the field only in the case of its first letter, so this
        // bare assignment already targets the field without needing this.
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

    public boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }


    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while addTime and isDelete are not. A null
        // field prints as 'null' inside the quotes, so it looks the same as the four-letter text
        // null.
        return "WorkSpaceDB{" +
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
