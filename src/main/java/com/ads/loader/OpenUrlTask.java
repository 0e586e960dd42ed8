/*
 * Opens the URL that AdController.resolveUrl returns for argument 1, as a view intent in a new
 * task started from the controller's context. Any failure sets clickEnabled to false.
 */
package com.ads.loader;

import android.content.Intent;
import android.net.Uri;

class OpenUrlTask implements Runnable {
	
	// The outer ClickHandler
	final AdController.ClickHandler owner;
	
	OpenUrlTask(AdController.ClickHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdController.resolveUrl(owner.owner, 1)));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.owner.context.startActivity(intent);
		} catch (Exception e) {
			owner.owner.clickEnabled = false;
			e.printStackTrace();
		}
	}
}
