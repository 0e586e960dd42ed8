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
	private final int arg1;
	private final int arg2;
	private final NtAdData request;
	
	DecodeImageTask(AdController owner, String filePath, int arg1, int arg2, NtAdData request) {
		this.owner = owner;
		this.filePath = filePath;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.request = request;
	}
	
	@Override
	public void run() {
			
		boolean fail = true;
		
		try {
			FileInputStream fis = new FileInputStream(filePath);
			owner.cachedBitmap = BitmapFactory.decodeStream(fis);
			
			if (owner.cachedBitmap != null) {
				Message msg = new Message();
				msg.arg1 = arg1;
				msg.arg2 = arg2;
				owner.imageHandler.sendMessage(msg);
				fail = false;
			} else {
				new File(filePath).delete();
			}
			
			fis.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Done is always sent, even after an exception, before the fail or decoded message.
		owner.doneHandler.sendMessage(new Message());
		
		if (fail) {
			owner.failHandler.sendMessage(new Message());
		} else {
			Message msg = new Message();
			msg.obj = request;
			// The decoded message carries the original request so the receiver can use its data.
			owner.decodedHandler.sendMessage(msg);
		}
	}
}
