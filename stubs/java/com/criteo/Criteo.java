// Stand-in for the com.criteo SDK, which is not served. Set-up calls are accepted and not used by it.
package com.criteo;

import android.content.Context;

public final class Criteo {
    private Criteo() {
    }

    public static void initialize(Context context) {
    }

    public static void setNetworkId(int networkId) {
    }

    public static void setUserCountryFromDeviceInfo(Context context) {
    }

    public enum ADType {
        INTERSTITIAL, NATIVE
    }

    public interface OnCriteoAdListener {
        void onAdRequest(ADType adType);

        void onAdRequestFiltered(ADType adType);

        void onAdFetched(ADType adType);

        void onAdDisplayed(ADType adType);

        void onAdDisplayNoAd(ADType adType);

        void onAdRequestFailed(ADType adType);

        void onAdClicked(ADType adType);

        void onAdClosed(ADType adType);
    }
}
