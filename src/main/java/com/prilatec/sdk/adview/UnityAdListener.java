/*
 * Relays BaseAdView click, failure and load events to the Unity game through UnitySendMessage,
 * using each event's name as both method and argument. adView must be set first, as
 * UnityAdView.load does.
 */
package com.prilatec.sdk.adview;

class UnityAdListener implements AdViewListener {
    UnityAdView adView;

    @Override
    public void onClickAd() {
        adView.unityPlayer.UnitySendMessage("BidmadManager", "OnAndroidBannerClicked", "OnAndroidBannerClicked");
    }

    @Override
    public void onFailedAd() {
        adView.unityPlayer.UnitySendMessage("BidmadManager", "OnAndroidBannerError", "OnAndroidBannerError");
    }

    @Override
    public void onLoadAd() {
        adView.unityPlayer.UnitySendMessage("BidmadManager", "OnAndroidBannerLoaded", "OnAndroidBannerLoaded");
    }
}
