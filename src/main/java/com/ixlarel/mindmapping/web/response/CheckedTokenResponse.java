package com.ixlarel.mindmapping.web.response;

/**
 * On success, the token to keep using.
 */
public class CheckedTokenResponse extends BaseResponse {
    private String token;

    /**
     * This token replaces the stored one.
     */
    public String getToken() {
        return token;
    }
}
