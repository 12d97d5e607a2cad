/*
 * Keeps one process-wide cache of formula bitmaps keyed by their LaTeX source. saveImage fills it
 * either by rendering the LaTeX with JLaTeXMath onto a white ARGB_8888 bitmap or by decoding a
 * supplied Base64 image. getImage and haveImage read the cache back and clear empties it. The
 * instance comes from a lazily created singleton, so every caller shares the same map.
 */
package io.github.fensalio.knife;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;

import org.scilab.forge.jlatexmath.core.Insets;
import org.scilab.forge.jlatexmath.core.TeXFormula;
import org.scilab.forge.jlatexmath.core.TeXIcon;

public class FormulaGlobal {
    /**
     * Volatile is needed for the double-checked locking below, so that other threads see a fully
     * constructed instance.
     */
    private static volatile FormulaGlobal singleton = null;
    private HashMap<String, Bitmap> formulaImages = new HashMap<>();

    private FormulaGlobal() {

    }

    public static FormulaGlobal getSingleton() {
        if (singleton == null) {
            synchronized (FormulaGlobal.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (singleton == null) {
                    singleton = new FormulaGlobal();
                }
            }
        }
        return singleton;
    }

    /**
     * A null formulaLatex stores nothing, and a non-empty formulaImage takes precedence over
     * rendering. Render or decode errors are only printed, so any earlier entry for the key stays.
     */
    public void saveImage(String formulaLatex, String formulaImage) {
        try {
            if (formulaLatex != null) {
                Bitmap tempBitmap;
                if (TextUtils.isEmpty(formulaImage)) {
                    // No cached image given: render the LaTeX source to a bitmap
                    TeXFormula formula = new TeXFormula(formulaLatex);
                    TeXIcon icon = formula.new TeXIconBuilder()
                            .setStyle(0)
                            .setSize(6f).setWidth(2, 2147483648f, 0)
                            .setIsMaxWidth(true)
                            .setInterLineSpacing(2, 5f)
                            .build();
                    // The insets are set before the size is read on the next line, so the bitmap
                    // includes the 5-pixel margin on each side.
                    icon.setInsets(new Insets(5, 5, 5, 5));
                    tempBitmap = Bitmap.createBitmap(icon.getIconWidth(), icon.getIconHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(tempBitmap);
                    // The white fill goes down before painting so the formula is not drawn on a
                    // transparent background.
                    canvas.drawColor(Color.WHITE);
                    icon.paintIcon(canvas, 0, 0);
                } else {
                    tempBitmap = getBitMapByBase64(formulaImage);
                }
                // Decoding can yield null, and a null bitmap is never stored, so haveImage stays
                // false for that formula.
                if (tempBitmap != null) {
                    addImage(formulaLatex, tempBitmap);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes a data URI or raw Base64. For example, "data:image/png;base64,AAA" splits into the
     * header and "AAA", and only "AAA" is decoded. Null or invalid input is caught and gives null.
     */
    public Bitmap getBitMapByBase64(String formulaImage) {
        Bitmap tempBitmap = null;
        try {
            byte[] input;
            if (formulaImage.contains("base64,")) {
                String[] titles = formulaImage.split("base64,");
                if (titles.length > 1) {
                    input = Base64.decode(titles[1], Base64.DEFAULT);
                    tempBitmap = BitmapFactory.decodeByteArray(input, 0, input.length);
                }
            } else {
                input = Base64.decode(formulaImage, Base64.DEFAULT);
                tempBitmap = BitmapFactory.decodeByteArray(input, 0, input.length);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tempBitmap;
    }


    public boolean haveImage(String formula) {
        if (getImage(formula) == null) {
            return false;
        }
        return true;
    }


    /**
     * Replaces any bitmap already stored under the same formula. A null key is ignored.
     */
    public void addImage(String formula, Bitmap base64Image) {
        if (formula != null) {
            if (formulaImages == null) {
                formulaImages = new HashMap<>();
            }
            formulaImages.put(formula, base64Image);
        }
    }

    public Bitmap getImage(String formula) {
        if (formulaImages == null) {
            formulaImages = new HashMap<>();
        }
        return formulaImages.get(formula);
    }

    public void clear() {
        formulaImages.clear();
    }

}
