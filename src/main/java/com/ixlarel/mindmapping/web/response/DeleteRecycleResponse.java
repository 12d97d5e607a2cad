package com.ixlarel.mindmapping.web.response;

/**
 * Reply to deleting items from the cloud recycle bin for good.
 */
public class DeleteRecycleResponse extends BaseResponse {
    private String token;

    /**
     * The returned token replaces the stored one for later requests.
     */
    public String getToken() {
        return token;
    }
}
