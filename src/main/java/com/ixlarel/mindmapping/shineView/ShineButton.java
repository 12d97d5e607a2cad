/*
 * Plays a tap animation: the button scales from 60% back to full size while eight dots spread out
 * from its centre and fade. create() must be called with the host activity first; without it, or
 * before layout gives the button a width, only the scale runs. The dots are a Drawable added to
 * the decor view's overlay, placed in window coordinates, driven by a ValueAnimator and removed on
 * the last frame.
 */
package com.ixlarel.mindmapping.shineView;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.ixlarel.mindmapping.R;

/**
 * An image button that, on showAnim(), bounces and sends a ring of rays out from its centre. The
 * rays are drawn on the window of the activity given to create(), so they may leave the button.
 */
public class ShineButton extends AppCompatImageView {

    private static final int RAYS = 8;
    private static final long DURATION = 600;
    private Activity activity;

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void create(Activity activity) {
        this.activity = activity;
    }

    public void showAnim() {
        // Cancelling first makes a repeated tap restart the scale from 0.6 instead of stacking on
        // a running animation.
        animate().cancel();
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
        // The scale animation has already started, so this early return only skips the rays.
        if (activity == null || getWidth() == 0) {
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        // the decor view is the window's root, so window coordinates are its own
        int[] button = new int[2];
        getLocationInWindow(button);
        // The radius is half the larger side: a 48 by 40 button gives a radius of 24 around its
        // centre.
        final Shine shine = new Shine(button[0] + getWidth() / 2f, button[1] + getHeight() / 2f,
                Math.max(getWidth(), getHeight()) / 2f);
        // The bounds cover the whole window, so dots outside the button are not clipped.
        shine.setBounds(0, 0, decor.getWidth(), decor.getHeight());
        decor.getOverlay().add(shine);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shine.progress = (float) animation.getAnimatedValue();
                // Each showAnim adds its own Shine, so quick repeated taps can draw several rings
                // at once; each one removes itself at progress 1.
                if (shine.progress >= 1f) {
                    decor.getOverlay().remove(shine);
                } else {
                    shine.invalidateSelf();
                }
            }
        });
        animator.start();
    }

    // the rays: dots that move from the button's edge to twice its radius and fade out
    private class Shine extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float cx, cy, radius;
        float progress;

        Shine(float cx, float cy, float radius) {
            this.cx = cx;
            this.cy = cy;
            this.radius = radius;
            paint.setColor(ContextCompat.getColor(getContext(), R.color.main));
        }

        @Override
        public void draw(Canvas canvas) {
            // Alpha falls linearly from 255 to 0; at progress 0.5 it is 127.
            paint.setAlpha((int) (255 * (1 - progress)));
            // The ring grows from the button's edge to twice the radius: with radius 24, from 24
            // to 48.
            float distance = radius * (1 + progress);
            for (int i = 0; i < RAYS; i++) {
                // Eight rays gives 45 degrees between neighbouring dots.
                double angle = 2 * Math.PI * i / RAYS;
                // Dot size starts at radius/6 and shrinks to half of that: with radius 24, from 4
                // down to 2.
                canvas.drawCircle(cx + (float) (distance * Math.cos(angle)), cy + (float) (distance * Math.sin(angle)),
                        radius / 6 * (1 - progress / 2), paint);
            }
        }

        /**
         * Alpha set from outside is ignored; draw sets it from progress on every frame.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
