/*
 * Plain data holder for one workspace: its identifiers, name, file location, the studle value and
 * several time fields, with setters and getters and no logic. RecycleConverter copies it to and
 * from RecycleWorkSpace rows. Fields carrying @Expose are the ones Gson writes and reads when it
 * is built to honour that annotation; select, uploadTime and tfileCount are left out then, so they
 * live only in memory.
 */
package com.ixlarel.mindmapping.model.NewModel;

import com.google.gson.annotations.Expose;

public class WorkspaceModel {

    @Expose
    private String identifier;
    @Expose
    private String rootFileIdentifier;
    @Expose
    private String name;
    @Expose
    private String lastOpenFileID;
    /**
     * Gson takes the JSON key from the field name by default, so this value appears as "FileUrl"
     * with a capital F.
     */
    @Expose
    private String FileUrl;
    @Expose
    private String studle;
    @Expose
    private String time;
    @Expose
    private String createTime;
    @Expose
    private String modifyTime;
    /**
     * Held as a double, unlike the String time fields; RecycleConverter copies it unchanged to and
     * from the recycle table.
     */
    @Expose
    private double addTime;
    @Expose
    private String upTime;
    private boolean select;
    /**
     * 扩展属性
     */
    private String uploadTime;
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
        FileUrl = fileUrl;
    }

    public String getStudle() {
        return studle;
    }

    public void setStudle(String studle) {
        this.studle = studle;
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

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    private String tfileCount;

    public String getTfileCount() {
        return tfileCount;
    }

    public void setTfileCount(String tfileCount) {
        this.tfileCount = tfileCount;
    }

    @Override
    public String toString() {
        return "WorkspaceModel{" +
                "identifier='" + identifier + '\'' +
                ", rootFileIdentifier='" + rootFileIdentifier + '\'' +
                ", name='" + name + '\'' +
                ", lastOpenFileID='" + lastOpenFileID + '\'' +
                ", FileUrl='" + FileUrl + '\'' +
                ", studle='" + studle + '\'' +
                ", time='" + time + '\'' +
                ", createTime='" + createTime + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                '}';
    }
}
