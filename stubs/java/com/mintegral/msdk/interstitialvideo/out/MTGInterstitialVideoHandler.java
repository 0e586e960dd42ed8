// Stand-in for the com.mintegral.msdk SDK, which is not served: an empty unit id gets no fill, any other loads.
// Showing plays the video through, then closes.
package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * No video plays: a ready show sends show, complete, end card and close in one main-thread burst,
 * with close always marked as fully viewed.
 */
public class MTGInterstitialVideoHandler {
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MTGInterstitialVideoHandler(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean fill = unitId != null && !unitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = fill;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onLoadSuccess(unitId);
                listener.onVideoLoadSuccess(unitId);
            } else {
                listener.onVideoLoadFail("no fill");
            }
        });
    }

    public void show() {
        final boolean show = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (show) {
                listener.onAdShow();
                listener.onVideoComplete(unitId);
                listener.onEndcardShow(unitId);
                listener.onAdClose(true);
            } else {
                listener.onShowFail("not ready");
            }
        });
    }
}
