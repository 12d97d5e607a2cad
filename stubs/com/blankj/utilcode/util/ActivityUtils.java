// Stand-in for AndroidUtilCode's ActivityUtils (com.blankj:utilcode): the only served version,
// 1.30.7, needs androidx at run time, which this support-library app does not have.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Intent;

public final class ActivityUtils {

    // Starts the intent from the application, in a task of its own.
    public static void startActivity(Intent intent) {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        app.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
