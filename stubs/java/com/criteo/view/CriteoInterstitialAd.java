// Stand-in for the com.criteo SDK, which is not served: a zone id left unset (0) gets no ad, any other
// loads. Displaying a fetched ad tells the listener displayed, then closed.
package com.criteo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.criteo.Criteo;

public class CriteoInterstitialAd {
    private int zoneId;
    private Criteo.OnCriteoAdListener listener;
    private boolean fetched;

    public CriteoInterstitialAd(Context context) {
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setAdListener(Criteo.OnCriteoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fill is decided here from the zone id alone, with no network request, unlike the real SDK,
     * which fetches its ad over the network.
     */
    public void requestAd() {
        final boolean fill = zoneId != 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            fetched = fill;
            if (listener == null) {
                return;
            }
            listener.onAdRequest(Criteo.ADType.INTERSTITIAL);
            if (fill) {
                listener.onAdFetched(Criteo.ADType.INTERSTITIAL);
            } else {
                listener.onAdRequestFailed(Criteo.ADType.INTERSTITIAL);
            }
        });
    }

    public void displayAd() {
        final boolean show = fetched;
        fetched = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (show) {
                listener.onAdDisplayed(Criteo.ADType.INTERSTITIAL);
                listener.onAdClosed(Criteo.ADType.INTERSTITIAL);
            } else {
                listener.onAdDisplayNoAd(Criteo.ADType.INTERSTITIAL);
            }
        });
    }

    public void onResume() {
    }

    public void onDestroy() {
        listener = null;
        fetched = false;
    }
}
