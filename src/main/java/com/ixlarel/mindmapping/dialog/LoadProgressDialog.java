package com.ixlarel.mindmapping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixlarel.mindmapping.R;

/**
 * Dialog with a message and a progress bar from 0 to 100, for uploads and downloads.
 */
public class LoadProgressDialog extends Dialog {

    ProgressBar progressBar;
    TextView tvName;

    private String name;
    /**
     * Last requested progress, 0 until set; applied once the views are bound.
     */
    private int progress;

    public LoadProgressDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load_progress);
        ButterKnife.bind(this);
        // Applies any progress and name set before the first show.
        progressBar.setProgress(progress);
        tvName.setText(name);
    }

    /**
     * Safe before the first show: the name is kept and shown once the views exist.
     */
    public void setName(String name) {
        this.name = name;
        if (tvName != null) {
            tvName.setText(name);
        }
    }

    /**
     * progress runs from 0 to 100.
     */
    public void setPorgress(int progress) {
        this.progress = progress;
        // progressBar is null until onCreate binds it, so early calls only store the value.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
