package com.prilatec.sdk.reward.atom;

/**
 * What RewardedVideoAdop tells its adapter.
 */
public interface RewardAdopListener {
    void onFailedAd();

    void onLoadAd();

    void onOpenAd();

    void onCloseAd();

    /**
     * Arrives before onCloseAd, and only when the page closed itself.
     */
    void onCompleteAd();

    void onClickAd();
}
