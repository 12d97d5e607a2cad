package com.ixlarel.mindmapping.entity;

import android.graphics.Rect;

/**
 * An image node's picture for the viewer: its path or url and where it is on screen.
 */
public class ImageModel {

    private String url;
    private Rect mBounds;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores where the picture sits on screen, for the viewer.
     */
    public void setmBounds(Rect mBounds) {
        this.mBounds = mBounds;
    }
}
