/*
 * Bundles a token with lists of WorkspaceModel, MapModel and NodeDModel objects for one request.
 * Every field is marked with Gson's @Expose, so all four survive a Gson instance that excludes
 * unexposed fields. The no-argument constructor seeds each list empty. The setters swap in the
 * caller's list by reference, so later edits through either reference show up in both.
 */
package com.ixlarel.mindmapping.web.request;

import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class FileSynchronousUploadRequest {
    @Expose
    private String token;
    @Expose
    private List<WorkspaceModel> tworkspaces;
    @Expose
    private List<MapModel> tfiles;
    @Expose
    private List<NodeDModel> tnodes;

    /**
     * Creating the lists here means that a Gson parse which calls this constructor leaves a list
     * empty, not null, when its key is absent from the JSON.
     */
    public FileSynchronousUploadRequest() {
        tworkspaces = new ArrayList<>();
        tfiles = new ArrayList<>();
        tnodes = new ArrayList<>();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<WorkspaceModel> getTworkspaces() {
        return tworkspaces;
    }

    public void setTworkspaces(List<WorkspaceModel> tworkspaces) {
        this.tworkspaces = tworkspaces;
    }

    public List<MapModel> getTfiles() {
        return tfiles;
    }

    public void setTfiles(List<MapModel> tfiles) {
        this.tfiles = tfiles;
    }

    public List<NodeDModel> getTnodes() {
        return tnodes;
    }

    public void setTnodes(List<NodeDModel> tnodes) {
        this.tnodes = tnodes;
    }

    @Override
    public String toString() {
        return "UploadRequest{" +
                "token='" + token + '\'' +
                ", tworkspaces=" + tworkspaces +
                ", tfiles=" + tfiles +
                ", tnodes=" + tnodes +
                '}';
    }
}
