/*
 * Loads a stored ad image from the controller's per-section cache directory into the shared
 * cachedBitmap. On decode success it sends width and height to imageHandler and then
 * loadedHandler; otherwise it sends failHandler. doneHandler is sent only when the cache file
 * exists, and a file that cannot be decoded is deleted.
 */
package com.ads.loader;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;

class LoadCachedImageTask implements Runnable {
	
	// The outer AdController
	final AdController owner;
	
	private final String fileName;
	private final int width;
	private final int height;
	
	LoadCachedImageTask(AdController owner, String fileName, int width, int height) {
		this.owner = owner;
		this.fileName = fileName;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public void run() {
		
		// Remains true when the file is missing, so a cache miss goes straight to failHandler
		// without doneHandler.
		boolean fail = true;
		
		try {
			// <cacheDir>/mezzo/<publisherCode>/<mediaCode>/<sectionCode>/image/<fileName>
			StringBuilder pathBuf = new StringBuilder();
			pathBuf.append(owner.cacheDir).append("/");
			pathBuf.append("mezzo").append("/");
			pathBuf.append(owner.publisherCode).append("/");
			pathBuf.append(owner.mediaCode).append("/");
			pathBuf.append(owner.sectionCode).append("/");
			pathBuf.append("image").append("/");
			pathBuf.append(fileName);
			
			String filePath = pathBuf.toString();
			
			if (new File(filePath).exists() && !filePath.equals("")) {
				
				FileInputStream fis = new FileInputStream(filePath);
				owner.cachedBitmap = BitmapFactory.decodeStream(fis);
				
				if (owner.cachedBitmap != null) {
					Message msg = new Message();
					msg.arg1 = width;
					msg.arg2 = height;
					owner.imageHandler.sendMessage(msg);
					fail = false;
				} else {
					new File(filePath).delete();
				}
				
				fis.close();
				owner.doneHandler.sendMessage(new Message());
			}
			
		} catch (Exception e) {
			// An exception reports -900 to onError and then still falls through to failHandler
			// below.
			AdController.onError(owner, -900);
			e.printStackTrace();
		}
		
		if (fail) {
			owner.failHandler.sendMessage(new Message());
		} else {
			owner.loadedHandler.sendMessage(new Message());
		}
	}
}
