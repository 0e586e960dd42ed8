package com.e.core.ads;

import com.adbase.core.data.AdIdClient;

/**
 * Receives the advertising id lookup on the main thread; the result is null when it failed.
 */
public interface AdResultCallback {
	/**
	 * Must cope with a null result.
	 */
	void onResult(AdIdClient.AdResult result);
}
