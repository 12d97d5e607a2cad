/*
 * Offers a bottom popup that exports the mind map drawn in a TreeView as an image, as a printable
 * document, or as a shared data file. pop stores the MapModel and shows the popup, and every
 * export method returns early until a model is set. Button clicks reach item through the
 * ButterKnife binding. item starts one export and then dismisses the popup, while the export keeps
 * running and uses the LoadDialog to show progress. The image and data exports are RxJava chains
 * that do the heavy work off the main thread and report back on it, and the PDF export hands the
 * view to the system print service. showAtLocation and the one-argument showAsDropDown dim the
 * host Activity window to 0.8 alpha, and every dismissal restores it to 1.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.print.PrintManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlarel.mindmapping.InoutEntity.Save;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.util.LogUtil;
import com.ixlarel.mindmapping.util.OutInUtil;
import com.ixlarel.mindmapping.util.ViewPrintAdapter;
import com.ixlarel.mindmapping.view.TreeView;
import com.ixlarel.mindmapping.viewutil.Share;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OutFilePopupWindow extends PopupWindow{


    /**
     * Must be an Activity, because backgroundAlpha casts it to reach the window; it also supplies
     * strings, dialogs, broadcasts and the print service.
     */
    private Context context;
    /**
     * View that the image and PDF exports capture; the image export returns early when it is null.
     */
    private TreeView tvEditMapTree;
    /**
     * Progress dialog shared by the image and data exports; each export sets its label before
     * showing it.
     */
    private LoadDialog dialog;

    @BindView(R.id.tv_pop_out_file_name)
    TextView tvPopOutFileName;
    /**
     * Set only by pop, and only with a non-null model; while it is null every export method does
     * nothing.
     */
    private MapModel mapModel;

    /**
     * Builds a full-width, content-high, focusable popup that slides up from the bottom.
     * ButterKnife.bind runs last, on the inflated view, to set tvPopOutFileName and attach the
     * click handlers.
     */
    public OutFilePopupWindow(Context context,TreeView treeView) {
        super(context);
        this.context = context;
        this.tvEditMapTree = treeView;

        dialog = new LoadDialog(context, R.style.dialog_nobackground);

        View view = LayoutInflater.from(context).inflate(R.layout.pop_out_file, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.popup_animation_bottom_to_up);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context,R.color.nullBackground));
        setBackgroundDrawable(dw);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal, including the one item performs after each click, so
                // the host window never stays dimmed once the popup closes.
                backgroundAlpha(1f);
            }
        });

        ButterKnife.bind(this, view);
    }

    /**
     * Handles clicks from all four buttons; the cancel id has no case, so it only reaches dismiss.
     * The popup closes as soon as an export starts, and the asynchronous work then reports through
     * its own dialogs and toasts.
     */
    @OnClick({R.id.tv_pop_out_file_png, R.id.tv_pop_out_file_pdf, R.id.tv_pop_out_file_mindnet, R.id.tv_pop_out_file_cancel})
    public void item(View v) {
        switch (v.getId()) {
            case R.id.tv_pop_out_file_png:
                outFilePNG();
                break;
            case R.id.tv_pop_out_file_pdf:
                outFilePDF();
                break;
            case R.id.tv_pop_out_file_mindnet:
                outFileMindNet();
                break;
        }

        dismiss();
    }

    /**
     * Draws the TreeView into a bitmap, writes it as a JPEG into DCIM/Camera on external storage,
     * asks the media scanner to index it, and then offers to open it. The guard skips everything,
     * including the progress dialog, when the context, model or view is missing.
     */
    public void outFilePNG() {
        try {
            if (context == null || mapModel == null || tvEditMapTree == null) {
                return;
            }
            dialog.setName(context.getString(R.string.editmap_save));
            dialog.show();
            tvEditMapTree.setCurrentViewNull();

            // No subscribeOn is set, so the drawing in subscribe runs on the calling thread, which
            // is the main thread when the call comes from a click.
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Bitmap> e) throws Exception {

                    int width = tvEditMapTree.getMeasuredWidth();
                    int height = tvEditMapTree.getMeasuredHeight();
                    // A view that has not been measured has zero size; then nothing is emitted and
                    // the write and result steps never run.
                    if (width > 0 && height > 0){
                        // RGB_565 stores two bytes per pixel and no alpha, so a 1080 by 2000 view
                        // needs 1080 × 2000 × 2 = 4,320,000 bytes.
                        Bitmap b = Bitmap.createBitmap(width,  height, Bitmap.Config.RGB_565);
                        Canvas cvs = new Canvas(b);
                        tvEditMapTree.draw(cvs);// 将 TreeView 画到 canvas 上
                        e.onNext(b);
                    }
                }
            })
                    .observeOn(Schedulers.io())
                    .map(new Function<Bitmap, File>() {
                        @Override
                        public File apply(@NonNull Bitmap s) throws Exception {
                            String s_path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                            File appDir = new File(s_path);
                            if (!appDir.exists()) {
                                appDir.mkdir();
                            }

                            // Falls back to mindmap when the model has no name. The name maps
                            // straight to the file name, so a map named Plan becomes Plan.jpg, and
                            // a second export of the same name overwrites that file.
                            String name = "mindmap";
                            if (mapModel.getName() != null) {
                                name = mapModel.getName();
                            }
                            String fileName = name + ".jpg";
                            File file = new File(appDir, fileName);

                            try {
                                FileOutputStream fos = new FileOutputStream(file);
                                // Writes JPEG at quality 100, the highest, matching the .jpg
                                // extension.
                                s.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                fos.close();
                                s.recycle();
                            } catch (IOException e) {
                                e.printStackTrace();
                                throw e;
                            } finally {
                                // Recycles the bitmap when an exception skipped the recycle call
                                // in the try block; after a normal write isRecycled is already
                                // true, so the bitmap is not recycled twice.
                                if (s != null && !s.isRecycled()) {
                                    s.recycle();
                                }
                            }
                            // An IOException is rethrown, so onError runs instead of the success
                            // dialog for a file that is incomplete or missing.
                            return file;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull final File s) {
                            // Runs on the main thread. Closes the progress dialog, announces the
                            // file to the media scanner, then shows a dialog whose positive button
                            // opens the saved image by its absolute path.
                            try {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                try {
                                    Uri broadUri;
                                    // From API 24 the scan uses a content Uri obtained through
                                    // Share, and older versions pass a plain file Uri. Any failure
                                    // here is only logged, so the result dialog still appears.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        broadUri = Share.getImageContentUri(context, s);
                                    } else {
                                        broadUri = Uri.fromFile(s);
                                    }
                                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadUri));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(context.getString(R.string.menu_project_up_title));
                                builder.setMessage(context.getString(R.string.editmap_image_message));

                                builder.setPositiveButton(context.getString(R.string.look_image), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String url = s.getAbsolutePath();
                                        Share.lookImage(context, url);
                                    }
                                });

                                builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                                builder.create().show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Reached on a rethrown write error or any other exception in the
                            // chain; closes the progress dialog and shows a generic error toast.
                            e.printStackTrace();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the tree view and the map name to ViewPrintAdapter and starts a system print job. The
     * null attributes argument leaves the print settings to the print UI.
     */
    public void outFilePDF() {
        try {
            if (context == null || mapModel == null){
                return;
            }
            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            printManager.print("print_any_view_job_name", new ViewPrintAdapter(context,tvEditMapTree,mapModel.getName()), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exports the map's data. OutInUtil.getJson builds a Save for the map id, OutInUtil.saveFile
     * turns that into a String, and a non-empty result is handed to Share.ShareMindNet.
     */
    public void outFileMindNet() {
        try {
            if (context == null || mapModel == null){
                return;
            }
            LogUtil.mapExport(context);
            dialog.setName(context.getString(R.string.mindnet_out));
            dialog.show();

            // The id is read once on the calling thread, so a later pop with another model does
            // not change which map this run exports.
            final String mapId = mapModel.getIdentifier();
            Observable.create(new ObservableOnSubscribe<Save>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Save> e) throws Exception {
                    Save s = OutInUtil.getJson(context, mapId);
                    // RxJava 2 rejects null items, so a null Save ends the chain in onError rather
                    // than onNext.
                    e.onNext(s);
                    e.onComplete();
                }
            })
                    .subscribeOn(Schedulers.computation())
                    .map(new Function<Save, String>() {
                        @Override
                        public String apply(@io.reactivex.annotations.NonNull Save s) throws Exception {
                            // The map operator also turns a null String from saveFile into
                            // onError.
                            return OutInUtil.saveFile(s);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull String s) {
                            // An empty result shows the error toast instead of sharing; the
                            // progress dialog is closed later, in onComplete.
                            if (TextUtils.isEmpty(s)) {
                                Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                            } else {
                                Share.ShareMindNet(context, s);
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            Toasty.error(context, context.getString(R.string.unknow_err), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {
                            // onComplete follows the single onNext, so the dialog closes here on
                            // success and in onError on failure.
                            dialog.dismiss();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows nothing when the model is null. Otherwise it stores the model for the exports,
     * displays its name, and shows the popup through the overriding showAtLocation, which also
     * dims the host window.
     */
    public void pop(View parent, int gravity, int x, int y,MapModel mapModel) {
        if (mapModel != null) {
            this.mapModel = mapModel;
            if (tvPopOutFileName != null){
                tvPopOutFileName.setText(mapModel.getName());
            }
            showAtLocation(parent, gravity, x, y);
        }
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
     * Changes the alpha of the whole Activity window, which excludes the popup because the popup
     * has its own window; throws ClassCastException when context is not an Activity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
