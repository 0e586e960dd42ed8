/*
 * Request whose response AdsParser turns into an NtBannerData; its callback is set separately
 * through setCallback.
 */
package com.e.a.b.request;

import android.content.Context;
import android.os.Message;

import com.e.a.b.parser.AdsParser;

public class AdsRequest extends NetworkRequest {
	
	public AdsRequest(Context ctx, String url, Message msg) {
		setContext(ctx);
		setMessage(msg);
		setUrl(url);
		setParser(new AdsParser());
	}
	
}
