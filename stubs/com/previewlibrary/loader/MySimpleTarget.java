// Stand-in for ZoomPreviewPicture (com.previewlibrary, not served): what an image loader tells the
// screen about a load.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public abstract class MySimpleTarget {

    public abstract void onResourceReady();

    public abstract void onResourceReady(Object resource);

    public abstract void onLoadFailed(Drawable errorDrawable);
}
