package com.skplanet.tad.model;

/**
 * One answer of the ad server. The downloader fills each public field from the JSON key of the
 * same name: retCode (200 an ad, 0 start, other codes a refused request), g (the server's policy
 * revision), the ad's title, adType, adFormat and cData (its page), and rid and products, which
 * its events send back.
 */
public class AdResponse {
	public String retCode;
	public String g;
	public String title;
	public String adType;
	public String adFormat;
	public String cData;
	public String rid;
	public String products;

	public AdResponse() {
	}

	/**
	 * Only retCode is set; every other field stays null.
	 */
	public AdResponse(String retCode) {
		this.retCode = retCode;
	}
}
