/*
 * Assigns a LoadProgressDialog's progressBar and tvName from the views with the matching ids, and
 * sets both back to null when unbound.
 */
package com.ixlarel.mindmapping.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class LoadProgressDialog_ViewBinding implements Unbinder {
    private LoadProgressDialog target;

    @UiThread
    public LoadProgressDialog_ViewBinding(LoadProgressDialog target) {
        // Searches the window's decor view, which holds the dialog's whole content once
        // setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoadProgressDialog_ViewBinding(LoadProgressDialog target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // tvName is looked up by the same id the LoadDialog binding uses, so this dialog's layout
        // must also contain tv_dialog_load_name.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_dialog_load_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadProgressDialog target = this.target;
        // Only one unbind is allowed per binding; the null check makes a repeat call throw instead
        // of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.tvName = null;
    }
}
