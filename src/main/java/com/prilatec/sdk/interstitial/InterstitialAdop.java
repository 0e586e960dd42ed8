/*
 * Serves an ad whose HTML comes in the entry's ad code rather than from a network SDK.
 * loadInterstitial only checks that markup and reports ready or failed to the container, and Show
 * opens InterstitialAdopActivity with it, relaying the activity's close to loadClose through a
 * ResultReceiver.
 */
package com.prilatec.sdk.interstitial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.android.util.helper.LogHelper;

public class InterstitialAdop {

    private AdEntry adInfo;
    private BaseInterstitial baseInterstitial;
    private boolean showDirectly = false;
    private Context context;
    private LabelInfo labelInfo;

    public InterstitialAdop() { }

    public String loadInterstitial(BaseInterstitial container, AdEntry adEntry, boolean showDirectly, LabelInfo labelInfo) {
        this.labelInfo = labelInfo;
        this.showDirectly = showDirectly;
        adInfo = adEntry;

        try {
            baseInterstitial = container;
            // Show later uses this context to start the activity.
            context = baseInterstitial.getContext();

            // Only ad code containing "<!DOCTYPE html>" counts as an ad; null or anything else
            // fails inside this call, so the container moves on before this returns.
            if (adEntry.getAdCode() != null && adEntry.getAdCode().contains("<!DOCTYPE html>")) {
                if (this.showDirectly) {
                    baseInterstitial.show();
                } else {
                    baseInterstitial.loadAd();
                }
            } else {
                AdRequest2.logAdapter("2d4833cf-330b-11e8-bbc3-02c31b446301", "no ad");
                baseInterstitial.loadFailed("2d4833cf-330b-11e8-bbc3-02c31b446301");
            }
        } catch (Exception e) {
            LogHelper.appendAndLog(e, LogHelper.builder("Exception Adop loadInterstitial : "), "2d4833cf-330b-11e8-bbc3-02c31b446301");
            baseInterstitial.loadFailed("2d4833cf-330b-11e8-bbc3-02c31b446301");
        }

        // loadNetworkAd does not read this return value.
        return "2d4833cf-330b-11e8-bbc3-02c31b446301";
    }

    /**
     * showAd and the report fire once the activity start is requested, before the page has
     * rendered.
     */
    public void Show() {
        Intent intent = new Intent(context, InterstitialAdopActivity.class);
        intent.putExtra("adopAdCode", adInfo.getAdCode());
        // The activity sends this when it closes, whether by the page's close call or by back.
        intent.putExtra("adopClose", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                baseInterstitial.loadClose();
            }
        });
        context.startActivity(intent);

        AdRequest2.logAdapter("2d4833cf-330b-11e8-bbc3-02c31b446301", "interstitial AD loaded.");
        baseInterstitial.showAd();
        AdReporter.report(labelInfo, baseInterstitial, "2d4833cf-330b-11e8-bbc3-02c31b446301");
    }
}
