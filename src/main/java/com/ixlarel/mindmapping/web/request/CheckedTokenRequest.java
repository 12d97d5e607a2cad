package com.ixlarel.mindmapping.web.request;

/**
 * The stored login token, to be confirmed or refused.
 */
public class CheckedTokenRequest {
    /**
     * Only serialization reads this field, so its name is the key sent.
     */
    private String token;

    public CheckedTokenRequest(String token) {
        this.token = token;
    }
}
