/*
 * Reports the outcome of a parse that did not throw: a true return from parse becomes
 * NETWORK_SUCCESS and a false one becomes NETWORK_DATA_NULL. reportError carries handleResponse's
 * catchExceptions flag.
 */
package com.e.a.b.request;

import android.content.Context;

import com.e.core.Logger;

class SuccessRunnable implements Runnable{
	final NetworkRequest request;
	private final boolean success;
	private final Context context;
	private final boolean reportError;
	
	SuccessRunnable(NetworkRequest request, boolean success, Context context, boolean reportError) {
		this.request = request;
		this.success = success;
		this.context = context;
		this.reportError = reportError;
	}
	
	public void run() {
		
		// Without a callback the whole body is skipped, including the log line and onParseError.
		if (request.getCallback() != null)
			if(success) {
				Logger.debugMessage("NETWORK_SUCCESS");
				request.getCallback().onStateChanged(context,NetworkRequest.RequestState.NETWORK_SUCCESS ,request,request.getMessage());
			} else {
				Logger.debugMessage("NETWORK_SUCCESS but data is null");
				if (reportError) request.onParseError();
				request.getCallback().onStateChanged(context,NetworkRequest.RequestState.NETWORK_DATA_NULL ,request,request.getMessage());
			}
	}

}
