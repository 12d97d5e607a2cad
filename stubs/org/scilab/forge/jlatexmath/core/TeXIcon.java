// Stand-in for the Android-Canvas port of JLaTeXMath that the app names under
// org.scilab.forge.jlatexmath.core: hands on to the served ru.noties:jlatexmath-android's TeXIcon,
// drawing through its Canvas-backed Graphics2D.
package org.scilab.forge.jlatexmath.core;

import android.graphics.Canvas;

import ru.noties.jlatexmath.awt.AndroidGraphics2D;

public class TeXIcon {

    private final org.scilab.forge.jlatexmath.TeXIcon icon;

    TeXIcon(org.scilab.forge.jlatexmath.TeXIcon icon) {
        this.icon = icon;
    }

    public void setInsets(Insets insets) {
        icon.setInsets(new ru.noties.jlatexmath.awt.Insets(insets.top, insets.left, insets.bottom, insets.right));
    }

    public int getIconWidth() {
        return icon.getIconWidth();
    }

    public int getIconHeight() {
        return icon.getIconHeight();
    }

    public void paintIcon(Canvas canvas, int x, int y) {
        AndroidGraphics2D graphics = new AndroidGraphics2D();
        graphics.setCanvas(canvas);
        icon.paintIcon(null, graphics, x, y);
    }
}
