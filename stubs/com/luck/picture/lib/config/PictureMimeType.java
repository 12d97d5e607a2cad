// Stand-in for PictureSelector (com.luck.picture.lib, not served): the kind of media picked.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
