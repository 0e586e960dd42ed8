/*
 * Request whose response AdDetailParser turns into an NtAdData; its callback is set separately
 * through setCallback.
 */
package com.e.a.b.request;

import android.content.Context;
import android.os.Message;

import com.e.a.b.parser.AdDetailParser;

public class AdDetailRequest extends NetworkRequest {
	public AdDetailRequest(Context ctx, String url, Message msg) {
		setContext(ctx);
		setMessage(msg);
		setUrl(url);
		setParser(new AdDetailParser());
	}
}
