/*
 * Wraps a Google Mobile Ads AdView inside a BaseAdView. loadAdview creates and sizes the AdView,
 * attaches the shared adListener, starts the request and adds the view. The listener turns each ad
 * callback into a log line plus a BaseAdView call: loadSuccess, loadFailed, loadClicked or
 * loadClose. The baseAdView and label fields are set only by loadAdview, so it must run before any
 * callback arrives. onPause, onResume and onDestroy forward lifecycle calls to the AdView and do
 * nothing until one exists.
 */
package com.prilatec.sdk.adview;

import android.graphics.Color;
import android.view.View;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdViewGoogleAdMob {

    /**
     * Stays null until loadAdview constructs the AdView, and the lifecycle methods check it, so
     * they do nothing before loading or when construction threw.
     */
    private AdView googleAdView = null;
    private BaseAdView baseAdView;
    private LabelInfo label;

    /**
     * One listener instance serves every load, and it reads baseAdView and label from the outer
     * fields at callback time, so it reports against whatever loadAdview stored last.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // Code to be executed when an ad finishes loading.
            AdRequest2.logAdapter("ce56da00-1a18-11e9-9ed2-02c31b446301", "banner AD loaded.");

            baseAdView.setBackgroundColor(Color.TRANSPARENT);

            // AdReporter 보고
            AdReporter.report(label, baseAdView, "ce56da00-1a18-11e9-9ed2-02c31b446301");

            if (baseAdView != null) {
                baseAdView.loadSuccess();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Codes outside the four listed leave message empty, so the log reads just
            // "onAdFailedToLoad : ", but the failure is still passed on.
            String message = "";
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    message = "Internal error";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    message = "Invalid request";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    message = "Network Error";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    message = "No fill";
                    break;
            }
            // Code to be executed when an ad request fails.
            AdRequest2.logAdapter("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdFailedToLoad : " + message);

            if (baseAdView != null) {
                baseAdView.loadFailed("ce56da00-1a18-11e9-9ed2-02c31b446301");
            }
        }

        @Override
        public void onAdOpened() {
            // Code to be executed when an ad opens an overlay that
            // covers the screen.
            AdRequest2.logAdapter("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            // Code to be executed when the user has left the app.
            AdRequest2.logAdapter("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdLeftApplication");

            if (baseAdView != null) {
                // Leaving the app is what BaseAdView receives as the click event.
                baseAdView.loadClicked();
            }
        }

        @Override
        public void onAdClosed() {
            // Code to be executed when the user is about to return
            // to the app after tapping on an ad.
            AdRequest2.logAdapter("ce56da00-1a18-11e9-9ed2-02c31b446301", "onAdClosed");

            if (baseAdView != null) {
                baseAdView.loadClose();
            }
        }
    };

    public View loadAdview(BaseAdView baseAdView, AdEntry adEntry, LabelInfo label) {
        this.baseAdView = baseAdView;
        this.label = label;
        try {
            googleAdView = new AdView(baseAdView.getContext());
            googleAdView.setAdUnitId(adEntry.getAdCode());
            // Maps the entry's size string to an AdSize: "320x100" gives LARGE_BANNER, "300x250"
            // gives MEDIUM_RECTANGLE, and anything else, e.g. "320x50", falls back to BANNER. A
            // null size throws here and ends in the catch below.
            if (adEntry.getBSize().equals("320x100")) {
                googleAdView.setAdSize(AdSize.LARGE_BANNER);
            } else if (adEntry.getBSize().equals("300x250")) {
                googleAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            } else {
                googleAdView.setAdSize(AdSize.BANNER);
            }
            // The listener is attached before loadAd so the outcome of this request reaches it.
            googleAdView.setAdListener(adListener);
            AdRequest adRequest = new AdRequest.Builder().build();
            googleAdView.loadAd(adRequest);
            baseAdView.addView(googleAdView);
        } catch (Exception e) {
            AdRequest2.logAdapter("ce56da00-1a18-11e9-9ed2-02c31b446301", "Exception loadAdview : " + e.toString());
            // Any exception during setup is reported as a load failure. The return value is then
            // whatever googleAdView holds, which is null if the AdView was never built.
            baseAdView.loadFailed("ce56da00-1a18-11e9-9ed2-02c31b446301");
        }
        return googleAdView;
    }

    public void onPause() {
        if (googleAdView != null) {
            googleAdView.pause();
        }
    }

    public void onResume() {
        if (googleAdView != null) {
            googleAdView.resume();
        }
    }

    public void onDestroy() {
        if (googleAdView != null) {
            googleAdView.destroy();
        }
    }
}
