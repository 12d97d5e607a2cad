/*
 * A Robolectric test starts SkinActivity with "workspaceId" as its workspace id and taps the first
 * template. It checks that this makes one project with a root map of type 0 and starts the editor
 * with that project's ids. It also checks that the "newWork" preference is set and that the
 * template screen finishes. pickFirstTemplate is public and static so that other tests can reuse
 * the tap.
 */
package com.ixlarel.mindmapping.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new project made from a template, as the project popup, the grid tab and the first run
 * open SkinActivity (workspaceId "workspaceId").
 */
@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest {

    @Rule
    public final CleanStatics statics = new CleanStatics();

    /**
     * Taps the first template of the first tab (top-down).
     */
    public static void pickFirstTemplate(SkinActivity activity) {
        // The list is laid out by hand at 1080×1920 so that it creates child views; without this,
        // getChildAt(0) would return null.
        RecyclerView skins = activity.findViewById(R.id.rv_skin_skins);
        skins.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        skins.layout(0, 0, 1080, 1920);
        // After a fresh layout the child at index 0 is the first template at the top.
        skins.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void templateMakesANewProjectAndOpensTheEditor() {
        SkinActivity activity = Robolectric.buildActivity(SkinActivity.class,
                new Intent().putExtra("workspaceId", "workspaceId")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pickFirstTemplate(activity);

        List<WorkspaceModel> works = Converter.getSingleton().findAllWorkSpace();
        // A single template tap makes exactly one project.
        assertEquals(1, works.size());
        MapModel root = Converter.getSingleton().getMapByMapId(works.get(0).getRootFileIdentifier());
        // The new project's root folder is the map its root file id points to, and it has type 0.
        assertEquals(0, root.getType());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMapActivity.class.getName(), editor.getComponent().getClassName());
        // A new project opens the editor with "iscreate" set to "0", and the editor is given the
        // root folder as the parent of the map to create.
        assertEquals("0", editor.getStringExtra("iscreate"));
        assertTrue(editor.getBooleanExtra("workspce_new", false));
        assertEquals(works.get(0).getIdentifier(), editor.getStringExtra("workspaceId"));
        assertEquals(root.getIdentifier(), editor.getStringExtra("parentMapId"));
        // the first project is made: the template screen may be left from now on
        assertTrue(App.getSharedApplication().getSharedPreferences("newUser", 0).getBoolean("newWork", false));
        assertTrue(activity.isFinishing());
    }
}
