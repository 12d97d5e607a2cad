package com.ixlarel.mindmapping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixlarel.mindmapping.R;

/**
 * Loading dialog with a message; shown while a task runs and dismissed by its caller.
 */
public class LoadDialog extends Dialog {

    ImageView ivImage;
    TextView tvName;

    /**
     * Holds the message until the views exist.
     */
    private String name;

    public LoadDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load);
        ButterKnife.bind(this);
        // Shows a name set before the dialog was first created; a null name leaves the text empty.
        tvName.setText(name);
    }

    /**
     * Safe before the first show: the name is kept and shown once the views exist.
     */
    public void setName(String name) {
        this.name = name;
        // tvName is null until onCreate binds it.
        if (tvName != null) {
            tvName.setText(name);
        }
    }
}
