package com.ixlarel.mindmapping.entity;

/**
 * One entry of the cloud recycle bin as the server sends it: type 1 is a workspace, type 2 a map.
 */
public class RecycleListData {

    /**
     * Filled when the server's reply is read; there are no setters.
     */
    private String identifier;
    private int type;

    public String getIdentifier() {
        return identifier;
    }

    public int getType() {
        return type;
    }
}
