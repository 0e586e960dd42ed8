// Stand-in for the com.d.a interstitial SDK's listener, which is not served.
package com.d.a.e;

public interface c {
    void onInterstitialLoaded(b ad);

    void onInterstitialFailed(b ad, Exception e);

    void onInterstitialShown(b ad);

    void onInterstitialFinished();

    void onInterstitialClosed(b ad);

    void onInterstitialClicked(b ad);
}
