/*
 * Shows a web page under a centered title. present puts the address and the title into the intent,
 * and onCreate reads them back, builds the layout in code with no XML, and loads the address. The
 * title string is used both as the activity title and as the heading text.
 */
package com.ixlarel.mindmapping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlarel.mindmapping.util.DP;

/**
 * Shows the page at the given address (privacy policy or user agreement) under its title.
 */
public class PrivacyPolicyWebActivity extends AppCompatActivity {

    /**
     * Intent extra keys; present and onCreate must use the same ones.
     */
    private static final String URL = "url";
    private static final String TITLE = "title";

    /**
     * Starts the screen from any Context. A Context that is not an Activity may need
     * FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    public static void present(Context context, String url, String title) {
        Intent intent = new Intent(context, PrivacyPolicyWebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(TITLE);
        setTitle(title);

        LinearLayout llRoot = new LinearLayout(this);
        llRoot.setOrientation(LinearLayout.VERTICAL);
        TextView tvTitle = new TextView(this);
        tvTitle.setText(title);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 12 dp converted to pixels for this screen's density, used on all four sides.
        int padding = DP.dp2px(this, 12);
        tvTitle.setPadding(padding, padding, padding, padding);
        llRoot.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        WebView webView = new WebView(this);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 makes the WebView take all the height the title leaves.
        llRoot.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(llRoot);
        // The page is loaded only after the WebView is part of the content view.
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
