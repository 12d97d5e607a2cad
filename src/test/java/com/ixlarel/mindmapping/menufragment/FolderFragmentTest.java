/*
 * Robolectric tests of the list tab in MenuCloudActivity. setUp saves the project Plans through
 * LocalData before the activity starts, so the tab loads it: Holidays with Trip inside, and Budget
 * at the top level. It then selects the list tab, finds FolderFragment by its class-name tag and
 * takes its list. Each test taps or drags rows in that list and checks both the rows shown and
 * what Converter has stored. row() assumes holders are already bound by the activity's own layout.
 */
package com.ixlarel.mindmapping.menufragment;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.LocalData;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.MapListAdapter;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.ui.MenuCloudActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list tab of MenuCloudActivity. The project holds the folder Holidays with
 * the map Trip in it, and the map Budget at the top level.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderFragmentTest {

    @Rule
    public final CleanStatics statics = new CleanStatics();

    private WorkspaceModel project;
    private MapModel holidays;
    private MapModel trip;
    private MapModel budget;
    private View page;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Save order sets add times, so Trip is always older than Budget and Holidays older than
        // both.
        project = LocalData.project("Plans");
        holidays = LocalData.folder(project, project.getRootFileIdentifier(), "Holidays");
        trip = LocalData.map(project, holidays.getIdentifier(), "Trip", "Trip root");
        budget = LocalData.map(project, project.getRootFileIdentifier(), "Budget", "Budget root");
        // The activity starts only after the data is saved, so its first load sees all three
        // entries.
        MenuCloudActivity activity = Robolectric.buildActivity(MenuCloudActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomNavigationView) activity.findViewById(R.id.bnv_menu_cloud_menu)).setSelectedItemId(R.id.menu_navigation_list);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is added under its class name as its tag, which this lookup depends on.
        page = activity.getSupportFragmentManager().findFragmentByTag(FolderFragment.class.getName()).getView();
        list = page.findViewById(R.id.rv_menu_list_maps);
    }

    // The tree shows folders with their maps indented; collapsing a folder hides its maps and
    // is kept; tapping a folder selects it
    @Test
    public void folderTreeCollapsesAndSelects() {
        // Trip is shown right after its folder and before the top-level Budget.
        assertEquals("[Holidays, Trip, Budget]", names().toString());
        // Trip's row is one level deep, and its indent view is 50 wide.
        assertEquals(50, row(1).findViewById(R.id.v_map_list_item_width).getLayoutParams().width);

        row(0).findViewById(R.id.ll_map_list_item_open_hide).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Holidays, Budget]", names().toString());
        // The collapsed state is written to storage, not only to the adapter.
        assertFalse(Converter.getSingleton().getMapByMapId(holidays.getIdentifier()).isExpanded());

        // After the collapse, row 0 is still Holidays, so this taps the folder.
        row(0).findViewById(R.id.ll_map_list_item_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Selection is read from the adapter's item list, not from the view.
        assertTrue(((MapListAdapter) list.getAdapter()).getList().get(0).isSelect());
    }

    // A new folder goes under the selected folder and shows in the tree
    @Test
    public void newFolderGoesUnderTheSelectedFolder() {
        // The folder is selected first so the new folder is created under Holidays and not the
        // project root.
        row(0).findViewById(R.id.ll_map_list_item_content).performClick();
        page.findViewById(R.id.iv_menu_list_new_folder).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.met_dialog_input_content)).setText("Summer");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<MapModel> children = Converter.getSingleton().getMapsByParentMapId(holidays.getIdentifier());
        assertEquals(2, children.size());
        // Trip was saved first, so the new folder is the second child.
        MapModel summer = children.get(1);
        assertEquals("Summer", summer.getName());
        assertEquals(0, summer.getType());
        assertEquals(project.getIdentifier(), summer.getWorkSpaceIdentifier());
        assertEquals("[Holidays, Trip, Summer, Budget]", names().toString());
    }

    // In sort mode, dragging Budget up onto Trip's place moves it into Holidays, before Trip
    @Test
    public void draggingAMapMovesItIntoTheFolderAbove() {
        // Sort mode shows a drag handle on each row.
        page.findViewById(R.id.iv_local_sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 is Budget at the top level.
        View handle = row(2).findViewById(R.id.iv_map_list_item_move);
        int[] at = new int[2];
        int[] origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Window positions are made relative to the list and half the handle's size is added, so
        // the touch lands at the handle's centre.
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        float rowHeight = row(2).getHeight();
        long now = SystemClock.uptimeMillis();
        // The drag moves up 1.2 rows in six steps of 0.2 row, 20 ms apart. With 100-pixel rows it
        // ends 120 pixels up, past Trip's row, and idling after each step lets the list handle
        // every move.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y - rowHeight * 1.2f * i / 6, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y - rowHeight * 1.2f, 0));
        // A full second of idling lets the drop finish before storage is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<MapModel> children = Converter.getSingleton().getMapsByParentMapId(holidays.getIdentifier());
        List<String> inHolidays = new ArrayList<>();
        for (MapModel map : children) {
            inHolidays.add(map.getName());
        }
        // Budget now belongs to Holidays and sorts before Trip.
        assertEquals("[Budget, Trip]", inHolidays.toString());
        assertEquals("[Holidays, Budget, Trip]", names().toString());

        // Tapping finish leaves sort mode and brings back the bottom bar.
        page.findViewById(R.id.tv_local_move_file_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_menu_list_bottom).getVisibility());
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.tv_map_list_item_name)).getText().toString());
        }
        return names;
    }
}
