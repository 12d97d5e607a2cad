// Stand-in for the Android-Canvas port of JLaTeXMath that the app names under
// org.scilab.forge.jlatexmath.core: hands on to the served ru.noties:jlatexmath-android
// (package org.scilab.forge.jlatexmath), which parses and lays out the formula.
package org.scilab.forge.jlatexmath.core;

import android.content.Context;

import ru.noties.jlatexmath.JLatexMathAndroid;

public class TeXFormula {

    static {
        // jlatexmath-android reads its fonts from the app's assets through the context its own
        // manifest's init provider would hand it; that manifest is not merged here.
        try {
            JLatexMathAndroid.init((Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private final org.scilab.forge.jlatexmath.TeXFormula formula;

    public TeXFormula(String latex) {
        formula = new org.scilab.forge.jlatexmath.TeXFormula(latex);
    }

    public class TeXIconBuilder {

        private final org.scilab.forge.jlatexmath.TeXFormula.TeXIconBuilder builder = formula.new TeXIconBuilder();

        public TeXIconBuilder setStyle(int style) {
            builder.setStyle(style);
            return this;
        }

        public TeXIconBuilder setSize(float size) {
            builder.setSize(size);
            return this;
        }

        public TeXIconBuilder setWidth(int widthUnit, float textWidth, int align) {
            builder.setWidth(widthUnit, textWidth, align);
            return this;
        }

        public TeXIconBuilder setIsMaxWidth(boolean isMaxWidth) {
            builder.setIsMaxWidth(isMaxWidth);
            return this;
        }

        public TeXIconBuilder setInterLineSpacing(int unit, float spacing) {
            builder.setInterLineSpacing(unit, spacing);
            return this;
        }

        public TeXIcon build() {
            return new TeXIcon(builder.build());
        }
    }
}
