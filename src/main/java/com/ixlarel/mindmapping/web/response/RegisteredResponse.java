package com.ixlarel.mindmapping.web.response;

/**
 * On success, the new account's session token and id.
 */
public class RegisteredResponse extends BaseResponse {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    /**
     * This id belongs to the newly created account.
     */
    public String getUserId() {
        return userId;
    }
}
