// Stand-in for PictureSelector (com.luck.picture.lib, not served): one picked image, by the path
// of its file.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "LocalMedia{path=" + path + "}";
    }
}
