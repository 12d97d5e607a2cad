/*
 * Pairs a token with a list of MapModel objects. Both fields carry Gson's @Expose, which matters
 * only when the Gson instance is built to skip unexposed fields.
 */
package com.ixlarel.mindmapping.web.request;

import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.google.gson.annotations.Expose;

import java.util.List;

public class FileSynchronousDownloadRequest {
    @Expose
    private String token;
    @Expose
    private List<MapModel> tfiles;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<MapModel> getTfiles() {
        return tfiles;
    }

    public void setTfiles(List<MapModel> tfiles) {
        this.tfiles = tfiles;
    }

    /**
     * Concatenation calls toString on each list element, so MapModel's own toString decides the
     * detail shown; a null list prints as null.
     */
    @Override
    public String toString() {
        return "FileSynchronousDownloadRequest{" +
                "token='" + token + '\'' +
                ", tfiles=" + tfiles +
                '}';
    }
}
