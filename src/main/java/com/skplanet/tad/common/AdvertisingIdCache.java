package com.skplanet.tad.common;

/**
 * The advertising id last read from the device and whether its user limits ad tracking ("y"/"n"),
 * kept for the process; null until a download has read them.
 */
public class AdvertisingIdCache {
	/**
	 * While this is null, PostResultTask posts nothing.
	 */
	public static String id;
	public static String limitAdTracking;
}
