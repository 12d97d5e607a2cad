package com.ixlarel.mindmapping.util;

import android.content.Context;

/**
 * Yes/no answers (privacy policy, permission prompts) kept in one preferences file.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        // Stores booleans only: any other type makes the cast throw. apply writes to disk in the
        // background.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, (Boolean) object).apply();
    }

    /**
     * defaultObject is returned when the key is absent.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // defaultObject must be a non-null Boolean, since it is unboxed.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, (Boolean) defaultObject);
    }
}
