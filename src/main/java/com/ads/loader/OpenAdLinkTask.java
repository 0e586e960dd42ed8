/*
 * Opens the clicked ad's landing URL as a view intent. NEW_TASK is required because the activity
 * is started from the controller's context. Any failure, such as no activity handling the URL,
 * sets clickEnabled to false.
 */
package com.ads.loader;

import android.content.Intent;
import android.net.Uri;

class OpenAdLinkTask implements Runnable {
	
	// The outer ClickHandler
	final AdController.ClickHandler owner;
	
	OpenAdLinkTask(AdController.ClickHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.owner.landingData.getUrl()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.owner.context.startActivity(intent);
		} catch (Exception e) {
			owner.owner.clickEnabled = false;
			e.printStackTrace();
		}
	}
}
