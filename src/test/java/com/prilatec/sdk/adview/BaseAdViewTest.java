package com.prilatec.sdk.adview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.d.a.a.a;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.AdConfigServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class BaseAdViewTest {
    private final List<String> heard = new ArrayList<>();
    private BaseAdView banner;

    @Before
    public void setUp() {
        AdConfigServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new BaseAdView(activity);
        activity.setContentView(banner);
        banner.setAdViewListener(new AdViewListener() {
            public void onLoadAd() { heard.add("load"); }
            public void onFailedAd() { heard.add("failed"); }
            public void onClickAd() { heard.add("click"); }
        });
    }

    @Test
    public void nextEntryFillsTheBannerAfterTheFirstCannotAndItsClickIsHeard() {
        AdConfigServer.Zone zone = AdConfigServer.zone("B1")
                .with("ce56da00-1a18-11e9-9ed2-02c31b446301", "", "1");
        Map<String, String> mobfox = zone.add("ea03d8dd-336c-4ad3-880a-8c4eb013a6b5", "hash-1", "2");
        mobfox.put("width", "300");
        mobfox.put("height", "250");
        banner.setAdInfo("B1");
        banner.load();
        Idle.until("the banner loads", () -> !heard.isEmpty());

        assertEquals(List.of("load"), heard);
        assertEquals(1, banner.getChildCount());
        View network = banner.getChildAt(0);
        assertEquals(a.class, network.getClass());
        // 300x250 from the entry: the adapter asked for the medium size, not 320x50.
        float density = banner.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(250 * density), network.getMinimumHeight());

        network.performClick();
        Idle.until("the click", () -> heard.size() == 2);
        assertEquals(List.of("load", "click"), heard);
    }

    @Test
    public void everyBannerEntryFailingGivesOnFailedAd() {
        AdConfigServer.zone("B2")
                .with("ce56da00-1a18-11e9-9ed2-02c31b446301", "", "1")
                .with("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "not-a-banner", "2")
                .with("ea03d8dd-336c-4ad3-880a-8c4eb013a6b5", "", "3");
        banner.setAdInfo("B2");
        banner.load();
        Idle.until("the failure", () -> !heard.isEmpty());

        assertEquals(List.of("failed"), heard);
        assertEquals(0, banner.getChildCount());
    }
}
