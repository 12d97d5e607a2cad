/*
 * Holds an email, a temporary token and a password, all set together through the constructor.
 * There is no no-argument constructor, so each instance built with new must supply all three
 * values, though any of them may be null.
 */
package com.ixlarel.mindmapping.web.request;

public class RegisteredRequest {
    private String email;
    private String tmpToken;
    private String password;

    public RegisteredRequest(String email, String tmpToken, String password) {
        this.email = email;
        this.tmpToken = tmpToken;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTmpToken() {
        return tmpToken;
    }

    public void setTmpToken(String tmpToken) {
        this.tmpToken = tmpToken;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
