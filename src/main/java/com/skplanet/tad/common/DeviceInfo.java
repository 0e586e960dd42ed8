package com.skplanet.tad.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * What the requests tell about the device and the app, read once per process. duid, the id a
 * policy blacklist names, is the device id (d_uid) the requests send.
 */
public class DeviceInfo {
	private static DeviceInfo instance;

	private final Context context;
	public final String deviceId;
	public final String duid;
	public final String packageName;
	public final String packageVersion;
	public final String networkOperator;
	public final String locale;
	public final String userAgent;
	private String advertisingId;

	public static synchronized DeviceInfo getInstance(Context context) {
		if (instance == null) {
			// The application context, so the singleton holds no activity.
			instance = new DeviceInfo(context.getApplicationContext());
		}
		return instance;
	}

	private DeviceInfo(Context context) {
		this.context = context;

		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null, and "" is sent in its place.
		deviceId = id == null ? "" : id;
		duid = deviceId;

		packageName = context.getPackageName();
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			AdLog.logError("DeviceInfo, package version", e);
		}
		// versionName may be null. Every public field here ends up non-null.
		packageVersion = version == null ? "" : version;

		String operator = "";
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony != null && telephony.getNetworkOperator() != null) {
			operator = telephony.getNetworkOperator();
		}
		networkOperator = operator;

		// Read once, so a later locale change is not seen; the same holds for the other final
		// fields.
		locale = Locale.getDefault().toString();

		String agent = System.getProperty("http.agent");
		userAgent = TextUtils.isEmpty(agent) ? "" : agent;
	}

	/** The ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE, ...), -1 with none. */
	public int getNetworkType() {
		try {
			// Checked on every call, unlike the fields read in the constructor.
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = manager.getActiveNetworkInfo();
			if (network != null && network.isConnected()) {
				return network.getType();
			}
		} catch (Exception e) {
			AdLog.logError("DeviceInfo.getNetworkType()", e);
		}
		// -1 also covers a failed lookup, such as a SecurityException when ACCESS_NETWORK_STATE is
		// not granted.
		return -1;
	}

	/** Null until a download has looked it up; "" when the user limits ad tracking or none was found. */
	public synchronized String getAdvertisingId() {
		return advertisingId;
	}

	public synchronized void setAdvertisingId(String advertisingId) {
		this.advertisingId = advertisingId;
	}
}
