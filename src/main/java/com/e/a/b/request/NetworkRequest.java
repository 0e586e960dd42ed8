/*
 * Carries one HTTP request's URL, context, caller message, parser and callback, and turns a raw
 * response into a callback state. send starts a worker thread running SendRunnable. handleResponse
 * parses on the calling thread and posts the outcome to a Handler, so onStateChanged runs on that
 * handler's thread. The parsed object is stored here so the callback can read it with getResult.
 */
package com.e.a.b.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.e.core.Logger;
import com.e.a.b.parser.BaseParser;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class NetworkRequest {
	private Context context;
	private String url;
	private String body;
	private Object result;
	private RequestCallback callback;
	private BaseParser parser;
	private Message message;
	
	/**
	 * NETWORK_SUCCESS and NETWORK_DATA_NULL come from SuccessRunnable, CODE_ERROR from
	 * FailureRunnable, and NETWORK_FAIL, TIMEOUT and SERVER_FAIL from dispatchStatus.
	 */
	public static enum RequestState{
		NETWORK_SUCCESS, 
		NETWORK_FAIL, 
		SERVER_FAIL, 
		NETWORK_DATA_NULL, 
		CODE_ERROR,
		TIMEOUT
	}

	/**
	 * statusCode is the transport outcome. A success with a body is parsed, TIMEOUT is passed on,
	 * and both a success with a null body and any other state are reported as SERVER_FAIL.
	 */
	public void handleResponse(final Context ctx, final InputStream response, final Handler target, final boolean catchExceptions
			,final RequestState statusCode) {
		
		if(statusCode == RequestState.NETWORK_SUCCESS){
			// SUCCESS
			if(response != null){
				try {
					if(parser != null){
						
						boolean result = parser.parse(ctx, response);
						// The result is stored before the runnable is posted so the callback can
						// fetch it with getResult; a false return from parse still keeps whatever
						// the parser built.
						this.result = parser.getResult();
						target.post(new SuccessRunnable(this, result,ctx, catchExceptions));
					}else{
						if(catchExceptions)
							onParseError();
						target.post(new FailureRunnable(this, ctx));
					}
				}
				catch (Exception e) {
					// parsing failed, reported as a network failure
					dispatchStatus(target, catchExceptions, "NETWORK_FAIL");
					e.printStackTrace();
				}
			}else{
				dispatchStatus(target, catchExceptions, "SERVER_FAIL");
			}
		}else if(statusCode == RequestState.TIMEOUT){
			// TIME OUT
			dispatchStatus(target, catchExceptions, "TIMEOUT");
		} else {
			// SERVER ERROR
			dispatchStatus(target, catchExceptions, "SERVER_FAIL");
		}
	}
	
	/**
	 * Maps the label back to a state: "NETWORK_FAIL" and "TIMEOUT" get their own states, and any
	 * other string falls through to SERVER_FAIL. Nothing is reported when no callback is set.
	 */
	private void dispatchStatus(Handler target, final boolean catchExceptions, final String message) {
		target.post(new Runnable() {
			public void run() {
				Logger.debugMessage(message);
				if (catchExceptions) onParseError();
				if(getCallback() != null) {
					if("NETWORK_FAIL".equals(message))
						getCallback().onStateChanged(getContext(), RequestState.NETWORK_FAIL, NetworkRequest.this, getMessage());
					else if("TIMEOUT".equals(message))
						getCallback().onStateChanged(getContext(), RequestState.TIMEOUT, NetworkRequest.this, getMessage());
					else
						getCallback().onStateChanged(getContext(), RequestState.SERVER_FAIL, NetworkRequest.this, getMessage());
				}
			}
		});
	}
	
	/**
	 * Sends the request on a worker thread; its outcome reaches the callback on target's thread.
	 */
	public void send(Handler target) {
		new Thread(new SendRunnable(this, target)).start();
	}
	
	final void onParseError() {
		
	}
	
	public void setMessage(Message ms){
		this.message = ms;
	}
	
	public void setParser(BaseParser parser) {
		this.parser = parser;
	}
	
	public void setCallback(RequestCallback callback){
		this.callback = callback;
	}

	public int getTimeout(){
		return 3000;  // 3 second
	}
	
	public void setUrl(String url){
		Logger.debugMessage("request url : " + url);
		this.url = url;
	}
	
	public RequestCallback getCallback(){
		return callback;
	}
	
	/**
	 * Calls onComplete only when a callback is set; handleResponse does not call this.
	 */
	public void notifyCallback(){
		if(callback != null)
			callback.onComplete(context, this, message);
	}
	
	public String getUrl(){
		return url;
	}
	
	/**
	 * Returns null and prints a stack trace when url is malformed; toString uses this, so it
	 * prints "null" for such a URL.
	 */
	public URL getParsedUrl() {
		URL parsedUrl = null;
		
		try {
			parsedUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		return parsedUrl;
	}
	
	public Object getResult(){
		return result;
	}
	
	public String getBody(){
		return body;
	}
	
	public Context getContext(){
		return context;
	}
	
	public Message getMessage(){
		return message;
	}
	
	public void setContext(Context ctx){
		context = ctx;
	}	
	
	public String toString()
	{
		StringBuilder log = new StringBuilder("Request : ");
		log.append('[');
		
		log.append("url: " + getParsedUrl() + "\n");
			
		
		String method = "GET";
			
		log.append("Method: " + method).append("\n");
		log.append("TimeOut: 3000\n");
		
		log.append("Body: " + body + "]\n");
	
		return log.toString();
	}
}
