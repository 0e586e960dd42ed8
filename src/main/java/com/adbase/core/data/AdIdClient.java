package com.adbase.core.data;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Looks up the device's advertising id through Google Play services. It blocks, so it must not
 * run on the main thread.
 */
public class AdIdClient {

	public static final class AdResult {
		private final String id;

		AdResult(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	/**
	 * Throws when Play services are missing or cannot be reached.
	 */
	public static AdResult getAdResult(Context context) throws Exception {
		// getAdvertisingIdInfo blocks while it connects to Play services, so the caller must run
		// this on a worker thread.
		AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
		// Only the id is kept. The other fields of Info, such as the limit-ad-tracking flag, are
		// dropped here.
		return new AdResult(info.getId());
	}
}
