/*
 * Gathers a token and lists of WorkspaceModel, MapModel and NodeDModel objects. All four fields
 * carry Gson's @Expose, so they are kept on both read and write by a Gson instance that admits
 * only exposed fields. The lists start empty from the constructor. Setters replace them with the
 * caller's reference, and getters hand back the live list, so adding to a returned list changes
 * this request.
 */
package com.ixlarel.mindmapping.web.request;

import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class UploadRequest {
    @Expose
    private String token;
    @Expose
    private List<WorkspaceModel> tworkspaces;
    @Expose
    private List<MapModel> tfiles;
    @Expose
    private List<NodeDModel> tnodes;

    public UploadRequest() {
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

    /**
     * Each list is rendered through its elements' toString, so the text grows with the size of the
     * lists.
     */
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
