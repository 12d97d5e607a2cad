package com.ixlarel.mindmapping.web.request;

/**
 * Asks for a verification code sent to an e-mail address; type "1" is for registering, "2" for
 * resetting the password.
 */
public class GetCodeRequest {
    private String email;
    private String type;

    /**
     * The type is passed as a string ("1" or "2"), not a number.
     */
    public GetCodeRequest(String email, String type) {
        this.email = email;
        this.type = type;
    }
}
