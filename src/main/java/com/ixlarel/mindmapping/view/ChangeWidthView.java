package com.ixlarel.mindmapping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.util.DP;

/**
 * The handle on the edge of the selected node that is dragged to change the node's width. It
 * only draws itself: the tree view listens to its touches and does the resizing.
 */
public class ChangeWidthView extends View {

    /**
     * The view is 32 dp but the dot only 12 dp across, which gives the handle a larger touch area
     * than what is drawn.
     */
    private static final int SIZE_DP = 32;
    private static final int RADIUS_DP = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChangeWidthView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the view is always a 32 dp square.
        int size = DP.dp2px(getContext(), SIZE_DP);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = RADIUS_DP * density;
        // a white dot ringed in the selection colour, centred on the node's edge
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // The fill comes first and the ring is stroked over it. A 2 dp stroke reaches 7 dp from
        // the centre, well inside the 16 dp half-size.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.node_select));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
