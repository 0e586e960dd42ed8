/*
 * Loads one rewarded video through RewardedVideoAdop for the entry BaseReward hands it and
 * forwards that video's events to BaseReward. loadReward must run first, since Show, onPause and
 * onResume use the video and host it stores. A failure, reported by the video or thrown during
 * setup, goes to BaseReward.loadFailed, which moves to the next entry; a successful load either
 * shows at once or reports loadAd, depending on the flag from BaseReward.
 */
package com.prilatec.sdk.reward;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.prilatec.sdk.reward.atom.RewardAdopListener;
import com.prilatec.sdk.reward.atom.RewardedVideoAdop;

public class RewardAdop {
    private BaseReward baseReward;
    private RewardedVideoAdop rewardedVideo;

    private boolean autoShow = false;
    private LabelInfo labelInfo;

    /**
     * Shows without checking that the video has loaded, then tells BaseReward and calls
     * AdReporter.report with labelInfo and this network's id.
     */
    public void Show() {
        AdRequest2.logAdapter("143e7311-4538-11e9-9e1d-02c31b446301", "reward AD loaded.");
        rewardedVideo.show();
        baseReward.showAd();
        AdReporter.report(labelInfo, baseReward, "143e7311-4538-11e9-9e1d-02c31b446301");
    }

    /**
     * The returned id is the same on success and failure; failure is signalled only through
     * loadFailed, which may already have started the next network before this returns.
     */
    public String loadReward(BaseReward reward, AdEntry adinfo, boolean showOnLoaded, LabelInfo labelInfo) {
        this.labelInfo = labelInfo;
        autoShow = showOnLoaded;

        try {
            baseReward = reward;
            rewardedVideo = new RewardedVideoAdop(baseReward.getContext(), adinfo);

            rewardedVideo.setRewardAdopListener(new RewardAdopListener() {

                @Override
                public void onFailedAd() {
                    AdRequest2.logAdapter("143e7311-4538-11e9-9e1d-02c31b446301", "onFailedAd");
                    baseReward.loadFailed("143e7311-4538-11e9-9e1d-02c31b446301");
                }

                @Override
                public void onLoadAd() {
                    AdRequest2.logAdapter("143e7311-4538-11e9-9e1d-02c31b446301", "onLoadAd");
                    // Going through BaseReward.show reaches this adapter's Show only while
                    // currentNetworkId still holds this network's id.
                    if (autoShow) {
                        baseReward.show();
                    } else {
                        baseReward.loadAd();
                    }
                }

                @Override
                public void onOpenAd() {
                    AdRequest2.logAdapter("143e7311-4538-11e9-9e1d-02c31b446301", "onOpenAd");
                    baseReward.loadOpened();
                }

                @Override
                public void onCloseAd() {
                    AdRequest2.logAdapter("143e7311-4538-11e9-9e1d-02c31b446301", "onCloseAd");
                    baseReward.loadClosed();
                }

                @Override
                public void onCompleteAd() {
                    AdRequest2.logAdapter("143e7311-4538-11e9-9e1d-02c31b446301", "onCompleteAd");
                    baseReward.loadCompleted();
                }

                @Override
                public void onClickAd() {
                    AdRequest2.logAdapter("143e7311-4538-11e9-9e1d-02c31b446301", "onClickAd");
                    baseReward.loadClicked();
                }
            });

            rewardedVideo.loadAd();

        } catch (Exception e) {
            AdRequest2.logAdapter("143e7311-4538-11e9-9e1d-02c31b446301", "Exception loadReward : " + e);
            baseReward.loadFailed("143e7311-4538-11e9-9e1d-02c31b446301");
        }

        return "143e7311-4538-11e9-9e1d-02c31b446301";
    }

    /**
     * Depends on loadReward having created the video.
     */
    public void onPause() {
        rewardedVideo.onPause();
    }

    public void onResume() {
        rewardedVideo.onResume();
    }
}
