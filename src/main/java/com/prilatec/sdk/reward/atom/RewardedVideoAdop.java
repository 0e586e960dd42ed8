/*
 * Shows the in-house rewarded ad by loading the entry's ad code as HTML into a WebView inside a
 * full-screen Dialog. loadAd only checks that ad code exists and answers through a posted
 * runnable. show() builds a fresh WebView and dialog on each call. The page's close call sets
 * completed and dismisses the dialog, and the dismiss listener reports completion before close.
 * Any link the page follows opens in another app and counts as a click.
 */
package com.prilatec.sdk.reward.atom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdWebView;

import java.nio.charset.StandardCharsets;

/**
 * The in-house rewarded ad: the entry's ad code, shown full screen in a dialog. The page's own
 * close call (adop.closeBtnClick(), as on the in-house interstitial) means it was watched to its
 * end and earns the reward; leaving with the back key only closes it.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class RewardedVideoAdop {
    private final Context context;
    private final AdEntry adEntry;
    // JavaScript interface methods run on a WebView background thread, so the close call is posted
    // here to touch the dialog and completed on the main thread.
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdopListener listener;
    private Dialog dialog;
    private WebView webView;
    // Set only by the page's close call and read in the dismiss listener; show() resets it.
    private boolean completed = false;

    public RewardedVideoAdop(Context context, AdEntry adEntry) {
        this.context = context;
        this.adEntry = adEntry;
    }

    public void setRewardAdopListener(RewardAdopListener listener) {
        this.listener = listener;
    }

    /** Answers on the main looper, like the other networks' SDKs. */
    public void loadAd() {
        // The result is known at once but still delivered through the handler, so the listener
        // always hears asynchronously. Example: an ad code of "  " trims to empty and gives
        // onFailedAd.
        final boolean hasAd = adEntry.getAdCode() != null && !adEntry.getAdCode().trim().isEmpty();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasAd) {
                    listener.onLoadAd();
                } else {
                    listener.onFailedAd();
                }
            }
        });
    }

    public void show() {
        // Resetting here keeps an earlier completed show from rewarding a later back-key close.
        completed = false;
        webView = new AdWebView(context);
        webView.setBackgroundColor(Color.BLACK);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page attempts goes to another app; NEW_TASK lets a
                // non-Activity context start it, and returning true keeps the ad page in place.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                listener.onClickAd();
                return true;
            }
        });
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void closeBtnClick() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        completed = true;
                        dialog.dismiss();
                    }
                });
            }
        }, "adop");
        // Encoding the markup as base64 keeps characters such as '#' or '%' from being read as URL
        // syntax by loadData.
        webView.loadData(Base64.encodeToString(adEntry.getAdCode().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT),
                "text/html; charset=utf-8", "base64");

        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                listener.onOpenAd();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Completion is reported before close, so the app sees the reward before the ad is
                // gone; the WebView is destroyed last, and the next show() builds a new one.
                if (completed) {
                    listener.onCompleteAd();
                }
                listener.onCloseAd();
                webView.destroy();
            }
        });
        dialog.show();
    }

    // Does nothing before the first show(); afterwards it forwards the pause and resume to the
    // latest WebView.
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }
}
