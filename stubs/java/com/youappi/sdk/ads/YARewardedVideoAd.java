// Stand-in for the com.youappi.sdk SDK, which is not served: an empty app id or placement id gets no fill, any
// other loads. Showing plays the video through to the reward, then ends.
package com.youappi.sdk.ads;

import android.os.Handler;
import android.os.Looper;

import com.youappi.sdk.YAErrorCode;

/**
 * Plays no video: whether loads fill is fixed from the two ids at construction. A ready show
 * always pays the reward, because the video is never skipped and no card, click or
 * left-application event is sent.
 */
public class YARewardedVideoAd {
    private final String placementId;
    private final boolean fill;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public YARewardedVideoAd(String appId, String placementId) {
        this.placementId = placementId;
        this.fill = appId != null && !appId.isEmpty() && placementId != null && !placementId.isEmpty();
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fill;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onLoadSuccess(placementId);
            } else {
                listener.onLoadFailure(placementId, YAErrorCode.NO_FILL, null);
            }
        });
    }

    public void show() {
        final boolean show = loaded;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            // All five callbacks fire in one main-thread task, so listener code never sees time
            // pass between video start, end and reward.
            if (show) {
                listener.onAdStarted(placementId);
                listener.onVideoStart(placementId);
                listener.onVideoEnd(placementId);
                listener.onRewarded(placementId);
                listener.onAdEnded(placementId);
            } else {
                listener.onShowFailure(placementId, YAErrorCode.AD_NOT_READY, null);
            }
        });
    }

    public interface RewardedVideoAdListener {
        void onLoadSuccess(String placementId);

        void onLoadFailure(String placementId, YAErrorCode errorCode, Exception exception);

        void onShowFailure(String placementId, YAErrorCode errorCode, Exception exception);

        void onAdStarted(String placementId);

        void onAdEnded(String placementId);

        void onAdLeftApplication(String placementId);

        void onAdClick(String placementId);

        void onRewarded(String placementId);

        void onVideoSkipped(String placementId, int position);

        void onVideoStart(String placementId);

        void onVideoEnd(String placementId);

        void onCardShow(String placementId);

        void onCardClose(String placementId);
    }
}
