/*
 * Shows a permission request dialog with a message, up to two titled buttons and an optional
 * checkbox row. The constructor is private, so Builder copies its settings into a new dialog.
 * Views are looked up and filled only in onCreate, when the dialog is first shown, so all settings
 * must be complete before show. A button tap passes the dialog and the button title to the
 * caller's listener and then dismisses the dialog, and every dismiss notifies the dismiss
 * listener.
 */
package com.ixlarel.mindmapping.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;

public class ApplyPermissionDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = ApplyPermissionDialog.class.getCanonicalName();
    private TextView cancelButton;
    private TextView okButton;
    private TextView messageTextView;
    LinearLayout ll_notTip;

    private OnButtonClickListener onOkButtonClickListener;
    private OnButtonClickListener onCancelButtonClickListener;
    private OnDismissListener onDismissListener;
    private String message;
    private String cancelButtonTitle;
    private String okButtonTitle;

    private boolean bottomLayout;
    private boolean cancelable;
    private CheckBox checkBox;

    private boolean shouldShowTip;


    /**
     * Private, so instances come only from Builder.build.
     */
    private ApplyPermissionDialog(Context context) {
        super(context, R.style.RateDialogTheme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.apply_permission_layout);
        // The flag controls only touches outside the window; the back key keeps Dialog's default.
        this.setCanceledOnTouchOutside(this.cancelable);
        cancelButton = findViewById(R.id.cancel_button);
        okButton = findViewById(R.id.ok_button);
        messageTextView = findViewById(R.id.messageTextView);
        ll_notTip = findViewById(R.id.ll_notTip);

        checkBox = findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(this);
        if (shouldShowTip) {
            ll_notTip.setVisibility(View.VISIBLE);
        } else {
            ll_notTip.setVisibility(View.GONE);
        }
        // A button whose title is null or empty is hidden, so a builder that sets neither title
        // leaves the dialog with no button to close it.
        configButton(okButton, okButtonTitle, onOkButtonClickListener);
        configButton(cancelButton, cancelButtonTitle, onCancelButtonClickListener);
        messageTextView.setText(this.message);

        this.setBottomLayout(this.bottomLayout);
        Log.d(TAG, "onCreate");
    }

    /**
     * The dismiss listener runs after the window has closed, including after a button tap.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.onDismissListener != null) {
            this.onDismissListener.onDismiss(this);
        }
    }

    /**
     * A tap with no listener does nothing and leaves the dialog open; otherwise the listener runs
     * first and the dialog dismisses afterwards.
     */
    private void configButton(TextView button, final String buttonTitle, final OnButtonClickListener listener) {
        if (!TextUtils.isEmpty(buttonTitle)) {
            button.setText(buttonTitle);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    listener.onButtonClick(ApplyPermissionDialog.this, buttonTitle);
                    ApplyPermissionDialog.this.dismiss();
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
    }

    public OnButtonClickListener getOnOKButtonClickListener() {
        return onOkButtonClickListener;
    }

    public OnButtonClickListener getOnCancelButtonListener() {
        return onCancelButtonClickListener;
    }

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    /**
     * Reads the checkbox that onCreate finds, so calling this before the dialog has been shown
     * throws NullPointerException.
     */
    public boolean getCheckBoxIsChecked() {
        return checkBox.isChecked();
    }

    public String getMessage() {
        return this.message;
    }


    /**
     * Only true changes the window: full width (-1, MATCH_PARENT), wrap-content height (-2), no
     * decor padding, pinned to the bottom with the bottom animation; false leaves the window
     * unchanged.
     */
    public void setBottomLayout(boolean bottomLayout) {
        if (bottomLayout) {
            Window win = this.getWindow();
            if (win != null) {
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = -1;
                lp.height = -2;
                win.setAttributes(lp);
                win.setGravity(Gravity.BOTTOM);
                win.setWindowAnimations(R.style.Animation_Bottom);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }


    /**
     * Chained setters each return the same builder, and a later call to a setter overwrites the
     * earlier value.
     */
    public final static class Builder {

        private Context context;

        private OnButtonClickListener onOkButtonClickListener;
        private OnButtonClickListener onCancelButtonClickListener;
        private OnDismissListener onDismissListener;
        private String message;
        private String okButtonTitle;
        private String cancelButtonTitle;

        private boolean bottomLayout;
        private boolean cancelable;

        private boolean shouldShowTip; //是否需要显示不在提示

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The title both labels and enables the button, and it is passed back to the listener on
         * each tap.
         */
        public Builder setOnOkButtonClickListener(String title,OnButtonClickListener listener) {
            this.okButtonTitle =  title;
            this.onOkButtonClickListener = listener;
            return this;
        }

        public Builder setOnCancelButtonClickListener(String title,OnButtonClickListener listener) {
            this.cancelButtonTitle = title;
            this.onCancelButtonClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setBottomLayout(boolean bottomLayout) {
            this.bottomLayout = bottomLayout;
            return this;
        }

        public Builder setShouldShowTip(boolean shouldShowTip) {
            this.shouldShowTip = shouldShowTip;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Copies the current settings into a new dialog without showing it, so one builder can
         * produce several dialogs.
         */
        public ApplyPermissionDialog build() {
            ApplyPermissionDialog dialog = new ApplyPermissionDialog(context);
            dialog.onOkButtonClickListener = this.onOkButtonClickListener;
            dialog.onCancelButtonClickListener = this.onCancelButtonClickListener;
            dialog.onDismissListener = this.onDismissListener;
            dialog.message = this.message;
            dialog.okButtonTitle =  this.okButtonTitle;
            dialog.cancelButtonTitle =  this.cancelButtonTitle;
            dialog.bottomLayout = this.bottomLayout;
            dialog.cancelable = this.cancelable;
            dialog.shouldShowTip = this.shouldShowTip;
            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can later read its checkbox or dismiss it.
         */
        public ApplyPermissionDialog show() {
            ApplyPermissionDialog dialog = this.build();
            dialog.show();
            return dialog;
        }
    }

    public interface OnDismissListener {
        void onDismiss(ApplyPermissionDialog dialog);
    }


    /**
     * With one listener on both buttons, the title tells them apart only when the two titles
     * differ.
     */
    public interface OnButtonClickListener {
        void onButtonClick(ApplyPermissionDialog dialog, String title);
    }
}
