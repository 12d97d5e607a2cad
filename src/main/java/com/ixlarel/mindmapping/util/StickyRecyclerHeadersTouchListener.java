package com.ixlarel.mindmapping.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixlarel.mindmapping.R;
import com.jiang.android.lib.adapter.expand.StickyRecyclerHeadersDecoration;

/**
 * Turns taps on the local recycle bin's sticky headers, which the decoration only draws, into
 * calls naming the part tapped: the open/hide arrow, the name, or the revoke or delete button.
 * Such a tap does not reach the row under the header; drags still scroll the list.
 */
public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {

    private final StickyRecyclerHeadersDecoration decor;
    private final int hideId, itemId, revokeId, deleteId;
    private final int touchSlop;
    private OnHeaderClickListener onHeaderClickListener;
    private float downX, downY;
    /**
     * True from a down until the finger moves beyond touchSlop; only a gesture that stays a tap is
     * handled on up.
     */
    private boolean tap;

    public StickyRecyclerHeadersTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decor) {
        this(recyclerView, decor, R.id.ll_local_recycle_header_item_open_hide, R.id.ll_local_recycle_header_item_content,
                R.id.iv_local_recycle_header_item_revoke, R.id.iv_local_recycle_header_item_delete);
    }

    // the header's views with these ids are the parts told apart
    protected StickyRecyclerHeadersTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decor,
                                                 int hideId, int itemId, int revokeId, int deleteId) {
        this.decor = decor;
        this.hideId = hideId;
        this.itemId = itemId;
        this.revokeId = revokeId;
        this.deleteId = deleteId;
        // The slop is scaled to pixels, so the tap threshold follows screen density.
        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The header is hit-tested where the finger landed, not where it lifted.
                downX = e.getX();
                downY = e.getY();
                tap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, the gesture stays a drag even if the finger comes back.
                if (Math.hypot(e.getX() - downX, e.getY() - downY) > touchSlop) {
                    tap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // taking the last event of the gesture cancels it for the row below
                return tap && onHeaderClickListener != null && headerTap(rv, (int) downX, (int) downY);
        }
        // Down and move are never taken, so the list still scrolls and rows still see the press.
        return false;
    }

    private boolean headerTap(RecyclerView rv, int x, int y) {
        // -1 when no header is drawn under the point; the tap then goes on to the row.
        int position = decor.findHeaderPositionUnder(x, y);
        if (position == -1) {
            return false;
        }
        View header = decor.getHeaderView(rv, position);
        // The header view is only drawn, not attached to the list, so the point is moved into the
        // header's own coordinates through its drawn rect.
        Rect rect = decor.getHeaderRect(position);
        x -= rect.left;
        y -= rect.top;
        // The first hit wins. The name is tested last, so a button lying over it takes the tap.
        if (hit(header, hideId, x, y)) {
            onHeaderClickListener.headerHide(position);
        } else if (hit(header, revokeId, x, y)) {
            onHeaderClickListener.headerRevoke(position);
        } else if (hit(header, deleteId, x, y)) {
            onHeaderClickListener.headerDelete(position);
        } else if (hit(header, itemId, x, y)) {
            onHeaderClickListener.headerItem(position);
        }
        // Any tap on a header is taken, even one that hits none of the four views.
        return true;
    }

    // whether (x, y), taken in the header, falls on its visible view with this id
    private static boolean hit(View header, int id, int x, int y) {
        View view = header.findViewById(id);
        // A hidden or gone view never takes the tap, so whatever lies under it can.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int left = 0;
        int top = 0;
        // getLeft and getTop are relative to each parent, so the offsets are summed up to header.
        // findViewById returns header or a descendant, so the walk ends there.
        for (View v = view; v != header; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
        }
        // The right and bottom edges are exclusive.
        return x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnHeaderClickListener {
        void headerHide(int position);

        void headerRevoke(int position);

        void headerDelete(int position);

        void headerItem(int position);
    }
}
