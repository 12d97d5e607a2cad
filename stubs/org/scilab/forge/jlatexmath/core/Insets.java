// Stand-in for the Android-Canvas port of JLaTeXMath that the app names under
// org.scilab.forge.jlatexmath.core: the empty border around a formula, in pixels.
package org.scilab.forge.jlatexmath.core;

public class Insets {

    final int top;
    final int left;
    final int bottom;
    final int right;

    public Insets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
