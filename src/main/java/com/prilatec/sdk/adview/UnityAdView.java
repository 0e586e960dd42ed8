package com.prilatec.sdk.adview;

import android.app.Activity;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class UnityAdView {
    /**
     * Created lazily and shared by every load call.
     */
    private static UnityAdView sInstance;

    Context context;
    UnityPlayer unityPlayer;
    int bottomMarginDp;
    BaseAdView baseAdView;

    public static UnityAdView instance() {
        if (sInstance == null) {
            sInstance = new UnityAdView();
        }
        return sInstance;
    }

    /**
     * Called by the game: a banner for the zone at the bottom of its Activity, bottomMarginDp
     * above the edge, loaded on the UI thread.
     */
    public static void load(Activity activity, UnityPlayer player, String zoneId, int bottomMarginDp) {
        // Each call overwrites the shared Activity, player, margin and BaseAdView, so the earlier
        // BaseAdView is no longer referenced here.
        UnityAdView unity = instance();
        unity.context = activity;
        unity.unityPlayer = player;
        unity.bottomMarginDp = bottomMarginDp;
        unity.baseAdView = new BaseAdView(activity);
        unity.baseAdView.setAdInfo(zoneId);
        UnityAdListener listener = new UnityAdListener();
        listener.adView = unity;
        unity.baseAdView.setAdViewListener(listener);
        UnityBannerRunnable runnable = new UnityBannerRunnable();
        runnable.adView = unity;
        // Views may only be built and attached on the UI thread, so the work is posted there.
        activity.runOnUiThread(runnable);
    }
}
