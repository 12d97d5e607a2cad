/*
 * Static helpers for the Android version, run-time permission results and date formatting.
 */
package com.ixlarel.mindmapping.update.update2;

import android.content.pm.PackageManager;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AndroidUtil {

    public static String getAndroidSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    // Android 6.0 and later ask for dangerous permissions at run time
    public static boolean isMPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Builds a new SimpleDateFormat on every call, using the default locale and time zone. For
     * example, the pattern yyyy-MM-dd turns 0 into 1970-01-01 in UTC.
     */
    public static String transferLongToDate(String dateFormat, long millis) {
        return new SimpleDateFormat(dateFormat).format(new Date(millis));
    }

    // true when every requested permission was granted
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as not granted, so true needs at least one result and every
        // result granted.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
