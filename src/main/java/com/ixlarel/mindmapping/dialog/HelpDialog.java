/*
 * Shows a full-screen help dialog whose picture depends on the device language and on a type
 * passed to the constructor, EDIT or TAB2. onCreate inflates the layout and stretches the window
 * to fill the screen. It stops outside touches from closing the dialog, then picks one of four
 * drawables from a Chinese-versus-other language test and the type. Both text buttons close the
 * dialog; the video one first hands the context to Share.help.
 */
package com.ixlarel.mindmapping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.viewutil.Share;

import java.util.Locale;

public class HelpDialog extends Dialog {

    /**
     * Read only in onCreate to choose the image; the constructors that take no type leave it at 0,
     * which equals EDIT.
     */
    private int type;

    public static final int EDIT = 0;
    public static final int TAB2 = 1;

    private TextView tvVideo;
    private TextView tvIKnow;

    private ImageView ivImage;

    public HelpDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The only constructor that sets type, so a TAB2 help image needs this one.
     */
    public HelpDialog(@NonNull Context context, @StyleRes int themeResId, int type) {
        super(context, themeResId);
        this.type = type;
    }

    protected HelpDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_help, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        WindowManager wm = this.getWindow().getWindowManager();

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Both dimensions are MATCH_PARENT, so the dialog covers the whole screen; since outside
        // touches do not cancel it, the user leaves through the buttons or the back key.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);

        tvVideo = (TextView) view.findViewById(R.id.tv_dialog_help_video_to_help);
        tvIKnow = (TextView) view.findViewById(R.id.tv_dialog_help_i_know_the);
        ivImage = (ImageView) view.findViewById(R.id.iv_dialog_help_image);

        try {
            Locale locale = getContext().getResources().getConfiguration().locale;
            // A language code ending in "zh" picks the _cn pair and any other language the _en
            // pair; within a pair EDIT picks the edit image and every other type value the tab2
            // one, so TAB2 and unknown values look the same.
            if (locale.getLanguage().endsWith("zh")) {
                if (type == EDIT) {
                    ivImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.help_edit_phone_cn));
                } else {
                    ivImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.help_tab2_phone_cn));
                }
            } else {
                if (type == EDIT) {
                    ivImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.help_edit_phone_en));
                } else {
                    ivImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.help_tab2_phone_en));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share.help receives the context before dismiss runs, while the dialog is still
                // showing.
                Share.help(getContext());
                dismiss();
            }
        });

        tvIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
