package com.skplanet.tad;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.skplanet.tad.common.AdLog;
import com.skplanet.tad.dialog.InterstitialDialog;
import com.skplanet.tad.error.AdError2;
import com.skplanet.tad.event.AdEventDispatcher;
import com.skplanet.tad.event.DisplayAdDownloader;
import com.skplanet.tad.event.EventInfo;
import com.skplanet.tad.event.StatusListener;
import com.skplanet.tad.model.AdResponse;
import com.skplanet.tad.mraid.view.MraidView.ViewState;

/**
 * The interstitial ad. Set its client id, slot, test mode, auto close and listener; loadAd(Targeting)
 * loads one ad (policy, then ad), isReady() tells whether it is ready, showAd() shows it full screen
 * once, destroyAd() ends it.
 */
public class AdInterstitial implements StatusListener {

	private final Activity activity;
	private String clientId;
	private int slot;
	private boolean testMode = false;
	private boolean autoClose = false;
	private AdInterstitialListener listener;

	private DisplayAdDownloader downloader;
	private AdResponse ad;
	private InterstitialDialog dialog;

	public AdInterstitial(Activity activity) {
		this.activity = activity;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setSlotNo(int slot) {
		this.slot = slot;
	}

	/** Test mode uses the test servers and keeps its own policy. */
	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

	/** The shown ad closes itself 5 s after it has loaded unless it is touched. */
	public void setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
	}

	public void setListener(AdInterstitialListener listener) {
		this.listener = listener;
	}

	/** Loads an ad; a call while one is loading is ignored. */
	public void loadAd(Targeting request) {
		// Only a FINISHED downloader may be replaced. One cancelled by destroyAd counts only once
		// its task has ended.
		if (downloader != null && downloader.getStatus() != AsyncTask.Status.FINISHED) {
			AdLog.info("AdInterstitial, an ad is loading already.");
			return;
		}
		// Clears a ready ad, so isReady stays false until this load's result arrives.
		ad = null;
		downloader = new DisplayAdDownloader(activity, downloadListener, clientId, slot, request,
				testMode, false);
		downloader.execute();
	}

	public boolean isReady() {
		return ad != null;
	}

	public void showAd() {
		if (ad == null) {
			AdLog.info("AdInterstitial, no ad is ready.");
			return;
		}
		EventInfo info = EventInfo.create(clientId, 0, ad.products, null, ad.rid, testMode);
		dialog = new InterstitialDialog(activity, ad.cData, info, false, false, autoClose,
				ViewState.EXPANDED, this);
		// Cleared before showing, so each loaded ad is shown once. Showing again needs a new
		// loadAd.
		ad = null;
		dialog.show();
	}

	public void destroyAd() {
		if (downloader != null) {
			downloader.cancel(true);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Later callbacks then pass a null listener to AdEventDispatcher.
		listener = null;
		ad = null;
	}

	private final com.skplanet.tad.event.AdListener2 downloadListener = new com.skplanet.tad.event.AdListener2() {
		@Override
		public void onAdStart() {
			AdEventDispatcher.notifyAdWillLoad(listener);
		}

		@Override
		public void onAdResult(int libResultCode, AdResponse adResponse) {
			// An answer without a page counts as failed and leaves no ad ready.
			if (TextUtils.isEmpty(adResponse.cData)) {
				AdEventDispatcher.notifyAdFailed(listener, AdError2.INTERNAL_ERROR);
				return;
			}
			ad = adResponse;
			AdEventDispatcher.notifyAdLoaded(listener, adResponse);
		}

		@Override
		public void onAdError(AdError2 error) {
			AdEventDispatcher.notifyAdFailed(listener, error);
		}
	};

	/* the dialog */

	@Override
	public void onStart() {
		AdEventDispatcher.notifyAdPresentScreen(listener);
	}

	@Override
	public void onSuccess() {
		// The dialog's success means it was closed, which is reported as a dismissed screen.
		AdEventDispatcher.notifyAdDismissScreen(listener);
	}

	@Override
	public void onFailure() {
		// The dialog's failure is reported as leaving the application.
		AdEventDispatcher.notifyAdLeaveApplication(listener);
	}
}
