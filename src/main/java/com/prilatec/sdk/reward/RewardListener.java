package com.prilatec.sdk.reward;

/**
 * What the app hears from BaseReward.
 */
public interface RewardListener {
    void onLoadAd();

    void onOpenAd();

    void onCompleteAd();

    void onCloseAd();

    void onShowAd();

    void onClickAd();

    void onFailedAd();
}
