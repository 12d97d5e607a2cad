package com.ixlarel.mindmapping.web.response;

/**
 * Reply to restoring items from the cloud recycle bin.
 */
public class RestoreDataRecycleResponse extends BaseResponse {
    private String token;

    /**
     * The returned token replaces the stored one for later requests.
     */
    public String getToken() {
        return token;
    }
}
