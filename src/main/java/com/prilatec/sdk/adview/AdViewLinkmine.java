/*
 * Shows a script-driven banner in a WebView: loadAdview builds a page holding one script tag made
 * from the entry's ad code and size, loads it and adds the WebView to baseAdView. When the first
 * page finishes, MyWebViewClient reads the body's inner HTML, through the JavaScript bridge below
 * KitKat or through evaluateJavascript otherwise. Both paths check that text for a fixed notice
 * string: if it is present the load fails, otherwise the load is reported, BaseAdView gets
 * loadSuccess and a TrackingTask runs. Taps inside the page reach shouldOverrideUrlLoading, which
 * hands store and web links to other activities and reports a click.
 */
package com.prilatec.sdk.adview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.AdWebView;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;

import java.net.URISyntaxException;

public class AdViewLinkmine {
    private BaseAdView baseAdView;
    private WebView webView;
    /**
     * Holds the last body HTML read from the page. It starts empty and is written only by the two
     * page-finished paths, just before their notice check.
     */
    private String html = "";
    private LabelInfo label;
    private AdEntry adConfig;
    /**
     * Guards onPageFinished so the success or failure decision is made once per instance.
     */
    private boolean pageFinished = false;

    public View loadAdview(BaseAdView baseAdView, AdEntry adEntry, LabelInfo label) {
        this.baseAdView = baseAdView;

        this.adConfig = adEntry;
        this.label = label;
        try {
            webView = new AdWebView(baseAdView.getContext());
            webView.setWebViewClient(new MyWebViewClient());
            // Registered under the name "Android" so that the pre-KitKat script in onPageFinished
            // can call window.Android.getHtml.
            webView.addJavascriptInterface(new MyJavascriptInterface(), "Android");
            // Type "A1" is used for every size except "300x250", which switches to "D", so a
            // "320x50" entry still requests A1.
            String type = "A1";
            if (adEntry.getBSize().equals("300x250")) {
                type = "D";
            }
            String html = "<script src=\"https://api.linkmine.co.kr/script.proc?" +
                    "app_code=" + adEntry.getAdCode() +
                    "&type=" + type +
                    "\"></script>";
            // This local html shadows the field, so the field keeps its empty value until a page
            // result arrives.
            webView.loadData(html, "text/html", null);
            baseAdView.addView(webView);
        } catch (Exception e) {
            AdRequest2.logAdapter("bd59aee9-8878-11e7-8214-02c31b446301", "Exception loadAdview : " + e.toString());
            baseAdView.loadFailed("bd59aee9-8878-11e7-8214-02c31b446301");
        }
        // Returns the BaseAdView container rather than the WebView, also after a failure.
        return baseAdView;
    }

    // Javascript interface
    private class MyJavascriptInterface {

        // for Android API 16 ~ 18
        @JavascriptInterface
        public void getHtml(String html) {
            // Print HTML
            AdRequest2.logAdapter("bd59aee9-8878-11e7-8214-02c31b446301", html);
            // Called only by the script injected in onPageFinished below KitKat. The text arrives
            // as a plain Java string, so no unescaping is needed here.
            AdViewLinkmine.this.html = html;
            if (AdViewLinkmine.this.html.contains("라이브 중인 파트너 코드가 아닙니다.")) {
                AdRequest2.logAdapter("bd59aee9-8878-11e7-8214-02c31b446301", "loadFailed()");
                baseAdView.loadFailed("bd59aee9-8878-11e7-8214-02c31b446301");
            } else {
                AdRequest2.logAdapter("bd59aee9-8878-11e7-8214-02c31b446301", "loadSuccess()");

                // AdReporter 보고
                AdReporter.report(label, baseAdView, "bd59aee9-8878-11e7-8214-02c31b446301");

                baseAdView.loadSuccess();

                (new AdRequest2.TrackingTask(adConfig, "bd59aee9-8878-11e7-8214-02c31b446301", "1", null)).execute();
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Only the first page is the ad; pages opened by taps inside the view are not loads.
            if (pageFinished) {
                return;
            }
            // Set before any script runs, so a second page that finishes while the body is still
            // being read returns early.
            pageFinished = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // API 18 (4.3) 이하이면
                // call java script method
                webView.loadUrl("javascript:window.Android.getHtml(" +
                        "document.getElementsByTagName('body')[0].innerHTML" +
                        ");");
            } else { // API 19 이상이면
                webView.evaluateJavascript("document.getElementsByTagName('body')[0].innerHTML",
                        html -> {
                            // \\uXXXX 이스케이프를 문자로 변환
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < html.length(); i++) {
                                char ch = html.charAt(i);
                                if (ch == '\\' && html.charAt(i + 1) == 'u') {
                                    String next4 = html.substring(i + 2, i + 6);
                                    int code = Integer.parseInt(next4, 16);
                                    stringBuilder.append((char) code);
                                    i += 5;
                                } else if (ch == '\\') { // any other escape, such as \\ or \", is kept whole
                                    stringBuilder.append(ch).append(html.charAt(++i));
                                } else {
                                    stringBuilder.append(ch);
                                }
                            }
                            html = stringBuilder.toString();

                            AdViewLinkmine.this.html = html;

                            if (AdViewLinkmine.this.html.contains("라이브 중인 파트너 코드가 아닙니다.")) {
                                AdRequest2.logAdapter("bd59aee9-8878-11e7-8214-02c31b446301", "loadFailed()");
                                baseAdView.loadFailed("bd59aee9-8878-11e7-8214-02c31b446301");
                            } else {
                                baseAdView.loadSuccess();
                                AdRequest2.logAdapter("bd59aee9-8878-11e7-8214-02c31b446301", "loadSuccess()");

                                // AdReporter 보고
                                AdReporter.report(label, baseAdView, "bd59aee9-8878-11e7-8214-02c31b446301");

                                (new AdRequest2.TrackingTask(adConfig, "bd59aee9-8878-11e7-8214-02c31b446301", "1", null)).execute();
                            }
                        });
            }

            webView.invalidate();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // intent: links are not launched as parsed. Only the target package is taken from
            // them, a market details page for that package is opened, and the tap is reported as a
            // click.
            if (url != null && url.startsWith("intent:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                    view.getContext().startActivity(marketIntent);
                    baseAdView.loadClicked();
                    return true;
                } catch (Exception e) {
                    AdRequest2.logAdapter("bd59aee9-8878-11e7-8214-02c31b446301", "intent err " + e.toString());
                }
            } else if (url != null && url.startsWith("market://")) {
                try {
                    Intent intent = parseBrowsableIntent(url);
                    if (intent != null) {
                        view.getContext().startActivity(intent);
                    }
                    baseAdView.loadClicked();
                    return true;
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    AdRequest2.logAdapter("bd59aee9-8878-11e7-8214-02c31b446301", "market err " + e.getMessage());
                }
            } else if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                try {
                    Intent intent = parseBrowsableIntent(url);
                    if (intent != null) {
                        view.getContext().startActivity(intent);
                    }
                    baseAdView.loadClicked();
                    return true;
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    AdRequest2.logAdapter("bd59aee9-8878-11e7-8214-02c31b446301", "http err " + e.getMessage());
                }

            } else if (url != null && url.startsWith("tstore://")) {
                try {
                    Intent intent = parseBrowsableIntent(url);
                    if (intent != null) {
                        view.getContext().startActivity(intent);
                    }
                    baseAdView.loadClicked();
                    return true;
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    AdRequest2.logAdapter("bd59aee9-8878-11e7-8214-02c31b446301", "tstore err " + e.getMessage());
                }
            }

            // Click
            baseAdView.loadClicked();

            view.loadUrl(url);
            return false;
        }

        /**
         * Parses the URL with intent-URI rules, adds CATEGORY_BROWSABLE and clears the component
         * and, from API 15, the selector. The system then picks the handler by action, data and
         * category rather than by a component named in the URL. Throws URISyntaxException on
         * malformed input.
         */
        private Intent parseBrowsableIntent(String url) throws URISyntaxException {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            return intent;
        }
    }
}
