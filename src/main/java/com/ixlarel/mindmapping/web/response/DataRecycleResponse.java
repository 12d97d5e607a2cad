package com.ixlarel.mindmapping.web.response;

/**
 * Reply to moving items to the cloud recycle bin.
 */
public class DataRecycleResponse extends BaseResponse {
    private String token;

    /**
     * The returned token replaces the stored one for later requests.
     */
    public String getToken() {
        return token;
    }
}
