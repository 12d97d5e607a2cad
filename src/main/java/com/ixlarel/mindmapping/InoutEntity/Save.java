package com.ixlarel.mindmapping.InoutEntity;

/**
 * An export in the making: the map's JSON, the folder it is packed from and the file name.
 */
public class Save {

    /**
     * The map's content as one JSON string; null until set.
     */
    private String json;
    /**
     * Path of the folder whose contents are packed; null until set.
     */
    private String out;
    private String name;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
