/*
 * Mutable record of one recycled item. It holds an int type and size, a workspace model, a root
 * map model, a content map model, a long time stamp and two flags. Every field is read and written
 * only through plain getters and setters with no checks, so nulls and any numbers are kept as
 * given. Fields that are never set keep Java defaults of 0, null and false.
 */
package com.ixlarel.mindmapping.entity;

import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

public class CloudRecycle {

    /**
     * Size and type are not range-checked here, so callers decide which values mean something.
     */
    private int size;
    private int type;
    private WorkspaceModel rootWorkspaceModel;
    private MapModel rootMapModel; //用于恢复root用的
    private MapModel contentMapModel;//用于恢复的
    /**
     * Holds only what setSystemTime stores; nothing here reads a clock, so an unset record reports
     * 0.
     */
    private long systemTime;
    private boolean hide ; //外面是否能够可以看到
    /**
     * Starts false like hide; no code here links the two flags.
     */
    private boolean canSelect ;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WorkspaceModel getRootWorkspaceModel() {
        return rootWorkspaceModel;
    }

    public void setRootWorkspaceModel(WorkspaceModel rootWorkspaceModel) {
        this.rootWorkspaceModel = rootWorkspaceModel;
    }

    public MapModel getRootMapModel() {
        return rootMapModel;
    }

    public void setRootMapModel(MapModel rootMapModel) {
        this.rootMapModel = rootMapModel;
    }

    public MapModel getContentMapModel() {
        return contentMapModel;
    }

    public void setContentMapModel(MapModel contentMapModel) {
        this.contentMapModel = contentMapModel;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "LocalRecycle{" +
                "type=" + type +
                ", rootWorkspaceModel=" + rootWorkspaceModel +
                ", rootMapModel=" + rootMapModel +
                ", systemTime=" + systemTime +
                ", hide=" + hide +
                ", canSelect=" + canSelect +
                ", size=" + size +
                '}';
    }
}
