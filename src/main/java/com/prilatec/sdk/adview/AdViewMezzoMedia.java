/*
 * Wraps the ad SDK's AdController in a BaseAdView: loadAdview builds the controller, sets the
 * publisher, media and section codes, attaches a listener, starts it and adds it to baseAdView.
 * The listener maps result codes to BaseAdView calls: code 0 goes to loadSuccess, and a fixed set
 * of negative codes goes to loadFailed with a readable message from errorMessage. onAdClick counts
 * as a click, and onPause and onResume forward to the controller once it exists.
 */
package com.prilatec.sdk.adview;

import android.view.View;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.ads.loader.AdController;

public class AdViewMezzoMedia {
    private BaseAdView baseAdView;
    private AdController mezzoView = null;

    private LabelInfo label;
    private int adType = 1;

    /**
     * MezzoMedia AdView 생성 및 등록
     */
    public View loadAdview(BaseAdView baseAdView, AdEntry adEntry, LabelInfo label) {
        this.baseAdView = baseAdView;
        this.label = label;
        try {
            mezzoView = new AdController(baseAdView.getContext(), 0, 0, adType);
            mezzoView.setAdCodes(adEntry.getPublisherCode(), adEntry.getMediaCode(), adEntry.getSectionCode());
            mezzoView.setLoaction(false);
            mezzoView.setAdListener(new com.e.a.a.AdListener() {
                @Override
                public void onFailedToReceive(View view, int errorcode) {
                    // Callbacks for any view other than this controller are ignored.
                    if (mezzoView == view) {
                        switch (errorcode) {
                            // Code 0 arrives through the failure callback but is handled as a
                            // successful load: it is reported and BaseAdView gets loadSuccess.
                            case 0:
                                AdRequest2.logAdapter("e8bde12d-a059-4acb-8dcb-3fe863184cc8", "banner AD loaded.");

                                // AdReporter 보고
                                AdReporter.report(label, baseAdView, "e8bde12d-a059-4acb-8dcb-3fe863184cc8");

                                baseAdView.loadSuccess();
                                break;
                            // Each listed negative code fails the load with its message, e.g. -700
                            // logs "onFailedToReceive : No Ad". -3000 has no entry in errorMessage
                            // and logs an empty message, and codes not listed here, such as -50,
                            // trigger nothing at all.
                            case -100:
                            case -200:
                            case -300:
                            case -400:
                            case -500:
                            case -600:
                            case -700:
                            case -800:
                            case -900:
                            case -1000:
                            case -2000:
                            case -3000:
                                AdRequest2.logAdapter("e8bde12d-a059-4acb-8dcb-3fe863184cc8", "onFailedToReceive : " + errorMessage(errorcode));
                                baseAdView.loadFailed("e8bde12d-a059-4acb-8dcb-3fe863184cc8");
                                break;
                        }
                    }
                }

                @Override
                public void onChargeableBannerType(View banner, boolean isChargeable) {
                    // Only logs whether the ad is chargeable and does not affect the load result.
                    if (mezzoView == banner) {
                        if (isChargeable) {
                            AdRequest2.logAdapter("e8bde12d-a059-4acb-8dcb-3fe863184cc8", "Chargeable Ad");
                        } else {
                            AdRequest2.logAdapter("e8bde12d-a059-4acb-8dcb-3fe863184cc8", "Non-chargeable Ad");
                        }
                    }
                }

                @Override
                public void onAdClick(View adView) {
                    AdRequest2.logAdapter("e8bde12d-a059-4acb-8dcb-3fe863184cc8", "banner AD clicked.");
                    baseAdView.loadClicked();
                }

                // Empty, so a close event changes nothing in BaseAdView.
                public void onInterClose(View adView) {
                }
            });
            mezzoView.start();
            baseAdView.addView(mezzoView);
        } catch (Exception e) {
            AdRequest2.logAdapter("e8bde12d-a059-4acb-8dcb-3fe863184cc8", "Exception loadAdview : " + e.toString());
            baseAdView.loadFailed("e8bde12d-a059-4acb-8dcb-3fe863184cc8");
        }
        // Returns the controller, or null if its constructor threw. A failure after construction
        // still returns the built controller.
        return mezzoView;
    }

    public void onPause() {
        if (mezzoView != null) {
            mezzoView.pause();
        }
    }

    public void onResume() {
        if (mezzoView != null) {
            // Resuming calls start() again, the same call that began the first load.
            mezzoView.start();
        }
    }

    /**
     * Returns the text for a known error code and an empty string otherwise, e.g. -2000 gives
     * "Timeout" while -3000 or 0 give "".
     */
    private String errorMessage(int errorcode) {
        String result = "";

        switch (errorcode) {
            case -2000:
                result = "Timeout";
                break;
            case -1000:
                result = "Interval Error";
                break;
            case -900:
                result = "Creative Error";
                break;
            case -800:
                result = "Etc error";
                break;
            case -700:
                result = "No Ad";
                break;
            case -600:
                result = "Invalid Id";
                break;
            case -500:
                result = "Window Id Value Error";
                break;
            case -400:
                result = "App ID Error";
                break;
            case -300:
                result = "API Type Error";
                break;
            case -200:
                result = "Ad Server Error";
                break;
            case -100:
                result = "Network Error";
                break;
        }

        return result;
    }
}
