package com.adbase.core.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the SDK keeps across runs (the advertising id), in the app's private preferences.
 */
public class LocalStore {

	private final SharedPreferences preferences;

	public LocalStore(Context context) {
		preferences = context.getSharedPreferences("adbase_store", Context.MODE_PRIVATE);
	}

	public boolean contains(String key) {
		return preferences.contains(key);
	}

	public String get(String key) {
		// A missing key reads as "". Use contains() to tell an unset key from one stored empty.
		return preferences.getString(key, "");
	}

	public void put(String key, String value) {
		// commit() writes synchronously, so the caller blocks until the value is on disk.
		preferences.edit().putString(key, value).commit();
	}
}
