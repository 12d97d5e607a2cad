/*
 * Defines the four navigation modes as the ints 0 to 3, together with the get and set calls a host
 * uses to switch between them.
 */
package com.ixlarel.mindmapping.ui;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * NavigationMode is kept only in source, so lint can check that an argument is one of the four
 * constants, but nothing checks it at runtime; getNavigationMode(int) is not annotated and accepts
 * any int.
 */
public interface NavigationSelector {

    /**
     * 导航模式的取值.
     */
    @SuppressWarnings("WeakerAccess")
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FRAGMENT_GALLERY,
            FRAGMENT_FOLDER,
            FRAGMENT_CLOUD,
            FRAGMENT_SETTING})
    @interface NavigationMode {
    }

    /**
     * 图库页
     */
    int FRAGMENT_GALLERY = 0;

    /**
     * 文件夹页
     */
    int FRAGMENT_FOLDER = 1;

    /**
     * 云页
     */
    int FRAGMENT_CLOUD = 2;

    /**
     * 设置页
     */
    int FRAGMENT_SETTING = 3;

    /**
     * 获取当前的 Navigation Mode
     */
    @NavigationMode
    int getNavigationMode();

    /**
     * 根据给定的值得到对应的 Navigation Mode.
     */
    int getNavigationMode(int itemId);

    /**
     * 设置当前 Navigation Mode
     */
    void setNavigationMode(@NavigationMode int navigationMode);
}
