package com.ixlarel.mindmapping.web.response;

/**
 * On success, the temporary token that lets the same e-mail register or reset its password.
 */
public class CheckedCodeResponse extends BaseResponse {
    private String tmpToken;

    /**
     * This is passed on as the temporary token of the registration request.
     */
    public String getTmpToken() {
        return tmpToken;
    }
}
