/*
 * Binds the single etNodeInput field of a NodeInputDialog to its EditText and clears it again in
 * unbind.
 */
package com.ixlarel.mindmapping.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlarel.mindmapping.R;

public class NodeInputDialog_ViewBinding implements Unbinder {
    private NodeInputDialog target;

    @UiThread
    public NodeInputDialog_ViewBinding(NodeInputDialog target) {
        // Delegates with the decor view of the dialog's window as the tree to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NodeInputDialog_ViewBinding(NodeInputDialog target, View source) {
        this.target = target;

        // Throws rather than leaving the field null if the id is missing or the view is not an
        // EditText.
        target.etNodeInput = Utils.findRequiredViewAsType(source, R.id.et_dialog_node_input, "field 'etNodeInput'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NodeInputDialog target = this.target;
        // After the first unbind target is null, so calling unbind again throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etNodeInput = null;
    }
}
