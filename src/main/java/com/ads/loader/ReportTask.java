/*
 * Uploads the banner's image path and name through the controller with the flag false and then
 * calls refresh. Because both calls run in sequence, refresh runs only after uploadImage returns.
 */
package com.ads.loader;

import com.ad.data.BannerAdData;

class ReportTask implements Runnable {
	
	// The outer AdController
	final AdController owner;
	
	private final BannerAdData banner;
	
	ReportTask(AdController owner, BannerAdData banner) {
		this.owner = owner;
		this.banner = banner;
	}

	@Override
	public void run() {
		owner.uploadImage(banner.getImgPath(), banner.getImgName(), false);
		owner.refresh();
	}
}
