/*
 * Connects a Mintegral rewarded video to a BaseReward. loadReward reads the unit id and app id
 * from the entry, builds a configuration map from the app id and ad code, initialises the SDK on
 * the reward's context as an Activity, and creates a handler for the unit. It then sets a listener
 * that logs each event and forwards it to the reward before starting the load. A successful video
 * load triggers reward.show() or reward.loadAd() depending on showOnLoad. Show displays the ad for
 * the stored unit, or reports failure if the handler is not ready.
 */
package com.prilatec.sdk.reward;

import android.app.Activity;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

import java.util.Map;

public class RewardMintegral {

    /**
     * Read through the outer instance in onVideoLoadSuccess to choose between showing right away
     * and only reporting the load.
     */
    private boolean showOnLoad = false;
    private BaseReward reward;
    private MTGRewardVideoHandler videoHandler;
    private String unitId;
    private String appId;
    private LabelInfo label;

    /**
     * If the handler is not ready, Show sends reward.loadFailed instead of staying silent. It
     * relies on videoHandler and unitId from loadReward.
     */
    public void Show() {
        if (videoHandler.isReady()) {

            videoHandler.show(unitId);
            reward.showAd();
            AdReporter.report(label, reward, "1b7d485c-de41-11e8-9ed2-02c31b446301");

        } else {
            reward.loadFailed("1b7d485c-de41-11e8-9ed2-02c31b446301");
        }


    }


    /**
     * The reward's context is cast to Activity twice; any other context throws ClassCastException,
     * which the catch turns into loadFailed.
     */
    public String loadReward(BaseReward reward, AdEntry entry, boolean showOnLoad, LabelInfo label) {
        this.reward = reward;
        this.showOnLoad = showOnLoad;

        // The unit id comes from getAdUnitId and the app id from getPubId; the ad code is used
        // only as the second argument to the configuration map.
        unitId = entry.getAdUnitId();
        appId = entry.getPubId();

        this.label = label;

        try {
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            Map<String, String> preloadMap = sdk.getMTGConfigurationMap(appId, entry.getAdCode());
            sdk.init(preloadMap, (Activity) reward.getContext());
            videoHandler = new MTGRewardVideoHandler((Activity) reward.getContext(), unitId);

            videoHandler.setRewardVideoListener(new RewardVideoListener() {
                @Override
                public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                    // A fully watched ad produces loadCompleted and then loadClosed, in that
                    // order; an ad closed early produces only loadClosed.
                    if (isCompleteView) {
                        AdRequest2.logAdapter("1b7d485c-de41-11e8-9ed2-02c31b446301", "onAdComplete");
                        RewardMintegral.this.reward.loadCompleted();
                    }
                    AdRequest2.logAdapter("1b7d485c-de41-11e8-9ed2-02c31b446301", "onAdClose");
                    RewardMintegral.this.reward.loadClosed();
                }

                @Override
                public void onShowFail(String s) {
                    AdRequest2.logAdapter("1b7d485c-de41-11e8-9ed2-02c31b446301", "onShowFail : " + s);
                    // Show failures call the same loadFailed as load failures, so the reward
                    // cannot tell them apart.
                    RewardMintegral.this.reward.loadFailed("1b7d485c-de41-11e8-9ed2-02c31b446301");
                }

                @Override
                public void onVideoAdClicked(String s) {
                    AdRequest2.logAdapter("1b7d485c-de41-11e8-9ed2-02c31b446301", "onVideoAdClicked");
                    // Clicks are forwarded as loadClicked.
                    RewardMintegral.this.reward.loadClicked();
                }

                @Override
                public void onVideoComplete(String s) {

                }

                @Override
                public void onEndcardShow(String s) {

                }

                @Override
                public void onVideoLoadFail(String s) {
                    AdRequest2.logAdapter("1b7d485c-de41-11e8-9ed2-02c31b446301", "onVideoLoadFail : " + s);
                    // A video load failure logs the message from the SDK and ends in loadFailed.
                    RewardMintegral.this.reward.loadFailed("1b7d485c-de41-11e8-9ed2-02c31b446301");
                }

                @Override
                public void onVideoLoadSuccess(String s) {
                    // Only this callback acts on readiness, and only when the handler confirms
                    // isReady; onLoadSuccess below only logs.
                    if (videoHandler.isReady()) {
                        AdRequest2.logAdapter("1b7d485c-de41-11e8-9ed2-02c31b446301", "onVideoLoadSuccess");

                        if (RewardMintegral.this.showOnLoad) {
                            RewardMintegral.this.reward.show();
                        } else {
                            RewardMintegral.this.reward.loadAd();
                        }
                    }
                }

                @Override
                public void onAdShow() {
                    AdRequest2.logAdapter("1b7d485c-de41-11e8-9ed2-02c31b446301", "onAdShow");
                    // Each onAdShow is passed to the reward as loadOpened.
                    RewardMintegral.this.reward.loadOpened();
                }

                @Override
                public void onLoadSuccess(String s) {
                    AdRequest2.logAdapter("1b7d485c-de41-11e8-9ed2-02c31b446301", "onLoadSuccess");

                }
            });
            // load starts only after the listener is attached, so every load outcome reaches the
            // reward.
            videoHandler.load();
        } catch (Exception e) {
            AdRequest2.logAdapter("1b7d485c-de41-11e8-9ed2-02c31b446301", "Exception loadReward : " + e.getMessage());
            // Setup errors, including a failed Activity cast, are logged and reported through
            // loadFailed, and the identifier is still returned.
            this.reward.loadFailed("1b7d485c-de41-11e8-9ed2-02c31b446301");
        }
        return "1b7d485c-de41-11e8-9ed2-02c31b446301";
    }


}
