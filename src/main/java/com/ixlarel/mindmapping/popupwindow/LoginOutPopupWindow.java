/*
 * Shows a full-width popup at the bottom with set-password, log-out and cancel actions, passing
 * the first two to the host through LoginOutPopupWindowCallBack. Showing it dims the host Activity
 * window, and any dismiss restores it.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlarel.mindmapping.R;

public class LoginOutPopupWindow extends PopupWindow {

    /**
     * Null until the host sets it; without it, the buttons only close the popup.
     */
    private LoginOutPopupWindowCallBack loginOutPopupWindowCallBack;
    /**
     * Must be an Activity, because backgroundAlpha casts it to one.
     */
    private Context context;

    /**
     * Fills the screen width and wraps the content height, slides up from the bottom, and binds
     * the click handlers to the inflated view.
     */
    public LoginOutPopupWindow(Context context) {
        super(context);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.pop_login_out, null);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popup_animation_bottom_to_up);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context,R.color.nullBackground));
        this.setBackgroundDrawable(dw);

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOnDismissListener(new PoponDismissListener());

        ButterKnife.bind(this,view);

    }

    /**
     * Hands the action to the host first; dismiss then triggers the alpha restore.
     */
    @OnClick(R.id.tv_pop_login_out_set_password)
    public void setPassword(){
        if(loginOutPopupWindowCallBack!=null){
            loginOutPopupWindowCallBack.setPassword();
        }
        dismiss();
    }

    /**
     * Hands the action to the host first; dismiss then triggers the alpha restore.
     */
    @OnClick(R.id.tv_pop_login_out_login_out)
    public void loginOut(){
        if(loginOutPopupWindowCallBack!=null){
            loginOutPopupWindowCallBack.loginOut();
        }
        dismiss();
    }

    @OnClick(R.id.tv_pop_login_out_cancel)
    public void cancel(){
        dismiss();
    }

    /**
     * Shortcut that anchors to the bottom of parent's window with these offsets and dims through
     * the override below.
     */
    public void showAtLocation(View parent){
        showAtLocation(parent, Gravity.BOTTOM,-1,-2);
    }

    /**
     * Dims the host window to 0.8 once the popup is shown.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        backgroundAlpha(0.8f);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);

        backgroundAlpha(0.8f);
    }

    /**
     * Runs on every dismiss, including the system's outside touch, since the window is focusable.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {

            backgroundAlpha(1f);

        }
    }

    /**
     * Sets the alpha of the whole host Activity window, from 0 to 1, not of the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);

    }

    public void setLoginOutPopupWindowCallBack(LoginOutPopupWindowCallBack loginOutPopupWindowCallBack) {
        this.loginOutPopupWindowCallBack = loginOutPopupWindowCallBack;
    }

    public interface LoginOutPopupWindowCallBack{
        void setPassword();
        void loginOut();
    }
}
