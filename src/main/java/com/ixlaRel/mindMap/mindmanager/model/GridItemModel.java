package com.ixlaRel.mindMap.mindmanager.model;

import java.io.Serializable;

/**
 * One map of the old app's list (gmodelList.tk, read back by manager.UpgradeManager): its name and
 * path.
 */
public class GridItemModel implements Serializable {

    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
