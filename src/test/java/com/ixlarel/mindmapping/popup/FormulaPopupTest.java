package com.ixlarel.mindmapping.popup;

import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.popupwindow.FormulaPopupWindow;

import org.json.JSONArray;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The formula popup hands a formula asked for before its page loaded to the page's script.
 */
@RunWith(RobolectricTestRunner.class)
public class FormulaPopupTest {

    @Test
    public void aFormulaAskedForBeforeThePageLoadedReachesItsScriptWhole() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FormulaPopupWindow popup = new FormulaPopupWindow(activity);
        WebView page = popup.getContentView().findViewById(R.id.wv_pop_formula);

        popup.getImage("\\frac{1}{2}");
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/index.html");

        // the argument of createImages(...) read as the script reads a string literal
        String js = shadowOf(page).getLastEvaluatedJavascript();
        String json = (String) new JSONTokener(js.substring("createImages(".length(), js.length() - 1)).nextValue();
        assertEquals("\\frac{1}{2}", new JSONArray(json).getJSONObject(0).getString("latex"));
    }
}
