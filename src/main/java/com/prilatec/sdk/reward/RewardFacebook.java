/*
 * Loads a rewarded video from Facebook Audience Network, with the entry's ad code as the placement
 * id, and maps the SDK's listener calls onto BaseReward's callbacks. loadReward must run before
 * Show or onDestroy can use the stored ad. Errors, from the SDK listener or thrown during setup,
 * go to BaseReward.loadFailed to try the next entry, while a loaded ad is shown at once or only
 * reported, depending on the flag BaseReward passes.
 */
package com.prilatec.sdk.reward;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class RewardFacebook {
    private BaseReward baseReward;
    private RewardedVideoAd rewardedVideoAd;

    private boolean autoShow = false;
    private LabelInfo labelInfo;

    /**
     * Does nothing unless the ad exists and has loaded, so a call before loading or after
     * onDestroy is ignored.
     */
    public void Show() {
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
            baseReward.showAd();
            AdReporter.report(labelInfo, baseReward, "9868ea6b-5afd-11e7-8214-02c31b446301");
        }
    }

    public String loadReward(BaseReward reward, AdEntry adinfo, boolean showOnLoaded, LabelInfo labelInfo) {
        // baseReward is set before the try so that the catch can report the failure to it.
        this.baseReward = reward;
        autoShow = showOnLoaded;
        this.labelInfo = labelInfo;

        try {
            // The SDK is initialised on every load, before the ad object is built.
            AudienceNetworkAds.initialize(reward.getContext());
            rewardedVideoAd = new RewardedVideoAd(baseReward.getContext(), adinfo.getAdCode());
            rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "onError");
                    baseReward.loadFailed("9868ea6b-5afd-11e7-8214-02c31b446301");
                }

                @Override
                public void onRewardedVideoClosed() {
                    AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "onRewardedVideoClosed");
                    baseReward.loadClosed();
                }

                // The impression callback is what BaseReward receives as an opened ad.
                @Override
                public void onLoggingImpression(Ad ad) {
                    AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "onLoggingImpression");
                    baseReward.loadOpened();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "onAdLoaded");
                    // Going through BaseReward.show reaches this adapter's Show only while
                    // currentNetworkId still holds this network's id.
                    if (autoShow) {
                        baseReward.show();
                    } else {
                        baseReward.loadAd();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "onAdClicked");
                    baseReward.loadClicked();
                }

                @Override
                public void onRewardedVideoCompleted() {
                    AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "onRewardedVideoCompleted");
                    baseReward.loadCompleted();
                }
            });

            // Load a rewarded video ad
            rewardedVideoAd.loadAd();
        } catch (Exception e) {
            AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "Exception loadReward : " + e);
            baseReward.loadFailed("9868ea6b-5afd-11e7-8214-02c31b446301");
        }



        return "9868ea6b-5afd-11e7-8214-02c31b446301";
    }


    /**
     * Nulling the ad after destroy makes a later Show do nothing, and a second onDestroy has no
     * effect.
     */
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }
}
