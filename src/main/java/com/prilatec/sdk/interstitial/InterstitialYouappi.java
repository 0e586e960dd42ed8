/*
 * Connects one YouAPPi SDK interstitial to a BaseInterstitial. loadInterstitial stores the entry's
 * codes and the caller's objects, initialises the SDK, creates the ad for the placement, registers
 * a listener and starts the load. SDK callbacks are forwarded to the BaseInterstitial: a
 * successful load calls either show() or loadAd(), depending on the earlyShow flag; a load or show
 * failure calls loadFailed; the end of the ad calls loadClose. Show() must follow a
 * loadInterstitial call, since that call is what creates youappiAd. Every path returns the same
 * fixed identifier, which also tags the log lines and the show report.
 */
package com.prilatec.sdk.interstitial;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.youappi.sdk.YAErrorCode;
import com.youappi.sdk.YouAPPi;
import com.youappi.sdk.ads.YAInterstitialAd;

public class InterstitialYouappi{

    /**
     * Taken from entry.getAdCode() and passed to YouAPPi.init as the application key.
     */
    private String appId;
    /**
     * Taken from entry.getPubId() and used to request the interstitial ad.
     */
    private String placementId;
    private YAInterstitialAd youappiAd;
    private BaseInterstitial interstitial;
    private LabelInfo labelInfo;
    /**
     * Read by the listener when the load finishes, so it is the value stored by the most recent
     * loadInterstitial call that counts.
     */
    private boolean showOnLoad = false;


    /**
     * Shows the loaded SDK ad, then tells the BaseInterstitial it is showing, then reports the
     * impression with the stored LabelInfo. youappiAd, interstitial and labelInfo are set only by
     * loadInterstitial, so that method must run first.
     */
    public void Show(){
        youappiAd.show();
        interstitial.showAd();
        AdReporter.report(labelInfo, interstitial, "7c87e0a7-fe81-11e8-9ed2-02c31b446301");
    }

    public String loadInterstitial(BaseInterstitial interstitial, AdEntry entry, boolean earlyShow, LabelInfo info){
        try {
            // Fields are set before the SDK is touched, so the catch block and later callbacks use
            // this call's interstitial and flags.
            this.interstitial = interstitial;
            this.showOnLoad = earlyShow;
            this.appId = entry.getAdCode();
            this.placementId = entry.getPubId();
            this.labelInfo = info;

            YouAPPi.init(interstitial.getContext(), appId, true, false);
            // Called after init, so getInstance returns the instance set up for this appId.
            youappiAd = YouAPPi.getInstance().interstitialAd(placementId);
            youappiAd.setInterstitialAdListener(new YAInterstitialAd.InterstitialAdListener() {
                @Override
                public void onAdStarted(String node) {

                }

                @Override
                public void onAdEnded(String node) {
                    // The end of the ad is reported as a close, so the BaseInterstitial can run
                    // its close handling.
                    InterstitialYouappi.this.interstitial.loadClose();
                }

                @Override
                public void onAdLeftApplication(String node) {

                }

                @Override
                public void onAdClick(String node) {

                }

                @Override
                public void onCardShow(String node) {

                }

                @Override
                public void onCardClose(String node) {

                }

                @Override
                public void onLoadSuccess(String node) {
                    AdRequest2.logAdapter("7c87e0a7-fe81-11e8-9ed2-02c31b446301", "onLoadSuccess");
                    // earlyShow chooses the path: true shows the ad as soon as it has loaded;
                    // false only reports that it is loaded, and the caller shows it later through
                    // Show().
                    if(showOnLoad){
                        InterstitialYouappi.this.interstitial.show();
                    }else{
                        InterstitialYouappi.this.interstitial.loadAd();
                    }
                }

                @Override
                public void onLoadFailure(String node, YAErrorCode errorCode, Exception exception) {

                    // The exception may be null; in that case " unknown" is logged in place of its
                    // message.
                    AdRequest2.logAdapter("7c87e0a7-fe81-11e8-9ed2-02c31b446301", "onLoadFailure :  " + errorCode.name() + " / " + (exception != null ? exception.getMessage() : " unknown"));
                    InterstitialYouappi.this.interstitial.loadFailed("7c87e0a7-fe81-11e8-9ed2-02c31b446301");
                }

                @Override
                public void onShowFailure(String node, YAErrorCode errorCode, Exception exception) {
                    AdRequest2.logAdapter("7c87e0a7-fe81-11e8-9ed2-02c31b446301", "onShowFailure :  " + errorCode.name() + " / " + (exception != null ? exception.getMessage() : " unknown"));
                    // A show failure goes through the same loadFailed path as a load failure, so
                    // the BaseInterstitial does not distinguish between them.
                    InterstitialYouappi.this.interstitial.loadFailed("7c87e0a7-fe81-11e8-9ed2-02c31b446301");
                }
            });
            youappiAd.load();
        } catch (Exception e) {
            // Catches only exceptions thrown while init, ad creation or load() run synchronously;
            // failures reported later arrive through onLoadFailure.
            AdRequest2.logAdapter("7c87e0a7-fe81-11e8-9ed2-02c31b446301", "Exception loadInterstitial : " + e.getMessage());
            this.interstitial.loadFailed("7c87e0a7-fe81-11e8-9ed2-02c31b446301");
        }

        return "7c87e0a7-fe81-11e8-9ed2-02c31b446301";
    }
}
