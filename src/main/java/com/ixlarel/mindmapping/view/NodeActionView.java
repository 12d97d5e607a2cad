package com.ixlarel.mindmapping.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import com.ixlarel.mindmapping.util.DP;

/**
 * One of the icon buttons the tree view lays out around the selected node ("more", "add child",
 * the link to the parent map). It measures to a fixed square, whatever the size of its drawable.
 */
public class NodeActionView extends AppCompatImageView {

    private static final int SIZE_DP = 24;

    public NodeActionView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: always 24 dp square, e.g. 63 px at density 2.625.
        int size = DP.dp2px(getContext(), SIZE_DP);
        setMeasuredDimension(size, size);
    }
}
