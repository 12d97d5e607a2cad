/*
 * Holds a token and two string lists. Unlike the sibling recycle requests, its lists are created
 * empty when the object is built, so the getters of a fresh instance return empty lists rather
 * than null until a setter passes null.
 */
package com.ixlarel.mindmapping.web.request;

import java.util.ArrayList;
import java.util.List;

public class DataRecycleRequest {
    private String token;
    private List<String> tworkspaces = new ArrayList<>();
    private List<String> tfiles = new ArrayList<>();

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
