/*
 * Posted by handleResponse when a request has no parser, it reports CODE_ERROR to the request's
 * callback on the handler's thread.
 */
package com.e.a.b.request;

import android.content.Context;

class FailureRunnable implements Runnable{
	final NetworkRequest request;
	private final Context context;
	
	FailureRunnable(NetworkRequest request, Context context) {
		this.request = request;
		this.context = context;
	}
	
	public void run() {
		// The callback is read without a null check, so one must be set before this is posted.
		request.getCallback().onStateChanged(context,NetworkRequest.RequestState.CODE_ERROR ,request,request.getMessage());
	}

}
