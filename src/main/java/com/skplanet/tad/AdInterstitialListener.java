package com.skplanet.tad;

import com.skplanet.tad.error.AdError2;

/**
 * What an interstitial (AdInterstitial) tells the app: its load, and its screen shown, closed or
 * left for another app.
 */
public interface AdInterstitialListener {
	void onAdWillLoad();

	void onAdLoaded();

	void onAdFailed(AdError2 error);

	/**
	 * Comes when the dialog starts, after onAdLoaded and showAd.
	 */
	void onAdPresentScreen();

	void onAdDismissScreen();

	void onAdLeaveApplication();
}
