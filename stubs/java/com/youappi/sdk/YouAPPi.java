// Stand-in for the com.youappi.sdk SDK, which is not served. init keeps the app id; the two flags are not
// used by it.
package com.youappi.sdk;

import android.content.Context;

import com.youappi.sdk.ads.YAInterstitialAd;
import com.youappi.sdk.ads.YARewardedVideoAd;

public class YouAPPi {
    private static YouAPPi instance;

    private final String appId;

    private YouAPPi(String appId) {
        this.appId = appId;
    }

    public static synchronized void init(Context context, String appId, boolean flagA, boolean flagB) {
        instance = new YouAPPi(appId);
    }

    public static synchronized YouAPPi getInstance() {
        return instance;
    }

    public YAInterstitialAd interstitialAd(String placementId) {
        return new YAInterstitialAd(appId, placementId);
    }

    public YARewardedVideoAd rewardedVideoAd(String placementId) {
        return new YARewardedVideoAd(appId, placementId);
    }
}
