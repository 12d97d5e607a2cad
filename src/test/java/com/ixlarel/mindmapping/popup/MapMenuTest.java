/*
 * Robolectric tests drive the map grid of MenuCloudActivity for a project "Alpha" holding one map,
 * and check the outcome in the Converter and RecycleConverter stores. setUp saves the project and
 * its map before the activity is built and set up, so the grid holds that map from the start. Each
 * test acts only through views and dialogs, then reads the stores back through maps() or a direct
 * lookup. The helpers are used in a fixed order: menu() opens the first grid item's "more" popup
 * and taps one row, then confirm() presses the positive button of whatever dialog that row opened.
 * idle() follows each click so that posted work runs before the next step.
 */
package com.ixlarel.mindmapping.popup;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.LocalData;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.RecycleConverter;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.popupwindow.MenuMapPopupWindow;
import com.ixlarel.mindmapping.ui.EditMapActivity;
import com.ixlarel.mindmapping.ui.MenuCloudActivity;
import com.ixlarel.mindmapping.ui.SkinActivity;
import com.ixlarel.mindmapping.ui.SkinActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.ixlarel.mindmapping.CloudFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map jobs of the grid tab: a new map and a map's "more" menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MapMenuTest {

    @Rule
    public final CleanStatics statics = new CleanStatics();

    /**
     * Kept so that tearDown can take the same activity through pause, stop and destroy.
     */
    private ActivityController<MenuCloudActivity> controller;
    private MenuCloudActivity activity;
    /**
     * The seeded project; its root folder is where the grid's maps are looked up.
     */
    private WorkspaceModel alpha;

    @Before
    public void setUp() throws Exception {
        // The project and its map are saved before the activity is built, so the activity's own
        // loading finds them.
        alpha = LocalData.project("Alpha");
        LocalData.map(alpha, alpha.getRootFileIdentifier(), "Alpha map", "Alpha map");
        controller = Robolectric.buildActivity(MenuCloudActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        // ButterKnife takes clicks again once the looper has run
        idle();
        controller.pause().stop().destroy();
    }

    /**
     * Reads the maps saved directly under Alpha's root folder; the tests take index 0 as the
     * seeded map and index 1 as the one the editor made.
     */
    private List<MapModel> maps() {
        return Converter.getSingleton().getMapsByParentMapId(alpha.getRootFileIdentifier());
    }

    /**
     * Opens the "more" menu of the grid's first map and taps the given row of it.
     */
    private void menu(int action) {
        RecyclerView grid = activity.findViewById(R.id.rv_menu_grid_maps);
        // A RecyclerView has no child rows until it is measured and laid out, so this fixes it at
        // 1080x1920 and makes getChildAt(0) the first map.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).findViewById(R.id.iv_map_grid_item_more).performClick();
        idle();
        // Takes the newest popup the application has shown; the assert makes the test fail here if
        // the tap opened some other popup or none.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof MenuMapPopupWindow && popup.isShowing());
        // The action id is a row of the popup's own content view, for example
        // ll_pop_menu_map_rename or ll_pop_menu_map_delete.
        popup.getContentView().findViewById(action).performClick();
        idle();
    }

    /**
     * Acts on the latest dialog only, so it must come straight after the step that opened that
     * dialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // Template, then the editor makes the map with its root node
    @Test
    public void newMapGoesIntoTheCurrentProject() {
        // The new-map button does not make a map itself; it starts SkinActivity, and the test
        // follows each started intent by building the next activity from it by hand.
        activity.findViewById(R.id.iv_menu_grid_new_map).performClick();
        Intent skin = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinActivity.class.getName(), skin.getComponent().getClassName());
        SkinActivity skinActivity = Robolectric.buildActivity(SkinActivity.class, skin).setup().get();
        SkinActivityTest.pickFirstTemplate(skinActivity);
        Intent editor = shadowOf(skinActivity).getNextStartedActivity();
        assertEquals(EditMapActivity.class.getName(), editor.getComponent().getClassName());
        // Setting up the editor from the intent saves the new map and its root node; the asserts
        // that follow rely on that.
        Robolectric.buildActivity(EditMapActivity.class, editor).setup();
        idle();

        List<MapModel> maps = maps();
        // Two maps: the seeded one and the one just made.
        assertEquals(2, maps.size());
        MapModel made = maps.get(1);
        assertEquals(1, made.getType());
        assertEquals(alpha.getIdentifier(), made.getWorkSpaceIdentifier());
        // A non-null root node shows that the map was saved together with its root node, not as a
        // bare map row.
        assertNotNull(Converter.getSingleton().findRootNode(made.getIdentifier(), made.getRootNodeIdentifier(), null));
    }

    @Test
    public void renameAMapFromItsMenu() {
        menu(R.id.ll_pop_menu_map_rename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.met_dialog_input_content)).setText("Plans");
        // The dialog's input is filled in before confirming, because pressing the button reads
        // whatever text the field holds at that moment.
        confirm();

        assertEquals("Plans", maps().get(0).getName());
        RecyclerView grid = activity.findViewById(R.id.rv_menu_grid_maps);
        // Laying out again lets the grid apply the adapter's change, so its first row shows the
        // new name and not the old bound one.
        grid.layout(0, 0, 1080, 1920);
        assertEquals("Plans", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_map_grid_item_name)).getText().toString());
    }

    @Test
    public void deleteAMapToTheRecycleBin() {
        // The identifier is read before the delete, since the map row cannot be looked up by
        // position afterwards.
        String id = maps().get(0).getIdentifier();
        menu(R.id.ll_pop_menu_map_delete);
        confirm();

        assertNull(Converter.getSingleton().getMapByMapId(id));
        // Exactly one recycle entry, the deleted map, and the grid is empty after the delete.
        assertEquals(1, RecycleConverter.getRecycleListDao().loadAll().size());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_menu_grid_maps)).getAdapter().getItemCount());
    }
}
