package com.ads.sdk.config;

import android.content.Context;

/**
 * The addresses of the banner SDK's servers: configuration (init_info, pkginfo), the two ad lists
 * (the banner list for ad type 1, the front list for every other ad type), the ad detail, and the
 * page a tap on the browser link opens.
 */
public class AdConfigProvider {

	private static AdConfigProvider instance;

	/**
	 * The instance is created on the first call. Because the method is synchronized, concurrent
	 * first calls share one instance.
	 */
	public static synchronized AdConfigProvider getInstance() {
		if (instance == null) {
			instance = new AdConfigProvider();
		}
		return instance;
	}

	/** The ad list (adsinfo) address for banners. */
	public String getBannerAdsUrl(Context context) {
		// Banners (ad type 1) use this list. Every other ad type uses getFrontAdsUrl.
		return "https://ads.adloader.example/banner/adsinfo";
	}

	/** The ad list (adsinfo) address for the other ad types. */
	public String getFrontAdsUrl(Context context) {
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

	/**
	 * This one is static, so it can be called without getInstance().
	 */
	public static String getBrowserUrl(Context context) {
		return "https://www.adloader.example/";
	}
}
