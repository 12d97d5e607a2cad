package com.ixlarel.mindmapping.manager.downApk;

import android.content.pm.PackageInfo;

import com.ixlarel.mindmapping.App;

/**
 * The installed app's version and the channel it was published on, as the update check sends
 * and compares them.
 */
public class ChannelUnit {

    /**
     * The store channel of this build; it names the saved APK and asks the server for that
     * channel's version.
     */
    private static final String CHANNEL = "official";

    public static String getChannelName() {
        return CHANNEL;
    }

    /**
     * versionName, e.g. "2.8.0"; empty when it cannot be read.
     */
    public static String getAppVersion() {
        PackageInfo info = getPackageInfo();
        // A missing name becomes an empty string, so callers can compare without a null check.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * versionCode, e.g. 280; 0 when it cannot be read.
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        // Any failure, including no application yet, yields null.
        try {
            App app = App.getSharedApplication();
            // Flags 0 asks for the basic package info only.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
