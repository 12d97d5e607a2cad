// Stand-in for EasyPopup's BasePopup (com.zyyoona7.popup, not served): on the first show it has
// the subclass set the layout and settings (initAttributes), builds the PopupWindow from them,
// hands the content view to initViews, then shows it below the anchor.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopup<T extends BasePopup<T>> {

    private Context context;
    private PopupWindow popupWindow;
    private int layoutId;
    private int width;
    private int height;
    private boolean focusAndOutsideEnable;
    private boolean backgroundDimEnable;

    protected abstract void initAttributes();

    protected abstract void initViews(View view);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContext(Context context) {
        this.context = context;
        return self();
    }

    public T setContentView(int layoutId, int width, int height) {
        this.layoutId = layoutId;
        this.width = width;
        this.height = height;
        return self();
    }

    // Focusable, and a touch outside dismisses it.
    public T setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return self();
    }

    // Dims what lies behind the popup while it shows.
    public T setBackgroundDimEnable(boolean backgroundDimEnable) {
        this.backgroundDimEnable = backgroundDimEnable;
        return self();
    }

    public void showAsDropDown(View anchor) {
        if (popupWindow == null) {
            initAttributes();
            View contentView = LayoutInflater.from(context).inflate(layoutId, null);
            popupWindow = new PopupWindow(contentView, width, height, focusAndOutsideEnable);
            popupWindow.setOutsideTouchable(focusAndOutsideEnable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            initViews(contentView);
        }
        popupWindow.showAsDropDown(anchor);
        if (backgroundDimEnable) {
            View container = popupWindow.getContentView().getRootView();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // Fixed at 0.5 here; EasyPopup sets the amount, colour and dimmed view through
            // setDimValue, setDimColor and setDimView.
            params.dimAmount = 0.5f;
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(container, params);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
