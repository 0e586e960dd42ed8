package com.ads.loader;

import java.net.URL;
import java.net.URLConnection;

import com.c.ad.cache.AdManager;

/**
 * Fire-and-forget GET to a tracking URL; the response body is never read.
 */
class UrlPingTask implements Runnable {
	
	private final String url;
	
	UrlPingTask(AdController owner, String url) {
		this.url = url;
	}
	
	@Override
	public void run() {
		
		try {
			URL urlObj = new URL(url);
			URLConnection urlCon = urlObj.openConnection();
			String userAgent = AdManager.getInstance().getUserAgent();
			urlCon.setRequestProperty("User-Agent", userAgent);
			urlCon.setConnectTimeout(4000);
			urlCon.setReadTimeout(3000);
			// Opening the input stream is what actually sends the request; closing it right away
			// discards the body.
			urlCon.getInputStream().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
