/*
 * Wraps a banner view of class a in a BaseAdView. loadAdview sizes it from the entry, attaches a
 * listener of type c, sets the inventory hash from the ad code, calls c() and adds the view. The
 * listener sends no fill and banner errors to loadFailed, reports a loaded banner and passes it to
 * loadSuccess, and routes clicks and closes to loadClicked and loadClose. The other public methods
 * forward to the view's h(), i() and a(...) only once it exists.
 */
package com.prilatec.sdk.adview;

import android.view.View;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.d.a.a.a;
import com.d.a.a.c;

public class AdViewMobfox {
    private BaseAdView baseAdView;
    private a mobfoxView;

    private LabelInfo label;

    /**
     * MobFox AdView 생성 및 등록
     */
    public View loadAdview(BaseAdView baseAdView, AdEntry adEntry, LabelInfo label) {
        this.baseAdView = baseAdView;
        this.label = label;
        try {
            // Only "300x250" gets a 300 by 250 view, and every other size, e.g. "320x100", is
            // built at 320 by 50.
            if (adEntry.getBSize().equals("300x250")) {
                mobfoxView = new a(baseAdView.getContext(), 300, 250);
            } else {
                mobfoxView = new a(baseAdView.getContext(), 320, 50);
            }

            mobfoxView.setListener(new c() {

                @Override
                public void onNoFill(View banner) {
                    AdRequest2.logAdapter("ea03d8dd-336c-4ad3-880a-8c4eb013a6b5", "onNoFill()");
                    baseAdView.loadFailed("ea03d8dd-336c-4ad3-880a-8c4eb013a6b5");
                }

                @Override
                public void onBannerError(View banner, Exception e) {
                    // A null exception is logged as "unknown" rather than throwing inside the
                    // callback.
                    AdRequest2.logAdapter("ea03d8dd-336c-4ad3-880a-8c4eb013a6b5", "onBannerError() : " + (e != null ? e.getMessage() : "unknown"));
                    baseAdView.loadFailed("ea03d8dd-336c-4ad3-880a-8c4eb013a6b5");
                }

                @Override
                public void onBannerLoaded(View banner) {
                    AdRequest2.logAdapter("ea03d8dd-336c-4ad3-880a-8c4eb013a6b5", "onBannerLoaded()");

                    // AdReporter 보고
                    AdReporter.report(label, baseAdView, "ea03d8dd-336c-4ad3-880a-8c4eb013a6b5");

                    baseAdView.loadSuccess();
                }

                @Override
                public void onBannerClosed(View banner) {
                    AdRequest2.logAdapter("ea03d8dd-336c-4ad3-880a-8c4eb013a6b5", "onBannerClosed()");
                    if (baseAdView != null) {
                        baseAdView.loadClose();
                    }
                }

                @Override
                public void onBannerFinished() {
                    // Only logged, so it does not change the BaseAdView state.
                    AdRequest2.logAdapter("ea03d8dd-336c-4ad3-880a-8c4eb013a6b5", "onBannerFinished()");
                }

                @Override
                public void onBannerClicked(View banner) {
                    AdRequest2.logAdapter("ea03d8dd-336c-4ad3-880a-8c4eb013a6b5", "onBannerClicked()");

                    baseAdView.loadClicked();
                }
            });

            // The listener and the inventory hash are both set before c() is called and before the
            // view joins baseAdView.
            mobfoxView.setInventoryHash(adEntry.getAdCode());
            mobfoxView.c();
            baseAdView.addView(mobfoxView);
        } catch (Exception e) {
            AdRequest2.logAdapter("ea03d8dd-336c-4ad3-880a-8c4eb013a6b5", "Exception loadAdview : " + e.toString());
            baseAdView.loadFailed("ea03d8dd-336c-4ad3-880a-8c4eb013a6b5");
        }
        // Null if construction threw; otherwise the built view, even after a later failure.
        return mobfoxView;
    }

    public void onPauseAdView() {
        if (mobfoxView != null) {
            mobfoxView.h();
        }
    }

    public void onResume() {
        if (mobfoxView != null) {
            mobfoxView.i();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mobfoxView != null) {
            mobfoxView.a(requestCode, permissions, grantResults);
        }
    }
}
