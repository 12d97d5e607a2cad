/*
 * Carries email, tmpToken and password for one request, all taken in the constructor and each
 * replaceable later through its setter. With no no-argument constructor, a bare new
 * ResetpasswordRequest() does not compile.
 */
package com.ixlarel.mindmapping.web.request;

public class ResetpasswordRequest {
    private String email;
    private String tmpToken;
    private String password;

    public ResetpasswordRequest(String email, String tmpToken, String password) {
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
