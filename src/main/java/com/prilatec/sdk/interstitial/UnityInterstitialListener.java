/*
 * Relays four BaseInterstitial events to the Unity game through UnitySendMessage, one named method
 * per event, passing the method name as the message too. It needs unityInterstitial and its player
 * to be set, which UnityInterstitial.load does before any load starts.
 */
package com.prilatec.sdk.interstitial;

import com.unity3d.player.UnityPlayer;

class UnityInterstitialListener implements InterstitialListener {

    /**
     * Set by UnityInterstitial.load; gives access to the player for the current load.
     */
    UnityInterstitial unityInterstitial;

    @Override
    public void onShowAd() {
        unityInterstitial.unityPlayer.UnitySendMessage("BidmadManager","OnAndroidInterstitialShow","OnAndroidInterstitialShow");
    }

    @Override
    public void onCloseAd() {
        unityInterstitial.unityPlayer.UnitySendMessage("BidmadManager","OnAndroidInterstitialClosed","OnAndroidInterstitialClosed");
    }

    @Override
    public void onFailedAd() {
        unityInterstitial.unityPlayer.UnitySendMessage("BidmadManager","OnAndroidInterstitialError","OnAndroidInterstitialError");
    }

    @Override
    public void onLoadAd() {
        unityInterstitial.unityPlayer.UnitySendMessage("BidmadManager","OnAndroidInterstitialLoaded","OnAndroidInterstitialLoaded");
    }
}
