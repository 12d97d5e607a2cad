/*
 * Groups a token with the tworkspaces and tfiles string lists in a bare getter/setter holder;
 * nothing here validates or copies the values.
 */
package com.ixlarel.mindmapping.web.request;

import java.util.List;

public class DeleteRecycleRequest {
    private String token;
    /**
     * Both lists stay null until their setters run.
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
