/*
 * Runs one-time local data migrations and first-run setup. update() first makes sure both storage
 * permissions are held, requesting them and stopping otherwise. It then opens SkinActivity for
 * users not yet flagged in "newUser". Unless "addtime1" in the "update1" preferences is set, it
 * shows a loading dialog while a chain of migration steps runs inside an Observable. The steps are
 * gated on the installed versionCode, and update1 and update2 each guard themselves with their own
 * flag so they run once. valueList carries grid items from gDataFromFile to update1.
 */
package com.ixlarel.mindmapping.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ixlaRel.mindMap.mindmanager.model.GridItemModel;
import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.AppPermissions;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.dialog.LoadDialog;
import com.ixlarel.mindmapping.net.callBack.RxOberver;
import com.ixlarel.mindmapping.net.exception.ResponeThrowable;
import com.ixlarel.mindmapping.net.transformer.DefaultTransformer;
import com.ixlarel.mindmapping.ui.SkinActivity;
import com.ixlarel.mindmapping.update.update1.Update_First_Migration;
import com.ixlarel.mindmapping.update.update2.AndroidUtil;
import com.ixlarel.mindmapping.update.update2.FileSize;
import com.ixlarel.mindmapping.update.update2.ModelToDB;
import com.ixlarel.mindmapping.util.DataUpdateUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * 本地文件升级管理
 */

public class UpgradeManager {
    /**
     * Runs the later migration steps at the end of the chain: updata4 through updata7 and update3.
     */
    private DataUpdateUtil dataUpdateUtil;
    /**
     * Shown while the chain runs; the subscriber dismisses it on success or error.
     */
    private LoadDialog loadDialog;
    /**
     * Shared by update() and update2(), each of which overwrites it from a different key
     * ("addtime1" and "isDBupdata").
     */
    private boolean isDBupdata = false;
    /**
     * Filled by gDataFromFile and read by update1 within the same migration.
     */
    private ArrayList<GridItemModel> valueList;
    private Activity activity;

    public UpgradeManager(@NonNull Activity activity) {
        this.activity = activity;
        dataUpdateUtil = new DataUpdateUtil(activity);
        loadDialog = new LoadDialog(activity, R.style.dialog_nobackground);
        valueList = new ArrayList<>();
    }

    /**
     * The passed Context starts SkinActivity and reads package info, while the stored activity is
     * used only for permission requests. Exceptions escaping these steps are logged and swallowed.
     */
    public void update(@NonNull Context context) {
        if (context != null) {
            try {
                //检查 Android>=6.0 是否授权权限
                if (AndroidUtil.isMPermission()) {
                    // Both entries of AppPermissions.permission_storage must be granted. Missing
                    // either one triggers a request and the return below, so nothing else in
                    // update() runs on this call.
                    if (ContextCompat.checkSelfPermission(App.getSharedApplication(), AppPermissions.permission_storage[0]) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(App.getSharedApplication(), AppPermissions.permission_storage[1]) != PackageManager.PERMISSION_GRANTED) {
                        //请求权限
                        requestStoragePermission(activity);
                        return ;
                    }
                }
                SharedPreferences sharedPreferences_new_workspace = App.getSharedApplication().getSharedPreferences("newUser", 0);
                boolean mo_newWork = sharedPreferences_new_workspace.getBoolean("newWork", false);
                // While "newWork" is false, SkinActivity is launched every time update() runs;
                // this class never sets that flag.
                if (!mo_newWork) {
                    Intent intent = new Intent();
                    intent.setClass(context, SkinActivity.class);
                    intent.putExtra("workspaceId", "workspaceId");
                    context.startActivity(intent);
                }
                SharedPreferences sharedPreferences = App.getSharedApplication().getSharedPreferences("update1", 0);
                isDBupdata = sharedPreferences.getBoolean("addtime1", false);
                // The whole migration chain and its dialog are skipped once "addtime1" is true.
                if (!isDBupdata) {
                    loadDialog.setName(context.getString(R.string.loading));
                    loadDialog.show();
                    //获取app版本号
                    PackageManager manager = context.getPackageManager();
                    PackageInfo info = null;
                    try {
                        info = manager.getPackageInfo(context.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (info != null) {
                        final String appVersion = info.versionName;
                        final int currentVersionCode = info.versionCode;
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> e) throws Exception {
                                // Thresholds on versionCode pick the steps. For example,
                                // versionCode 225 runs update1, update2 and updata4, skips update3
                                // (which needs 230), then runs updata5, updata6 and updata7. A
                                // code below 200 runs only the dataUpdateUtil steps.
                                if (currentVersionCode >= 200) {
                                    update1(appVersion);
                                }
                                if (currentVersionCode >= 220) {
                                    update2();
                                }
                                if (dataUpdateUtil != null) {
                                    dataUpdateUtil.updata4();
                                    if (currentVersionCode >= 230) {//	2.3.0及以上
                                        dataUpdateUtil.update3();
                                    }
                                    dataUpdateUtil.updata5();
                                    dataUpdateUtil.updata6();
                                    dataUpdateUtil.updata7();
                                    // This single empty item is what reaches onSuccess and
                                    // dismisses the loading dialog.
                                    e.onNext("");
                                }
                            }
                        }).compose(new DefaultTransformer<String>()).subscribe(new RxOberver<String>() {
                            @Override
                            public void onSuccess(String t) {
                                if (loadDialog != null) {
                                    loadDialog.dismiss();
                                }
                            }

                            @Override
                            protected void onError(ResponeThrowable ex) {
                                ex.printStackTrace();
                                if (loadDialog != null) {
                                    loadDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 更新旧数据
     */
    private void update2() {
        // Converts old model data into the database once, guarded by "isDBupdata". The flag is
        // committed only after onLoadOwantData returns, so an exception leaves it false and the
        // step runs again next time.
        try {
            SharedPreferences sharedPreferences = App.getSharedApplication().getSharedPreferences("update1", 0);
            isDBupdata = sharedPreferences.getBoolean("isDBupdata", false);
            // On Android 6.0 and later, both storage permissions are checked again; if either is
            // missing, a request is made and the method returns with the flag still false. Below
            // 6.0 the conversion runs directly.
            if (AndroidUtil.isMPermission()) {
                if (ContextCompat.checkSelfPermission(App.getSharedApplication().getApplicationContext(), AppPermissions.permission_storage[0]) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(App.getSharedApplication().getApplicationContext(), AppPermissions.permission_storage[1]) != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission(activity);
                    return ;
                }
                if (!isDBupdata) {
                    ModelToDB modelToDB = new ModelToDB();
                    modelToDB.onLoadOwantData();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isDBupdata", true);
                    editor.commit();
                }
            } else {
                if (!isDBupdata) {
                    ModelToDB modelToDB = new ModelToDB();
                    modelToDB.onLoadOwantData();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isDBupdata", true);
                    editor.commit();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 本地文件升级
     */
    private void update1(String appVersion) {
        // Migrates old files once, guarded by "isupdata". The flag is set even when
        // FileSize.folderIsH reports false for the data folder, so a device with nothing to
        // migrate is not checked again.
        SharedPreferences sharedPreferences = App.getSharedApplication().getSharedPreferences("update1", 0);
        boolean isupdata = sharedPreferences.getBoolean("isupdata", false);
        if (!isupdata) {
            try {
                // Fixed absolute paths are used for the old data folder and the old picture cache.
                // The new location is ManagerMaps under the external storage root.
                String filepath = "/data/user/0/com.ixlaRel.mindMap.mindmanager/files/MindManager";
                String picturepath = "/storage/emulated/0/Android/data/com.ixlarel.mindMap.mindmanager/cache/MindManager";
                String newpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ManagerMaps/";
                boolean isfile = FileSize.folderIsH(filepath);
                FileSize.folderIsH(picturepath);
                if (isfile) {
                    FileSize.copy(picturepath, newpath);
                    gDataFromFile(filepath);
                    Update_First_Migration update_first_migration = new Update_First_Migration();
                    // If the list is empty or unread, the tree migration is skipped, but the flag
                    // below is still set.
                    if (valueList.size() > 0) {
                        update_first_migration.updateTreemodel(valueList, appVersion);
                    }
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isupdata", true);
                editor.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads a serialized ArrayList of GridItemModel from "gmodelList.tk" in the given folder into
     * valueList. A missing folder or file leaves valueList unchanged.
     */
    private void gDataFromFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            File gfile = new File(file, "gmodelList.tk");
            if (gfile.exists()) {
                FileInputStream input;
                try {
                    input = new FileInputStream(gfile);
                    ObjectInputStream inObj;
                    inObj = new ObjectInputStream(input);
                    @SuppressWarnings("unchecked")
                    ArrayList<GridItemModel> gList = (ArrayList<GridItemModel>) inObj.readObject();
                    inObj.close();
                    input.close();
                    // Clearing happens only after readObject succeeds, so a failed read keeps any
                    // earlier contents.
                    valueList.clear();
                    valueList.addAll(gList);
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //请求储存权限
    private void requestStoragePermission(Activity activity) {
        // The grant result goes to the activity's onRequestPermissionsResult under
        // AppPermissions.request_permission_storage, not to this class.
        if (activity!=null){
            ActivityCompat.requestPermissions(activity, AppPermissions.permission_storage, AppPermissions.request_permission_storage);
        }
    }

}
