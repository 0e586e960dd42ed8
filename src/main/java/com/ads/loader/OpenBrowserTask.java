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
		// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(AdConfigProvider.getBrowserUrl(owner.parent.clickHandler.owner.context)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.parent.clickHandler.owner.context.startActivity(intent);
	}
}
