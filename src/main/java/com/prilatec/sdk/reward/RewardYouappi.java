/*
 * Connects a YouAppi rewarded video placement to a BaseReward. loadReward stores the reward and
 * flags, takes the app id from the entry's ad code and the placement id from its pub id, and
 * initialises the SDK on the reward's context. It then gets the placement's rewarded ad, attaches
 * a listener and loads. Listener events are logged and forwarded: load success picks show or
 * loadAd by showOnLoad, and the rewarded, click, start, end and failure events map to BaseReward
 * methods. Show displays the ad and reports it.
 */
package com.prilatec.sdk.reward;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.youappi.sdk.YAErrorCode;
import com.youappi.sdk.YouAPPi;
import com.youappi.sdk.ads.YARewardedVideoAd;

public class RewardYouappi {

    private boolean showOnLoad = false;
    private BaseReward reward;
    private YARewardedVideoAd rewardedVideoAd;
    private LabelInfo label;
    private String appId, placementId;

    /**
     * No readiness check is made here, unlike the other adapters; show(), reward.showAd() and the
     * report always run in sequence.
     */
    public void Show() {
        rewardedVideoAd.show();
        reward.showAd();
        AdReporter.report(label, reward, "7c87e0a7-fe81-11e8-9ed2-02c31b446301");

    }

    /**
     * Every assignment is inside the try, so an exception before reward is stored leaves
     * loadFailed called on whatever reward was stored earlier.
     */
    public String loadReward(BaseReward reward, AdEntry entry, boolean showOnLoad, LabelInfo label) {
        try {
            this.reward = reward;
            this.showOnLoad = showOnLoad;

            // The roles of the entry fields differ from the Mintegral adapter: the ad code is the
            // app id here and the pub id is the placement.
            appId = entry.getAdCode();
            placementId = entry.getPubId();

            this.label = label;

            // Initialisation runs on every loadReward call, before the placement's ad object is
            // fetched.
            YouAPPi.init(this.reward.getContext(), appId, true, false);

            rewardedVideoAd = YouAPPi.getInstance().rewardedVideoAd(placementId);
            rewardedVideoAd.setRewardedVideoAdListener(new YARewardedVideoAd.RewardedVideoAdListener() {
                @Override
                public void onLoadSuccess(String placementId) {
                    AdRequest2.logAdapter("7c87e0a7-fe81-11e8-9ed2-02c31b446301", "onLoadSuccess");

                    if (RewardYouappi.this.showOnLoad) {
                        RewardYouappi.this.reward.show();
                    } else {
                        RewardYouappi.this.reward.loadAd();
                    }
                }

                @Override
                public void onRewarded(String placementId) {
                    // loadCompleted is tied to the rewarded event, not to the video ending, since
                    // onVideoEnd is empty.
                    AdRequest2.logAdapter("7c87e0a7-fe81-11e8-9ed2-02c31b446301", "onRewarded");
                    RewardYouappi.this.reward.loadCompleted();
                }

                @Override
                public void onAdClick(String placementId) {
                    AdRequest2.logAdapter("7c87e0a7-fe81-11e8-9ed2-02c31b446301", "onAdClick");
                    RewardYouappi.this.reward.loadClicked();
                }

                // Leaving the application is ignored here; clicks reach the reward only through
                // onAdClick.
                @Override
                public void onAdLeftApplication(String placementId) {

                }

                @Override
                public void onAdStarted(String placementId) {
                    AdRequest2.logAdapter("7c87e0a7-fe81-11e8-9ed2-02c31b446301", "onAdStarted");
                    // The ad starting counts as opened.
                    RewardYouappi.this.reward.loadOpened();
                }

                @Override
                public void onAdEnded(String placementId) {
                    AdRequest2.logAdapter("7c87e0a7-fe81-11e8-9ed2-02c31b446301", "onAdEnded");
                    // The ad ending is forwarded as loadClosed.
                    RewardYouappi.this.reward.loadClosed();
                }

                @Override
                public void onVideoSkipped(String s, int i) {

                }

                @Override
                public void onVideoStart(String s) {

                }

                @Override
                public void onVideoEnd(String s) {

                }

                @Override
                public void onCardShow(String s) {

                }

                @Override
                public void onCardClose(String s) {

                }

                @Override
                public void onLoadFailure(String s, YAErrorCode yaErrorCode, Exception e) {
                    AdRequest2.logAdapter("7c87e0a7-fe81-11e8-9ed2-02c31b446301", "onLoadFailure : " + " " + yaErrorCode.name() + " / " + (e != null ? e.getMessage() : " unknown"));
                    RewardYouappi.this.reward.loadFailed("7c87e0a7-fe81-11e8-9ed2-02c31b446301");
                }

                @Override
                public void onShowFailure(String s, YAErrorCode yaErrorCode, Exception e) {
                    AdRequest2.logAdapter("7c87e0a7-fe81-11e8-9ed2-02c31b446301", "onLoadFailure : " + " " + yaErrorCode.name() + " / " + (e != null ? e.getMessage() : " unknown"));
                    RewardYouappi.this.reward.loadFailed("7c87e0a7-fe81-11e8-9ed2-02c31b446301");
                }
            });
            rewardedVideoAd.load();
        } catch (Exception e) {
            AdRequest2.logAdapter("7c87e0a7-fe81-11e8-9ed2-02c31b446301", "Exception loadReward : " + e.getMessage());
            // Any setup exception is logged and reported as loadFailed, and the fixed identifier
            // is still returned.
            this.reward.loadFailed("7c87e0a7-fe81-11e8-9ed2-02c31b446301");
        }
        return "7c87e0a7-fe81-11e8-9ed2-02c31b446301";
    }

}
