package com.prilatec.sdk.interstitial;

import com.unity3d.player.UnityPlayer;

/**
 * Lazily created singleton that holds the UnityPlayer used by UnityInterstitialListener. The
 * instance method is not synchronized.
 */
public class UnityInterstitial {

    private static UnityInterstitial sInstance;

    UnityPlayer unityPlayer;

    public static UnityInterstitial instance(){
        if(sInstance == null){
            sInstance = new UnityInterstitial();
        }
        return sInstance;
    }
}
