/*
 * Connects the AdInterstitial SDK ad to the BaseInterstitial container. loadInterstitial stores
 * the container, the show-on-load flag and the label info, builds the ad only when the container's
 * context is an Activity, and starts a load. The shared adListener field then turns SDK events
 * into container calls: a loaded ad is shown at once or announced with container.loadAd(), a
 * failed load calls loadFailed with the adapter ID, and dismissal calls loadClose. Show and
 * onDestroy act only on an existing ad object.
 */
package com.prilatec.sdk.interstitial;

import android.app.Activity;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.skplanet.tad.AdInterstitial;
import com.skplanet.tad.AdInterstitialListener;
import com.skplanet.tad.Targeting;
import com.skplanet.tad.error.AdError2;

/**
 * 다윈크릭 전면 객체
 */
public class InterstitialDawinclick {

    /*
     * 다윈 인터스티셜 객체
     * */
    private AdInterstitial dawinAd = null;

    /**
     * Set on each load and read by adListener.onAdLoaded to choose between showing and only
     * announcing readiness.
     */
    private boolean showOnLoad = false;
    private BaseInterstitial interstitial;
    private LabelInfo labelInfo;

    public String loadInterstitial(BaseInterstitial container, AdEntry adEntry, boolean showDirectly, LabelInfo labelInfo) {
        String lID = "2da616c3-a376-4f1d-ab5e-2bb4ea5b5f2c";

        try {
            interstitial = container;
            showOnLoad = showDirectly;
            this.labelInfo = labelInfo;

            // The SDK's constructor needs an Activity, so any other context leaves dawinAd unset.
            if( interstitial.getContext() instanceof Activity ){
                dawinAd = new AdInterstitial( (Activity)interstitial.getContext() );
                dawinAd.setClientId(adEntry.getAdCode());
                dawinAd.setSlotNo(3);
                dawinAd.setTestMode(false);
                dawinAd.setAutoClose(false);
                // The listener is attached before loadAd below, so the load callbacks reach
                // adListener.
                dawinAd.setListener(adListener);
            }

            // Starts the request; if no Activity context was given, dawinAd is null and the
            // exception is caught here and reported as a load failure.
            try{
                dawinAd.loadAd((Targeting)null);
            }catch (Exception e){
                e.printStackTrace();
                interstitial.loadFailed(lID);
            }
        } catch (Exception e) {
            AdRequest2.logAdapter(lID, "Exception loadInterstitial : " + e.getMessage());
            // Errors outside the inner load call, such as from the constructor or setters, are
            // logged and reported as a failed load.
            interstitial.loadFailed(lID);
        }

        return lID;
    }

    /*
	 * 인터스티셜 로드 리스너 && Show
	 * */
    private AdInterstitialListener adListener = new AdInterstitialListener() {
        @Override
        public void onAdWillLoad() {

        }

        @Override
        public void onAdLoaded() {
            String lID = "2da616c3-a376-4f1d-ab5e-2bb4ea5b5f2c";
            AdRequest2.logAdapter(lID, "interstitial AD loaded.");
            // When showOnLoad is set but isReady() is false, neither show nor loadAd is called, and the
            // owner hears nothing.
            if (showOnLoad) {
                if (dawinAd.isReady() == true) {
                    try {
                        interstitial.show();
                    } catch (Exception e) {
                        // An exception from the container's show is printed and swallowed, so no
                        // failure reaches the container for it.
                        e.printStackTrace();
                    }
                }
            } else {
                // Without showOnLoad the container is only told the ad has loaded; showing waits
                // for a later Show call.
                interstitial.loadAd();
            }
        }

        @Override
        public void onAdFailed(AdError2 adError) {
            String lID = "2da616c3-a376-4f1d-ab5e-2bb4ea5b5f2c";
            AdRequest2.logAdapter(lID, "interstitial onAdFailed " + adError);
            // The SDK error is logged and the container gets the adapter ID as a failed load.
            interstitial.loadFailed(lID);
        }

        @Override
        public void onAdPresentScreen() {

        }

        @Override
        public void onAdDismissScreen() {
            // Dismissal is the only screen event forwarded; the other screen callbacks are empty.
            interstitial.loadClose();
        }

        @Override
        public void onAdLeaveApplication() {

        }


    };


    /**
     * Shows and reports only while isReady() is true, so a call before loading finishes does nothing.
     */
    public void Show(){
        if (dawinAd != null) {
            if (dawinAd.isReady() == true) {
                String lID = "2da616c3-a376-4f1d-ab5e-2bb4ea5b5f2c";
                dawinAd.showAd();
                // The container is told about the show and the report is sent here in Show, right
                // after showAd is requested.
                interstitial.showAd();
                AdReporter.report(labelInfo, interstitial, lID);
            }
        }
    }

    public void onDestroy() {
        if (dawinAd != null) {
            // Does nothing when no Activity context was ever given, since dawinAd is then still
            // null.
            dawinAd.destroyAd();
        }
    }
}
