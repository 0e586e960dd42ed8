/*
 * Connects a Google AdMob InterstitialAd to the BaseInterstitial container. loadInterstitial
 * stores the container, the show-on-load flag and the label info, builds the ad with the entry's
 * ad code as ad unit ID, and loads a default request. The shared adListener field sends load
 * success to container.show() or container.loadAd(), load failure to loadFailed and closing to
 * loadClose. Show displays and reports only when isLoaded() is true.
 */
package com.prilatec.sdk.interstitial;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * 구글 애드몹 전면 객체
 */
public class InterstitialGoogleAdMob {

    private BaseInterstitial interstitial;
    private LabelInfo labelInfo;

	/*
	 * 애드몹 인터스티셜 객체
	 * */
    private InterstitialAd adMobAd = null;

    /**
     * Set on each load and read by adListener.onAdLoaded when the load completes.
     */
    private boolean showOnLoad = false;


    /*
	 * 풀스크린 배너 객체
	 * */
    public String loadInterstitial(BaseInterstitial container, AdEntry adEntry, boolean showDirectly, LabelInfo labelInfo){
        String lID = "ce56da00-1a18-11e9-9ed2-02c31b446301";

        try {
            interstitial = container;
            showOnLoad = showDirectly;
            this.labelInfo = labelInfo;

            adMobAd = new InterstitialAd(interstitial.getContext());
            adMobAd.setAdUnitId(adEntry.getAdCode());
            // A default request is built, with no targeting added.
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobAd.loadAd(adRequest);
            adMobAd.setAdListener(adListener);

        } catch (Exception e) {
            AdRequest2.logAdapter(lID, "Exception loadInterstitial : " + e.getMessage());
            // Any setup exception is logged and reported as a failed load; the ID is still
            // returned.
            interstitial.loadFailed(lID);
        }
        return lID;
    }

	/*
	 * 인터스티셜 로드 리스너 && Show
	 * */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int adError) {
            String lID = "ce56da00-1a18-11e9-9ed2-02c31b446301";
            // The integer error code is logged unchanged and the container gets the adapter ID as
            // a failure.
            AdRequest2.logAdapter(lID, "onAdFailedToLoad : " + adError);
            interstitial.loadFailed(lID);
        }

        @Override
        public void onAdClosed() {
            // The base AdListener handling runs first, then the close is logged and forwarded.
            super.onAdClosed();
            String lID = "ce56da00-1a18-11e9-9ed2-02c31b446301";
            AdRequest2.logAdapter(lID, "onAdClosed");
            // Closing is forwarded so the container can react to the dismissal.
            interstitial.loadClose();
        }

        @Override
        public void onAdLeftApplication() {
            String lID = "ce56da00-1a18-11e9-9ed2-02c31b446301";
            AdRequest2.logAdapter(lID, "onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            String lID = "ce56da00-1a18-11e9-9ed2-02c31b446301";
            AdRequest2.logAdapter(lID, "onAdOpened");
        }

        @Override
        public void onAdLoaded() {
            String lID = "ce56da00-1a18-11e9-9ed2-02c31b446301";
            AdRequest2.logAdapter(lID, "interstitial AD loaded.");
            // With showOnLoad the container shows at once; otherwise it is only told the ad is
            // ready and showing waits for Show.
            if(showOnLoad)
                interstitial.show();
            else
                interstitial.loadAd();
        }
    };


    public void Show(){
        // adMobAd is null before the first load, so an early Show does nothing.
        if (adMobAd != null) {
            if( adMobAd.isLoaded() ){
                String lID = "ce56da00-1a18-11e9-9ed2-02c31b446301";
                adMobAd.show();
                // The container hears about the show and the report is sent here, right after
                // show() is requested; onAdOpened only logs.
                interstitial.showAd();
                AdReporter.report(labelInfo, interstitial, lID);
            }
        }
    }
}
