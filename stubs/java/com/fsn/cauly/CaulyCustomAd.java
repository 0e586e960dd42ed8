// Stand-in for the com.fsn.cauly SDK, which is not served: an empty app code gets no fill; any other gets
// count ads whose fields are made from the app code. Informing an impression tells the listener
// the ad was shown.
package com.fsn.cauly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaulyCustomAd extends View {
    private CaulyAdInfo adInfo;
    private CaulyCustomAdListener listener;
    private List<HashMap<String, Object>> adsList;

    public CaulyCustomAd(Context context) {
        super(context);
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setCustomAdListener(CaulyCustomAdListener listener) {
        this.listener = listener;
    }

    /**
     * The kind argument is ignored, and ads are built locally from the app code with fixed field
     * values rather than fetched over the network as in the real SDK.
     */
    public void requestAdData(int kind, int count) {
        final String code = adInfo != null ? adInfo.appCode : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == null || code.isEmpty()) {
                adsList = null;
                if (listener != null) {
                    listener.onFailedAd(CaulyInterstitialAd.ERROR_NO_FILL, "No fill");
                }
                return;
            }
            adsList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                HashMap<String, Object> ad = new HashMap<>();
                ad.put("id", code + "-" + i);
                ad.put("ad_charge_type", "1");
                ad.put("title", code + " title");
                ad.put("description", code + " description");
                ad.put("icon", "https://ad.example/" + code + "/icon.png");
                ad.put("image", "https://ad.example/" + code + "/image.png");
                ad.put("linkUrl", "https://ad.example/" + code);
                adsList.add(ad);
            }
            if (listener != null) {
                listener.onLoadedAd(true);
            }
        });
    }

    public List<HashMap<String, Object>> getAdsList() {
        return adsList;
    }

    public void sendImpressInform(String id) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onShowedAd();
            }
        });
    }
}
