/*
 * Connects a LoadDialog's ivImage and tvName fields to views found in a given view tree, and
 * releases them again in unbind.
 */
package com.ixlarel.mindmapping.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class LoadDialog_ViewBinding implements Unbinder {
    private LoadDialog target;

    @UiThread
    public LoadDialog_ViewBinding(LoadDialog target) {
        // Without an explicit source the dialog window's decor view is searched, so the dialog's
        // content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoadDialog_ViewBinding(LoadDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in the message.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_dialog_load_image, "field 'ivImage'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_dialog_load_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadDialog target = this.target;
        // A second unbind is an error; target is cleared right after this check, so any later call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
        target.tvName = null;
    }
}
