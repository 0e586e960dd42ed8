package com.ads.loader;

import com.ad.data.NtAdData;

class SaveImageTask implements Runnable {
	
	// The outer AdController
	final AdController owner;
	
	private final NtAdData request;
	
	SaveImageTask(AdController owner, NtAdData request) {
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public void run() {
		
		// The file name is the last path segment, e.g. "a/b/c.png" gives "c.png"; a path ending in
		// "/" yields an empty name.
		String imgPathArr[] = request.getImgPath().split("/");		
		String fileName = imgPathArr[imgPathArr.length-1];
		
		owner.uploadImage(request.getImgPath(), fileName, true);
		// onImageSaved runs only after uploadImage returns, with the same derived file name.
		owner.onImageSaved(request, fileName);
	}
}
