// Stand-in for the sticky-header list library (com.jiang.android.lib, not served): draws each
// section's header above its first row, and holds the header of the section at the top of the
// list there until the next section's header pushes it up. A section's header is bound with the
// position of its first row, and findHeaderPositionUnder reports that position.
package com.jiang.android.lib.adapter.expand;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter adapter;
    private final LongSparseArray<View> headerViews = new LongSparseArray<>();
    // where each drawn header was, by the position its section starts at
    private final SparseArray<Rect> headerRects = new SparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    // Drops the built headers, so they are bound anew from the adapter's data.
    public void invalidateHeaders() {
        headerViews.clear();
    }

    private int sectionStart(int position) {
        long id = adapter.getHeaderId(position);
        while (position > 0 && adapter.getHeaderId(position - 1) == id) {
            position--;
        }
        return position;
    }

    @SuppressWarnings("unchecked")
    public View getHeaderView(RecyclerView parent, int position) {
        int start = sectionStart(position);
        long id = adapter.getHeaderId(start);
        View header = headerViews.get(id);
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, start);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            0, header.getLayoutParams().height));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerViews.put(id, header);
        }
        return header;
    }

    public Rect getHeaderRect(int position) {
        return headerRects.get(sectionStart(position));
    }

    // The section start whose drawn header holds (x, y), or -1.
    public int findHeaderPositionUnder(int x, int y) {
        for (int i = 0; i < headerRects.size(); i++) {
            if (headerRects.valueAt(i).contains(x, y)) {
                return headerRects.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount()
                && sectionStart(position) == position) {
            outRect.set(0, getHeaderView(parent, position).getHeight(), 0, 0);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        headerRects.clear();
        int left = parent.getPaddingLeft();
        Rect previous = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
                continue;
            }
            int start = sectionStart(position);
            if (previous != null && start != position) {
                continue;
            }
            View header = getHeaderView(parent, position);
            int height = header.getHeight();
            int top = (int) child.getY() - height;
            if (previous == null) {
                // the top section's header stays at the top of the list
                top = Math.max(top, parent.getPaddingTop());
            } else if (top < previous.bottom) {
                // this header pushes the one held at the top up out of the way
                previous.offset(0, top - previous.bottom);
            }
            Rect rect = new Rect(left, top, left + header.getWidth(), top + height);
            headerRects.put(start, rect);
            previous = rect;
        }
        for (int i = 0; i < headerRects.size(); i++) {
            Rect rect = headerRects.valueAt(i);
            canvas.save();
            canvas.clipRect(left, parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom());
            canvas.translate(rect.left, rect.top);
            getHeaderView(parent, headerRects.keyAt(i)).draw(canvas);
            canvas.restore();
        }
    }
}
