package com.ixlarel.mindmapping.util;

import android.content.Context;

/**
 * dp 转 px
 */
public class DP {

    /**
     * Rounds to the nearest pixel, for example 16 dp at density 2.625 gives 42 px.
     */
    public static int dp2px(Context context, float dpValue) {
        // The cast truncates, so adding a half first rounds: 41.6 px gives 42.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
