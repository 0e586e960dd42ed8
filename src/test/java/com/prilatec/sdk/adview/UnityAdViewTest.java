/*
 * Tests that UnityAdView puts a banner into the activity and tells the game through UnityPlayer
 * messages. setUp clears UnityPlayer.sentMessages, a static list, so messages from earlier tests
 * don't count. received() turns each message's first two fields into "object.method" for
 * comparison.
 */
package com.prilatec.sdk.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.ViewGroup;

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
public class UnityAdViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        AdConfigServer.start();
        UnityPlayer.sentMessages.clear();
    }

    private static List<String> received() {
        return UnityPlayer.sentMessages.stream().map(m -> m[0] + "." + m[1]).collect(Collectors.toList());
    }

    @Test
    public void gameHearsLoadedWithTheBannerOnItsScreen() {
        // Width and height go into the same entry map, the second of them reached again through
        // AdConfigServer.get.
        AdConfigServer.zone("UB1").add("ce56da00-1a18-11e9-9ed2-02c31b446301", "unit-1", "1").put("width", "320");
        AdConfigServer.get("UB1").entries.get(0).put("height", "50");
        UnityAdView.load(activity, new UnityPlayer(), "UB1", 10);
        Idle.until("loaded", () -> !UnityPlayer.sentMessages.isEmpty());
        assertEquals(List.of("BidmadManager.OnAndroidBannerLoaded"), received());
        ViewGroup content = activity.findViewById(android.R.id.content);
        BaseAdView banner = UnityAdView.instance().baseAdView;
        // The banner's grandparent is the content view, so it sits inside a container added there,
        // and the 10 passed to load becomes its bottom margin.
        assertSame(content, banner.getParent().getParent());
        assertEquals(10, ((ViewGroup.MarginLayoutParams) banner.getLayoutParams()).bottomMargin);
    }

    @Test
    public void gameHearsErrorForUnknownZone() {
        UnityAdView.load(activity, new UnityPlayer(), "no-such-zone", 0);
        Idle.until("the error", () -> !UnityPlayer.sentMessages.isEmpty());
        assertEquals(List.of("BidmadManager.OnAndroidBannerError"), received());
    }
}
