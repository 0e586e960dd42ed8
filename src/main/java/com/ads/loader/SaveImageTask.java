/*
 * Saves an ad image through uploadImage with the flag true, naming it after the last segment of
 * its image path, and then hands the ad and that name to onImageSaved.
 */
package com.ads.loader;

import com.ad.data.NtAdData;

class SaveImageTask implements Runnable {
	
	// The outer AdController
	final AdController owner;
	
	private final NtAdData ad;
	
	SaveImageTask(AdController owner, NtAdData ad) {
		this.owner = owner;
		this.ad = ad;
	}
	
	@Override
	public void run() {
		
		// For example, "a/b/c.png" gives "c.png"; a path without '/' uses the whole path as the
		// name.
		String imgPathArr[] = ad.getImgPath().split("/");		
		String fileName = imgPathArr[imgPathArr.length-1];
		
		owner.uploadImage(ad.getImgPath(), fileName, true);
		owner.onImageSaved(ad, fileName);
	}
}
