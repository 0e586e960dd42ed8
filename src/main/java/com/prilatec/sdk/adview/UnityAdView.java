package com.prilatec.sdk.adview;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class UnityAdView {
    private static UnityAdView sInstance;

    Context context;
    UnityPlayer unityPlayer;
    int bottomMarginDp;
    BaseAdView baseAdView;

    public static UnityAdView instance() {
        if (sInstance == null) {
            sInstance = new UnityAdView();
        }
        return sInstance;
    }
}
