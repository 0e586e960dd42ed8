/*
 * Starts one ad request when the controller is enabled. With a network available it stores the
 * banner or front ads URL in adsUrl, waits for AdManager to supply an ad id, and then requests the
 * ad with the controller's publisher, media and section codes, ad type and slot id. A result
 * records the interval flag and calls showAd. Failures and a missing network go to
 * AdController.onError with distinct codes.
 */
package com.ads.loader;

import android.os.Handler;

import com.c.ad.cache.AdManager;
import com.ads.sdk.config.AdConfigProvider;
import com.e.core.WebViewHelper;
import com.e.a.b.request.NetworkRequest;

class LoadAdTask implements Runnable {
	
	// The outer AdController
	final AdController owner;
	
	private final String slotId;
	
	LoadAdTask(AdController owner, String slotId) {
		this.owner = owner;
		this.slotId = slotId;
	}
	
	@Override
	public void run() {

		// A disabled controller makes the task a no-op, with no URL lookup, request or error
		// report.
		if (owner.enabled) {

			if (WebViewHelper.isNetworkAvailable(owner.context)) {

				// Ad type 1 selects the banner ad list; every other value falls back to the
				// front one.
				if (owner.adType == 1) {
					owner.adsUrl = AdConfigProvider.getInstance().getBannerAdsUrl(owner.context);
				} else {
					owner.adsUrl = AdConfigProvider.getInstance().getFrontAdsUrl(owner.context);
				}

				AdManager.getInstance().fetchAdId(new Handler(), owner.getContext(), new AdManager.AdIdCallback() {
					
					@Override
					public void onAdId(String adId) {
						AdManager.getInstance().requestAd(owner.context, owner.publisherCode, owner.mediaCode, owner.sectionCode, owner.adType, slotId, new AdManager.ResultCallback() {
							
							@Override
							public void onFailure(NetworkRequest.RequestState state) {
								// Timeouts are reported as -2000 and every other failed state as
								// -200, so the two cases stay distinguishable.
								if (state == NetworkRequest.RequestState.TIMEOUT) {
									AdController.onError(owner, -2000);
								} else {
									AdController.onError(owner, -200);
								}
							}
							
							@Override
							public void onResult(boolean isIntervalPass) {
								// The interval flag is stored before showAd runs, even when the
								// interval has not passed.
								owner.intervalPassed = isIntervalPass;
								owner.showAd(owner.adsUrl, slotId);
							}
						});
					}
				});
				
			} else {
				AdController.onError(owner, -100);
				
				// Without a network no request is made, so the pending timeout callback is
				// removed; the null check is needed because timeoutHandler can be null here.
				if (owner.timeoutHandler != null) {
					owner.timeoutHandler.removeCallbacks(owner.timeoutRunnable);
				}
			}
		}
	}
}
