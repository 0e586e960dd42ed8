package com.e.a.a;

import android.view.View;

/**
 * Listener of the banner view (com.ads.loader.AdController). Every callback runs on the main
 * thread with the banner view that calls it.
 */
public interface AdListener {

	/**
	 * The result of a request: 0 when an ad was received and shown, otherwise the error code
	 * (-100 no network, -200 server error, -900 creative error, -1000 inside the request
	 * interval, -2000 timeout, or the code the ad server answered).
	 */
	void onFailedToReceive(View view, int errorcode);

	/** Tells, with each ad shown, whether it is a paid ad. */
	void onChargeableBannerType(View banner, boolean isChargeable);

	/**
	 * Called with the banner's view when the user taps the ad.
	 */
	void onAdClick(View adView);

	/** The ad was taken off the banner. */
	void onInterClose(View adView);
}
