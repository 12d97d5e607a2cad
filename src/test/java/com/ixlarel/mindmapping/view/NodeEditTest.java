/*
 * Round-trips a node's text and formulas through NodeView.setEtText and getEtText, which pass
 * through NodeEdit's HTML form. One test mixes markup characters and a formula image; the other
 * holds an img tag with no formula behind it. Both expect the saved text and formula JSON to match
 * what was given.
 */
package com.ixlarel.mindmapping.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.entity.NodeStringAndFormulas;
import com.ixlarel.mindmapping.model.NewModel.NodeFormula;
import com.ixlarel.mindmapping.util.GsonUtilNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * What a node's editor shows (setEtText: text and formula JSON) is what leaving it
 * saves (getEtText), through NodeEdit's HTML form.
 */
@RunWith(RobolectricTestRunner.class)
public class NodeEditTest {

    // a 1x1 PNG, the formula image as the formula editor hands it over
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /**
     * Applied around each test.
     */
    @Rule
    public final CleanStatics statics = new CleanStatics();

    @Test
    public void textWithMarkupCharactersAndAFormulaIsSavedAsShown() {
        // The activity only supplies the context a NodeView needs.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NodeView nodeView = new NodeView(activity);
        // Holds raw markup characters and the literal text "&lt;", so the round trip must neither
        // decode it nor escape it twice.
        String text = "a<b & \"c\" &lt; d";
        // One formula with an image, whose id, LaTeX and location of 3 must all come back
        // unchanged.
        String formulas = "[{\"formulaId\":\"f1\",\"formulaLatex\":\"x^2\",\"formulaLocation\":3,\"formulaBase64\":\"" + PNG + "\"}]";

        nodeView.setEtText(text, formulas);
        // Runs posted main-thread work before the text is read back.
        shadowOf(Looper.getMainLooper()).idle();
        NodeStringAndFormulas saved = nodeView.getEtText();

        assertEquals(text, saved.getNodeString());
        List<NodeFormula> savedFormulas = GsonUtilNew.string2ObjectArray(saved.getFormulas(), NodeFormula.class);
        assertEquals(1, savedFormulas.size());
        assertEquals(3, savedFormulas.get(0).getFormulaLocation());
        assertEquals("x^2", savedFormulas.get(0).getFormulaLatex());
        assertEquals("f1", savedFormulas.get(0).getFormulaId());
    }

    @Test
    public void anImgTagThatHoldsNoFormulaIsSavedAsText() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NodeView nodeView = new NodeView(activity);
        // The src "x" has no formula image, so NodeEdit keeps the tag as plain text, and it must
        // come back exactly as given.
        String text = "see <img src=\"x\"> here";

        nodeView.setEtText(text, "[]");
        shadowOf(Looper.getMainLooper()).idle();
        NodeStringAndFormulas saved = nodeView.getEtText();

        assertEquals(text, saved.getNodeString());
        // No formula appears in the saved JSON, which stays an empty array.
        assertEquals("[]", saved.getFormulas());
    }
}
