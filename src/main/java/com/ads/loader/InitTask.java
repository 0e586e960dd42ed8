/*
 * Prepares controller state off the main thread. It sets locationEnabled when AdManager's location
 * flag for the context is exactly "1" and records the canonical path of the app's files directory
 * as cacheDir. It then sends empty message 0 to the given handler so the caller learns that
 * initialization finished.
 */
package com.ads.loader;

import android.content.Context;
import android.os.Handler;

import com.c.ad.cache.AdManager;

class InitTask implements Runnable {
	
	// The outer AdController
	final AdController owner;
	
	private final Context context;
	private final Handler handler;
	
	InitTask(AdController owner, Context context, Handler handler) {
		this.owner = owner;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
	
		if ("1".equals(AdManager.getInstance().getLocationFlag(context))) {
			owner.locationEnabled = true;
		}
		
		try {
			// If this fails, cacheDir keeps its earlier value, but the handler is still notified.
			owner.cacheDir = owner.context.getFilesDir().getCanonicalPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		handler.sendEmptyMessage(0);
	}
}
