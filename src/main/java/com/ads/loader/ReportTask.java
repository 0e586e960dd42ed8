package com.ads.loader;

import com.ad.data.BannerAdData;

class ReportTask implements Runnable {
	
	// The outer AdController
	final AdController owner;
	
	private final BannerAdData request;
	
	ReportTask(AdController owner, BannerAdData request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		// Upload happens before refresh; passing false here, unlike the saved-image path, which
		// passes true.
		owner.uploadImage(request.getImgPath(), request.getImgName().toString(), false);
		owner.refresh();
	}
}
