/*
 * Checks the messages a Unity game receives from UnityInterstitial, which are recorded in the
 * static UnityPlayer.sentMessages list. setUp starts AdConfigServer and empties that list, so no
 * messages carry over between tests. One test loads and shows a one-entry zone and expects loaded,
 * show and closed, in that order. The other loads a zone the server never defined and expects only
 * the error message.
 */
package com.prilatec.sdk.interstitial;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.AdConfigServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class UnityInterstitialTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        AdConfigServer.start();
        UnityPlayer.sentMessages.clear();
    }

    /**
     * Keeps each message's first two fields joined by a dot. For example, BidmadManager and
     * OnAndroidInterstitialLoaded give BidmadManager.OnAndroidInterstitialLoaded.
     */
    private static List<String> received() {
        return UnityPlayer.sentMessages.stream().map(m -> m[0] + "." + m[1]).collect(Collectors.toList());
    }

    @Test
    public void gameHearsLoadedShownAndClosed() {
        AdConfigServer.zone("U1").with("ce56da00-1a18-11e9-9ed2-02c31b446301", "unit-1", "1");
        UnityInterstitial.load(activity, new UnityPlayer(), "U1");
        Idle.until("loaded", () -> !UnityPlayer.sentMessages.isEmpty());
        UnityInterstitial.show();
        // Waits for the third message before comparing the whole sequence.
        Idle.until("closed", () -> UnityPlayer.sentMessages.size() == 3);
        assertEquals(List.of("BidmadManager.OnAndroidInterstitialLoaded", "BidmadManager.OnAndroidInterstitialShow",
                "BidmadManager.OnAndroidInterstitialClosed"), received());
    }

    @Test
    public void gameHearsErrorForUnknownZone() {
        UnityInterstitial.load(activity, new UnityPlayer(), "no-such-zone");
        Idle.until("the error", () -> !UnityPlayer.sentMessages.isEmpty());
        assertEquals(List.of("BidmadManager.OnAndroidInterstitialError"), received());
    }
}
