/*
 * Bottom popup offering the camera or the gallery as the source of one image, handed off to the
 * PictureSelector library. Tapping camera or album starts the library from the Activity passed in
 * with request code 188 and then dismisses the popup. The chosen image comes back to that
 * activity's onActivityResult, not to this class. Showing the popup dims the host window to 0.8
 * alpha and dismissing restores 1.0.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlarel.mindmapping.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class EditMapPicturePopupWindow extends PopupWindow {
    /**
     * context inflates the layout and is cast to Activity for dimming; activity is the one
     * PictureSelector starts from and returns results to.
     */
    private Context context;
    private Activity activity;

    public EditMapPicturePopupWindow(Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        //加载布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.pop_edit_map_picture, null);
        //设置popupwindow的布局文件
        this.setContentView(view);
        //设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置获取焦点
        setFocusable(true);
        //动画效果
        setAnimationStyle(R.style.popup_animation_bottom_to_up);
        //设置背景
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.nullBackground));
        setBackgroundDrawable(dw);
        //防止弹窗被遮挡，解决办法
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //监听回调
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.iv_edit_map_picture_close)
    public void close() {
        dismiss();
    }

    /**
     * Launches first and then dismisses, so the dismiss listener undims the activity window while
     * the picker is open.
     */
    @OnClick({R.id.ll_edit_map_picture_camera, R.id.ll_edit_map_picture_album, R.id.iv_edit_map_picture_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_edit_map_picture_camera:
                takePhone();
                dismiss();
                break;
            case R.id.ll_edit_map_picture_album:
                album();
                dismiss();
                break;
            case R.id.iv_edit_map_picture_close:
                dismiss();
                break;
        }
    }

    /**
     * Opens an image-only gallery with three images per row and single selection.
     */
    public void album() {
        // 进入相册
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture)// 主题样式设置 具体参考 values/styles
                .previewImage(false)// 是否可预览图片 true or false
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(188);
    }

    /**
     * Takes one photo with the camera; it uses the same request code 188 as album, so the
     * receiving activity cannot tell the two sources apart by code.
     */
    public void takePhone() {
        // 单独拍照
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture)// 主题样式设置 具体参考 values/styles
                .previewImage(false)// 是否可预览图片 true or false
                .forResult(188);//结果回调onActivityResult code
    }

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
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Requires context to be an Activity; otherwise this cast throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
