package com.skplanet.tad.common;

import android.content.Context;

import org.json.JSONObject;

import com.skplanet.tad.event.HttpManager;

/**
 * Started by its constructor after each ad result: when the download read an advertising id that
 * was not yet reported, posts it (with the limit-ad-tracking flag) for the client to the logger,
 * over HTTPS when asked.
 */
public class PostResultTask extends Thread {
	/**
	 * The last id/flag pair posted in this process. For example, "abc/n" is posted once, and again
	 * only after the id or the flag changes.
	 */
	private static String reported;

	private final Context context;
	private final String clientId;
	private final boolean https;
	private final String id;
	private final String limitAdTracking;

	public PostResultTask(Context context, String clientId, boolean https) {
		this.context = context.getApplicationContext();
		this.clientId = clientId;
		this.https = https;
		this.id = AdvertisingIdCache.id;
		this.limitAdTracking = AdvertisingIdCache.limitAdTracking;

		// Checking and marking under one lock means two results with the same pair start only one
		// post.
		synchronized (PostResultTask.class) {
			String state = id + "/" + limitAdTracking;
			if (id == null || state.equals(reported)) {
				return;
			}
			// Marked before the post runs, so a failed post is not retried for the same pair.
			reported = state;
		}
		// Nothing starts when the id is null or already reported.
		start();
	}

	@Override
	public void run() {
		try {
			JSONObject o = new JSONObject();
			o.put("m_client_id", clientId);
			o.put("d_gadid", id);
			o.put("d_gadid_limit", limitAdTracking);

			String url = (https ? "https" : "http") + "://adt.adserver.example/logger";
			HttpManager manager = new HttpManager(url, DeviceInfo.getInstance(context).userAgent);
			AdLog.debug("PostResultTask.run() responseCode : " + manager.send(o.toString()));
		} catch (Throwable e) {
			AdLog.logError("PostResultTask.run()", e);
		}
	}
}
