/*
 * Carries out the edit-map page's more-menu actions on a TreeView and its title view: saving a
 * snapshot, renaming, exporting and uploading. jieTu renders the tree into a bitmap on the calling
 * thread and writes it as a JPEG on an io thread. Back on the main thread it closes the progress
 * dialog, asks the media scanner to index the file and offers to open it. rename edits the map
 * model's name in a dialog, saves it through Converter and copies it to the title. outFile and
 * upload pass the current map model to OutFilePopupWindow and UploadSingleFileUtil.
 */
package com.ixlarel.mindmapping.popup.action;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.popupwindow.OutFilePopupWindow;
import com.ixlarel.mindmapping.util.UploadSingleFileUtil;
import com.ixlarel.mindmapping.view.TreeView;
import com.ixlarel.mindmapping.viewutil.Share;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.zhuge.analysis.stat.ZhugeSDK;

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

//地图编辑页面顶部更多按钮
public class EditMapMoreAction {

    private Context context;
    private TreeView tvEditMapTree;
    private TextView tvEditMapTitle;

    private OutFilePopupWindow outFilePopupWindow;
    /**
     * Progress dialog shown while the snapshot is saved; onNext or onError closes it.
     */
    private LoadDialog dialog;


    public EditMapMoreAction(Context context, TreeView tvEditMapTree, TextView tvEditMapTitle) {
        this.context = context;
        this.tvEditMapTree = tvEditMapTree;
        this.tvEditMapTitle = tvEditMapTitle;
        dialog = new LoadDialog(context, R.style.dialog_nobackground);
        outFilePopupWindow = new OutFilePopupWindow(context, tvEditMapTree);
    }

    //截图
    public void jieTu() {
        if (tvEditMapTree != null && context != null) {
            dialog.setName(context.getString(R.string.editmap_save));
            dialog.show();
            tvEditMapTree.setCurrentViewNull();
            //截图
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Bitmap> e) throws Exception {
                    //得到整个树状图的宽和高，设置为当前截屏大小
                    int viewWidth = tvEditMapTree.getMeasuredWidth();
                    int viewHeight = tvEditMapTree.getMeasuredHeight();
                    // A view that has not been measured yet has a width or height of 0, and in
                    // that case no bitmap is emitted.
                    if (viewWidth > 0 && viewHeight > 0) {
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        int MemoryMB = activityManager.getMemoryClass();
                        int MemoryBytes = MemoryMB * 1024 * 1024;
                        // Caps the bitmap at half the app's memory class. At 2 bytes per RGB_565
                        // pixel this uses about half a memory class of bytes at most. Example: 256
                        // MB and width 2000 gives 134217728 / 4000 = 33554 rows.
                        int MemoryMinHeight = (MemoryBytes / 2) / (viewWidth * 2);

                        Bitmap b;
                        // Lowering the height to the memory cap cuts off the bottom of the tree
                        // rather than scaling it down.
                        if(MemoryMinHeight < viewHeight) {
                            viewHeight = MemoryMinHeight;
                        }
                        // RGB_565 uses 2 bytes per pixel and has no alpha, which matches the cap
                        // computed above.
                        b = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
                        Canvas cvs = new Canvas(b);
                        // Draws the tree from its top-left corner, so only rows within the
                        // bitmap's height are captured.
                        tvEditMapTree.draw(cvs);
                        e.onNext(b);
                    }
                }
            }).observeOn(Schedulers.io()).map(new Function<Bitmap, File>() {
                @Override
                public File apply(@NonNull Bitmap s) throws Exception {

                    // Saves into DCIM/Camera on primary external storage, so the image sits with
                    // camera photos.
                    String storePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                    File appDir = new File(storePath);
                    if (!appDir.exists()) {
                        // mkdir creates only the last folder and relies on DCIM already existing.
                        appDir.mkdir();
                    }
                    String name = "mindmap";
                    // Falls back to "mindmap" when the map has no name; a second snapshot with the
                    // same name overwrites the first file.
                    if (tvEditMapTree.getMapModel().getName() != null) {
                        name = tvEditMapTree.getMapModel().getName();
                    }

                    String fileName = name + ".jpg";
                    File file = new File(appDir, fileName);
                    try {
                        FileOutputStream fos = new FileOutputStream(file);

                        // Quality 100 is the highest JPEG setting, which gives the largest file.
                        s.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();

                        fos.close();

                        // The bitmap is no longer needed once written; the finally block below
                        // recycles it on the failure path instead.
                        s.recycle();

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Rethrown so that the stream goes to onError, which closes the progress
                        // dialog.
                        throw e;
                    } finally {
                        if (s != null && !s.isRecycled()) {
                            s.recycle();
                            System.gc();
                        }
                    }
                    // The file is returned only when writing succeeded; a failed write goes to
                    // onError instead.
                    return file;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull final File s) {
                    try {
                        if(dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            ZhugeSDK.getInstance().track(context, "截图导出-按钮");

                            Uri broadUri;
                            // From Android N onward a file Uri cannot be shared with other apps,
                            // so a content Uri is obtained from Share.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                broadUri = Share.getImageContentUri(context, s);
                            } else {
                                broadUri = Uri.fromFile(s);
                            }

                            // Asks the media scanner to index the new image so that gallery apps
                            // can find it.
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , broadUri));
                        } catch (Exception e) {
                            // A scan or analytics failure is only logged; the dialog offering to
                            // open the image still appears.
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
                    // Closes the progress dialog so that a failed save does not leave it on
                    // screen.
                    e.printStackTrace();
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    //改名
    public void rename() {
        // The dialog is built only when the tree, the title, the context and the map model are all
        // present.
        if (tvEditMapTree != null && tvEditMapTitle != null && context != null && tvEditMapTree.getMapModel() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.editmap_more_rename));
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_input_content, null);
            final MaterialEditText editText = (MaterialEditText) rootView.findViewById(R.id.met_dialog_input_content);
            // The current name is shown as a hint, so the field itself starts empty.
            editText.setHint(tvEditMapTree.getMapModel().getName());
            builder.setView(rootView);
            builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Empty input keeps the old name; the keyboard is hidden in either case.
                    if (!TextUtils.isEmpty(editText.getText().toString()) && tvEditMapTree.getMapModel() != null) {
                        tvEditMapTree.getMapModel().setName(editText.getText().toString());
                        // Persists the renamed map before the title is updated to show the new
                        // name.
                        Converter.getSingleton().upMap(tvEditMapTree.getMapModel());
                        tvEditMapTitle.setText(tvEditMapTree.getMapModel().getName());
                    }
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            });

            builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            });

            builder.create().show();
        }
    }

    //导出
    public void outFile() {
        if (tvEditMapTree != null && tvEditMapTree.getMapModel() != null) {
            ZhugeSDK.getInstance().track(context, "导出当前项目-按钮");
            // Records an analytics event, then opens the export popup anchored to the title view
            // at the bottom of the screen.
            outFilePopupWindow.pop(tvEditMapTitle, Gravity.BOTTOM, -1, -2, tvEditMapTree.getMapModel());
        }
    }

    //上传
    public void upload() {
        if (tvEditMapTree != null && tvEditMapTree.getMapModel() != null) {
            // A new upload helper is created on each call, using the map model that is current at
            // that moment.
            new UploadSingleFileUtil(context, tvEditMapTree.getMapModel()).dataInfoList();
        }
    }
}
