/*
 * Shows a full-screen popup holding a WebView that loads a bundled HTML page. It sends LaTeX to
 * the page's createImages function to render it. Because the page loads asynchronously, getImage
 * keeps a formula that comes before the load ends and sends it again from onPageFinished. The page
 * can call back into Java through the Formula object, which is registered as symbolsView. Showing
 * the popup dims the host window to 0.8 alpha, and dismissing it restores full alpha.
 */
package com.ixlarel.mindmapping.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixlarel.mindmapping.R;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormulaPopupWindow extends PopupWindow {

    /**
     * Goes from false to true once, on the first page finish, and never goes back. It decides
     * whether getImage sends now or stores the formula.
     */
    private boolean webFinish = false;

    /**
     * Holds the latest formula asked for before the page finished loading. It is read once, in
     * onPageFinished.
     */
    private String formulaString = "";

    private Context context;

    private ImageView ivImage;

    private WebView wvFormula;

    public FormulaPopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_formula, null);
        setContentView(view);
        // Fills the parent in both directions, so the WebView and the image view cover the screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popup_animation_bottom_to_up);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.nullBackground));
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new PoponDismissListener());

        this.wvFormula = (WebView) view.findViewById(R.id.wv_pop_formula);
        this.ivImage = (ImageView) view.findViewById(R.id.iv_pop_formula);

        WebSettings webSettings = wvFormula.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //允许JS自动打开窗口
        // Page scripts reach the Formula instance under the name symbolsView. On API 17 and later,
        // only its @JavascriptInterface methods are exposed.
        wvFormula.addJavascriptInterface(new Formula(), "symbolsView");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        wvFormula.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.i("WebChromeClient-onProgressChanged:" + newProgress);
            }
        });
        wvFormula.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.i("WebViewClient-onPageFinished:" + url);
                // onPageFinished can fire more than once. The flag makes sure the stored formula
                // is sent only on the first finish.
                if (!webFinish) {
                    webFinish = true;
                    getImage(formulaString);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false keeps every navigation inside this WebView instead of passing it
                // to another app.
                return false;
            }
        });
        // Starts an asynchronous load. Until onPageFinished runs, getImage only stores its
        // argument.
        wvFormula.loadUrl("file:///android_asset/index.html");
    }

    /**
     * When the page is ready and the API level is 18 or higher, it sends the formula. On lower
     * levels it does nothing. Before the page is ready, it stores the formula to send later. If
     * getImage("a") and then getImage("b") both run before the load ends, only "b" is rendered.
     */
    public void getImage(String formula) {
        if (webFinish) {
            if (Build.VERSION.SDK_INT >= 18) {
                Logger.i(formula + "--sysytme:" + System.currentTimeMillis());
                try {
                    JSONArray data = new JSONArray();
                    // Always builds an array of one entry with id "0". For example, x^2 is sent as
                    // createImages("[{\"id\":\"0\",\"latex\":\"x^2\"}]").
                    for (int i = 0; i < 1; i++) {
                        JSONObject formula1 = new JSONObject();
                        formula1.put("id", "" + i);
                        formula1.put("latex", formula.toString());
                        Logger.i(formula1.toString());
                        data.put(formula1);
                    }
                    Logger.i("createImages(" + JSONObject.quote(data.toString()) + ")");
                    // The JSON goes in as a quoted string literal, so the page reads it as
                    // written, backslashes and quotes in the LaTeX included.
                    wvFormula.evaluateJavascript("createImages(" + JSONObject.quote(data.toString()) + ")",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    // Receives what createImages returns, as a JSON-encoded
                                    // string, and only logs it.
                                    Logger.i("getImage:" + value);
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Overwrites any earlier pending formula, so only one request waits for the page.
            formulaString = formula;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Both show overrides dim the host. PoponDismissListener undoes this on dismiss.
        backgroundAlpha(0.8f);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        backgroundAlpha(0.8f);
    }

    /**
     * Precondition: context must be an Activity, or the cast throws.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    class PoponDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Called from page JavaScript as symbolsView.outputImage. Such calls arrive on a WebView
     * background thread rather than the UI thread, and here the image string is only logged.
     */
    public class Formula {
        @JavascriptInterface
        public void outputImage(String image) {
            Logger.i("sysytme:" + System.currentTimeMillis() + "--outputImage:" + image);
        }
    }

}
