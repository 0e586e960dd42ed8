/*
 * Turns an ads response into an NtBannerData that holds top-level ad settings and a BannerAdList
 * built from the "ad" array. All fields sit under an "adsinfo" object. parseCommon reads version
 * and error_code from that inner object, and the banner list is rebuilt on every call.
 */
package com.e.a.b.parser;

import android.content.Context;

import com.e.core.Logger;
import com.ad.data.BannerAdData;
import com.ad.data.BannerAdList;
import com.ad.data.NtBannerData;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "adsinfo" response into an NtBannerData that this parser reuses across calls, so
 * getResult returns the same object each time.
 */
public class AdsParser extends CommonParser {
	private NtBannerData adsInfo;
	
	@Override
	public Object getResult() {
		return adsInfo;
	}
	
	@Override
	public boolean parse(Context ctx, InputStream in) throws JSONException {
		if(adsInfo == null){
			adsInfo = new NtBannerData();
		}else{
			// Clearing first means a response without "adsinfo" leaves the shared result empty
			// instead of holding the previous response.
			adsInfo.clearAll();
		}
		
		String str = readStream(in);
		Logger.debugMessage("jsonToString : " + str);
		JSONObject json = new JSONObject(str);
		
		// getObjectField gives null when "adsinfo" is absent or JSON null, and parse then returns
		// false; a value that is not an object throws JSONException instead.
		json = getObjectField(json, "adsinfo");
		if(json == null || "".equals(json)){
			Logger.debugDetail(adsInfo.toString());
			return false;
		}
		
		// Its boolean is not checked because json is already known to be non-null here.
		parseCommon(json, adsInfo);
		
		adsInfo.setRotateTime(getStringField(json, "rotatetime"));
		adsInfo.setRequestId(getStringField(json, "request_id"));
		adsInfo.setAdType(getStringField(json, "ad_type"));
		adsInfo.setUseSsp(getStringField(json, "use_ssp"));
		adsInfo.setProductType(getStringField(json, "product_type"));
		adsInfo.setProductAttr(getStringField(json, "product_attr"));
		adsInfo.setProduct(getStringField(json, "product"));
		// ad_count is stored as sent and is never compared with the size of the "ad" array.
		adsInfo.setAdCount(getStringField(json, "ad_count"));
		
		JSONArray arr = getArrayField(json, "ad");
		// A new list replaces the old one on every parse, so a missing, null or empty "ad" array
		// yields an empty list rather than the previous banners.
		BannerAdList list = new BannerAdList();
		
		if(arr != null){
			int length = arr.length();
			if(length > 0){
				for(int i = 0; i < length; i++){
					// i stays below length, so getItem does not return null here; an element that
					// is not an object throws JSONException.
					json = getItem(arr, i);
					BannerAdData banner = new BannerAdData();
					
					banner.setCmpNo(getStringField(json, "cmp_no"));
					getStringField(json, "ad_group_no");
					banner.setAdNo(getStringField(json, "ad_no"));
					banner.setImgPath(getStringField(json, "img_path"));
					banner.setImgName(getStringField(json, "img_name"));
					banner.setClickOption(getStringField(json, "click_option"));
					banner.setClickActionType(getStringField(json, "click_action_type"));
					banner.setLandingUrl(getStringField(json, "landing_url"));
					banner.setBgColor(getStringField(json, "bg_color"));
					banner.setWidth(getStringField(json, "width"));
					banner.setHeight(getStringField(json, "height"));
					banner.setEndDatetime(getStringField(json, "end_datetime"));
					banner.setImpressionApi(getStringField(json, "impression_api"));
					banner.setClickApi(getStringField(json, "click_api"));
					banner.setClickTrackingApi(getStringField(json, "click_tracking_api"));
					banner.setHtml(getStringField(json, "html"));
					
					list.addBanner(banner);
				}
			}
		}

		adsInfo.setBannerList(list);
		
		Logger.debugDetail(adsInfo.toString());
		
		return true;
	}
}
