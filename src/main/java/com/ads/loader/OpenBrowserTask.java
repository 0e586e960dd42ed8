/*
 * Opens the browser URL that AdConfigProvider gives for the parent controller's context, as a view
 * intent in a new task. Exceptions from parsing the URL or starting the activity propagate to the
 * caller.
 */
package com.ads.loader;

import android.content.Intent;
import android.net.Uri;

import com.ads.sdk.config.AdConfigProvider;

class OpenBrowserTask implements Runnable {
	
	// The outer ClickHandler.Callback
	final AdController.ClickHandler.Callback owner;
	
	OpenBrowserTask(AdController.ClickHandler.Callback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfigProvider.getBrowserUrl(owner.parent.context)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.parent.context.startActivity(intent);
	}
}
