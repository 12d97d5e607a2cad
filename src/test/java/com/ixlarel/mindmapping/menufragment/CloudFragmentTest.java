/*
 * Robolectric tests of the cloud tab in MenuCloudActivity. setUp signs up an account, makes the
 * local project "Trip", starts the screen, uploads the project through that running activity and
 * then switches the bottom navigation to the cloud tab. Most tests first call pickProject to open
 * the project popup and choose its single row. They then act on the preview list, whose row 0 is
 * "Folder" and row 1 is the map "Plan". Server effects are checked through lines in cloud.log, and
 * local effects through Converter.
 */
package com.ixlarel.mindmapping.menufragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.CloudFixture;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.ui.CloudRecycleActivity;
import com.ixlarel.mindmapping.ui.EditMapActivity;
import com.ixlarel.mindmapping.ui.LoginActivity;
import com.ixlarel.mindmapping.ui.MenuCloudActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.ixlarel.mindmapping.CloudFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud tab inside the main screen, against the server stand-in holding a project
 * uploaded from this device.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFragmentTest {

    @Rule
    public final CleanStatics statics = new CleanStatics();

    private final CloudFixture cloud = new CloudFixture();
    /**
     * Kept so tearDown can pause, stop and destroy the screen after every test.
     */
    private ActivityController<MenuCloudActivity> controller;
    private MenuCloudActivity activity;
    /**
     * The project created in setUp; its root folder identifier is used to read downloads back.
     */
    private WorkspaceModel work;

    @Before
    public void setUp() throws Exception {
        // All three arguments are null here, unlike the startup test, which passes an edition and
        // a file.
        cloud.start(null, null, null);
        // The address reappears in the log lines the delete tests look for.
        cloud.signUp("ann@mail.example");
        work = CloudFixture.project("Trip");
        // The activity is created before the upload because upload() takes it as an argument.
        controller = Robolectric.buildActivity(MenuCloudActivity.class).setup();
        activity = controller.get();
        idle();
        cloud.upload(activity, work);
        ((BottomNavigationView) activity.findViewById(R.id.bnv_menu_cloud_menu)).setSelectedItemId(R.id.menu_navigation_cloud);
        // Lets the tab switch and the cloud fragment's loading finish before any test looks at its
        // views.
        idle();
    }

    @After
    public void tearDown() throws Exception {
        idle();
        controller.pause().stop().destroy();
        cloud.stop();
    }

    /**
     * Opens the project list from the title and picks the first project.
     */
    private PopupWindow pickProject() {
        activity.findViewById(R.id.ll_cloud_workname).performClick();
        idle();
        // A popup is looked up through the application shadow, since it is not a view of the
        // activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView works = popup.getContentView().findViewById(R.id.rv_pop_cloud_works);
        // Only the project uploaded in setUp is expected on the server.
        assertEquals(1, works.getAdapter().getItemCount());
        row(works, 0).findViewById(R.id.ll_menu_work_down_item_content).performClick();
        idle();
        return popup;
    }

    /**
     * Measures and lays the list out at 1080 by 1920 so that view holders are bound; without this,
     * findViewHolderForAdapterPosition can return null. Rows beyond that height would still have
     * no holder.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private RecyclerView previews() {
        return activity.findViewById(R.id.rv_cloud_preview_maps);
    }

    /**
     * Reads each row's title in adapter order by laying out and fetching every row.
     */
    private List<String> previewNames() {
        RecyclerView list = previews();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tv_cloud_preview_item_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void pickingAProjectPreviewsItsCloudMaps() {
        PopupWindow popup = pickProject();

        // Choosing a project closes the popup.
        assertTrue(!popup.isShowing());
        assertEquals("Trip", ((TextView) activity.findViewById(R.id.tv_cloud_title)).getText().toString());
        // isShown needs the view and all its parents to be visible, so the cloud panel is really
        // on screen.
        assertTrue(activity.findViewById(R.id.rl_cloud_cloud).isShown());
        assertEquals(List.of("Folder", "Plan"), previewNames());
    }

    @Test
    public void aPreviewedMapOpensReadOnly() {
        pickProject();
        // Row 1 is the map "Plan"; row 0 is its folder.
        row(previews(), 1).findViewById(R.id.ll_cloud_preview_item_content).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMapActivity.class.getName(), intent.getComponent().getClassName());
        // "5" marks a cloud preview, while the grid tab opens a local map with "1".
        assertEquals("5", intent.getStringExtra("iscreate"));
        // The recorded intent is used to build the editor directly, because Robolectric only
        // records started activities.
        EditMapActivity editor = Robolectric.buildActivity(EditMapActivity.class, intent).setup().get();
        idle();
        assertEquals("Plan", ((TextView) editor.findViewById(R.id.tv_edit_map_title)).getText().toString());
        // A preview offers download and hides the more menu, which is what read-only means here.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_edit_map_download_map).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.iv_edit_map_more).getVisibility());
    }

    @Test
    public void aTappedFolderLeavesNoLoadingDialog() {
        pickProject();
        row(previews(), 0).findViewById(R.id.ll_cloud_preview_item_content).performClick();
        idle();

        // The latest dialog is the loading dialog, which must be closed once the folder tap has
        // been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deletingAPreviewedMapMovesItToTheCloudBin() {
        pickProject();
        // The more icon opens a menu dialog whose delete item leads to a confirmation.
        row(previews(), 1).findViewById(R.id.iv_cloud_preview_item_more).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pop_menu_map_delete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The log is the assertion message, so a failure prints every server call; exactly one
        // item is expected to be recycled.
        assertTrue(cloud.log.toString(), cloud.log.stream().anyMatch(l -> l.equals("recycle by ann@mail.example: 1 items")));
        // The deleted map leaves the preview while its folder stays.
        assertEquals(List.of("Folder"), previewNames());
    }

    @Test
    public void aStaleTokenSendsTheDeleteToTheLoginScreen() {
        pickProject();
        // The stored token is replaced with one the server never issued, so the delete is refused.
        activity.getSharedPreferences("user", 0).edit().putString("token", "issued-by-no-one").commit();
        row(previews(), 1).findViewById(R.id.iv_cloud_preview_item_more).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pop_menu_map_delete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The app clears the token to an empty string instead of removing the key.
        assertEquals("", activity.getSharedPreferences("user", 0).getString("token", null));
        Intent next;
        // The empty loop body only skips intents with no component until the first one that names
        // an activity.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
            // the permission request of the start
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The refused delete leaves both previews in place.
        assertEquals(List.of("Folder", "Plan"), previewNames());
    }

    @Test
    public void downloadingAMapTheDeviceHasKeepsACopy() {
        pickProject();
        row(previews(), 1).findViewById(R.id.iv_cloud_preview_item_more).performClick();
        idle();
        // Download is chosen for "Plan", which already exists on the device from setUp.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pop_menu_map_download).performClick();
        idle();
        // the map is on the device: overwrite it or keep both
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // The root folder's first child is the local "Folder" that holds "Plan".
        MapModel folder = Converter.getSingleton().getMapsByParentMapId(work.getRootFileIdentifier()).get(0);
        List<String> names = new ArrayList<>();
        for (MapModel map : Converter.getSingleton().getMapsByParentMapId(folder.getIdentifier())) {
            names.add(map.getName());
        }
        // Two maps named "Plan" show that the negative button kept both instead of overwriting.
        assertEquals(List.of("Plan", "Plan"), names);
    }

    @Test
    public void deletingAProjectMovesItToTheCloudBin() {
        // Unlike the other tests, this one works in the project popup without picking a project
        // first.
        activity.findViewById(R.id.ll_cloud_workname).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView works = popup.getContentView().findViewById(R.id.rv_pop_cloud_works);
        row(works, 0).findViewById(R.id.iv_menu_work_down_item_delete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(cloud.log.toString(), cloud.log.stream().anyMatch(l -> l.equals("recycle by ann@mail.example: 1 items")));
        // The same adapter object is read after the delete, so the popup list itself has been
        // emptied.
        assertEquals(0, works.getAdapter().getItemCount());
    }

    @Test
    public void theBinButtonOpensTheCloudRecycleBin() {
        // No idle() runs here; the click is expected to start the recycle screen at once.
        activity.findViewById(R.id.iv_cloud_recycle).performClick();
        assertEquals(CloudRecycleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
