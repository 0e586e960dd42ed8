package com.skplanet.tad;

import com.skplanet.tad.error.AdError2;

/**
 * What a floating ad tells the app; the same events as a banner's (AdListener2).
 */
public interface AdFloatingListener {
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
