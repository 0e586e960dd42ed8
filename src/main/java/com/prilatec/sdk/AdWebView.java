/*
 * Configures a WebView for showing ad markup: transparent background, JavaScript and DOM storage
 * on, zoom off, EUC-KR as the default text encoding, and no caching. Scroll bars are hidden and
 * touch focus is disabled.
 */
package com.prilatec.sdk;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AdWebView extends WebView {

    public AdWebView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);
        getSettings().setDefaultTextEncodingName("euc-kr");
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowContentAccess(true);
        getSettings().setAppCacheEnabled(false);

        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setDrawingCacheEnabled(false);
        // Passing true deletes disk-cached files as well as the in-memory cache.
        clearCache(true);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setFocusableInTouchMode(false);
        requestFocus();

    }



    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

}
