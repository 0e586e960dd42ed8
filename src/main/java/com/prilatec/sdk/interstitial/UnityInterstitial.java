/*
 * Lets a Unity game load and show an interstitial through one shared, lazily created instance.
 * load() stores the player, creates a new BaseInterstitial for the zone, wires a listener that
 * sends events back to the game, and starts loading on the UI thread. show() posts show to the UI
 * thread only once load has set an interstitial.
 */
package com.prilatec.sdk.interstitial;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class UnityInterstitial {

    private static UnityInterstitial sInstance;

    UnityPlayer unityPlayer;
    BaseInterstitial interstitial;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static UnityInterstitial instance(){
        if(sInstance == null){
            sInstance = new UnityInterstitial();
        }
        return sInstance;
    }

    /** Called by the game: asks for the zone's interstitial; OnAndroidInterstitialLoaded follows. */
    public static void load(Activity activity, UnityPlayer player, String zoneId) {
        UnityInterstitial unity = instance();
        unity.unityPlayer = player;
        // Each load replaces the previous BaseInterstitial, so show() and the listener always act
        // on the latest zone.
        unity.interstitial = new BaseInterstitial(activity);
        unity.interstitial.setAdInfo(zoneId);
        UnityInterstitialListener listener = new UnityInterstitialListener();
        listener.unityInterstitial = unity;
        unity.interstitial.setInterstitialListener(listener);
        activity.runOnUiThread(unity.interstitial::load);
    }

    /** Called by the game after OnAndroidInterstitialLoaded. */
    public static void show() {
        BaseInterstitial interstitial = instance().interstitial;
        // Before the first load there is no interstitial, and show() does nothing.
        if (interstitial != null) {
            ((Activity) interstitial.getContext()).runOnUiThread(interstitial::show);
        }
    }
}
