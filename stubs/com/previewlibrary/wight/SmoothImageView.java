// Stand-in for ZoomPreviewPicture's SmoothImageView (com.previewlibrary, not served): an
// ImageView that zooms with two fingers (1x to 3x) and pans while zoomed; at 1x a vertical drag
// moves the image and fades the backdrop (told through the alpha listener), and a long enough
// drag asks the screen to close (the transform-out listener). Taps go to the photo tap listener,
// with where on the image they fell; transformIn/transformOut fade the image in or out.
package com.previewlibrary.wight;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import uk.co.senab2.photoview2.PhotoViewAttacher;

public class SmoothImageView extends ImageView {

    public enum Status {
        STATE_IN, STATE_OUT
    }

    public interface OnAlphaChangeListener {
        void onAlphaChange(int alpha);
    }

    public interface OnTransformOutListener {
        void onTransformOut();
    }

    public interface onTransformListener {
        void onTransformCompleted(Status status);
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private final int touchSlop;
    private float scale = MIN_SCALE;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private PhotoViewAttacher.OnViewTapListener viewTapListener;
    private OnAlphaChangeListener alphaChangeListener;
    private OnTransformOutListener transformOutListener;

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                if (checkMinScale()) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
            }
        });
        // Only a confirmed single tap is handled, so a double tap does not zoom here; the
        // library's SmoothImageView is built on PhotoView, which zooms on double tap.
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public boolean checkMinScale() {
        return scale <= MIN_SCALE;
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setAlphaChangeListener(OnAlphaChangeListener listener) {
        alphaChangeListener = listener;
    }

    public void setTransformOutListener(OnTransformOutListener listener) {
        transformOutListener = listener;
    }

    // Fades the image in, then tells the listener; with no listener, stops a running fade.
    public void transformIn(onTransformListener listener) {
        transform(0f, 1f, Status.STATE_IN, listener);
    }

    // Fades the image out, then tells the listener; with no listener, stops a running fade.
    public void transformOut(onTransformListener listener) {
        transform(1f, 0f, Status.STATE_OUT, listener);
    }

    /**
     * Only the alpha changes here. The library's SmoothImageView instead animates the image
     * between the thumbnail's bounds on the previous screen and its full-size place.
     */
    private void transform(float from, float to, final Status status, final onTransformListener listener) {
        animate().cancel();
        if (listener == null) {
            return;
        }
        setAlpha(from);
        animate().alpha(to).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                listener.onTransformCompleted(status);
            }
        });
    }

    private void onTap(float x, float y) {
        if (viewTapListener != null) {
            viewTapListener.onViewTap(this, x, y);
        }
        Drawable drawable = getDrawable();
        if (photoTapListener == null || drawable == null) {
            return;
        }
        RectF rect = new RectF(drawable.getBounds());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        if (rect.contains(x, y)) {
            photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        } else {
            photoTapListener.onOutsidePhotoTap();
        }
    }

    private void notifyAlpha(int alpha) {
        if (alphaChangeListener != null) {
            alphaChangeListener.onAlphaChange(alpha);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // raw coordinates: the view itself moves under the finger
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                    lastX = x;
                    lastY = y;
                    break;
                }
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    if (checkMinScale()) {
                        float dy = y - downY;
                        setTranslationY(dy);
                        notifyAlpha((int) (255 * (1 - Math.min(1f, Math.abs(dy) / getHeight()))));
                    } else {
                        setTranslationX(getTranslationX() + x - lastX);
                        setTranslationY(getTranslationY() + y - lastY);
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && checkMinScale()) {
                    if (Math.abs(getTranslationY()) > getHeight() / 5f && transformOutListener != null) {
                        transformOutListener.onTransformOut();
                    } else {
                        animate().translationY(0).setDuration(200);
                        notifyAlpha(255);
                    }
                }
                dragging = false;
                break;
        }
        return true;
    }
}
