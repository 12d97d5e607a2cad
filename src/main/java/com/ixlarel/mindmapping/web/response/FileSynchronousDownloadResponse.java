/*
 * Extends BaseResponse with the same four fields as DownloadResponse: a token and lists of
 * WorkspaceModel, MapModel and NodeDModel objects. All three lists are made empty in the
 * constructor, so a newly built response returns empty lists rather than null. The class does
 * nothing beyond storing and returning these references. Getters expose the live lists, and
 * setters keep the caller's list without copying.
 */
package com.ixlarel.mindmapping.web.response;

import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import java.util.ArrayList;
import java.util.List;

public class FileSynchronousDownloadResponse extends BaseResponse {
    private String token;
    private List<WorkspaceModel> tworkspaces;
    private List<MapModel> tfiles;
    private List<NodeDModel> tnodes;

    public FileSynchronousDownloadResponse() {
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
     * Prints the token and all three lists but nothing from BaseResponse.
     */
    @Override
    public String toString() {
        return "DownloadResponse{" +
                "token='" + token + '\'' +
                ", tworkspaces=" + tworkspaces +
                ", tfiles=" + tfiles +
                ", tnodes=" + tnodes +
                '}';
    }
}
