package com.e.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Keeps the device's last known location for the ad requests. Nothing is asked of the device
 * unless the app holds a location permission.
 */
public class LocationHelper {

	private static Location location;
	private static boolean started = false;

	/**
	 * Takes the last known location and asks once for a fresh one; later calls only refresh the
	 * last known location.
	 */
	public static synchronized void startUpdates(Context context) {
		// Either permission is enough, since only the network provider is asked.
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// A null last location keeps the one seen before.
			if (last != null) {
				location = last;
			}
			// started is set before the request and never cleared, so the fresh location is asked
			// for once per process; while the provider is off, a later call may still ask.
			if (!started && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				started = true;
				// The main looper delivers the update, so this can be called from a thread with no
				// looper.
				manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
					@Override
					public void onLocationChanged(Location update) {
						location = update;
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onProviderDisabled(String provider) {
					}
				}, Looper.getMainLooper());
			}
		} catch (Exception e) {
			// A failure only loses the location; ad requests go on without it.
			Logger.info(e.getMessage());
		}
	}

	/** The last location seen, or null. */
	public static synchronized Location getLocation() {
		return location;
	}
}
