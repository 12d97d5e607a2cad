// Stand-in for the maker's closed common library (com.netpower.rb_common, not public): a screen
// that shows the survey at the address it is given in a WebView, and tells the listener set with
// setOnSuccessPresent once the survey page has loaded.
package com.netpower.rb_common.WenJuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WenjuanActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String PREFS = "wenjuan";
    private static final String KEY_VERSION = "presentedVersion";

    private static WenjuanSuccessPresent successPresent;

    public interface WenjuanSuccessPresent {
        void onSuccessfulPresent(WenjuanActivity activity);
    }

    // Opens the survey and notes that it was shown for this version of the app.
    public static void present(Context context, String url) {
        Intent intent = new Intent(context, WenjuanActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_VERSION, versionCode(context)).apply();
    }

    public static void setOnSuccessPresent(WenjuanSuccessPresent listener) {
        successPresent = listener;
    }

    // Whether the survey was already shown for this version of the app.
    public static boolean isCurrentVersionQuestionnaire(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(KEY_VERSION, -1) == versionCode(context);
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (successPresent != null) {
                    successPresent.onSuccessfulPresent(WenjuanActivity.this);
                }
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
