/*
 * Wraps an ad object of type b for the BaseInterstitial container. loadInterstitial stores the
 * container, the show-on-load flag and the label info, creates the object, registers a listener of
 * type c, passes in the entry's ad code and then calls b(). The listener's loaded callback either
 * shows at once or signals readiness with container.loadAd(); its failed callback calls loadFailed
 * and its closed callback calls loadClose. The remaining public methods forward to the object only
 * once it exists, and Show also needs f() to return true before it shows and reports.
 */
package com.prilatec.sdk.interstitial;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.d.a.e.b;
import com.d.a.e.c;

/**
 * 모브폭스 전면 객체
 */
public class InterstitialMobfox {

    /*
	 * 모브폭스 인터스티셜 객체
	 * */
    private b mobfoxAd = null;

    private boolean showOnLoad = false;
    private BaseInterstitial interstitial;
    private LabelInfo labelInfo;

    public String loadInterstitial(BaseInterstitial container, AdEntry adEntry, boolean showDirectly, LabelInfo labelInfo) {
        String lID = "ea03d8dd-336c-4ad3-880a-8c4eb013a6b5";

        // Assigned before the try block so the catch can always call loadFailed on the new
        // container.
        interstitial = container;
        showOnLoad = showDirectly;
        this.labelInfo = labelInfo;

        try {
            mobfoxAd = new b(interstitial.getContext());
			/*
			 * 인터스티셜 로드 리스너  
			 * */
            mobfoxAd.a(new c() {
                @Override
                public void onInterstitialLoaded(b ad) {
                    AdRequest2.logAdapter(lID, "onInterstitialLoaded()");
                    // With showOnLoad the container shows at once; otherwise it is only told the
                    // ad is ready and showing waits for Show.
                    if (showOnLoad)
                        interstitial.show();
                    else
                        interstitial.loadAd();
                }

                @Override
                public void onInterstitialFailed(b ad, Exception e) {
                    // A null exception is logged as unknown, so building the message cannot throw.
                    AdRequest2.logAdapter(lID, "onInterstitialFailed() : " + (e != null ? e.getMessage() : "unknown"));
                    interstitial.loadFailed(lID);
                }

                @Override
                public void onInterstitialShown(b ad) {
                    AdRequest2.logAdapter(lID, "onInterstitialShown()");
                }

                @Override
                public void onInterstitialFinished() {
                    AdRequest2.logAdapter(lID, "onInterstitialFinished()");
                }

                @Override
                public void onInterstitialClosed(b ad) {
                    AdRequest2.logAdapter(lID, "onInterstitialClosed()");
                    // Closing is forwarded so the container can react to the dismissal.
                    interstitial.loadClose();
                }

                @Override
                public void onInterstitialClicked(b ad) {
                    AdRequest2.logAdapter(lID, "onInterstitialClicked()");
                }
            });

            mobfoxAd.a(adEntry.getAdCode());

            // b() is called last, after the listener and the ad code are set.
            mobfoxAd.b();

        } catch (Exception e) {
            AdRequest2.logAdapter(lID, "Exception loadInterstitial : " + e.getMessage());
            // Any exception during setup is logged and reported as a failed load; the ID is still
            // returned.
            interstitial.loadFailed(lID);
        }

        return lID;
    }

    public void Show() {
        if (mobfoxAd != null) {
            // When f() returns anything but true the call does nothing, with no show and no
            // report.
            if (mobfoxAd.f() == true) {
                String lID = "ea03d8dd-336c-4ad3-880a-8c4eb013a6b5";
                mobfoxAd.c();
                // The container is told about the show and the report is sent right after c() is
                // called.
                interstitial.showAd();
                AdReporter.report(labelInfo, interstitial, lID);
            }
        }
    }

    public void onResume() {
        if (mobfoxAd != null) {
            // mobfoxAd is null until loadInterstitial creates it, so calls before that are
            // ignored.
            mobfoxAd.e();
        }
    }

    public void onPauseInterstitial() {
        if (mobfoxAd != null) {
            mobfoxAd.d();
        }
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (mobfoxAd != null) {
            // The permission result arguments are passed through unchanged.
            mobfoxAd.a(requestCode, permissions, grantResults);
        }
    }
}
