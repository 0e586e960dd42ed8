// Stand-in for the com.mintegral.msdk SDK, which is not served: an empty unit id gets no fill, any other loads.
// Showing plays the video through, then closes with the reward earned.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays no video: a ready show sends show, complete, end card and close at once on the main
 * thread, so the close is always marked as fully viewed.
 */
public class MTGRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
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

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId) {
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
                // The reward name is the id passed to show and the amount is fixed at 1, where the
                // SDK uses the reward set up for that id.
                listener.onAdClose(true, rewardId, 1f);
            } else {
                listener.onShowFail("not ready");
            }
        });
    }
}
