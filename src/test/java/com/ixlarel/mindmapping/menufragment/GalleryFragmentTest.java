/*
 * Robolectric tests of the grid tab, which MenuCloudActivity shows first. setUp saves the project
 * Plans with the folder Holidays holding Trip and the top-level map Budget, then starts the
 * screen. The tests check the grid contents, opening a map in EditMapActivity from the recorded
 * intent, and the recycle icon. The test object subscribes to EventBus only around the recycle
 * tap, and collects badge event types in badges.
 */
package com.ixlarel.mindmapping.menufragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.LocalData;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.entity.ChangeBadgeViewEvent;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.ui.EditMapActivity;
import com.ixlarel.mindmapping.ui.LocalRecycleActivity;
import com.ixlarel.mindmapping.ui.MenuCloudActivity;
import com.ixlarel.mindmapping.view.TreeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grid tab, the page MenuCloudActivity shows first.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    @Rule
    public final CleanStatics statics = new CleanStatics();

    private WorkspaceModel project;
    private MapModel trip;
    private MenuCloudActivity activity;

    /**
     * Filled by onBadge only while this test object is registered with EventBus.
     */
    private final List<Integer> badges = new ArrayList<>();

    @Subscribe
    public void onBadge(ChangeBadgeViewEvent event) {
        badges.add(event.getType());
    }

    @Before
    public void setUp() {
        project = LocalData.project("Plans");
        MapModel folder = LocalData.folder(project, project.getRootFileIdentifier(), "Holidays");
        trip = LocalData.map(project, folder.getIdentifier(), "Trip", "Trip root");
        // Saved after Trip, so it is the newer of the two maps.
        LocalData.map(project, project.getRootFileIdentifier(), "Budget", "Budget root");
        // Starting the activity after saving means the grid's first load already holds both maps.
        activity = Robolectric.buildActivity(MenuCloudActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The grid shows every map of the project, folders left out, with the project's name
    @Test
    public void gridShowsTheMapsOfTheProject() {
        RecyclerView grid = activity.findViewById(R.id.rv_menu_grid_maps);
        assertEquals("Plans", ((TextView) activity.findViewById(R.id.tv_local_title)).getText().toString());
        // Only the two maps are counted; the Holidays folder has no cell even though Trip sits
        // inside it.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Trip", ((TextView) item(grid, 0).findViewById(R.id.tv_map_grid_item_name)).getText().toString());
        assertEquals("Budget", ((TextView) item(grid, 1).findViewById(R.id.tv_map_grid_item_name)).getText().toString());
    }

    // Tapping a thumbnail opens the editor on that map
    @Test
    public void tappingAMapOpensItInTheEditor() {
        RecyclerView grid = activity.findViewById(R.id.rv_menu_grid_maps);
        // The tap goes to the thumbnail image, which is the view that opens the editor.
        item(grid, 0).findViewById(R.id.iv_map_grid_item_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMapActivity.class.getName(), intent.getComponent().getClassName());
        // "1" is the local open mode, unlike the "5" used for cloud previews.
        assertEquals("1", intent.getStringExtra("iscreate"));
        assertEquals(project.getIdentifier(), intent.getStringExtra("workspaceId"));
        assertEquals(trip.getIdentifier(), intent.getStringExtra("mapId"));

        // The recorded intent is used to start the editor directly, as Robolectric does not launch
        // it.
        EditMapActivity editor = Robolectric.buildActivity(EditMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trip", ((TextView) editor.findViewById(R.id.tv_edit_map_title)).getText().toString());
        TreeView tree = editor.findViewById(R.id.tv_edit_map_tree);
        assertEquals(trip.getIdentifier(), tree.getMapModel().getIdentifier());
        // The tree's root node carries the text LocalData.map gave Trip's root.
        assertEquals("Trip root", tree.getNode().getNodeString());
    }

    // The recycle icon clears the badge and opens the local recycle bin
    @Test
    public void recycleIconOpensTheRecycleBin() {
        // Registering only around the click means only events posted during that click are
        // collected.
        EventBus.getDefault().register(this);
        activity.findViewById(R.id.iv_menu_grid_recycle).performClick();
        EventBus.getDefault().unregister(this);
        // Exactly one badge event, of type 0, is posted.
        assertEquals("[0]", badges.toString());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalRecycleActivity.class.getName(), intent.getComponent().getClassName());
        LocalRecycleActivity bin = Robolectric.buildActivity(LocalRecycleActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The bin shows its empty view because nothing has been deleted.
        assertTrue(bin.findViewById(R.id.ll_trash_empty).isShown());
    }

    /**
     * Does no measuring of its own, so it needs the grid to be laid out already or the holder is
     * null.
     */
    static android.view.View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }
}
