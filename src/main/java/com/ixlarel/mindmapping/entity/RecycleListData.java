package com.ixlarel.mindmapping.entity;

/**
 * One entry of the cloud recycle bin: type 1 is a workspace, type 2 a map, named by identifier.
 */
public class RecycleListData {
    private String identifier;
    private int type;

    public String getIdentifier() {
        return identifier;
    }

    public int getType() {
        return type;
    }
}
