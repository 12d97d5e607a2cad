package com.ixlarel.mindmapping.web.request;

/**
 * Asks for the entries of the cloud recycle bin.
 */
public class DataRecycleListRequest {
    /**
     * Only serialization reads this field, so its name is the key sent.
     */
    private String token;

    public DataRecycleListRequest(String token) {
        this.token = token;
    }
}
