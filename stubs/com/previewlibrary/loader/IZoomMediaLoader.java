// Stand-in for ZoomPreviewPicture (com.previewlibrary, not served): the image loader the app
// installs in ZoomMediaLoader, as the app's TestImageLoader implements it.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

public interface IZoomMediaLoader {

    // Loads the image at path into the view and tells the target how it went.
    void displayImage(Context context, String path, ImageView imageView, MySimpleTarget simpleTarget);

    // The screen showing the images stopped.
    void onStop(Context context);
}
