/*
 * Extends BaseResponse with a list of MapModel objects and a list of WorkspaceModel objects, both
 * null until their setters are called.
 */
package com.ixlarel.mindmapping.web.response;

import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import java.util.List;

public class DataInfoListResponse extends BaseResponse {
    /**
     * Declared before tworkspaces, though the accessors below handle tworkspaces first.
     */
    private List<MapModel> tfiles;
    private List<WorkspaceModel> tworkspaces;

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
}
