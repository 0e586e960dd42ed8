package com.skplanet.tad.common;

import android.util.Log;

/**
 * The SDK's log, one tag for every message. notice is what the app developer should see
 * (a request that the policy denied, a blocked user or app).
 */
public class AdLog {
	private static final String TAG = "SyrupAd";

	/**
	 * Same level as debug.
	 */
	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void verbose(String msg) {
		Log.v(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void notice(String msg) {
		// Logged at info level, the same as info.
		Log.i(TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String where, Throwable e) {
		Log.e(TAG, where, e);
	}

	/**
	 * Warn level with only the exception's toString and no stack trace, unlike error(String,
	 * Throwable).
	 */
	public static void logError(String where, Throwable e) {
		Log.w(TAG, where + " : " + e);
	}

	/** What was sent to or read from a server address. */
	public static void logPayload(String url, String payload) {
		// Verbose level, with the payload written whole.
		Log.v(TAG, url + " : " + payload);
	}
}
