package com.prilatec.sdk.init;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the network SDKs that the adapters use without starting them themselves: the Google
 * adapters create and load their ads straight away.
 */
public class SdkInitializer {
    private final Context context;

    public SdkInitializer(Context context) {
        this.context = context;
    }

    public void initialize() {
        // Runs for every banner created, since each BaseAdView constructor calls it.
        MobileAds.initialize(context);
    }
}
