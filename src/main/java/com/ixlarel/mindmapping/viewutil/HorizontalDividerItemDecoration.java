/*
 * Gives each item but the last a bottom gap and draws a line in it. getItemOffsets and onDraw use
 * the same position test and the same size(), so each line falls inside a gap the offset reserved.
 * The Builder only passes on its paint, which is a fresh Paint unless paint() replaces it.
 */
package com.ixlarel.mindmapping.viewutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line below every item but the last, drawn with the given paint in a gap as thick as its
 * stroke (a zero stroke is a one-pixel hairline).
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint = builder.paint;
    }

    private int size() {
        // Gap thickness in whole pixels: a stroke of 2.3 gives ceil 3, and a stroke of 0 gives
        // max(1, 0) = 1.
        return Math.max(1, (int) Math.ceil(paint.getStrokeWidth()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items only positions 0 to 3 get the gap; with no items getItemCount() - 1 is -1,
        // so no view qualifies.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, size());
        } else {
            // Sets the last item, or a view with no adapter position, to zero offsets.
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Adds the translation so the line moves with an animating item, and centres the line
            // in the gap: with size 3 it lies 1.5 px below the bottom.
            float y = child.getBottom() + child.getTranslationY() + size() / 2f;
            c.drawLine(child.getLeft(), y, child.getRight(), y, paint);
        }
    }

    public static class Builder {
        private Paint paint = new Paint();

        public Builder(Context context) {
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
