/*
 * Wraps a Google Mobile Ads rewarded video, requested with a publisher ad request, so that a
 * BaseReward hears about its progress. loadReward stores the reward, label and showOnLoad flag,
 * gets the rewarded-video instance for the reward's context, attaches the listener and starts the
 * load. Each listener event is logged under the adapter's fixed identifier and passed to a
 * matching BaseReward method. When the ad loads, showOnLoad picks between reward.show() and
 * reward.loadAd(), and Show later displays the ad and reports it. onPause, onResume and onDestroy
 * dereference rewardedVideoAd and reward, so they rely on loadReward having run first.
 */
package com.prilatec.sdk.reward;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardGoogleAdManager {

    /**
     * Set by loadReward and read only in the loaded callback, where it picks whether the reward is
     * asked to show at once or only told that loading finished.
     */
    private boolean showOnLoad = false;
    private BaseReward reward;
    private RewardedVideoAd rewardedVideoAd;
    private LabelInfo label;

    /**
     * Nothing happens until an ad exists and reports loaded, so a call before loadReward or
     * mid-load is ignored without any callback. When it does show, reward.showAd() and the report
     * with the stored label follow.
     */
    public void Show() {
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
            reward.showAd();
            AdReporter.report(label, reward, "41350b05-4415-44b2-8e17-b5fe52d1bd6e");
        }
    }

    /**
     * The SDK events map to BaseReward as follows: opened goes to loadOpened, closed to
     * loadClosed, leaving the app to loadClicked, load failure to loadFailed and completion to
     * loadCompleted. The started and onRewarded events are dropped.
     */
    private RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            // Loaded state is checked again here; if it reads false, the event is neither logged
            // nor forwarded.
            if (rewardedVideoAd.isLoaded()) {
                AdRequest2.logAdapter("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewardedVideoAdLoaded");

                // With showOnLoad true, control goes straight to reward.show(); otherwise
                // reward.loadAd() is called and showing waits for a later call.
                if (showOnLoad) {
                    reward.show();
                } else {
                    reward.loadAd();
                }
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            AdRequest2.logAdapter("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewardedVideoAdOpened");
            reward.loadOpened();
        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            AdRequest2.logAdapter("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewardedVideoAdClosed");
            reward.loadClosed();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            AdRequest2.logAdapter("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewardedVideoAdLeftApplication");
            // Leaving the application is reported as a click.
            reward.loadClicked();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            AdRequest2.logAdapter("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewardedVideoAdFailedToLoad");
            // errorCode is neither logged nor forwarded; loadFailed only receives the adapter
            // identifier.
            reward.loadFailed("41350b05-4415-44b2-8e17-b5fe52d1bd6e");
        }

        @Override
        public void onRewardedVideoCompleted() {
            AdRequest2.logAdapter("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewardedVideoCompleted");
            reward.loadCompleted();
        }
    };

    /**
     * label and showOnLoad are stored before the try, so they stay set even if setup throws. The
     * fixed adapter identifier is returned in every case, whether the load started or failed.
     */
    public String loadReward(BaseReward reward, AdEntry entry, boolean showOnLoad, LabelInfo label) {
        this.label = label;
        this.showOnLoad = showOnLoad;
        try {
            this.reward = reward;

            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(reward.getContext());
            // The listener is attached before loadAd, so no load event can arrive before it is in
            // place.
            rewardedVideoAd.setRewardedVideoAdListener(adListener);
            rewardedVideoAd.loadAd(entry.getAdCode(),
                    new PublisherAdRequest.Builder().build());
        } catch (Exception e) {
            // Any setup exception turns into a loadFailed callback, so callers see failure only
            // through the reward and never through a thrown exception.
            AdRequest2.logAdapter("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "Exception loadReward : " + e.getMessage());
            this.reward.loadFailed("41350b05-4415-44b2-8e17-b5fe52d1bd6e");
        }

        return "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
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
