/*
 * Shows a permission-request message in a themed dialog with up to two text buttons and an
 * optional checkbox row. The nested Builder collects the settings and copies them into a dialog
 * made by the private constructor. They reach the views only in onCreate, which Android runs when
 * the dialog is first shown. A button tap hands the dialog and that button's title to its listener
 * and then closes the dialog, and every close through dismiss also reaches the dismiss listener.
 */
package com.ixlarel.mindmapping.view;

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
    private final static String TAG = ApplyPermissionDialog.class.getCanonicalName();
    private TextView cancelButton;
    private TextView okButton;
    private TextView messageTextView;

    private CheckBox checkBox;

    private OnButtonClickListener onOkButtonClickListener;

    private OnButtonClickListener onCancelButtonClickListener;

    private OnDismissListener onDismissListener;

    private String message;
    private String okButtonTitle;
    private String cancelButtonTitle;
    /**
     * When true, onCreate re-anchors the window through setBottomLayout; when false, the theme's
     * placement is left alone.
     */
    private boolean bottomLayout;
    /**
     * Only passed to setCanceledOnTouchOutside, so it decides whether a touch outside the window
     * closes the dialog; Dialog.setCancelable is not called with it.
     */
    private boolean cancelable;
    /**
     * Decides in onCreate whether the ll_notTip checkbox row is visible or GONE, taking no space.
     */
    private boolean shouldShowTip;

    LinearLayout ll_notTip;

    /**
     * Private so instances come only from Builder.build, which fills the fields before onCreate
     * reads them.
     */
    private ApplyPermissionDialog(Context context) {
        super(context, R.style.RateDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_permission_layout);
        setCanceledOnTouchOutside(cancelable);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        okButton = (TextView) findViewById(R.id.ok_button);
        messageTextView = (TextView) findViewById(R.id.messageTextView);
        ll_notTip = (LinearLayout) findViewById(R.id.ll_notTip);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(this);
        if (shouldShowTip) {
            ll_notTip.setVisibility(View.VISIBLE);
        } else {
            ll_notTip.setVisibility(View.GONE);
        }

        // A null or empty title hides that button, so a Builder given no titles produces a dialog
        // with no buttons at all.
        configButton(okButton, okButtonTitle, onOkButtonClickListener);
        configButton(cancelButton, cancelButtonTitle, onCancelButtonClickListener);
        messageTextView.setText(message);
        setBottomLayout(bottomLayout);
        Log.d(TAG, "onCreate");
    }

    @Override
    public void dismiss() {
        // The listener runs after the window is closed, for every close that goes through this
        // method, including the automatic one after a button tap.
        super.dismiss();
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    private void configButton(TextView button, final String buttonTitle, final OnButtonClickListener listener) {
        if (!TextUtils.isEmpty(buttonTitle)) {
            button.setText(buttonTitle);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the callback and the automatic dismiss sit inside this check, so a
                    // button with a title but a null listener is visible yet does nothing when
                    // tapped.
                    if (listener != null) {
                        // The listener gets the title itself as which, so callers tell the buttons
                        // apart by comparing titles; two equal titles cannot be told apart.
                        listener.onButtonClick(ApplyPermissionDialog.this, buttonTitle);
                        dismiss();
                    }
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
     * checkBox is assigned only in onCreate, so calling this before the dialog has been shown once
     * throws NullPointerException.
     */
    public boolean getCheckBoxIsChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only true has an effect: the decor padding is dropped and the window spans the full width,
     * wraps its content, sticks to the bottom edge and uses Animation_Bottom; a later false does
     * not undo it.
     */
    public void setBottomLayout(boolean bottomLayout) {
        if (bottomLayout) {
            Window win = getWindow();
            if (win != null) {
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                win.setAttributes(lp);
                win.setGravity(Gravity.BOTTOM);
                win.setWindowAnimations(R.style.Animation_Bottom);
            }
        }
    }

    public interface OnButtonClickListener {
        /**
         * 回调方法
         *
         * @param applyPermissionDialog
         * @param which                 the clicked button's title
         */
        public void onButtonClick(ApplyPermissionDialog applyPermissionDialog, String which);
    }

    public interface OnDismissListener {
        /**
         * 回调方法
         *
         * @param applyPermissionDialog
         */
        public void onDismiss(ApplyPermissionDialog applyPermissionDialog);
    }

    /**
     * Every setting starts at the Java default (null strings and listeners, false flags) until a
     * setter changes it; each setter returns the Builder for chaining.
     */
    public static final class Builder {
        private OnButtonClickListener onOkButtonClickListener;
        private OnButtonClickListener onCancelButtonClickListener;
        private OnDismissListener onDismissListener;
        private Context context;
        private String message;
        private String okButtonTitle;
        private String cancelButtonTitle;
        private boolean bottomLayout;
        private boolean cancelable;
        private boolean shouldShowTip;

        /**
         * 消息提醒对话框的构造器
         *
         * @param context
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Title and listener are set together because configButton needs both: the title makes the
         * button appear and the listener makes a tap act.
         */
        public Builder setOnOkButtonClickListener(String okButtonTitle, OnButtonClickListener onOkButtonClickListener) {
            this.okButtonTitle = okButtonTitle;
            this.onOkButtonClickListener = onOkButtonClickListener;
            return this;
        }

        public Builder setOnCancelButtonClickListener(String cancelButtonTitle, OnButtonClickListener onCancelButtonClickListener) {
            this.cancelButtonTitle = cancelButtonTitle;
            this.onCancelButtonClickListener = onCancelButtonClickListener;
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
         * Each call makes a new dialog from the current settings, so changing the Builder later
         * does not affect dialogs already built.
         */
        public ApplyPermissionDialog build() {
            ApplyPermissionDialog applyPermissionDialog = new ApplyPermissionDialog(context);
            applyPermissionDialog.onOkButtonClickListener = onOkButtonClickListener;
            applyPermissionDialog.onCancelButtonClickListener = onCancelButtonClickListener;
            applyPermissionDialog.onDismissListener = onDismissListener;
            applyPermissionDialog.message = message;
            applyPermissionDialog.okButtonTitle = okButtonTitle;
            applyPermissionDialog.cancelButtonTitle = cancelButtonTitle;
            applyPermissionDialog.bottomLayout = bottomLayout;
            applyPermissionDialog.cancelable = cancelable;
            applyPermissionDialog.shouldShowTip = shouldShowTip;
            return applyPermissionDialog;
        }

        /**
         * 生成通用消息提醒对话框
         */
        public ApplyPermissionDialog show() {
            // Dialog.show on the new dialog triggers onCreate, so the returned dialog's views,
            // including the checkbox, exist once this returns.
            ApplyPermissionDialog applyPermissionDialog = build();
            applyPermissionDialog.show();
            return applyPermissionDialog;
        }
    }
}
