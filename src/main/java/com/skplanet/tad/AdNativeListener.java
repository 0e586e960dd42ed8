package com.skplanet.tad;

import com.skplanet.tad.error.AdError2;
import com.skplanet.tad.model.AdResponse;

/**
 * What a native ad tells the app; it is handed the loaded ad to lay out itself.
 */
public interface AdNativeListener {
	void onAdWillLoad();

	/**
	 * The only listener handed the AdResponse; laying out its title and cData is left to the app.
	 */
	void onAdLoaded(AdResponse ad);

	void onAdFailed(AdError2 error);

	void onAdClicked();

	void onAdPresentScreen();

	void onAdDismissScreen();

	void onAdLeaveApplication();
}
