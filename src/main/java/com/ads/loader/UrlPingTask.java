/*
 * Opens a connection to a URL and discards the response, sending AdManager's user agent with a
 * 4000 ms connect timeout and a 3000 ms read timeout. Errors are only printed.
 */
package com.ads.loader;

import java.net.URL;
import java.net.URLConnection;

import com.c.ad.cache.AdManager;

class UrlPingTask implements Runnable {
	
	private final String url;
	
	UrlPingTask(AdController owner, String url) {
		this.url = url;
	}
	
	@Override
	public void run() {
		
		try {
			URLConnection urlCon = new URL(url).openConnection();
			urlCon.setRequestProperty("User-Agent", AdManager.getInstance().getUserAgent());
			urlCon.setConnectTimeout(4000);
			urlCon.setReadTimeout(3000);
			// Opening the input stream is what sends the request, and closing it immediately skips
			// reading the body.
			urlCon.getInputStream().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
