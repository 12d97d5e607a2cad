/*
 * Wraps a token and the tworkspaces and tfiles string lists in a getter/setter holder with no
 * logic.
 */
package com.ixlarel.mindmapping.web.request;

import java.util.List;

public class RestoreDataRecycleRequest {
    private String token;
    /**
     * Neither list has an initializer, so both read back as null until they are set.
     */
    private List<String> tworkspaces;
    private List<String> tfiles;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<String> getTworkspaces() {
        return tworkspaces;
    }

    public void setTworkspaces(List<String> tworkspaces) {
        this.tworkspaces = tworkspaces;
    }

    public List<String> getTfiles() {
        return tfiles;
    }

    public void setTfiles(List<String> tfiles) {
        this.tfiles = tfiles;
    }
}
