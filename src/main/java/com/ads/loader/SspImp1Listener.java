/*
 * Reacts to one ad's events. A VIEW posts tracking to the ad's SSP impression URL with a message
 * tagged "1Ssp_imp", a CLICK goes to AdController.handleClick with the ad, and any other event
 * type is ignored.
 */
package com.ads.loader;

import android.os.Message;

import com.ad.data.NtAdData;

class SspImp1Listener implements AdController.EventListener {
	
	// The outer AdController
	final AdController owner;
	
	private final NtAdData ad;
	
	SspImp1Listener(AdController owner, NtAdData ad) {
		this.owner = owner;
		this.ad = ad;
	}
	
	@Override
	public void onEvent(AdController.EventType type) {
		if (type == AdController.EventType.VIEW) {
			Message msg = new Message();
			msg.obj = "1Ssp_imp";
			owner.postTracking(ad.getSspImp(), msg);
		} else if (type == AdController.EventType.CLICK) {
			AdController.handleClick(owner, ad);
		}
	}
}
