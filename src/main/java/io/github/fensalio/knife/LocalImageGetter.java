/*
 * Supplies drawables for HTML image tags whose source is URL-encoded JSON carrying formulaLatex
 * and formulaBase64. A bitmap cached in FormulaGlobal under the LaTeX key is preferred. Otherwise
 * the Base64 field is decoded without being added to the cache, and the drawable's bounds are
 * scaled up.
 */
package io.github.fensalio.knife;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.net.URLDecoder;

import org.json.JSONObject;

public class LocalImageGetter implements Html.ImageGetter {
    /**
     * Scale factor for the bounds, used only when no Context was given.
     */
    public static final int TIMES = 6;
    private Context context;

    public LocalImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable d = null;
        try {
            JSONObject jsonObject = new JSONObject(URLDecoder.decode(source, "UTF-8"));
            String formulaLatex = "", formulaBase64 = "";
            // A missing key throws here, so formulaLatex, formulaBase64 or both keep their empty
            // defaults.
            try {
                formulaLatex = jsonObject.getString("formulaLatex");
                formulaBase64 = jsonObject.getString("formulaBase64");
            } catch (Exception e) {
            }
            Bitmap bm = FormulaGlobal.getSingleton().getImage(formulaLatex);
            if (bm != null) {
                if (context != null) {
                    d = new BitmapDrawable(context.getResources(), bm);
                } else {
                    d = new BitmapDrawable(bm);
                }
            } else if (formulaBase64 != null) {
                bm = FormulaGlobal.getSingleton().getBitMapByBase64(formulaBase64);
                if (context != null) {
                    d = new BitmapDrawable(context.getResources(), bm);
                } else {
                    d = new BitmapDrawable(bm);
                }
            }
            if (d != null) {
                if (context != null) {
                    // Multiplying before dividing keeps integer precision. For example, a 100x40
                    // bitmap gets 150x60 bounds, or 600x240 through TIMES when there is no
                    // Context.
                    d.setBounds(0, 0, d.getIntrinsicWidth() * 3 / 2, d.getIntrinsicHeight() * 3 / 2);
                } else {
                    d.setBounds(0, 0, d.getIntrinsicWidth() * TIMES, d.getIntrinsicHeight() * TIMES);
                }
                return d;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return d;
    }
}
