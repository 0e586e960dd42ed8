// Stand-in for the com.criteo SDK, which is not served: a zone id left unset (0) gets no ad, any other
// loads. getNativeAd builds a view holding the binder's ids; the fetched ad, made from the zone id,
// fills it, and displayAd tells the listener displayed (or no ad).
package com.criteo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.criteo.Criteo;
import com.criteo.render.ViewBinder;

public class CriteoNativeAd {
    private final Context context;
    private int zoneId;
    private Criteo.OnCriteoAdListener listener;
    private boolean fetched;
    private View nativeView;

    public CriteoNativeAd(Context context) {
        this.context = context;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setAdListener(Criteo.OnCriteoAdListener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        final boolean fill = zoneId != 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            fetched = fill;
            if (fill && nativeView != null) {
                fill(nativeView);
            }
            if (listener == null) {
                return;
            }
            listener.onAdRequest(Criteo.ADType.NATIVE);
            if (fill) {
                listener.onAdFetched(Criteo.ADType.NATIVE);
            } else {
                listener.onAdRequestFailed(Criteo.ADType.NATIVE);
            }
        });
    }

    /**
     * The binder's layout id only becomes this view's id; nothing is inflated from it, unlike the
     * real SDK, which builds its view from that layout.
     */
    public View getNativeAd(ViewBinder binder) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setId(binder.layoutId);
        layout.addView(child(new ImageView(context), binder.advertiserImageId));
        layout.addView(child(new TextView(context), binder.titleId));
        layout.addView(child(new TextView(context), binder.descriptionId));
        layout.addView(child(new ImageView(context), binder.mainImageId));
        layout.addView(child(new Button(context), binder.callToActionId));
        layout.addView(child(new ImageView(context), binder.privacyIconImageId));
        nativeView = layout;
        if (fetched) {
            fill(layout);
        }
        return layout;
    }

    public void displayAd(ViewGroup container, View adView) {
        container.addView(adView);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (fetched) {
                listener.onAdDisplayed(Criteo.ADType.NATIVE);
            } else {
                listener.onAdDisplayNoAd(Criteo.ADType.NATIVE);
            }
        });
    }

    private static View child(View view, int id) {
        view.setId(id);
        return view;
    }

    private void fill(View root) {
        ViewGroup layout = (ViewGroup) root;
        ((TextView) layout.getChildAt(1)).setText("zone " + zoneId + " title");
        ((TextView) layout.getChildAt(2)).setText("zone " + zoneId + " description");
        ((Button) layout.getChildAt(4)).setText("zone " + zoneId);
        image((ImageView) layout.getChildAt(0), "icon");
        image((ImageView) layout.getChildAt(3), "image");
    }

    /**
     * Images are one-pixel bitmaps whose colour comes from the zone id and part name, not pictures
     * downloaded as the real SDK does.
     */
    private void image(ImageView view, String part) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | (zoneId + part).hashCode());
        view.setImageBitmap(bitmap);
    }
}
