// Stand-in for PictureSelector (com.luck.picture.lib, not served): its request code and selection
// mode.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int CHOOSE_REQUEST = 188;
}
