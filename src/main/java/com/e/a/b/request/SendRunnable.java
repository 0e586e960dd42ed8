package com.e.a.b.request;

import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

/**
 * Sends a request (GET) and hands the answer to handleResponse: a 200 answer is parsed, any other
 * answer or an unreachable server is SERVER_FAIL, and no answer in time is TIMEOUT. onComplete
 * follows the state.
 */
class SendRunnable implements Runnable {
	final NetworkRequest request;
	private final Handler target;

	SendRunnable(NetworkRequest request, Handler target) {
		this.request = request;
		this.target = target;
	}

	public void run() {
		HttpURLConnection con = null;
		InputStream in = null;
		NetworkRequest.RequestState state = NetworkRequest.RequestState.NETWORK_SUCCESS;
		try {
			con = (HttpURLConnection) request.getParsedUrl().openConnection();
			con.setConnectTimeout(request.getTimeout());
			con.setReadTimeout(request.getTimeout());
			// getResponseCode() opens the connection, so an unreachable server or one that does
			// not answer within the timeout ends in the catches below.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = con.getInputStream();
			} else {
				state = NetworkRequest.RequestState.SERVER_FAIL;
			}
		} catch (SocketTimeoutException e) {
			state = NetworkRequest.RequestState.TIMEOUT;
		} catch (Exception e) {
			state = NetworkRequest.RequestState.SERVER_FAIL;
		}
		// handleResponse runs on failure too, with a null stream, so every state reaches it; the
		// connection is closed only after it has read the stream.
		try {
			request.handleResponse(request.getContext(), in, target, false, state);
		} finally {
			if (con != null) con.disconnect();
		}
		// notifyCallback runs on the target handler's thread, after handleResponse has returned.
		target.post(new Runnable() {
			public void run() {
				request.notifyCallback();
			}
		});
	}
}
