/*
 * Checks the server for a newer app version and, once the user agrees, downloads the APK, verifies
 * it and opens the installer. checkUpdate sets saveFileName and posts the channel to the version
 * endpoint. A newer edition opens the notice dialog, which stores apkUrl, and its Download button
 * calls onStartDownload and then showDownload. The download uses a separate Retrofit whose
 * DownloadInterceptor is given this object as its DownloadListener. The body is written to
 * saveFileName, and onFinishDownload installs it only if its signatures match the installed app's.
 */
package com.ixlarel.mindmapping.manager.downApk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.Global;
import com.ixlarel.mindmapping.net.MyInterceptor;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.util.permissionUtils;
import com.ixlarel.mindmapping.web.request.CheckVersionRequest;
import com.ixlarel.mindmapping.web.response.VersionResponse;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * APP版本更新管理
 */

public class VersionUpdateManager implements DownloadListener {
    private Activity activity;
    /**
     * Kept apart from the RetrofitUtils singleton because its client carries a DownloadInterceptor
     * bound to this instance.
     */
    private Retrofit retrofit;
    /**
     * showNoticeDialog sets apkUrl and checkUpdate sets saveFileName. showDownload and installApk
     * read both, so those calls must come first.
     */
    private String apkUrl, saveFileName;
    private Dialog noticeDialog, downloadDialog;//更新提示，下载中弹出
    /**
     * Assigned by showDownloadDialog; onProgress writes to it, so progress must not arrive before
     * that dialog is built.
     */
    private ProgressBar mProgress;//下载中弹出的控件
    /**
     * Must match the FileProvider authority declared for this app, or getUriForFile throws and
     * installApk only logs the exception.
     */
    private static final String authority = "com.ixlaRel.mindMap.mindmanager.fileProvider";//进入获取到本应用的fileProvider  authorities的value

    public VersionUpdateManager(Activity activity) {
        this.activity = activity;
        initRetrofit();
    }

    /**
     * The connect timeout is 120 s and the read and write timeouts are 60 s. MyInterceptor is
     * added before DownloadInterceptor, so it runs first on each request.
     */
    private void initRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(120L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(new MyInterceptor())
                .addInterceptor(new DownloadInterceptor(this))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(Global.at("https://cloud-service.example/"))//baseUrl 必须以 /(斜线) 结束，不然会抛出一个IllegalArgumentException
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    public void checkUpdate() {
        try {
            // getDiskCacheDir returns null when resolving storage fails, and then no check is
            // made.
            if (getDiskCacheDir(activity) != null) {
                String savePath = getDiskCacheDir(activity) + "/";
                // For example, with storage root R and channel C the file is R/mindnet_C.apk.
                saveFileName = savePath + "mindnet_" + ChannelUnit.getChannelName() + ".apk";
                RequestBody body = RetrofitUtils.getRequestBody(new CheckVersionRequest("Android", ChannelUnit.getChannelName()));
                RetrofitUtils.getSingleton().create(Api.class).getEdition(body)
                        .compose(new DefaultTransformer<VersionResponse>())
                        .subscribe(new RxOberver<VersionResponse>() {
                            @Override
                            public void onSuccess(@NonNull VersionResponse versionResponse) {
                                try {
                                    // Requires state "200", a non-empty local version string and a
                                    // non-empty server edition.
                                    if ("200".equals(versionResponse.getState()) && !TextUtils.isEmpty(ChannelUnit.getAppVersion()) && !TextUtils.isEmpty(versionResponse.getEdition())) {
                                        String[] arr = versionResponse.getEdition().split("\\.");
                                        if (arr.length == 3) {
                                            // The parts are weighted 100, 10 and 1, so "2.3.1"
                                            // gives 231. A part of 10 or more spills into the next
                                            // place, so "2.10.0" gives 300. Non-numeric parts
                                            // throw NumberFormatException, which is caught below.
                                            int versionCode = Integer.parseInt(arr[0]) * 100 + Integer.parseInt(arr[1]) * 10 + Integer.parseInt(arr[2]);
                                            // Only a strictly greater code prompts the user; an
                                            // equal or older edition does nothing.
                                            if (versionCode > ChannelUnit.getVersionCode()) {
                                                showNoticeDialog(versionResponse.getUrl(), versionResponse.getContent());
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            protected void onError(@NonNull ResponeThrowable ex) {
                                ex.printStackTrace();
                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //提示是否更新
    private void showNoticeDialog(String apkUrl, String updateMsg) {
        // A null URL or message suppresses the prompt, and a notice dialog already showing blocks
        // a second one.
        if (apkUrl != null && updateMsg != null && (noticeDialog == null || !noticeDialog.isShowing())) {
            this.apkUrl = apkUrl;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.version_update);
            builder.setMessage(updateMsg);
            // The dialog cannot be cancelled, so the user must pick download or later.
            builder.setCancelable(false);
            //设置按钮
            builder.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onStartDownload();
                }
            });
            builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            noticeDialog = builder.create();
            noticeDialog.show();
        }
    }

    /**
     * Opens the progress dialog, then requests apkUrl on an io thread and turns the body into a
     * stream. It writes the stream to saveFileName on a computation thread, then returns to the
     * main thread to close the dialogs and either install or report failure.
     */
    private void showDownload() {
        showDownloadDialog();
        if (retrofit == null) {
            initRetrofit();
        }
        retrofit.create(Api.class).downloadApk(apkUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(@NonNull ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();
                    }
                }).observeOn(Schedulers.computation())
                .doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStream) throws Exception {
                        // writeFile reads the stream to its end here, so the stream handed to
                        // onSuccess is already consumed and goes unused.
                        writeFile(inputStream, saveFileName);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxOberver<InputStream>() {
                    @Override
                    public void onSuccess(@NonNull InputStream inputStream) {
                        // Both dialogs are dismissed on success and on failure, so no
                        // non-cancelable dialog remains open.
                        if (noticeDialog != null) {
                            noticeDialog.dismiss();
                        }
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                        onFinishDownload();
                    }

                    @Override
                    protected void onError(@NonNull ResponeThrowable ex) {
                        if (noticeDialog != null) {
                            noticeDialog.dismiss();
                        }
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                        onFail(ex.message);
                    }
                });
    }

    //更新进度条
    private void showDownloadDialog() {
        // Each call builds a new dialog and progress bar and replaces the previous references.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.update);
        builder.setCancelable(false);
        View v = LayoutInflater.from(activity).inflate(R.layout.update_progress, null);
        mProgress = v.findViewById(R.id.progress);
        builder.setView(v);
        downloadDialog = builder.create();
        downloadDialog.show();
    }

    /**
     * Returns the external storage root if storage is mounted or not removable, otherwise the
     * app's external cache directory. Any exception, such as from a null getExternalCacheDir,
     * yields null.
     */
    private String getDiskCacheDir(Context context) {
        String cachePath = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                //外部储存可用
                cachePath = Environment.getExternalStorageDirectory().getPath();
            } else {
                cachePath = context.getExternalCacheDir().getPath();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cachePath;
    }

    @Override
    public void onStartDownload() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();//初始化禁用更新提示的选择框
        }
        permissionUtils.verifyStoragePermissions(activity);
        showDownload();
    }

    @Override
    public void onProgress(int progress) {
        // The value goes straight to the bar, so its meaning follows the bar's maximum set in
        // update_progress.
        mProgress.setProgress(progress);
    }

    @Override
    public void onFinishDownload() {
        // Reached from showDownload's success path after the file is fully written.
        installApk(saveFileName);
    }

    @Override
    public void onFail(String errorInfo) {
        // errorInfo is not shown; every failure gives the same download_error toast.
        Toasty.normal(activity, activity.getString(R.string.download_error), Toast.LENGTH_SHORT).show();
    }

    private void installApk(String saveFileName) {
        if (saveFileName != null) {
            try {
                File apkFile = new File(saveFileName);
                if (apkFile.exists()) {
                    // A file with mismatched signatures is deleted before failure is reported, so
                    // it is not left behind for installation.
                    if (!isSignedLikeThisApp(apkFile)) {
                        apkFile.delete();
                        onFail("Signature mismatch");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(activity, authority, apkFile);
                        intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                                "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Returns true only when the archive parses, has at least one signature, carries this app's
     * package name, and its signature set equals the installed one. For example, the same package
     * name signed with a different certificate gives unequal sets and false. Any exception also
     * gives false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !activity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed == null || installed.signatures == null) {
                return false;
            }
            // The set comparison ignores order and duplicates, so the same certificates listed in
            // a different order still match.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces any existing file and copies the stream in 1024-byte chunks. Open or read failures
     * are reported through onFail with the exception's class name.
     */
    private void writeFile(@NonNull InputStream inputString, @NonNull String filePath) {
        if (filePath != null && inputString != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);
                byte[] b = new byte[1024];
                int len;
                // read returns -1 at the end of the stream, and only len bytes are written each
                // pass, so a short last chunk is not padded.
                while ((len = inputString.read(b)) != -1) {
                    fos.write(b, 0, len);
                }
                inputString.close();
                fos.close();
            } catch (FileNotFoundException e) {
                onFail("FileNotFoundException");
            } catch (IOException e) {
                onFail("IOException");
            }
        }
    }
}
