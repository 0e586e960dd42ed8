/*
 * Receives request outcomes: onStateChanged gets one RequestState per handled response along with
 * the caller's message, and onComplete arrives through notifyCallback.
 */
package com.e.a.b.request;

import android.content.Context;
import android.os.Message;

public abstract interface RequestCallback
{
	public abstract void onComplete(Context ctx, NetworkRequest request, Message message);
	
	public abstract void onStateChanged(Context ctx, NetworkRequest.RequestState state, NetworkRequest request, Message reqMessage);
}
