// Stand-in for the com.fsn.cauly SDK, which is not served.
package com.fsn.cauly;

public interface CaulyCustomAdListener {
    void onShowedAd();

    void onLoadedAd(boolean isCharged);

    void onFailedAd(int errCode, String errMsg);

    void onClikedAd();
}
