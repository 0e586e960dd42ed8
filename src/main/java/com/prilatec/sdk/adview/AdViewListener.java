package com.prilatec.sdk.adview;

/**
 * Callbacks of a banner (BaseAdView): a network filled it, every entry failed, or the ad was
 * clicked.
 */
public interface AdViewListener {
    void onLoadAd();
    /**
     * Also sent when the zone's configuration cannot be fetched or holds no usable network.
     */
    void onFailedAd();
    void onClickAd();
}
