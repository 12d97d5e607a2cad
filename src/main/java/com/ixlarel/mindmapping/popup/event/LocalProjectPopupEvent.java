/*
 * Carries an action code together with the WorkspaceModel it applies to; both are set once in the
 * constructor and afterwards only read through getters.
 */
package com.ixlarel.mindmapping.popup.event;

import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

public class LocalProjectPopupEvent {

    /**
     * Action codes for type; the constructor accepts any int without checking it against these.
     */
    public static final int NO_PROJECT = 0;
    public static final int RENAME_PROJECT = 1;
    public static final int DELETE_PROJECT = 2;
    public static final int ON_ITEM_SELECTED = 3;

    private int type;
    private WorkspaceModel workspaceModel;

    public LocalProjectPopupEvent(int type, WorkspaceModel workspaceModel) {
        this.type = type;
        this.workspaceModel = workspaceModel;
    }

    public int getType() {
        return type;
    }

    public WorkspaceModel getWorkspaceModel() {
        return workspaceModel;
    }
}
