package com.ixlarel.mindmapping.web.request;

/**
 * E-mail and password of a login.
 */
public class LoginRequest {
    private String email;
    private String password;

    /**
     * The password is sent as given, with nothing applied to it here.
     */
    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
