/*
 * Request whose body is not parsed: NullParser makes any non-null success response report
 * NETWORK_SUCCESS.
 */
package com.e.a.b.request;

import android.content.Context;
import android.os.Message;

import com.e.a.b.parser.NullParser;

public class EmptyRequest extends NetworkRequest {
	public EmptyRequest(Context ctx, String url, Message msg) {
		setContext(ctx);
		setMessage(msg);
		setUrl(url);
		setParser(new NullParser());
	}
}
