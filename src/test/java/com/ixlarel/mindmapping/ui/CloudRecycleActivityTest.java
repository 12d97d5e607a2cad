/*
 * Robolectric tests of CloudRecycleActivity: setUp signs up, uploads a project "Trip" through
 * CloudFixture, moves it to the cloud recycle bin, then opens the screen and lays out its list.
 * The list groups its rows under sticky headers drawn by StickyRecyclerHeadersDecoration; a header
 * is painted rather than added as a child view, so tapHeader works out a screen point and sends
 * raw touch events to the list itself. After a restore or delete, the tests check the request line
 * in cloud.log and read the rows again through rows(), which lays out and draws the list before
 * each read.
 */
package com.ixlarel.mindmapping.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.CloudFixture;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.jiang.android.lib.adapter.expand.StickyRecyclerHeadersDecoration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.ixlarel.mindmapping.CloudFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud recycle bin holding a project that was uploaded and then deleted from the
 * cloud tab, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRecycleActivityTest {

    @Rule
    public final CleanStatics statics = new CleanStatics();

    private final CloudFixture cloud = new CloudFixture();
    private ActivityController<CloudRecycleActivity> controller;
    private CloudRecycleActivity activity;
    private RecyclerView list;
    private WorkspaceModel work;

    @Before
    public void setUp() throws Exception {
        cloud.start(null, null, null);
        cloud.signUp("ann@mail.example");
        work = CloudFixture.project("Trip");
        // The upload needs an activity, so a plain AppCompatActivity is set up only to hand one
        // over.
        cloud.upload(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), work);
        CloudFixture.recycle(work);
        controller = Robolectric.buildActivity(CloudRecycleActivity.class).setup();
        activity = controller.get();
        idle();
        list = activity.findViewById(R.id.rv_cloud_recycle_maps);
        // An initial layout, so the list has view holders and header geometry before any test
        // reads or taps it.
        layOut();
    }

    @After
    public void tearDown() throws Exception {
        idle();
        controller.pause().stop().destroy();
        cloud.stop();
    }

    /**
     * Measuring and laying out at a fixed 480x800 creates the view holders that rows() and the
     * tests look up by adapter position.
     */
    private void layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // drawing places the sticky headers
        list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Lays out again first, so the names reflect the adapter's current content;
     * findViewHolderForAdapterPosition gives null for a row that was not laid out, so every row
     * must fit in the 800 px height.
     */
    private List<String> rows() {
        layOut();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_cloud_recycle_item_name)).getText().toString());
        }
        return names;
    }

    /**
     * A tap on the centre of a part of the first group's header, which the decoration only draws.
     */
    private void tapHeader(int part) {
        // The cast takes the last added item decoration to be the sticky header one.
        StickyRecyclerHeadersDecoration decor = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(list.getItemDecorationCount() - 1);
        // Header view and its drawn rectangle for the group of adapter position 0.
        View header = decor.getHeaderView(list, 0);
        Rect rect = decor.getHeaderRect(0);
        View view = header.findViewById(part);
        // Starts at the centre of the part in its own coordinates, then adds the offset of each
        // parent up to the header view. For example, a 40 px wide part at left 200 inside a row at
        // left 10, with the header rectangle at left 0, gives x = 0 + 20 + 200 + 10 = 230.
        float x = rect.left + view.getWidth() / 2f;
        float y = rect.top + view.getHeight() / 2f;
        for (View v = view; v != header; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // A down and an up at the same point, 50 ms apart, form a single tap on the list where the
        // header is drawn.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theBinListsTheDeletedProjectAndOpensItsMaps() {
        // The deleted project shows as a first row with an empty name followed by its contents,
        // "Folder" and "Plan"; position 2 is the map that the tap then opens.
        assertEquals(List.of("", "Folder", "Plan"), rows());

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_cloud_recycle_item_content).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("iscreate"));
    }

    @Test
    public void restoringPutsTheProjectBackInTheCloud() {
        tapHeader(R.id.iv_cloud_recycle_header_item_revoke);
        confirm();

        // The log records the request's identifiers as a JSON array, so the exact line names the
        // uploaded project's identifier.
        assertTrue(cloud.log.toString(), cloud.log.contains("restore by ann@mail.example: [\"" + work.getIdentifier() + "\"]"));
        // An empty list afterwards shows that the bin reloaded without the project.
        assertEquals(List.of(), rows());
    }

    @Test
    public void deletingRemovesTheProjectForGood() {
        tapHeader(R.id.iv_cloud_recycle_header_item_delete);
        confirm();

        assertTrue(cloud.log.toString(), cloud.log.contains("delete by ann@mail.example: [\"" + work.getIdentifier() + "\"]"));
        assertEquals(List.of(), rows());
    }
}
