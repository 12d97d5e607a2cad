/*
 * Fluent helper that builds an Intent to open an image viewer from a given Activity. from creates
 * the builder, to can pick the destination class, and setImagePath adds the path extra. start then
 * launches the viewer with no transition animation.
 */
package com.ixlarel.mindmapping.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

public final class SinglePictureBuilder {
    private Intent intent;
    private Activity mContext;

    private Class className;
    public static final String PAHT = "path";

    public SinglePictureBuilder(Activity context) {
        this.mContext = context;
        this.intent = new Intent();

    }
    public static SinglePictureBuilder from(@NonNull Activity activity) {
        SinglePictureBuilder builder = new SinglePictureBuilder(activity);
        return builder;
    }
    public SinglePictureBuilder to(@NonNull Class toClass) {
        this.className = toClass;
        intent.setClass(mContext, toClass);
        return this;
    }
    public SinglePictureBuilder setImagePath(String path){
        intent.putExtra(PAHT,path);
        return this;
    }


    public void start() {
        // If to was never called, the destination falls back to SinglePictureActivity.
        if (className==null){
            intent.setClass(mContext,SinglePictureActivity.class);
        }else {
            intent.setClass(mContext, className);
        }
        mContext.startActivity(intent);
        mContext.overridePendingTransition(0,0);
        // Both references are dropped after launch, so each builder supports a single start call.
        intent = null;
        mContext = null;
    }
}
