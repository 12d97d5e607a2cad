package com.ixlarel.mindmapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.ixlarel.mindmapping.util.DP;

/**
 * The editor's viewport around the tree: one finger pans it (by scrolling this view), two fingers
 * zoom it (by scaling the tree about its top-left corner). A drag that starts on a node pans only
 * once the node reports it through setContentMove(true); until then the tree keeps the gesture,
 * so a long press can start a node drag.
 */
public class SlideView extends FrameLayout {

    /**
     * Pinch zoom is clamped to this range, from 30% up to twice the tree's natural size.
     */
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 2f;
    // how far the scroll* methods move the map per call while a node is dragged at the edge
    private static final int EDGE_STEP_DP = 10;

    private SlideViewCallBack slideViewCallBack;
    private ScaleGestureDetector scaleDetector;
    private int touchSlop;
    private float scale = 1f;
    private boolean contentMove;
    private float downX, downY, lastX, lastY;
    // set once the gesture pans or zooms: it is then no tap
    private boolean moved;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                View content = getChildAt(0);
                if (content == null) {
                    return false;
                }
                // The new scale is clamped before use. For example, scale 1.8 with a pinch factor
                // of 1.5 gives 2, not 2.7.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // the content point under the fingers stays under them
                float contentX = (getScrollX() + detector.getFocusX()) / scale;
                // This must be computed with the old scale, before scale is replaced on the next
                // line.
                float contentY = (getScrollY() + detector.getFocusY()) / scale;
                scale = newScale;
                // With the pivot at the top-left, a content point x appears at x * scale, which
                // the scrollTo below relies on.
                content.setPivotX(0);
                content.setPivotY(0);
                content.setScaleX(scale);
                content.setScaleY(scale);
                // Scroll so the same content point lands under the focus again. For example, with
                // focus 100, scroll 0, scale 1 and new scale 2, content x is 100 and the scroll
                // becomes 100.
                scrollTo((int) (contentX * scale - detector.getFocusX()), (int) (contentY * scale - detector.getFocusY()));
                moved = true;
                return true;
            }
        });
        // a double tap is a node's edit gesture, not a zoom
        scaleDetector.setQuickScaleEnabled(false);
    }

    public void setSlideViewCallBack(SlideViewCallBack slideViewCallBack) {
        this.slideViewCallBack = slideViewCallBack;
    }

    public float getScale() {
        return scale;
    }

    /**
     * A node reports that the finger is moving across it (true), or that the touch ended (false).
     */
    public void setContentMove(boolean contentMove) {
        this.contentMove = contentMove;
    }

    /**
     * The edge scrolls each move a fixed step in dp, whatever the zoom.
     */
    public void scrollLeft() {
        scrollBy(-edgeStep(), 0);
    }

    public void scrollRight() {
        scrollBy(edgeStep(), 0);
    }

    public void scrollTop() {
        scrollBy(0, -edgeStep());
    }

    public void scrollBottom() {
        scrollBy(0, edgeStep());
    }

    private int edgeStep() {
        return DP.dp2px(getContext(), EDGE_STEP_DP);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs on every touch-down, even ones a node consumes.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && slideViewCallBack != null) {
            slideViewCallBack.onSlideTouch();
        }
        // The detector sees every event, including those children handle, so a pinch that starts
        // on a node still zooms.
        scaleDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            moved = false;
        }
        // A second finger always takes the gesture. One finger takes it only once a node has set
        // contentMove.
        boolean intercept = ev.getPointerCount() > 1
                || (contentMove && ev.getActionMasked() == MotionEvent.ACTION_MOVE);
        if (intercept) {
            moved = true;
        }
        // Tracking lastX and lastY here means the first pan after an intercept starts from the
        // previous event, not the touch-down.
        lastX = ev.getX();
        lastY = ev.getY();
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // panning goes on with the finger that stays
                int index = ev.getActionIndex() == 0 ? 1 : 0;
                lastX = ev.getX(index);
                lastY = ev.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // While pinching, the scale detector owns the gesture and no pan is applied.
                if (ev.getPointerCount() > 1 || scaleDetector.isInProgress()) {
                    break;
                }
                // Until the finger leaves the touch slop, the gesture still counts as a tap.
                if (!moved && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    // Deltas are truncated to whole pixels. Only the scrolled part is taken off
                    // lastX, so a move of 2.6 px scrolls 2 and carries 0.6 px into the next move.
                    int dx = (int) (lastX - ev.getX());
                    int dy = (int) (lastY - ev.getY());
                    scrollBy(dx, dy);
                    lastX -= dx;
                    lastY -= dy;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is reported only when the gesture neither panned nor zoomed.
                if (!moved && slideViewCallBack != null) {
                    slideViewCallBack.onSlideClick();
                }
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface SlideViewCallBack {
        // a tap on the map outside the nodes
        void onSlideClick();

        // any touch on the map
        void onSlideTouch();
    }
}
