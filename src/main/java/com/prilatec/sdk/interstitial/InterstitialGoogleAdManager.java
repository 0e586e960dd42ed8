/*
 * Connects a Google Ad Manager PublisherInterstitialAd to the BaseInterstitial container.
 * loadInterstitial stores the container, the show-on-load flag and the label info, builds the ad
 * with the entry's ad code as ad unit ID, and loads a default request. The shared adListener field
 * maps load success to container.show() or container.loadAd(), load failure to loadFailed and
 * closing to loadClose. Show displays and reports only when isLoaded() is true, so calling it
 * early does nothing.
 */
package com.prilatec.sdk.interstitial;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * 구글 애드맨저 전면 객체
 */
public class InterstitialGoogleAdManager {

    private BaseInterstitial interstitial;
    private LabelInfo labelInfo;

	/*
	 * 애드매니저 인터스티셜 객체
	 * */
    private PublisherInterstitialAd publisherAd = null;

    /**
     * Set on each load and read by adListener.onAdLoaded to decide whether the ad is shown at
     * once.
     */
    private boolean showOnLoad = false;


    /*
	 * 풀스크린 배너 객체
	 * */
    public String loadInterstitial(BaseInterstitial container, AdEntry adEntry, boolean showDirectly, LabelInfo labelInfo){
        String lID = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";

        try {
            interstitial = container;
            showOnLoad = showDirectly;
            this.labelInfo = labelInfo;

            /*
             * 애드매니져 인터스티셜 객체 
			 * */
            publisherAd = new PublisherInterstitialAd(interstitial.getContext());
            publisherAd.setAdUnitId(adEntry.getAdCode());

            // A default request is built, with no targeting added.
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            publisherAd.loadAd(adRequest);
            publisherAd.setAdListener(adListener);

        } catch (Exception e) {
            AdRequest2.logAdapter(lID, "Exception loadInterstitial : " + e.getMessage());
            // Any setup exception is logged and reported to the container as a failed load.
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
            String lID = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
            // adError is the SDK's integer error code, logged as it is.
            AdRequest2.logAdapter(lID, "onAdFailedToLoad : " + adError);
            interstitial.loadFailed(lID);
        }

        @Override
        public void onAdClosed() {
            // The base AdListener handling runs before the close is logged and forwarded.
            super.onAdClosed();
            String lID = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
            AdRequest2.logAdapter(lID, "onAdClosed");
            // Closing is forwarded so the container can react to the dismissal.
            interstitial.loadClose();
        }

        @Override
        public void onAdLeftApplication() {
            String lID = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
            AdRequest2.logAdapter(lID, "onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            String lID = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
            AdRequest2.logAdapter(lID, "onAdOpened");
        }

        @Override
        public void onAdLoaded() {
            String lID = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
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
        // publisherAd is null before the first load, so an early Show does nothing.
        if (publisherAd != null) {
            if( publisherAd.isLoaded() ){
                String lID = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
                publisherAd.show();
                // The container is told about the show and the report is sent here, right after
                // show() is requested, not from onAdOpened, which only logs.
                interstitial.showAd();
                AdReporter.report(labelInfo, interstitial, lID);
            }
        }
    }
}
