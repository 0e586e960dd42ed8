/*
 * A handler bound to the looper of the thread that creates it. Before dispatching each message, it
 * starts location updates when the controller's locationEnabled is set, which InitTask does from
 * AdManager's flag.
 */
package com.ads.loader;

import android.os.Handler;
import android.os.Message;

import com.e.core.LocationHelper;

class ViewHandler extends Handler {

	// The outer AdController
	final AdController owner;
	
	ViewHandler(AdController owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		
		if (owner.locationEnabled) {
			LocationHelper.startUpdates(owner.context);
		}
		
		super.dispatchMessage(msg);
	}
}
