package com.ixlarel.mindmapping.InoutEntity;

/**
 * Font of an exported node (InOutModel.font).
 */
public class Font {

    /**
     * Point size of the node's text; stays 0 when never set.
     */
    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
