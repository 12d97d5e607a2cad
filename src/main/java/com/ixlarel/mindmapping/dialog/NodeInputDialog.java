/*
 * A themed dialog that inflates dialog_node_input and binds its single text field with ButterKnife
 * when the dialog is first created.
 */
package com.ixlarel.mindmapping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixlarel.mindmapping.R;

/**
 * Dialog holding one text field for a node's text.
 */
public class NodeInputDialog extends Dialog {

    /**
     * Stays null until onCreate runs, which happens on the first show or create() call. Read it
     * only after that.
     */
    EditText etNodeInput;

    public NodeInputDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_node_input);
        ButterKnife.bind(this);
    }
}
