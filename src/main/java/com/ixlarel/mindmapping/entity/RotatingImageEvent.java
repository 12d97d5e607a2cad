/*
 * Event that carries one image path, set when built and read through getImagePath.
 */
package com.ixlarel.mindmapping.entity;

public class RotatingImageEvent {
    private String imagePath ;

    public RotatingImageEvent(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
