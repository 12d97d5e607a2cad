package com.ixlarel.mindmapping;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

/**
 * The preview library's image loader: loads a path or address into the view through Glide and
 * tells the target when the image is shown or has failed.
 */
public class TestImageLoader implements IZoomMediaLoader {

    /**
     * Loads path into imageView and reports the outcome to simpleTarget once per request.
     */
    @Override
    public void displayImage(Context context, String path, ImageView imageView, final MySimpleTarget simpleTarget) {
        Glide.with(context).load(path).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // The failure cause is not passed on; the target always receives null.
                simpleTarget.onLoadFailed(null);
                // Returning false lets Glide go on with its own failure handling, such as an error
                // placeholder.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                simpleTarget.onResourceReady();
                // Returning false lets Glide set the drawable into the view itself.
                return false;
            }
        }).into(imageView);
    }

    /**
     * Pauses the requests of that screen.
     */
    @Override
    public void onStop(Context context) {
        Glide.with(context).pauseRequests();
    }
}
