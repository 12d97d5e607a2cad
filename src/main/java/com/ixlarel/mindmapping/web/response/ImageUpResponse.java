package com.ixlarel.mindmapping.web.response;

/**
 * Reply to an image upload.
 */
public class ImageUpResponse extends BaseResponse {
    private String token;

    /**
     * The returned token replaces the stored one for later requests.
     */
    public String getToken() {
        return token;
    }
}
