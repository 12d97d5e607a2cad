/*
 * Carries a token plus two lists of string identifiers, tworkspaces and tfiles, in a plain mutable
 * holder with one getter and one setter per field.
 */
package com.ixlarel.mindmapping.web.request;

import java.util.List;

public class DataRecycleDownloadRequest {
    private String token;
    /**
     * Starts null, unlike in DataRecycleRequest, so readers must check it before iterating.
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
