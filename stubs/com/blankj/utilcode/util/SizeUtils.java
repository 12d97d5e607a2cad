// Stand-in for AndroidUtilCode's SizeUtils (com.blankj:utilcode): the only served version,
// 1.30.7, needs androidx at run time, which this support-library app does not have.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class SizeUtils {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
