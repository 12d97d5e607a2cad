/*
 * Holds one workspace, the maps grouped under it and a tick flag. All three are mutable, so the
 * upload list can toggle the selection in place.
 */
package com.ixlarel.mindmapping.entity;

import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A workspace with its maps, as one selectable row of the upload list.
 */
public class WorkSpaceAndMap {

    private WorkspaceModel workspaceModel;
    /**
     * Starts empty and has no setter, so callers fill it by adding to the list that getMapModels
     * returns.
     */
    private List<MapModel> mapModels = new ArrayList<>();
    private boolean select;

    public WorkspaceModel getWorkspaceModel() {
        return workspaceModel;
    }

    public void setWorkspaceModel(WorkspaceModel workspaceModel) {
        this.workspaceModel = workspaceModel;
    }

    public List<MapModel> getMapModels() {
        return mapModels;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
