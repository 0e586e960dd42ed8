package com.ads.sdk.config;

import android.content.Context;

/**
 * The addresses of the banner SDK's servers: configuration (init_info, pkginfo), the ad lists of
 * the two ad servers (primary for banners, ad type 1; secondary for every other ad type), the ad
 * detail, and the page a tap on the browser link opens.
 */
public class AdConfigProvider {

	private static AdConfigProvider instance;

	public static synchronized AdConfigProvider getInstance() {
		if (instance == null) {
			instance = new AdConfigProvider();
		}
		return instance;
	}

	/** The ad list (adsinfo) address for banners. */
	public String getPrimaryConfig(Context context) {
		return "https://ads.adloader.example/banner/adsinfo";
	}

	/** The ad list (adsinfo) address for the other ad types. */
	public String getSecondaryConfig(Context context) {
		return "https://ads.adloader.example/front/adsinfo";
	}

	public String getInitUrl(Context context) {
		return "https://config.adloader.example/init_info";
	}

	public String getPkgInfoUrl(Context context) {
		return "https://config.adloader.example/pkginfo";
	}

	public String getAdDetailUrl(Context context) {
		return "https://ssp.adloader.example/addetail";
	}

	public static String getBrowserUrl(Context context) {
		return "https://www.adloader.example/";
	}
}
