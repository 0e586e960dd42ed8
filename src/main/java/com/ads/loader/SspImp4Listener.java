package com.ads.loader;

import android.os.Message;

import com.ad.data.NtAdData;

/**
 * Tracks view impressions tagged "4Ssp_imp" and forwards clicks to the shared click handler.
 */
class SspImp4Listener implements AdController.EventListener {
	
	// The outer AdController
	final AdController owner;
	
	private final NtAdData request;
	
	SspImp4Listener(AdController owner, NtAdData request) {
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public void onEvent(AdController.EventType type) {
		// Event types other than VIEW and CLICK are ignored.
		if (type == AdController.EventType.VIEW) {
			Message msg = new Message();
			msg.obj = "4Ssp_imp";
			owner.postTracking(request.getSspImp(), msg);
		} else if (type == AdController.EventType.CLICK) {
			AdController.handleClick(owner, request);
		}
	}
}
