// Stand-in for AndroidUtilCode's ScreenUtils (com.blankj:utilcode): the only served version,
// 1.30.7, needs androidx at run time, which this support-library app does not have.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class ScreenUtils {

    // Width of the screen in pixels.
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
