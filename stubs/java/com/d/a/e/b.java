// Stand-in for the com.d.a interstitial SDK, which is not served: an empty inventory hash gets no
// fill, any other loads. a(c) sets the listener, a(String) the inventory hash, b() loads,
// f() tells whether it is loaded, c() shows (shown, finished, closed), d() pauses, e() resumes,
// a(int, String[], int[]) takes a permission result.
package com.d.a.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class b {
    private c listener;
    private String inventoryHash;
    private boolean loaded;

    public b(Context context) {
    }

    public void a(c listener) {
        this.listener = listener;
    }

    public void a(String inventoryHash) {
        this.inventoryHash = inventoryHash;
    }

    public void b() {
        final boolean fill = inventoryHash != null && !inventoryHash.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fill;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onInterstitialLoaded(this);
            } else {
                listener.onInterstitialFailed(this, new Exception("no fill"));
            }
        });
    }

    public boolean f() {
        return loaded;
    }

    public void c() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialShown(this);
                listener.onInterstitialFinished();
                listener.onInterstitialClosed(this);
            }
        });
    }

    public void d() {
    }

    public void e() {
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
    }
}
