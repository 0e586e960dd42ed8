/*
 * Receives the outcome of one banner's impression report request and only logs it, including the
 * banner's impression API in the message. NETWORK_SUCCESS logs one message and every other state
 * logs another. onComplete does nothing, and nothing is retried or passed back to the controller.
 */
package com.ads.loader;

import android.content.Context;
import android.os.Message;

import com.e.core.Logger;
import com.ad.data.BannerAdData;
import com.e.a.b.request.NetworkRequest;
import com.e.a.b.request.RequestCallback;

class ReportResultListener implements RequestCallback {

	private final BannerAdData banner;
	
	ReportResultListener(AdController owner, BannerAdData banner) {
		this.banner = banner;
	}
	
	@Override
	public void onStateChanged(Context context, NetworkRequest.RequestState state,
			NetworkRequest networkRequest, Message msg) {
		
		if (state == NetworkRequest.RequestState.NETWORK_SUCCESS) {
			Logger.debugInfo("sendapi --> " + banner.getImpressionApi() + " 뷰 리포트 전송 성공");
		} else {
			Logger.debugInfo("sendapi --> " + banner.getImpressionApi() + " 뷰 리포트 전송 실패");
		}
	}

	@Override
	public void onComplete(Context context, NetworkRequest networkRequest, Message msg) {
	}
}
