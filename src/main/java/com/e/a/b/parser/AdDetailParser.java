/*
 * Parses an ad detail JSON response into one NtAdData that the parser keeps and reuses, so
 * getResult returns the same object after every parse. parse clears that object and reads the
 * stream. parseCommon then fills version and error_code, and the ad fields are filled only when
 * the error code is "0".
 */
package com.e.a.b.parser;

import android.content.Context;

import com.e.core.Logger;
import com.ad.data.NtAdData;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDetailParser extends CommonParser {
	
	private NtAdData adDetail;
	
	@Override
	public Object getResult() {
		return adDetail;
	}
	
	@Override
	public boolean parse(Context ctx, InputStream in) throws JSONException {
		// Because the object is reused, a caller still holding an earlier result sees it cleared
		// and refilled.
		if(adDetail == null){
			adDetail = new NtAdData();
		}else{
			adDetail.clearAll();
		}

		String str = readStream(in);
		
		Logger.debugMessage("jsonToString : " + str);

		JSONObject json = new JSONObject(str);
		if(!parseCommon(json, adDetail))
			return false;

		// With any other error_code value the ad fields stay unfilled, yet parse still returns
		// true.
		if(adDetail.getErrorCode().equalsIgnoreCase("0")){
			adDetail.setAdPdAttr(getStringField(json, "ad_pd_attr"));
			adDetail.setCodeType(getStringField(json, "code_type"));
			adDetail.setImgPath(getStringField(json, "img_path"));
			adDetail.setLandingUrl(getStringField(json, "landing_url"));
			adDetail.setWidth(getStringField(json, "width"));
			adDetail.setHeight(getStringField(json, "height"));
			adDetail.setSspImp(getStringField(json, "ssp_imp"));
			adDetail.setDspImp(getStringField(json, "dsp_imp"));
			adDetail.setSspClick(getStringField(json, "ssp_click"));
			adDetail.setChkSspClick(NtAdData.Flag.OFF);
			adDetail.setDspClick(getStringField(json, "dsp_click"));
			adDetail.setHtml(getStringField(json, "html"));
			adDetail.setAdm(getStringField(json, "adm"));
			adDetail.setBgColor(getStringField(json, "bg_color"));
		}
		return true;
	}
}
