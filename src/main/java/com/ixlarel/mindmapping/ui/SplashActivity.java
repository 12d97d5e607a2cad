/*
 * Gates entry to the app on the privacy policy. On each start, a stored agreement sends the user
 * straight to the storage permission check; otherwise the policy dialog is shown. Agreeing records
 * the choice and proceeds to the permission check, while disagreeing records that and closes the
 * activity. The dialog's links open the privacy policy and user agreement pages in a web activity,
 * chosen by device language. After the permission check, the activity moves on to
 * MenuCloudActivity and finishes.
 */
package com.ixlarel.mindmapping.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.base.MyBaseActivity;
import com.ixlarel.mindmapping.listener.PermissonCheckResultListener;
import com.ixlarel.mindmapping.permission.dialog.PrivacyPolicyDialog;
import com.ixlarel.mindmapping.util.PermissionUtil;
import com.ixlarel.mindmapping.util.SharedPreferencesUtils;

import java.util.Locale;

public class SplashActivity extends MyBaseActivity {

    private static final String TAG = MyBaseActivity.class.getCanonicalName();
    /**
     * Request code handed to the permission helper along with the listener that receives the
     * result.
     */
    private static final int REQUEST_PERMISSIONS_CODE_WRITE_EXTERNAL_STORAGE = 101;
    private PrivacyPolicyDialog privacyPolicyDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The dialog built here is the one that onStart shows when no agreement is stored yet.
        if (!isFinishing()) {
            initPrivacyPolicyDialog();
        }

    }

    private void initPrivacyPolicyDialog() {

        // The locale is read once when the dialog is built, and it decides which pages both links
        // open.
        final Locale locale = getResources().getConfiguration().locale;
        privacyPolicyDialog = new PrivacyPolicyDialog(this);

        privacyPolicyDialog.setOnAgreeTextViewClickLisenner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyPolicyDialog.dismiss();
                StatService.onEvent(SplashActivity.this, "isPrivacyPolicyAgree", "同意用户协议");
                // Reads the stored disagree flag, so an agreement that follows an earlier refusal
                // logs an extra event.
                boolean isMediaPermissionsAgree = (boolean) SharedPreferencesUtils.get(SplashActivity.this, "isPrivacyPolicyDisagree", false);
                if (isMediaPermissionsAgree) {
                    StatService.onEvent(SplashActivity.this, "isDisagreeAndAgree", "先不同意后同意用户协议");
                }
                SharedPreferencesUtils.put(SplashActivity.this, "isPrivacyPolicyAgree", true);
                checkAndRequestPermissions();
            }
        });
        privacyPolicyDialog.setOnDisagreeTextViewClickLisenner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyPolicyDialog.dismiss();
                boolean isMediaPermissionsAgree = (boolean) SharedPreferencesUtils.get(SplashActivity.this, "isPrivacyPolicyDisagree", false);
                // The disagree event is logged only the first time, because the flag stays true
                // after this and also marks any later agreement.
                if (!isMediaPermissionsAgree) {
                    StatService.onEvent(SplashActivity.this, "isPrivacyPolicyDisagree", "不同意用户协议");
                }
                SharedPreferencesUtils.put(SplashActivity.this, "isPrivacyPolicyDisagree", true);
                finish();
            }
        });
        privacyPolicyDialog.setOnPrivacyPolicyClickLisenner(new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void onClick(String urlString) {
                String url;
                // Languages ending in zh get the bundled asset page; every other language gets the
                // online English policy page.
                if(locale.getLanguage().endsWith("zh")) {
                    url = "file:///android_asset/privacy.html";
                }else{
                    url = "https://www.vendor.example/moreapps/privacy_policy/policy_en.html";
                }
                PrivacyPolicyWebActivity.present(SplashActivity.this, url, getString(R.string.prolicy));
            }
        });
        privacyPolicyDialog.setOnUserAgreementClickLisenner(new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void onClick(String urlString) {
                String url;
                // Same language test as the policy link, but both choices point to bundled asset
                // files.
                if(locale.getLanguage().endsWith("zh")) {
                    url = "file:///android_asset/protocol.html";
                }else{
                    url = "file:///android_asset/protocol.html_en";
                }
                PrivacyPolicyWebActivity.present(SplashActivity.this, url, getString(R.string.protocol));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so once agreement is stored, later launches skip the dialog.
        boolean isPrivacyPolicyAgree = (boolean) SharedPreferencesUtils.get(SplashActivity.this, "isPrivacyPolicyAgree", false);
        if (isPrivacyPolicyAgree) {
            checkAndRequestPermissions();
        } else {
            privacyPolicyDialog.show();
        }
    }

    private void checkAndRequestPermissions() {

        PermissionUtil.checkAndRequestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PERMISSIONS_CODE_WRITE_EXTERNAL_STORAGE, new PermissonCheckResultListener() {
            @Override
            public void checkResult(boolean writeExternalStorageCheckResult, int requestCode) {
                Log.d(TAG, "checkResult WRITE_EXTERNAL_STORAGE: " + writeExternalStorageCheckResult);

                // Both outcomes lead to MenuCloudActivity; the permission result shows up only in
                // the log.
                if (writeExternalStorageCheckResult) {
                    startOtherActivity(SplashActivity.this, MenuCloudActivity.class);
                } else {
                    startOtherActivity(SplashActivity.this, MenuCloudActivity.class);
                }

            }
        }, true);

    }

    /**
     * Finishes the calling activity so that back does not return to it, then applies fade
     * animations to the switch.
     */
    public static void startOtherActivity(Activity context, Class targetClass) {
        Intent startIntent = new Intent(context, targetClass);
        context.startActivity(startIntent);
        context.finish();
        context.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
