// Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe, not served): a row whose
// first child (the bottom view, the action buttons) lies at the right edge under the second (the
// surface). Dragging the surface left, or open(), shows the bottom view; close() hides it again.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        // the bottom view stays in place while the surface slides off it
        LayDown
    }

    /**
     * This listener has only onOpen and onClose, while the library's listener also has
     * onStartOpen, onStartClose, onUpdate and onHandRelease.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final int touchSlop;
    private SwipeListener swipeListener;
    private boolean open;
    private boolean dragging;
    private float downX, downY, downOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // LayDown, the only mode, is how onLayout places the views
    public void setShowMode(ShowMode mode) {
        // The argument is ignored because this stub has no other mode, unlike the library, which
        // also has PullOut, where the bottom view moves in along with the surface.
        requestLayout();
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void open(boolean smooth) {
        moveTo(true, smooth);
    }

    public void close(boolean smooth) {
        moveTo(false, smooth);
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    private View getSurfaceView() {
        return getChildAt(1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getBottomView().setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // LayDown: the bottom view sits at the right edge, where the sliding surface uncovers it
        View bottomView = getBottomView();
        int end = getWidth() - getPaddingRight();
        bottomView.layout(end - bottomView.getMeasuredWidth(), bottomView.getTop(), end, bottomView.getBottom());
        if (open) {
            getSurfaceView().setTranslationX(-bottomView.getWidth());
        }
    }

    private void moveTo(final boolean nowOpen, boolean smooth) {
        final View bottomView = getBottomView();
        float offset = nowOpen ? -bottomView.getWidth() : 0;
        if (nowOpen) {
            bottomView.setVisibility(VISIBLE);
        }
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (!nowOpen) {
                    bottomView.setVisibility(INVISIBLE);
                }
            }
        };
        View surface = getSurfaceView();
        surface.animate().cancel();
        if (smooth) {
            surface.animate().translationX(offset).setDuration(200).withEndAction(end);
        } else {
            surface.setTranslationX(offset);
            end.run();
        }
        if (nowOpen != open) {
            open = nowOpen;
            if (swipeListener != null) {
                if (open) {
                    swipeListener.onOpen(this);
                } else {
                    swipeListener.onClose(this);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = getSurfaceView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int width = getBottomView().getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downOffset = getSurfaceView().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = Math.max(-width, Math.min(0, downOffset + ev.getX() - downX));
                getBottomView().setVisibility(offset != 0 ? VISIBLE : INVISIBLE);
                getSurfaceView().setTranslationX(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (width > 0 && getSurfaceView().getTranslationX() < -width / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
