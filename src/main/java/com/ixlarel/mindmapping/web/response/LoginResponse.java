package com.ixlarel.mindmapping.web.response;

/**
 * On success, the session token and the account's id.
 */
public class LoginResponse extends BaseResponse {
    private String token;
    private String userId;

    /**
     * This token is stored for later requests.
     */
    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
