package com.prilatec.sdk.interstitial;

/**
 * What the app hears from BaseInterstitial.
 */
public interface InterstitialListener {
    void onLoadAd();

    void onShowAd();

    void onCloseAd();

    void onFailedAd();
}
