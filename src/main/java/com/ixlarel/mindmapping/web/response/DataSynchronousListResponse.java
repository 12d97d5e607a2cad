/*
 * Extends BaseResponse with one list of DownLoadWorkSpace entities. The constructor creates the
 * list empty, so the getter returns an empty list, not null, until a setter stores another.
 */
package com.ixlarel.mindmapping.web.response;

import com.ixlarel.mindmapping.entity.DownLoadWorkSpace;

import java.util.ArrayList;
import java.util.List;

public class DataSynchronousListResponse extends BaseResponse {
    private List<DownLoadWorkSpace> tworkspaces;

    public DataSynchronousListResponse() {
        tworkspaces = new ArrayList<>();
    }

    public List<DownLoadWorkSpace> getTworkspaces() {
        return tworkspaces;
    }

    public void setTworkspaces(List<DownLoadWorkSpace> tworkspaces) {
        this.tworkspaces = tworkspaces;
    }

    /**
     * Output includes only tworkspaces and no fields from BaseResponse, since super.toString is
     * not called.
     */
    @Override
    public String toString() {
        return "DataSynchronousListResponse{" +
                "tworkspaces=" + tworkspaces +
                '}';
    }
}
