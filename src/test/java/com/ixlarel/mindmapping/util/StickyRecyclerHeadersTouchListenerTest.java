/*
 * A Robolectric test checks StickyRecyclerHeadersTouchListener against a LocalRecycleAdapter
 * holding one project group. The header is drawn by the decoration and is never a real child, so
 * the listener has to match a tap to a part of the header drawn at the decoration's rect. The list
 * is padded so that rect is away from the origin. The test taps the centre of each of the four
 * parts and expects one callback per part, each with position 0, in tap order.
 */
package com.ixlarel.mindmapping.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.LocalRecycleAdapter;
import com.ixlarel.mindmapping.entity.LocalRecycle;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.jiang.android.lib.adapter.expand.StickyRecyclerHeadersDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Local and cloud recycle bins: a tap on a recycle-bin header, which the decoration only
 * draws, reaches the action of the part tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class StickyRecyclerHeadersTouchListenerTest {

    /**
     * Collects the callbacks in the order they fire, so the final check covers both which action
     * was hit and the order.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void eachPartOfAHeaderCallsItsAction() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WorkspaceModel workspace = new WorkspaceModel();
        workspace.setName("Trip");
        LocalRecycle group = new LocalRecycle();
        // Type 0 makes this a project group, so its header shows the workspace name.
        group.setType(0);
        group.setRootWorkspaceModel(workspace);
        group.setSystemTime(1L);
        LocalRecycleAdapter adapter = new LocalRecycleAdapter(Collections.singletonList(group), activity);
        StickyRecyclerHeadersDecoration decor = new StickyRecyclerHeadersDecoration(adapter);
        RecyclerView rv = new RecyclerView(activity);
        // the header is then drawn away from the list's corner
        rv.setPadding(20, 100, 0, 0);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.addItemDecoration(decor);
        rv.setAdapter(adapter);
        // The listener is given both the list and the decoration, so it can find the header rect
        // and view for a touch.
        StickyRecyclerHeadersTouchListener listener = new StickyRecyclerHeadersTouchListener(rv, decor);
        listener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void headerHide(int position) {
                calls.add("hide " + position);
            }

            @Override
            public void headerRevoke(int position) {
                calls.add("revoke " + position);
            }

            @Override
            public void headerDelete(int position) {
                calls.add("delete " + position);
            }

            @Override
            public void headerItem(int position) {
                calls.add("item " + position);
            }
        });
        rv.addOnItemTouchListener(listener);
        // Measuring and laying out at 480×800 gives the list a size, which it needs before the
        // headers can be drawn.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // drawing places the headers
        rv.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

        // The header view and rect are only filled in after the draw above.
        View header = decor.getHeaderView(rv, 0);
        Rect rect = decor.getHeaderRect(0);
        // The hide action belongs to the container ll_local_recycle_header_item_open_hide, not to
        // a single icon.
        tap(rv, rect, header.findViewById(R.id.ll_local_recycle_header_item_open_hide));
        tap(rv, rect, header.findViewById(R.id.iv_local_recycle_header_item_revoke));
        tap(rv, rect, header.findViewById(R.id.iv_local_recycle_header_item_delete));
        tap(rv, rect, header.findViewById(R.id.tv_local_recycle_header_item_name));

        // Each part fires only its own callback, and all four report the header's adapter position
        // 0.
        assertEquals("[hide 0, revoke 0, delete 0, item 0]", calls.toString());
    }

    // a tap on the centre of a part of the header drawn at rect
    private static void tap(RecyclerView rv, Rect rect, View part) {
        // Only the part's own offset is added to the rect, so the tap lands on its centre when the
        // part's parent is the header root or sits at its origin. For example, with rect.left 20,
        // part left 100 and width 60, x = 20 + 100 + 30 = 150.
        float x = rect.left + part.getLeft() + part.getWidth() / 2f;
        float y = rect.top + part.getTop() + part.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point are sent through the list, so the item touch
        // listener sees them.
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
