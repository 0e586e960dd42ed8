/*
 * Request whose response InitParser turns into an NtInitInfo; the URL is logged when it is set.
 */
package com.e.a.b.request;

import android.content.Context;
import android.os.Message;

import com.e.a.b.parser.InitParser;

public class InitRequest extends NetworkRequest{
	public InitRequest(Context ctx, String url, Message msg) {
		setContext(ctx);
		setMessage(msg);
		setUrl(url);
		setParser(new InitParser());
	}
}
