package com.ixlarel.mindmapping.web.request;

import java.util.List;

/**
 * Token plus the workspace identifiers to list; with no identifiers every workspace of the
 * account is listed.
 */
public class DataInfoListRequest {
    private String token;
    /**
     * This stays null unless set. The no-argument constructor leaves both fields null.
     */
    private List<String> tworkspaces;

    public DataInfoListRequest() {
    }

    public DataInfoListRequest(String token) {
        this.token = token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTworkspaces(List<String> tworkspaces) {
        this.tworkspaces = tworkspaces;
    }
}
