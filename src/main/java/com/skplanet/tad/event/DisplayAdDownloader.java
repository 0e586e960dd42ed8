/*
 * Fetches a display ad in the background step and turns the server's answer into listener
 * callbacks in the result step. doDownload checks the required fields, calls updatePolicy and then
 * downloadAd, and returns null on any failure. handleResult reports a null result as
 * NETWORK_ERROR, lets processResult dispatch on the return code, and turns any exception thrown
 * there into INTERNAL_ERROR.
 */
package com.skplanet.tad.event;

import android.content.Context;
import android.text.TextUtils;

import com.skplanet.tad.Targeting;
import com.skplanet.tad.common.AdLog;
import com.skplanet.tad.common.PostResultTask;
import com.skplanet.tad.error.AdError2;
import com.skplanet.tad.model.AdResponse;

public class DisplayAdDownloader extends AdDownloader {

	public DisplayAdDownloader(Context context, AdListener2 listener, String clientId, int slotNo,
			Targeting request, boolean testMode, boolean useHttps) {
		super(context, listener, clientId, slotNo, request, testMode, useHttps);
	}

	/**
	 * Throws instead of reporting directly, so handleResult turns every malformed response into
	 * one INTERNAL_ERROR callback; this includes a non-numeric retCode that makes parseInt throw.
	 */
	private void processResult(AdResponse inAppResult) throws Exception {
		if (TextUtils.isEmpty(inAppResult.retCode)) {
			throw new Exception(
					"DisplayAdDownloader.processResult(), internal error, inAppResult.ret_code == null");
		}

		int retCode = Integer.parseInt(inAppResult.retCode);
		switch (retCode) {

		// A success response must carry title, adType and adFormat. Ad type 2 also needs cData, so
		// a response with adType "2" and null cData never reaches onAdResult.
		case 200: {

			if (TextUtils.isEmpty(inAppResult.title) || TextUtils.isEmpty(inAppResult.adType)
					|| TextUtils.isEmpty(inAppResult.adFormat)) {
				throw new Exception(
						"DisplayAdDownloader.processResult(), internal error, field error");
			}

			int adType = Integer.parseInt(inAppResult.adType);
			if (adType == 2 && inAppResult.cData == null) {
				throw new Exception(
						"DisplayAdDownloader.processResult(), internal error, inAppResult.c_data == null");
			}

			listener.onAdResult(adType, inAppResult);
		}
			break;

		case 0:

			listener.onAdStart();
			break;

		default:

			listener.onAdError(AdError2.INVALID_REQUEST);
			break;
		}
	}

	protected AdResponse doDownload(Void... v) {

		AdLog.info("DisplayAdDownloader is executed. clientId : " + clientId + ", slotNo : " + slot
				+ ", testMode : " + devMode);

		// The null returned here is reported by handleResult as NETWORK_ERROR, the same as a
		// failed download.
		if (context == null || listener == null || TextUtils.isEmpty(clientId)
				|| TextUtils.isEmpty(slot)) {
			AdLog.info("DisplayAdDownloader.doInBackground() error > required parameters is null.");
			return null;
		}

		try {

			// updatePolicy runs before downloadAd, and an exception from either ends in the catch
			// below with a null result.
			updatePolicy(context, clientId, devMode);

			return downloadAd(context, clientId, devMode);

		} catch (Exception e) {
			AdLog.error("DisplayAdDownloader.doInBackground()", e);
			return null;
		}
	}

	protected void handleResult(AdResponse inAppResult) {

		AdLog.info("DisplayAdDownloader.onPostExecute called");

		if (isCancelled()) {
			AdLog.info("DisplayAdDownloader.onPostExecute(), task is canceled.");
			return;
		}

		AdError2 error = null;

		// A null argument fails the instanceof test, so this branch doubles as the null check.
		if (inAppResult instanceof AdResponse) {
			try {

				processResult(inAppResult);
			} catch (Exception e) {

				error = AdError2.INTERNAL_ERROR;
			}
		} else {

			error = AdError2.NETWORK_ERROR;
		}

		if (error != null) {
			listener.onAdError(error);
		}

		new PostResultTask(context, clientId, https);
	}

	@Override
	protected AdResponse doInBackground(Void... params) {
		return doDownload(params);
	}

	@Override
	protected void onPostExecute(AdResponse result) {
		handleResult(result);
	}
}
