package com.ixlarel.mindmapping.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixlarel.mindmapping.R;

/**
 * The editor's frame. Its node-options panel (ll_edit_map_node_options) is laid out against the
 * window rectangle given to setOptionRect: below it, or above it when there is no room below,
 * and kept inside the frame.
 */
public class MFrameLayout extends FrameLayout {

    private Rect optionRect;

    public MFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptionRect(Rect optionRect) {
        this.optionRect = optionRect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The children are laid out first; the panel's place from super is then replaced.
        super.onLayout(changed, left, top, right, bottom);
        View options = findViewById(R.id.ll_edit_map_node_options);
        if (optionRect == null || options == null || options.getParent() != this || options.getVisibility() == GONE) {
            return;
        }
        int[] location = new int[2];
        // optionRect is in window coordinates, so the frame's own window position is subtracted.
        getLocationInWindow(location);
        int w = options.getMeasuredWidth();
        int h = options.getMeasuredHeight();
        int l = optionRect.left - location[0];
        int t = optionRect.bottom - location[1];
        // For example, in a frame 1000 high with a 300-high panel and the rect's bottom at 800,
        // 1100 overflows, so the panel ends at the rect's top.
        if (t + h > getHeight()) {
            t = optionRect.top - location[1] - h;
        }
        // Keeps the right edge inside; when the panel is wider than the frame, left 0 wins.
        l = Math.max(0, Math.min(l, getWidth() - w));
        // The top is only held at 0 or below; a panel taller than the room left can still run past
        // the bottom.
        t = Math.max(0, t);
        options.layout(l, t, l + w, t + h);
    }
}
