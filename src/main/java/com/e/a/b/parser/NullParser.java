/*
 * Parser that ignores the response: parse returns true without reading the stream, and getResult
 * returns a fresh Object each call.
 */
package com.e.a.b.parser;

import android.content.Context;

import java.io.InputStream;

public class NullParser extends CommonParser {
	
	@Override
	public Object getResult() {
		return new Object();
	}

	@Override
	public boolean parse(Context ctx, InputStream in){
		return true;
	}
}
