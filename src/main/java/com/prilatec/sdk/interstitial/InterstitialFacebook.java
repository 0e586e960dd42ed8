/*
 * Connects an Audience Network InterstitialAd to the BaseInterstitial container. loadInterstitial
 * stores the container, the show-on-load flag and the label info, initializes the SDK, attaches a
 * listener and starts loading. The listener sends load success to container.show() or
 * container.loadAd(), errors to loadFailed and dismissal to loadClose. Show displays and reports
 * only an ad that has finished loading.
 */
package com.prilatec.sdk.interstitial;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * 페이스북 전면 객체
 */
public class InterstitialFacebook {

    /*
	 * 페이스북 인터스티샬 객체
	 * */
    private InterstitialAd facebookAd = null;

    private boolean showOnLoad = false;
    private BaseInterstitial interstitial;
    private LabelInfo labelInfo;

    public String loadInterstitial(BaseInterstitial container, AdEntry adEntry, boolean showDirectly, LabelInfo labelInfo){
        String lID = "9868ea6b-5afd-11e7-8214-02c31b446301";

        // Assigned before the try block so the catch can always call loadFailed on the new
        // container.
        interstitial = container;
        showOnLoad = showDirectly;
        this.labelInfo = labelInfo;

        try {
            // Initialization runs on every load, before the ad object is built from the entry's ad
            // code as placement ID.
            AudienceNetworkAds.initialize(interstitial.getContext());

            facebookAd = new InterstitialAd(interstitial.getContext(), adEntry.getAdCode());
            facebookAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onAdLoaded(Ad ad) {
                    AdRequest2.logAdapter(lID, "interstitial AD loaded.");
                    // With showOnLoad the container shows at once; otherwise it is only told the
                    // ad is ready and showing waits for Show.
                    if(showOnLoad)
                        interstitial.show();
                    else
                        interstitial.loadAd();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdRequest2.logAdapter(lID, "onError : " + adError.getErrorMessage());
                    // The SDK's error message is logged and the container gets the adapter ID as a
                    // failed load.
                    interstitial.loadFailed(lID);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    AdRequest2.logAdapter(lID, "Facebook Interstitial Displayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    AdRequest2.logAdapter(lID, "Facebook Interstitial Dismissed");
                    // Dismissal is forwarded so the container can react to the ad closing.
                    interstitial.loadClose();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

            facebookAd.loadAd();

        } catch (Exception e) {
            AdRequest2.logAdapter(lID, "Exception loadInterstitial : " + e.getMessage());
            interstitial.loadFailed(lID);
        }

        // The ID is returned whether loading started or failed.
        return lID;
    }

    /**
     * Shows and reports the show only once the ad has loaded.
     */
    public void Show(){
        if (facebookAd  != null && facebookAd.isAdLoaded()) {
            String lID = "9868ea6b-5afd-11e7-8214-02c31b446301";

            facebookAd.show();
            // The container is told about the show and the report is sent right after show() is
            // requested, not from onInterstitialDisplayed, which only logs.
            interstitial.showAd();
            AdReporter.report(labelInfo, interstitial, lID);
        }
    }
}
