package com.ixlarel.mindmapping.web.request;

import com.ixlarel.mindmapping.entity.DownLoadWorkSpace;

import java.util.List;

/**
 * Token plus the cloud workspaces whose maps and nodes are to be downloaded.
 */
public class DownloadRequest {
    /**
     * There is no constructor with values. Both fields are null until their setters run.
     */
    private String token;
    private List<DownLoadWorkSpace> tworkspaces;

    public void setToken(String token) {
        this.token = token;
    }

    public void setTworkspaces(List<DownLoadWorkSpace> tworkspaces) {
        this.tworkspaces = tworkspaces;
    }
}
