package com.ixlarel.mindmapping;

import android.Manifest;

/**
 * The storage permissions the app asks for, and the request code their result comes back under.
 */
public class AppPermissions {

    public static final String[] permission_storage = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Another permission request needs a different code, or its result is taken for this one.
     */
    public static final int request_permission_storage = 1;
}
