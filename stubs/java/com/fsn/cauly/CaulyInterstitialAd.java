// Stand-in for the com.fsn.cauly SDK, which is not served: an empty app code gets no fill, any other loads (chargeable).
// Showing tells the listener the ad closed.
package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CaulyInterstitialAd {
    static final int ERROR_NO_FILL = 200;

    private CaulyAdInfo adInfo;
    private CaulyInterstitialAdListener listener;
    private boolean loaded;

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void requestInterstitialAd(Activity activity) {
        final boolean fill = adInfo != null && adInfo.appCode != null && !adInfo.appCode.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fill;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onReceiveInterstitialAd(this, true);
            } else {
                listener.onFailedToReceiveInterstitialAd(this, ERROR_NO_FILL, "No fill");
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onClosedInterstitialAd(this);
            }
        });
    }
}
