/*
 * Wraps the Cauly interstitial SDK for BaseInterstitial. loadInterstitial requests an ad for the
 * container's Activity, and the listener turns the SDK's callbacks into container calls: a failure
 * or a non-chargeable ad becomes loadFailed, a chargeable ad becomes show or loadAd depending on
 * showDirectly, and a close becomes loadClose. Show displays the held ad and reports it.
 */
package com.prilatec.sdk.interstitial;

import android.app.Activity;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.android.util.helper.LogHelper;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;

public class InterstitialCauly {
    private CaulyInterstitialAd caulyAd;
    private BaseInterstitial baseInterstitial;
    private boolean showDirectly = false;
    private LabelInfo labelInfo;

    public InterstitialCauly() { }

    /**
     * Reads baseInterstitial and showDirectly, which loadInterstitial sets before it makes the
     * request.
     */
    CaulyInterstitialAdListener adListener = new CaulyInterstitialAdListener() {
        @Override
        public void onClosedInterstitialAd(CaulyInterstitialAd ad) {
            AdRequest2.logAdapter("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "onClosedInterstitialAd");
            baseInterstitial.loadClose();
        }
        @Override
        public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd ad, int errorcode, String errorMsg) {
            AdRequest2.logAdapter("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "onFailedToReceiveInterstitialAd");
            baseInterstitial.loadFailed("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
        }

        @Override
        public void onLeaveInterstitialAd(CaulyInterstitialAd ad) {
            AdRequest2.logAdapter("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "onLeaveInterstitialAd");
        }

        @Override
        public void onReceiveInterstitialAd(CaulyInterstitialAd ad, boolean isChargeableAd) {
            // A free, non-chargeable ad is treated as no ad, so the chain moves to the next entry.
            if (isChargeableAd == false) {
                AdRequest2.logAdapter("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "free interstitial AD received.");
                baseInterstitial.loadFailed("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
            } else {
                AdRequest2.logAdapter("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "normal interstitial AD received.");
                // Kept for Show; this is the object the SDK hands back with the received ad.
                caulyAd = ad;

                if (showDirectly) {
                    baseInterstitial.show();
                } else {
                    baseInterstitial.loadAd();
                }
            }
        }
    };


    public void Show() {
        // Without a received ad this does nothing, so neither onShowAd nor the report follows.
        if (caulyAd != null) {
            caulyAd.show();
            baseInterstitial.showAd();
            AdReporter.report(labelInfo, baseInterstitial, "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
        }
    }

    public String loadInterstitial(BaseInterstitial container, AdEntry adinfo, boolean showDirect, LabelInfo labelInfo) {
        this.baseInterstitial = container;
        this.showDirectly = showDirect;
        this.labelInfo = labelInfo;

        try {
            // A request is made only with an Activity context. Otherwise this network fails and
            // the fallback chain moves on.
            if (container.getContext() instanceof Activity) {
                CaulyAdInfo caulyAdInfo = new CaulyAdInfoBuilder(adinfo.getAdCode())
                        .age("all").gender("all").build();
                // A new SDK object per load, with this adapter's listener attached before the
                // request goes out.
                caulyAd = new CaulyInterstitialAd();
                caulyAd.setAdInfo(caulyAdInfo);
                caulyAd.setInterstialAdListener(adListener);
                caulyAd.requestInterstitialAd((Activity) container.getContext());
            } else {
                container.loadFailed("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
            }
        } catch (Exception e) {
            LogHelper.appendAndLog(e, LogHelper.builder("Exception loadInterstitial : "), "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
            container.loadFailed("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63");
        }

        // Returns the id even when no request was made; BaseInterstitial does not use it.
        return "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63";
    }
}
