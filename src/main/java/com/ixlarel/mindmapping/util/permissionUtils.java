package com.ixlarel.mindmapping.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ixlarel.mindmapping.AppPermissions;

/**
 * Asks for storage write permission at runtime. Below API 23 the permission is granted at install
 * time, so nothing is checked there.
 */
public class permissionUtils {

    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    public static void verifyStoragePermissions(@NonNull Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= 23) {
            try {
                // Check if we have write permission
                int permission_storage = ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // The request is asynchronous. The result arrives in the activity's
                // onRequestPermissionsResult under AppPermissions.request_permission_storage, so
                // callers cannot assume access right after this returns.
                if (permission_storage != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(
                            activity,
                            AppPermissions.permission_storage,
                            AppPermissions.request_permission_storage
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
