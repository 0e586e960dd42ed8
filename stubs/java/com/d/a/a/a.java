// Stand-in for the com.d.a banner SDK's view, which is not served: an empty inventory hash gets
// no fill, any other loads; a tap reports a click. c() loads, h() pauses, i() resumes, a(...)
// takes a permission result.
package com.d.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class a extends FrameLayout {
    private c listener;
    private String inventoryHash;

    public a(Context context, int widthDp, int heightDp) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(widthDp * density));
        setMinimumHeight(Math.round(heightDp * density));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClicked(this);
            }
        });
    }

    public void setListener(c listener) {
        this.listener = listener;
    }

    public void setInventoryHash(String inventoryHash) {
        this.inventoryHash = inventoryHash;
    }

    public void c() {
        final boolean fill = inventoryHash != null && !inventoryHash.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onBannerLoaded(this);
            } else {
                listener.onNoFill(this);
            }
        });
    }

    public void h() {
    }

    public void i() {
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
    }
}
