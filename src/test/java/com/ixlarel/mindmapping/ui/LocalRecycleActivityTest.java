/*
 * Robolectric tests drive the local recycle bin screen. setUp moves one map and one whole project
 * into the bin through RecycleUtil. Each test then opens the activity and reads the bin's rows
 * straight from its adapter. Header icons are reached by sending touch events at coordinates
 * worked out from the sticky header decoration. Confirmation dialogs are answered through the
 * latest AlertDialog's positive button. The main looper is idled after every UI step so that
 * posted work has run before anything is asserted.
 */
package com.ixlarel.mindmapping.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.LocalData;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.LocalRecycleAdapter;
import com.ixlarel.mindmapping.entity.LocalRecycle;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.RecycleConverter;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.util.RecycleUtil;
import com.jiang.android.lib.adapter.expand.StickyRecyclerHeadersDecoration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local recycle bin, holding the project Old (with the map Draft) and the map Trip
 * taken out of the project Plans, both moved there by RecycleUtil as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalRecycleActivityTest {

    @Rule
    public final CleanStatics statics = new CleanStatics();

    /**
     * Kept because the tests look up restored maps under its root folder id, and one test deletes
     * it.
     */
    private WorkspaceModel plans;
    /**
     * Set by open(); it is null until a test calls open().
     */
    private LocalRecycleActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        plans = LocalData.project("Plans");
        // Trip lives in the root folder of Plans, and Plans stays live here, so Trip's own folder
        // is still there when Trip is restored.
        MapModel trip = LocalData.map(plans, plans.getRootFileIdentifier(), "Trip", "Trip root");
        WorkspaceModel old = LocalData.project("Old");
        LocalData.map(old, old.getRootFileIdentifier(), "Draft", "Draft root");
        // Trip goes to the bin as a map entry of its own, while Old below goes as a project group
        // that carries Draft with it.
        new RecycleUtil().deleteMap(trip);
        new RecycleUtil().deleteWorkSpace(old);
    }

    // Each deleted project or map heads a group listing its maps; a map opens read-only
    @Test
    public void binListsDeletedItemsAndPreviewsAMap() {
        open();
        // The project group Old gives a header row with an empty row name and then a row for
        // Draft; the map group Trip has only its header row.
        assertEquals("[Old: , Old: Draft, Trip: ]", rows().toString());
        int draft = rows().indexOf("Old: Draft");
        // This needs the row's view holder to be bound already, which relies on the layout that
        // open() leaves in place.
        View row = list.findViewHolderForAdapterPosition(draft).itemView;
        assertEquals("Draft", ((TextView) row.findViewById(R.id.tv_local_recycle_item_name)).getText().toString());
        row.findViewById(R.id.ll_local_recycle_item_content).performClick();
        // Idling lets the click's posted work start the editor before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMapActivity.class.getName(), intent.getComponent().getClassName());
        // A recycled map is opened with "iscreate" set to "5", unlike the value "1" used by the
        // search screen.
        assertEquals("5", intent.getStringExtra("iscreate"));
        // The map itself travels as a Parcelable under "mapId", and its root node text arrives
        // with it.
        MapModel map = intent.getParcelableExtra("mapId");
        assertEquals("Draft", map.getName());
        assertEquals("Draft root", map.getRootNode().getNodeString());
    }

    // Restoring puts the project back, and the map back into its folder with its nodes
    @Test
    public void restoreBringsBackAProjectAndAMap() {
        open();
        // Taps the revoke icon on Old's header; the restore only runs once the dialog is
        // confirmed.
        headerPart("Old: ", R.id.iv_local_recycle_header_item_revoke);
        confirm();
        assertTrue(projectNames().contains("Old"));
        // Restoring Old takes both its header row and the Draft row out of the list.
        assertEquals("[Trip: ]", rows().toString());

        headerPart("Trip: ", R.id.iv_local_recycle_header_item_revoke);
        confirm();
        // Trip is looked up under its original parent, the root folder of Plans.
        List<MapModel> maps = Converter.getSingleton().getMapsByParentMapId(plans.getRootFileIdentifier());
        assertEquals(1, maps.size());
        assertEquals("Trip", maps.get(0).getName());
        assertEquals("Trip root", Converter.getSingleton().findRootNode(maps.get(0).getIdentifier(),
                maps.get(0).getRootNodeIdentifier(), null).getNodeString());
        // Both restores together leave no entries in the recycle list table.
        assertEquals(0, RecycleConverter.getRecycleListDao().count());
        // The empty-bin view is shown once the last group is gone.
        assertTrue(activity.findViewById(R.id.ll_trash_empty).isShown());
    }

    // A map whose folder and project are gone is restored into the project picked in the popup
    @Test
    public void mapWithoutItsProjectGoesToThePickedProject() {
        // Deleting Plans removes both the folder and the project Trip came from, so its restore
        // cannot go back there.
        new RecycleUtil().deleteWorkSpace(plans);
        // Work is created after the deletions and holds no maps, so its popup row reads " - 0
        // maps".
        WorkspaceModel work = LocalData.project("Work");
        open();
        headerPart("Trip: ", R.id.iv_local_recycle_header_item_revoke);
        confirm();
        // The project picker is taken from the application's shadow as the newest popup window.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView projects = popup.getContentView().findViewById(R.id.rv_pop_local_works);
        // The popup's list is measured and laid out by hand so that view holders exist for it.
        layout(projects);
        View row = projects.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) row.findViewById(R.id.tv_menu_work_item_time)).getText().toString().endsWith(" - 0 maps"));
        row.findViewById(R.id.ll_menu_work_item_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<MapModel> maps = Converter.getSingleton().getMapsByParentMapId(work.getRootFileIdentifier());
        assertEquals(1, maps.size());
        assertEquals("Trip", maps.get(0).getName());
        // The restored map is moved into Work's project as well as into Work's root folder.
        assertEquals(work.getIdentifier(), maps.get(0).getWorkSpaceIdentifier());
        assertTrue(!rows().contains("Trip: "));
    }

    // Deleting a group removes it and its maps and nodes from the bin for good
    @Test
    public void deleteRemovesAGroupForGood() {
        open();
        headerPart("Old: ", R.id.iv_local_recycle_header_item_delete);
        confirm();
        assertEquals("[Trip: ]", rows().toString());
        // Of Old's whole group, nothing is left in the workspace table. Trip remains as one list
        // entry, one map and a single root node, so each of the other counts is 1.
        assertEquals(0, RecycleConverter.getRecycleWorkSpaceDao().count());
        assertEquals(1, RecycleConverter.getRecycleListDao().count());
        assertEquals(1, RecycleConverter.getRecycleMapDao().count());
        assertEquals(1, RecycleConverter.getRecycleNodeDao().count());
    }

    // the bin as the grid tab's recycle icon opens it
    private void open() {
        // setup() takes the activity through creation to being visible, and idling then runs
        // anything it posted while loading.
        activity = Robolectric.buildActivity(LocalRecycleActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.rv_local_recycle_maps);
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // "group name: row name", the header rows having an empty row name
    private List<String> rows() {
        // Types are read as the code reads them: type 0 is named after its workspace, and any
        // other type after its root map. A header row contributes an empty content name, so for
        // example "Old: " is a header and "Old: Draft" is the Draft row.
        LocalRecycleAdapter adapter = (LocalRecycleAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            LocalRecycle item = adapter.getItem(i);
            String group = item.getType() == 0 ? item.getRootWorkspaceModel().getName() : item.getRootMapModel().getName();
            rows.add(group + ": " + item.getContentMapModel().getName());
        }
        return rows;
    }

    private List<String> projectNames() {
        List<String> names = new ArrayList<>();
        for (WorkspaceModel workspace : Converter.getSingleton().findAllWorkSpace()) {
            names.add(workspace.getName());
        }
        return names;
    }

    // taps a part of the sticky header the decoration draws over the group's first row
    private void headerPart(String groupRow, int partId) {
        // This is the adapter index of the group's header row; it is -1 when the group is absent,
        // and the lookups below then fail.
        int position = rows().indexOf(groupRow);
        StickyRecyclerHeadersDecoration decor = null;
        // If several decorations were sticky-header ones, the last one found would be used.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof StickyRecyclerHeadersDecoration) {
                decor = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(i);
            }
        }
        // The decoration places headers only while drawing, so the list is laid out and drawn once
        // before getHeaderRect is read.
        layout(list);
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        View header = decor.getHeaderView(list, position);
        Rect rect = decor.getHeaderRect(position);
        View part = header.findViewById(partId);
        // Guards that the header drawn at this position belongs to the intended group before it is
        // tapped.
        assertEquals(((TextView) header.findViewById(R.id.tv_local_recycle_header_item_name)).getText().toString() + ": ", groupRow);
        // The header is not in the view tree, so the tap point is built up: the rect origin, plus
        // the part's offset and half its size, plus the offset of each ancestor below the header.
        // For example, with rect.left 0, a part at left 10 and width 40, and a parent at left 300,
        // x = 0 + 10 + 20 + 300 = 330.
        float x = rect.left + part.getLeft() + part.getWidth() / 2f;
        float y = rect.top + part.getTop() + part.getHeight() / 2f;
        for (View v = (View) part.getParent(); v != header; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make the tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(RecyclerView view) {
        // Only a list that has not been laid out yet is given the fixed 480×800 size; a list with
        // a width keeps its own.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
        }
    }
}
