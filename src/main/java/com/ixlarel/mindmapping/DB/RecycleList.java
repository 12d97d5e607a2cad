package com.ixlarel.mindmapping.DB;

/**
 * One recycle-bin entry, mapped by RecycleListDao to RECYCLE_LIST: the id of the recycled
 * workspace (deleteType 0) or map (deleteType 1) and the time it was deleted.
 */
public class RecycleList {
    /**
     * Id of a workspace or a map; deleteType tells which of the two it belongs to.
     */
    private String identifier;
    /**
     * A RecycleList made with the no-argument constructor has deleteType 0, so it counts as a
     * workspace until set.
     */
    private int deleteType;
    private long deleteTime;

    public RecycleList(String identifier, int deleteType, long deleteTime) {
        this.identifier = identifier;
        this.deleteType = deleteType;
        this.deleteTime = deleteTime;
    }

    public RecycleList() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }
}
