/*
 * Shows one image, taken from the "path" intent extra, full-screen in a zoomable SmoothImageView,
 * with a progress bar until the loader reports success or failure. A tap at minimum zoom, the back
 * key and the end of the transform-out animation all close the screen with no transition. A rotate
 * button turns the view in 90° steps. When the screen is destroyed at a non-zero angle, release
 * calls saveImage, which writes a rotated copy to external storage on a new thread and posts its
 * path as a RotatingImageEvent on EventBus.
 */
package com.ixlarel.mindmapping.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.TestImageLoader;
import com.ixlarel.mindmapping.entity.RotatingImageEvent;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.util.ImageCommonUtil;
import com.orhanobut.logger.Logger;
import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.previewlibrary.wight.SmoothImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab2.photoview2.PhotoViewAttacher;

public class SinglePictureActivity extends MindMapBaseActivity {
    @BindView(R.id.photoView)
    SmoothImageView photoView;
    @BindView(R.id.rootView)
    RelativeLayout rootView;

    @BindView(R.id.loading)
    ProgressBar loading;
    /**
     * Makes transformOut start the out animation only once.
     */
    private boolean isTransformOut = false;
    /**
     * Set in onInitView. saveImage treats values starting with "https" as remote and anything else
     * as a local file path.
     */
    private String path;
    /**
     * Total rotation in degrees, cycling 0, 90, 180, 270, 0. It drives both the on-screen rotation
     * and saveImage; at zero, no copy is saved.
     */
    float rotateRotationAngle = 0f;

    /**
     * Replaces the alpha byte of baseColor with alpha scaled to 0–255 and clamped. Adding works
     * because rgb has its top byte masked to zero. Example: alpha 0.5 with Color.BLACK gives (127
     * << 24) + 0 = 0x7F000000, a half-transparent black.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * Hides the progress bar when loading succeeds or fails; release sets it to null.
     */
    protected MySimpleTarget mySimpleTarget;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_picture;
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {

        try {
            path = getIntent().getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {

                // The loader is cast to TestImageLoader to reach the displayImage overload that
                // takes this target. Any exception while loading is caught and printed.
                mySimpleTarget = new MySimpleTarget() {
                    @Override
                    public void onResourceReady(Object o) {
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady() {
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        loading.setVisibility(View.GONE);
                        // The error drawable replaces the image only when the loader supplies one.
                        if (errorDrawable != null) photoView.setImageDrawable(errorDrawable);
                    }
                };
                ((TestImageLoader) ZoomMediaLoader.getInstance().getLoader()).displayImage(this, path, photoView, mySimpleTarget);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onEvent() {
        try {
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap closes the viewer only while the image is at its minimum zoom; when
                    // zoomed in, the tap is ignored.
                    if (photoView.checkMinScale()) {
                        exit();
                    }
                }

                @Override
                public void onOutsidePhotoTap() {
                }
            });

            photoView.setAlphaChangeListener(new SmoothImageView.OnAlphaChangeListener() {
                @Override
                public void onAlphaChange(int alpha) {
                    // The view reports alpha from 0 to 255 as it changes, and the background
                    // becomes black at that opacity. For example, 128 gives roughly
                    // half-transparent black.
                    rootView.setBackgroundColor(getColorWithAlpha((float) alpha / 255, Color.BLACK));
                }
            });

            photoView.setTransformOutListener(new SmoothImageView.OnTransformOutListener() {
                @Override
                public void onTransformOut() {
                    exit();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.bt_rotat)
    public void onViewClicked() {
        try {
            // Each press adds 90°, and 360 wraps back to 0. The animation always starts at 0,
            // lasts zero time and keeps its end state through setFillAfter, so the view jumps
            // straight to the total angle rather than turning from the previous one.
            rotateRotationAngle += 90f;
            if (rotateRotationAngle == 360f) {
                rotateRotationAngle = 0f;
            }
            Animation rotateAnimation = new RotateAnimation(0, rotateRotationAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(0);
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDetachWallpaper(true);
            photoView.startAnimation(rotateAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void transformIn() {
        photoView.transformIn(new SmoothImageView.onTransformListener() {
            @Override
            public void onTransformCompleted(SmoothImageView.Status status) {
                rootView.setBackgroundColor(Color.BLACK);
            }
        });
    }

    /**
     * Sets the background to color 0 (fully transparent), then closes the screen when the out
     * animation completes.
     */
    public void transformOut() {
        if (isTransformOut) return;
        isTransformOut = true;

        changeBg(0);

        photoView.transformOut(new SmoothImageView.onTransformListener() {
            @Override
            public void onTransformCompleted(SmoothImageView.Status status) {
                exit();
            }
        });

    }

    public void changeBg(int color) {
        rootView.setBackgroundColor(color);
    }

    /**
     * Tells the image loader about the stop through TestImageLoader.onStop before the base class
     * handles it.
     */
    @Override
    @CallSuper
    public void onStop() {
        ((TestImageLoader) ZoomMediaLoader.getInstance().getLoader()).onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * 释放资源，为防止内存泄漏
     */
    private void release() {
        try {
            // saveImage runs first, while path and rotateRotationAngle still hold their final
            // values; the view and its listeners are cleared after it.
            saveImage();//保存单张图片
            mySimpleTarget = null;
            if (photoView != null) {
                photoView.setImageBitmap(null);
                photoView.setOnViewTapListener(null);
                photoView.setOnPhotoTapListener(null);
                photoView.setAlphaChangeListener(null);
                photoView.setTransformOutListener(null);
                photoView.transformIn(null);
                photoView.transformOut(null);
                photoView.setOnLongClickListener(null);
                photoView = null;
                rootView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back goes straight to exit, so closing has no transition animation.
     */
    @Override
    public void onBackPressed() {

        // 不要调用父类的方法
        exit();

    }

    private void exit() {
        finish();
        // Calling overridePendingTransition(0, 0) right after finish removes the exit animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Runs only when the image was rotated. ImageCommonUtil.compressImage is called with sizes 285
     * and 428, JPEG format, quality 75 and the rotation angle. The work runs on
     * Schedulers.newThread() and the resulting path is delivered on the main thread.
     */
    private void saveImage() {
        if (rotateRotationAngle != 0) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {

                    // The file name uses System.currentTimeMillis(), so each save creates a new
                    // file.
                    String destinationDirectoryPath = Environment.getExternalStorageDirectory().getPath() + "/ManagerMaps//NodeImage/" + File.separator + System.currentTimeMillis() + ".jpg";

                    if (!TextUtils.isEmpty(path)) {
                        if (path.startsWith("https")) {

                            // Remote images are first downloaded to a local file by Glide's
                            // downloadOnly. get() blocks until the file is ready, which happens on
                            // the new thread rather than the main thread.
                            File file = Glide.with(SinglePictureActivity.this)
                                    .load(path)
                                    .downloadOnly(285, 428)
                                    .get();


                            ImageCommonUtil.compressImage(file, 285, 428, Bitmap.CompressFormat.JPEG,
                                    75, destinationDirectoryPath, rotateRotationAngle);

                        } else {
                            File imageFile = new File(path);

                            ImageCommonUtil.compressImage(imageFile, 285, 428, Bitmap.CompressFormat.JPEG,
                                    75, destinationDirectoryPath, rotateRotationAngle);
                        }

                        // Emits only when path is set; with an empty path nothing is emitted and
                        // onSuccess is never called.
                        e.onNext(destinationDirectoryPath);
                    }
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxOberver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (s != null) {
                                Logger.i("图片旋转之后的地址：" + s);
                                // Any EventBus subscriber for RotatingImageEvent receives the new
                                // file's path.
                                EventBus.getDefault().post(new RotatingImageEvent(s));
                            }
                        }

                        @Override
                        protected void onError(ResponeThrowable ex) {
                            Logger.i("图片处理异常：" + ex.message);
                        }
                    });
        }
    }
}
