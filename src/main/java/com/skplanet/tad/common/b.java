package com.skplanet.tad.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from the Play services id service when the app lacks Google's client
 * library. Blocks, so it must not run on the main thread.
 */
public class b {
	private static final String SERVICE = "com.google.android.gms.ads.identifier.service.START";
	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

	public static final class AdInfo {
		private final String id;
		private final boolean limitAdTracking;

		AdInfo(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTracking;
		}
	}

	/** Null when the service is absent, cannot be bound within 10 s, or is called on the main thread. */
	public static AdInfo getAdvertisingIdInfo(Context context) {
		// onServiceConnected arrives on the main thread, so waiting for the binder there would
		// never end.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			AdLog.debug("b.getAdvertisingIdInfo(), called on the main thread.");
			return null;
		}

		Intent intent = new Intent(SERVICE);
		intent.setPackage("com.google.android.gms");
		if (context.getPackageManager().resolveService(intent, 0) == null) {
			return null;
		}

		// Capacity 1: only the first binder is kept, and offer drops later ones without blocking.
		final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binders.offer(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};

		Context app = context.getApplicationContext();
		try {
			if (!app.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
				return null;
			}
			// Waits up to 10 s; a timeout returns null.
			IBinder binder = binders.poll(10, TimeUnit.SECONDS);
			if (binder == null) {
				return null;
			}
			String id = transact(binder, 1).readString();
			boolean limit = transact(binder, 2).readInt() != 0;
			return new AdInfo(id, limit);
		} catch (Exception e) {
			AdLog.logError("b.getAdvertisingIdInfo()", e);
			return null;
		} finally {
			// Runs on every path once bindService was tried, including a refused bind.
			try {
				app.unbindService(connection);
			} catch (Exception e) {
				AdLog.logError("b.getAdvertisingIdInfo(), unbind", e);
			}
		}
	}

	// Call 1 answers the id, call 2 (which takes a flag) whether tracking is limited.
	private static Parcel transact(IBinder binder, int code) throws Exception {
		Parcel data = Parcel.obtain();
		// The caller reads from reply, so only data is recycled here.
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (code == 2) {
				data.writeInt(1);
			}
			binder.transact(code, data, reply, 0);
			// Rethrows an exception the service wrote into the reply; the caller's catch turns it
			// into null.
			reply.readException();
			return reply;
		} finally {
			data.recycle();
		}
	}
}
