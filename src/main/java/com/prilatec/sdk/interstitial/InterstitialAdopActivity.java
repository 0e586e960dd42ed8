/*
 * Full-screen, portrait-only activity that renders the HTML ad code from its intent in a WebView
 * 90% of the screen wide. The page closes it by calling adop.closeBtnClick() from JavaScript, and
 * when it finishes, onDestroy signals the ResultReceiver that InterstitialAdop put in the intent.
 */
package com.prilatec.sdk.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdWebView;
import com.android.util.helper.LogHelper;

@SuppressWarnings("deprecation")
@SuppressLint("SetJavaScriptEnabled")
public class InterstitialAdopActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature and flags come before super.onCreate and setContentView, since
        // requestWindowFeature must run before any content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);

        try {
            Intent intent = getIntent();
            // Null if the extra is absent; getBytes below then throws and the catch only logs,
            // leaving the activity with no content.
            String adCode = intent.getStringExtra("adopAdCode");


            RelativeLayout rootLayout = new RelativeLayout(InterstitialAdopActivity.this);
            rootLayout.setBackgroundColor(Color.BLACK);
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            webView = new AdWebView(InterstitialAdopActivity.this);

            // Scale 1 with overview mode and a wide viewport lets the page shrink to fit the
            // view's width.
            webView.setInitialScale(1);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            } else {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            webView.setScrollbarFadingEnabled(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            // Passing the markup as base64 keeps characters such as '#' and '%' in the HTML from
            // being read as URL syntax by loadData.
            webView.loadData(Base64.encodeToString(adCode.getBytes("UTF-8"), Base64.DEFAULT),
                    "text/html; charset=utf-8", "base64");

            // The width is 90% of the screen width in pixels, centred in the parent; for example,
            // a 1080 px screen gives 972.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (0.9 * metrics.widthPixels), RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 0, 0, 0);

            webView.setLayoutParams(layoutParams);
            rootLayout.addView(webView);

            // Exposed to page scripts as the global object adop; its method runs on a WebView
            // background thread rather than the main thread.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void closeBtnClick() {
                    finish();
                }
            }, "adop");

            this.setContentView(rootLayout, rootLayoutParams);

        } catch (Exception e) {
            LogHelper.appendAndLog(e, LogHelper.builder("Exception Adop Interstitial onCreate : "), "2d4833cf-330b-11e8-bbc3-02c31b446301");
        }
    }

    @Override
    protected void onDestroy() {
        // isFinishing separates a real close, by the page or the back key, from destruction the
        // system does without finishing, so loadClose is sent only for a close.
        super.onDestroy();
        ResultReceiver closeReceiver = getIntent().getParcelableExtra("adopClose");
        if (isFinishing() && closeReceiver != null) {
            closeReceiver.send(0, null);
        }
    }
}
