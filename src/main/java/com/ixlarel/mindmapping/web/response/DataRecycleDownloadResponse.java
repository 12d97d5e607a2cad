/*
 * Extends BaseResponse with a token, lists of WorkspaceModel, MapModel and NodeDModel objects, and
 * a list of string identifiers. The constructor creates all four lists empty, so a caller can
 * append to them through the getters without a null check. Setters swap in the given list
 * reference rather than filling the existing one. toString shows every field, including the token
 * text, along with each element's own string form.
 */
package com.ixlarel.mindmapping.web.response;

import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import java.util.ArrayList;
import java.util.List;

public class DataRecycleDownloadResponse extends BaseResponse {
    private String token;
    private List<WorkspaceModel> tworkspaces;
    private List<MapModel> tfiles;
    private List<NodeDModel> tnodes;
    /**
     * The only string-list field among these responses; it holds plain strings, unlike the three
     * model lists.
     */
    private List<String> identifiers;

    public DataRecycleDownloadResponse() {
        tworkspaces = new ArrayList<>();
        tfiles = new ArrayList<>();
        tnodes = new ArrayList<>();
        identifiers = new ArrayList<>();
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

    public List<String> getIdentifiers() {
        return identifiers;
    }

    public void setIdentifiers(List<String> identifiers) {
        this.identifiers = identifiers;
    }

    @Override
    public String toString() {
        return "DataRecycleDownloadResponse{" +
                "token='" + token + '\'' +
                ", tworkspaces=" + tworkspaces +
                ", tfiles=" + tfiles +
                ", tnodes=" + tnodes +
                ", identifiers=" + identifiers +
                '}';
    }
}
