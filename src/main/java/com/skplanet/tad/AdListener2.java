package com.skplanet.tad;

import com.skplanet.tad.error.AdError2;

/**
 * What a banner ad tells the app, AdEventDispatcher's first listener type.
 */
public interface AdListener2 {
	void onAdWillLoad();

	void onAdLoaded();

	void onAdFailed(AdError2 error);

	void onAdClicked();

	void onAdResized();

	void onAdExpanded();

	void onAdResizeClosed();

	void onAdExpandClosed();

	void onAdPresentScreen();

	void onAdDismissScreen();

	void onAdLeaveApplication();
}
