/*
 * Connects a Criteo interstitial to the BaseInterstitial container. loadInterstitial stores the
 * container, the show-on-load flag and the label info in fields, configures the Criteo SDK and
 * requests an ad. The listener then turns SDK events into container calls: a fetched ad is either
 * shown at once or announced with container.loadAd(). Failed or filtered requests, and any setup
 * exception, end in loadFailed with the adapter ID. Show displays and reports the ad, so it
 * depends on a prior loadInterstitial; onResume and onDestroy forward only once an ad object
 * exists.
 */
package com.prilatec.sdk.interstitial;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.criteo.Criteo;
import com.criteo.view.CriteoInterstitialAd;

/**
 *
 * 크리테오 전면 관리 객체
 */
public class InterstitialCriteo {

    /*
	 * 크리테오 네이티브
	 * */
    private CriteoInterstitialAd criteoAd = null;

    /**
     * Set from showDirectly on every load and read later by onAdFetched, so the value in place
     * when the fetch callback arrives decides between showing and only signalling readiness.
     */
    private boolean showOnLoad = false;
    private BaseInterstitial interstitial;
    private LabelInfo labelInfo;

    public String loadInterstitial(BaseInterstitial container, AdEntry adEntry, boolean showDirectly, LabelInfo labelInfo){
        // The same ID is returned to the caller and passed to every log and loadFailed call, so
        // all events from this adapter carry it.
        String lID = "ae03975d-720c-499e-b460-22c49a4202c3";

        try{
            interstitial = container;
            showOnLoad = showDirectly;
            this.labelInfo = labelInfo;

            // The SDK gets its context, network ID and country before the ad object is built, so
            // these settings are in place when requestAd runs.
            Criteo.initialize(interstitial.getContext());
            Criteo.setNetworkId(9078);
            Criteo.setUserCountryFromDeviceInfo(interstitial.getContext());

            criteoAd = new CriteoInterstitialAd(interstitial.getContext());
            // The ad code must parse as an int; a non-numeric code throws NumberFormatException,
            // which the catch below reports as a failed load.
            criteoAd.setZoneId(Integer.parseInt(adEntry.getAdCode()));
            criteoAd.setAdListener(new Criteo.OnCriteoAdListener(){

                @Override
                public void onAdClicked(Criteo.ADType adType) {
                    AdRequest2.logAdapter(lID, "onAdClicked : " + adType);
                }

                @Override
                public void onAdClosed(Criteo.ADType adType) {
                    AdRequest2.logAdapter(lID, "onAdClosed : " + adType);
                    // Closing is forwarded so the container can react to the dismissal.
                    interstitial.loadClose();
                }

                @Override
                public void onAdDisplayNoAd(Criteo.ADType adType) {
                    AdRequest2.logAdapter(lID, "onAdDisplayNoAd : " + adType);
                }

                @Override
                public void onAdDisplayed(Criteo.ADType adType) {
                    AdRequest2.logAdapter(lID, "onAdDisplayed : " + adType);
                    // The container is told about the show here, on the SDK's displayed event, not
                    // in Show.
                    interstitial.showAd();
                }

                @Override
                public void onAdFetched(Criteo.ADType adType) {
                    AdRequest2.logAdapter(lID, "onAdFetched : " + adType);
                    // With showOnLoad the container shows at once; otherwise it is only told the
                    // ad is ready and showing waits for a later Show call.
                    if(showOnLoad)
                        interstitial.show();
                    else
                        interstitial.loadAd();
                }

                @Override
                public void onAdRequest(Criteo.ADType adType) {
                    AdRequest2.logAdapter(lID, "onAdRequest : " + adType);
                }

                @Override
                public void onAdRequestFailed(Criteo.ADType adType) {
                    AdRequest2.logAdapter(lID, "onAdRequestFailed : " + adType);
                    interstitial.loadFailed(lID);
                }

                @Override
                public void onAdRequestFiltered(Criteo.ADType adType) {
                    AdRequest2.logAdapter(lID, "onAdRequestFiltered : " + adType);
                    // A filtered request takes the same failure path as a failed one.
                    interstitial.loadFailed(lID);
                }
            });
            criteoAd.requestAd();
        }catch (Exception e){
            AdRequest2.logAdapter(lID, "Exception loadInterstitial : " + e.getMessage());
            // Any exception from setup or the request is reported as a failed load, and the ID is
            // still returned below.
            container.loadFailed(lID);
        }

        return lID;
    }

    public void Show(){
        String lID = "ae03975d-720c-499e-b460-22c49a4202c3";
        criteoAd.displayAd();
        // The report is sent right after displayAd is requested, independent of the onAdDisplayed
        // callback.
        AdReporter.report(labelInfo, interstitial, lID);
    }

    public void onResume(){
        // criteoAd stays null until the first load, so lifecycle calls made before that are
        // ignored.
        if(criteoAd != null)
            criteoAd.onResume();
    }

    public void onDestroy() {
        if(criteoAd != null)
            criteoAd.onDestroy();
    }
}
