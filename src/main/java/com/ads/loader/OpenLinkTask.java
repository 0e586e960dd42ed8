/*
 * Opens a URL that a page link requested, building the intent according to its scheme. Links using
 * the three listed schemes start from the link handler's activity, and any other URL becomes a
 * plain view intent started from the handler's context. Any exception reports -900 to the
 * controller and closes the ad.
 */
package com.ads.loader;

import android.content.Intent;
import android.net.Uri;

import com.e.core.Logger;

class OpenLinkTask implements Runnable {
	
	// The outer LinkHandler.Callback
	final AdController.LinkHandler.Callback owner;
	
	private final String url;
	
	OpenLinkTask(AdController.LinkHandler.Callback owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public void run() {
		try {
			Logger.debugInfo("shouldOverrideUrlLoadingurl  :   "+url);
			if (url.startsWith("intent:") || url.startsWith("kakaolink:") || url.startsWith("market:")) {
				
				// Only intent: URLs are parsed with Intent.parseUri, so their own action, data and
				// extras are kept; the other two schemes are wrapped in a plain view intent.
				Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				// A page's link names no component: it opens what its action and data match.
				intent.setComponent(null);
				intent.setSelector(null);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				owner.parent.linkHandler.activity.startActivity(intent);
			} else {
				owner.parent.linkHandler.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		} catch (Exception e) {
			e.printStackTrace();
			AdController.onError(owner.parent.linkHandler.owner, -900);
			owner.parent.linkHandler.owner.closeAd();
		}
	}
}
