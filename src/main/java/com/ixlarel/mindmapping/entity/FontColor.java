package com.ixlarel.mindmapping.entity;

/**
 * One colour swatch of the font/fill/border pickers; select marks the chosen one.
 */
public class FontColor {

    /**
     * The colour as the pickers give it, as a string.
     */
    private String color;
    /**
     * False until set, so every swatch starts unselected.
     */
    private boolean select;

    public FontColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
