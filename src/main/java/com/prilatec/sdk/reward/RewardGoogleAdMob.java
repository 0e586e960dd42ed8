/*
 * Runs a Google Mobile Ads rewarded video with a standard ad request and relays its lifecycle to a
 * BaseReward. loadReward saves the reward, label and showOnLoad, gets the rewarded-video instance
 * for the reward's context, sets the listener and loads the ad code from the entry. Listener
 * events are logged under this adapter's fixed identifier and passed on to BaseReward methods.
 * After a load, showOnLoad decides between showing right away and reporting readiness. Show
 * displays the loaded ad and reports it. The lifecycle methods use fields that only loadReward
 * sets.
 */
package com.prilatec.sdk.reward;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardGoogleAdMob {

    /**
     * Chosen per loadReward call; the loaded callback reads it to decide whether to call
     * reward.show() or reward.loadAd().
     */
    private boolean showOnLoad = false;
    private BaseReward reward;
    private RewardedVideoAd rewardedVideoAd;
    private LabelInfo label;

    /**
     * Guarded by both a null check and isLoaded, so Show before or during loading does nothing and
     * sends no callback.
     */
    public void Show() {
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
            reward.showAd();
            AdReporter.report(label, reward, "ce56da00-1a18-11e9-9ed2-02c31b446301");
        }
    }

    /**
     * Forwards open, close, leave-application, load-failure and completion to the reward.
     * onRewardedVideoStarted and onRewarded have empty bodies, so those events are lost.
     */
    private RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            // Acts only if the instance still reports loaded, so nothing happens if the load
            // callback fires without a ready ad.
            if (rewardedVideoAd.isLoaded()) {
                AdRequest2.logAdapter("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoAdLoaded");

                // showOnLoad true hands the ready ad to reward.show(); false calls reward.loadAd()
                // and leaves the timing to the caller.
                if (showOnLoad) {
                    reward.show();
                } else {
                    reward.loadAd();
                }
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            AdRequest2.logAdapter("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoAdOpened");
            reward.loadOpened();
        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            AdRequest2.logAdapter("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoAdClosed");
            reward.loadClosed();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            AdRequest2.logAdapter("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoAdLeftApplication");
            // The reward gets loadClicked when the user leaves the app from the ad.
            reward.loadClicked();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            AdRequest2.logAdapter("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoAdFailedToLoad");
            // The SDK's errorCode is discarded; only this adapter's identifier is passed on.
            reward.loadFailed("ce56da00-1a18-11e9-9ed2-02c31b446301");
        }

        @Override
        public void onRewardedVideoCompleted() {
            AdRequest2.logAdapter("ce56da00-1a18-11e9-9ed2-02c31b446301", "onRewardedVideoCompleted");
            reward.loadCompleted();
        }
    };

    /**
     * The returned identifier is constant, so it names the adapter and not the result of the load.
     * label and showOnLoad are assigned outside the try.
     */
    public String loadReward(BaseReward reward, AdEntry entry, boolean showOnLoad, LabelInfo label) {
        this.label = label;
        this.showOnLoad = showOnLoad;
        try {
            this.reward = reward;

            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(reward.getContext());
            // The listener is registered before the load begins, so early callbacks are not
            // missed.
            rewardedVideoAd.setRewardedVideoAdListener(adListener);
            rewardedVideoAd.loadAd(entry.getAdCode(),
                    new AdRequest.Builder().build());
        } catch (Exception e) {
            // A setup exception is logged with its message and becomes reward.loadFailed, so no
            // exception leaves this method.
            AdRequest2.logAdapter("ce56da00-1a18-11e9-9ed2-02c31b446301", "Exception loadReward : " + e.getMessage());
            this.reward.loadFailed("ce56da00-1a18-11e9-9ed2-02c31b446301");
        }

        return "ce56da00-1a18-11e9-9ed2-02c31b446301";
    }

    public void onPause() {
        rewardedVideoAd.pause(reward.getContext());
    }

    public void onResume() {
        rewardedVideoAd.resume(reward.getContext());
    }

    public void onDestroy() {
        rewardedVideoAd.destroy(reward.getContext());
    }

}
