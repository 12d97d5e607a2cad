/*
 * Checks one runtime permission and reports the outcome through a listener, always passing back
 * the caller's request code. A permission that is already granted is reported as granted at once.
 * Otherwise it is requested through RxPermissions. On denial, a stored true flag under the
 * permission's name reports failure directly; without it, a dialog explains the permission and
 * offers cancel or a jump to the app's system settings. That flag is written from the dialog's
 * checkbox, so later denials can skip the dialog.
 */
package com.ixlarel.mindmapping.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixlarel.mindmapping.listener.PermissonCheckResultListener;
import com.ixlarel.mindmapping.view.ApplyPermissionDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionUtil {

    /**
     * Builds the denial dialog. The message depends on the permission string, and the app label is
     * inserted for phone state and storage. Cancel reports false. The settings button reports
     * nothing.
     */
    private static void showDiolog(final Activity context, final String permission,
                                   final int REQUEST_PERMISSIONS_CODE, final PermissonCheckResultListener resultListener, final boolean shouldShowTip) {
        String message = "使用该功能需要开启该权限，请前往系统设置开启权限以正常使用该功能";
        String appName = getAppName(context);
        // The switch has no default case, so any permission not listed keeps the generic settings
        // message set above.
        switch (permission) {
            //读取手机状态需要提示原因
            case Manifest.permission.READ_PHONE_STATE:
                message = "\t\t" + appName + "用于根据不同的设备及系统版本来提供不同的功能和体验，获取产品的使用情况及Bug信息，帮助我们不断改进产品功能和体验。";
                break;
            //需要存储需要提示原因
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                message = "请在设置中开启存储空间权限，以正常使用" + appName + "功能";
                break;
            case Manifest.permission.CAMERA:
                message = "使用该功能需要拍照权限,请前往系统设置开启权限。";
                break;
            case Manifest.permission.RECORD_AUDIO:
                message = "使用该功能需要麦克风权限,请前往系统设置开启权限。";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                message = "使用该功能需要定位权限,请前往系统设置开启权限。";
                break;
            case Manifest.permission.READ_CONTACTS:
                message = "使用该功能需要访问联系人权限,请前往系统设置开启权限。";
                break;
            case Manifest.permission.READ_CALENDAR:
                message = "使用该功能需要访问日历权限,请前往系统设置开启权限。";
                break;
            case Manifest.permission.BODY_SENSORS:
                message = "使用该功能需要访问运动传感器权限,请前往系统设置开启权限。";
                break;
            case Manifest.permission.READ_SMS:
                message = "使用该功能需要读取短信/彩信权限,请前往系统设置开启权限。";
                break;
        }
        new ApplyPermissionDialog.Builder(context)
                .setCancelable(false)
                .setBottomLayout(true)
                .setShouldShowTip(shouldShowTip)
                .setMessage(message)
                .setOnCancelButtonClickListener("取消", new ApplyPermissionDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ApplyPermissionDialog dialog, String buttonTitle) {
                        // Both the checkbox save and the false result sit inside this null check.
                        // With a null listener, cancelling stores nothing.
                        if (null != resultListener) {
                            if (shouldShowTip) {
                                // Saved under the permission string itself as the key. A true
                                // value here makes checkAndRequestPermissions skip this dialog on
                                // the next denial.
                                SharedPreferencesUtils.put(context, permission, dialog.getCheckBoxIsChecked());
                            }
                            resultListener.checkResult(false, REQUEST_PERMISSIONS_CODE);
                        }
                    }
                })
                .setOnOkButtonClickListener("去设置", new ApplyPermissionDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ApplyPermissionDialog dialog, String buttonTitle) {
                        if (shouldShowTip) {
                            SharedPreferencesUtils.put(context, permission, dialog.getCheckBoxIsChecked());
                        }
                        // No checkResult call happens on this path. The outcome is only known if
                        // the permission is checked again after the user returns from settings.
                        toSettingPermission(context);
                    }
                }).show();
    }

    /**
     * @param context                       需要获取权限的activity
     * @param permission                    需要获取的权限名
     * @param REQUEST_PERMISSIONS_CODE      请求码，在结果回调中原样返回，用来区分是哪个请求
     * @param permissonCheckResultListener  结果回调接口，用来监听获取权限结果
     * @param shouldShowTip                 弹窗中是否显示提示选项，并保存用户的勾选结果
     */
    public static void checkAndRequestPermissions(final FragmentActivity context,
                                                  final String permission, final int REQUEST_PERMISSIONS_CODE,
                                                  final PermissonCheckResultListener permissonCheckResultListener, final boolean shouldShowTip) {
        // A granted permission skips RxPermissions entirely. Only a missing grant triggers the
        // system request.
        if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            // 当被请求的权限没有授权时
            new RxPermissions(context).request(permission).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isGranted) throws Exception {
                    if (!isGranted) {
                        // 用户之前在弹窗中勾选过的结果，勾选后不再弹窗
                        Boolean hasAndShowIt = (Boolean) SharedPreferencesUtils.get(context, permission, false);

                        // Unboxes the stored flag. True means the user previously ticked the
                        // dialog's option, so failure is reported without asking again.
                        if (hasAndShowIt) {
                            // 申请失败处理
                            if (null != permissonCheckResultListener) {
                                permissonCheckResultListener.checkResult(false, REQUEST_PERMISSIONS_CODE);
                            }
                        } else {
                            // The dialog is shown only while no true flag is stored, so it can
                            // appear after each denial until that happens.
                            showDiolog(context, permission, REQUEST_PERMISSIONS_CODE, permissonCheckResultListener, shouldShowTip);
                        }
                    } else {
                        // 申请成功处理
                        if (null != permissonCheckResultListener) {
                            permissonCheckResultListener.checkResult(true, REQUEST_PERMISSIONS_CODE);
                        }
                    }
                }
            });
        } else {
            // With a null listener, both the granted and the already-granted paths finish
            // silently.
            if (null != permissonCheckResultListener) {
                permissonCheckResultListener.checkResult(true, REQUEST_PERMISSIONS_CODE);
            }
        }
    }


    /**
     * 跳转到应用设置界面
     */
    public static void toSettingPermission(Activity activity) {
        // Opens the system details page for this app's own package. The activity argument is used
        // only to read the package name.
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        ActivityUtils.startActivity(localIntent);
    }

    /**
     * This method is synchronized on the class. It reads the application's label resource id and
     * resolves it to a string. Any exception returns null, for example a label id of 0, which
     * makes getString throw Resources.NotFoundException.
     */
    public synchronized static String getAppName(Context context) {
        String appName = null;
        try {
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

}
