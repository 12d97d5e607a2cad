/*
 * Deprecated data holder for a workspace with seven String fields, which match the first seven
 * fields of WorkSpaceDB by name and order. Values go in through the full constructor or the
 * setters and come back out through the getters, with no checks on any of them.
 */
package com.ixlarel.mindmapping.DB;

@Deprecated
public class t_workspace {
    private String identifier;
    private String rootFileIdentifier;
    private String name;
    private String lastOpenFileID;
    private String FileUrl;
    private String stydle;
    private String time;
    /**
     * All seven parameters are Strings, so passing them in the wrong order compiles silently.
     */
    public t_workspace(String identifier,String rootFileIdentifier,String name,String lastOpenFileID,String FileUrl,String stydle,String time){
        this.identifier = identifier;
        this.rootFileIdentifier = rootFileIdentifier;
        this.name = name;
        this.lastOpenFileID = lastOpenFileID;
        this.FileUrl = FileUrl;
        this.stydle = stydle;
        this.time = time;
    }
    /**
     * Leaves all seven fields null until the setters run.
     */
    public t_workspace(){}
    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getRootFileIdentifier() {
        return rootFileIdentifier;
    }

    public void setRootFileIdentifier(String rootFileIdentifier) {
        this.rootFileIdentifier = rootFileIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastOpenFileID() {
        return lastOpenFileID;
    }

    public void setLastOpenFileID(String lastOpenFileID) {
        this.lastOpenFileID = lastOpenFileID;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        // The field name differs from the parameter only in the case of its first letter, so this
        // assignment sets the field without needing this.
        FileUrl = fileUrl;
    }

    public String getStydle() {
        return stydle;
    }

    public void setStydle(String stydle) {
        this.stydle = stydle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
