// Stand-in for the PhotoView copy bundled with ZoomPreviewPicture (uk.co.senab2.photoview2, not
// served): the tap listeners SmoothImageView calls.
package uk.co.senab2.photoview2;

import android.view.View;

public final class PhotoViewAttacher {

    /**
     * Cannot be constructed, unlike the library's ImageView attacher.
     */
    private PhotoViewAttacher() {
    }

    public interface OnPhotoTapListener {
        // x and y: where on the image, as fractions of its width and height
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
