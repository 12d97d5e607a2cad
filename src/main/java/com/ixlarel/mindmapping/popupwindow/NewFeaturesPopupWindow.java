/*
 * Shows a centered notice built from pop_new_features. It appears only when ChannelUnit reports
 * version code 280 and both the root view and the activity are non-null. pop works as a toggle on
 * the held popupWindow: if one is held it dismisses and forgets it, otherwise it builds one, dims
 * the activity and shows it. The button closes the notice and saves isKnown=true in the newUser
 * preferences, and any exception is printed and swallowed.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.manager.downApk.ChannelUnit;

public class NewFeaturesPopupWindow {

    /**
     * Cleared only inside pop. After the button closes the notice the field stays set, so the next
     * pop call only nulls it and shows nothing; the call after that shows the notice again.
     */
    private PopupWindow popupWindow;
    private Activity activity;

    public NewFeaturesPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public void pop(View rootView) {
        try {
            // Any other version code, or a null view or activity, leaves pop doing nothing at all.
            if (rootView != null && activity != null && ChannelUnit.getVersionCode() == 280) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                } else {
                    popupWindow = new PopupWindow(activity);
                    // Inflated with the application context, while the window itself is built with
                    // the activity.
                    View view = LayoutInflater.from(App.getSharedApplication()).inflate(R.layout.pop_new_features, null);
                    Button bt = (Button) view.findViewById(R.id.bt_understand);
                    popupWindow.setContentView(view);
                    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setFocusable(true);
                    // Dims before showing: alpha 0.4 plus FLAG_DIM_BEHIND on the activity window.
                    closePopupWindow(0.4f);
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            closePopupWindow(1f);
                        }
                    });
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing first runs the listener that restores alpha, then commit
                            // writes the flag synchronously before the handler returns.
                            popupWindow.dismiss();
                            SharedPreferences sharedNewUser = App.getSharedApplication().getSharedPreferences("newUser", Context.MODE_PRIVATE);
                            sharedNewUser.edit().putBoolean("isKnown", true).commit();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only exactly 1f clears FLAG_DIM_BEHIND, and any other value sets it. So restoring requires
     * passing 1f, as the dismiss listener does.
     */
    private void closePopupWindow(float alpaha) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpaha;
            if (alpaha == 1f) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
