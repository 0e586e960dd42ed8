package com.e.core;

import android.util.Log;

/**
 * Log output of the banner SDK, under one tag: info for what a publisher may want to see, the
 * debug levels for the requests (debugInfo), the raw answers (debugMessage) and the parsed data
 * (debugDetail).
 */
public class Logger {

	private static final String TAG = "AC";

	public static void info(String message) {
		// String.valueOf lets a null message, such as a null getMessage(), be logged as "null".
		Log.i(TAG, String.valueOf(message));
	}

	public static void debugInfo(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void debugMessage(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void debugDetail(String message) {
		Log.v(TAG, String.valueOf(message));
	}
}
