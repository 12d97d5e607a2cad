package com.ixlarel.mindmapping.web.request;

/**
 * The verification code the user typed for an e-mail address.
 */
public class CheckedCodeRequest {
    /**
     * There are no getters, so the field names are the keys sent.
     */
    private String email;
    private String code;

    public CheckedCodeRequest(String email, String code) {
        this.email = email;
        this.code = code;
    }
}
