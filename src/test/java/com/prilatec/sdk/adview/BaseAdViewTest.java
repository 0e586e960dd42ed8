/*
 * Robolectric tests for how BaseAdView walks a zone's entries. The first entry that loads fills
 * the banner, and a zone whose entries all fail reports onFailedAd. A web banner reports its load
 * and clicks from its page. Each test sets up one zone on AdConfigServer, which setUp starts
 * again, and heard records the listener's callbacks in order.
 */
package com.prilatec.sdk.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.d.a.a.a;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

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
        // A fresh server, activity and banner for every test, with the banner attached to the
        // activity's content.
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
        // The order "1" entry does not load, so the banner moves on to the order "2" entry, whose
        // width and height come from its own map.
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
        // Exactly one child remains, of the imported class a, so the failed first entry left no
        // view behind.
        assertEquals(a.class, network.getClass());
        // 300x250 from the entry: the adapter asked for the medium size, not 320x50.
        float density = banner.getResources().getDisplayMetrics().density;
        // At a density of 1.0 the expected minimum height is 250 pixels; at 2.0 it would be 500.
        assertEquals(Math.round(250 * density), network.getMinimumHeight());

        network.performClick();
        Idle.until("the click", () -> heard.size() == 2);
        assertEquals(List.of("load", "click"), heard);
    }

    @Test
    public void everyBannerEntryFailingGivesOnFailedAd() {
        // All three entries fail, so the listener hears failed once and the banner keeps no child.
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

    @Test
    public void linkmineBannerLoadsItsScriptOverHttpsAndItsLinksAreClicks() {
        AdConfigServer.zone("B3").with("bd59aee9-8878-11e7-8214-02c31b446301", "app-1", "1");
        banner.setAdInfo("B3");
        banner.load();
        // This entry's banner is a WebView whose loaded HTML pulls its script from an https URL.
        Idle.until("the web view", () -> banner.getChildCount() == 1);
        WebView web = (WebView) banner.getChildAt(0);
        ShadowWebView page = shadowOf(web);
        assertTrue(page.getLastLoadData().data.contains("src=\"https://api.linkmine.co.kr/"));

        // the ad's body holds a backslash before a u; the page hands it back JSON-escaped
        WebViewClient client = page.getWebViewClient();
        // After onPageFinished, the callback receives the JSON string the page returns; taking it
        // in leads the banner to report load.
        client.onPageFinished(web, null);
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"<a>C:\\\\users</a>\"");
        assertEquals(List.of("load"), heard);

        // An https link is taken over, returning true, and counted as a click; the market: link
        // also counts as a click, although with activity checking on nothing can open it.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/landing"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app here
        client.shouldOverrideUrlLoading(web, "market://details?id=com.example");
        assertEquals(List.of("load", "click", "click"), heard);
    }
}
