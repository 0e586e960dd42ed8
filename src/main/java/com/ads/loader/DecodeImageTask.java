/*
 * Decodes an image file into the controller's shared cachedBitmap on a worker thread and reports
 * the outcome through the controller's handlers. A successful decode first posts the requested
 * width and height to imageHandler. doneHandler is signalled after every attempt, followed by
 * exactly one of failHandler or decodedHandler, and only decodedHandler carries the ad.
 */
package com.ads.loader;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.ad.data.NtAdData;

import java.io.File;
import java.io.FileInputStream;

class DecodeImageTask implements Runnable {
	
	// The outer AdController
	final AdController owner;
	
	private final String filePath;
	/**
	 * Width and height are only forwarded as arg1 and arg2 to imageHandler; they do not size the
	 * decode.
	 */
	private final int width;
	private final int height;
	private final NtAdData ad;
	
	DecodeImageTask(AdController owner, String filePath, int width, int height, NtAdData ad) {
		this.owner = owner;
		this.filePath = filePath;
		this.width = width;
		this.height = height;
		this.ad = ad;
	}
	
	@Override
	public void run() {
			
		// Stays true unless the bitmap decoded and imageHandler was sent, so an open or read
		// exception also ends on failHandler.
		boolean fail = true;
		
		try {
			FileInputStream fis = new FileInputStream(filePath);
			owner.cachedBitmap = BitmapFactory.decodeStream(fis);
			
			if (owner.cachedBitmap != null) {
				Message msg = new Message();
				msg.arg1 = width;
				msg.arg2 = height;
				owner.imageHandler.sendMessage(msg);
				fail = false;
			} else {
				// A file that opens but does not decode is removed from disk.
				new File(filePath).delete();
			}
			
			fis.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		owner.doneHandler.sendMessage(new Message());
		
		if (fail) {
			owner.failHandler.sendMessage(new Message());
		} else {
			Message msg = new Message();
			msg.obj = ad;
			// The decoded message carries the original ad so the receiver can use its data.
			owner.decodedHandler.sendMessage(msg);
		}
	}
}
