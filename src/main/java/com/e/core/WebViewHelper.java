package com.e.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WebViewHelper {

	/**
	 * True when the device has a connected network. When the state cannot be read (no
	 * ACCESS_NETWORK_STATE permission), the request is tried anyway.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network gives null, which counts as no network.
			return info != null && info.isConnected();
		} catch (SecurityException e) {
			Logger.info(e.getMessage());
			return true;
		}
	}
}
