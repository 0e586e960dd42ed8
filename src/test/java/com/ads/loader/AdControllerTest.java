/*
 * Robolectric tests that drive the loader's banner view and the mediation banner against local
 * servers, checking which requests reach those servers and which events reach the listeners. setUp
 * gives the servers a default answer for sec1, a 320x50 PNG and the tracking paths. Each test then
 * overrides only the keys it needs before starting a view. Listener callbacks append short strings
 * to heard, so assertions compare the exact order of events. Idle.until waits for a condition over
 * heard and the recorded requests before anything is asserted.
 */
package com.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ad.data.NtBannerData;
import com.adbase.core.data.LocalStore;
import com.e.a.b.parser.AdsParser;
import com.google.android.gms.ads.AdView;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.adview.BaseAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.AdConfigServer;
import stubserver.LoaderServer;
import stubserver.StubServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    /**
     * Built and set up through Robolectric, so views can be attached with setContentView and
     * started activities can be read back through its shadow.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each callback appends one entry, such as "code 0" then "chargeable true" for a received
     * banner, so a test can assert both the events and their order.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // AdConfigServer starts first: as a test further down notes, starting it drops the routes
        // of the loader's servers, so LoaderServer must be started after it.
        AdConfigServer.start();
        LoaderServer.start();
        // Without Play services the SDK asks for no ad until it has an advertising id: one stored on an earlier run.
        new LocalStore(activity).put("ad_id", "device-ad-id");
        // With an interval of 0 every test can request at once; requestInsideTheIntervalIsNotSent
        // raises it to 60 to see a request refused.
        LoaderServer.initInfo.put("conf_period", "600");
        LoaderServer.initInfo.put("ab_interval", "0");
        // error_code 0 makes sec1 answer with an ad by default;
        // pauseAndResumeAfterAFailOverKeepTheLiveBanner switches it to -700 so that a later turn
        // gets none.
        LoaderServer.ads("sec1").put("error_code", "0");
        LoaderServer.ads("sec1").put("ad_type", "1");
        // A real encoded PNG, so the image the banner downloads can be decoded; the first test
        // checks that the ImageView ends up with a drawable.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB), "png", png);
        LoaderServer.image("/ad.png", png.toByteArray());
        // Registers the paths whose requests the tests count through StubServer.requests.
        LoaderServer.track("/imp", "/ssp_imp", "/ssp_click");
    }

    /**
     * Creates a banner for the given section, attaches it to the activity and starts it, with
     * every listener callback recorded in heard; the view is returned so a test can inspect its
     * first child.
     */
    private AdController startBanner(String section) {
        AdController view = new AdController(activity, 0, 0, 1);
        view.setAdCodes("pub1", "media1", section);
        view.setLoaction(false);
        view.setAdListener(new com.e.a.a.AdListener() {
            public void onFailedToReceive(View v, int code) { heard.add("code " + code); }
            public void onChargeableBannerType(View v, boolean chargeable) { heard.add("chargeable " + chargeable); }
            public void onAdClick(View v) { heard.add("click"); }
            public void onInterClose(View v) { heard.add("close"); }
        });
        activity.setContentView(view);
        view.start();
        return view;
    }

    @Test
    public void bannerIsReceivedShownAndItsImpressionReported() {
        // pkg_target_use 1 turns on package targeting: g1 lists this test app's own package, which
        // is installed, and g2 lists a package that is not.
        LoaderServer.initInfo.put("pkg_target_use", "1");
        LoaderServer.sections.add(Map.of("section_no", "sec1", "ad", List.of(
                Map.of("ad_group_no", "g1", "pkg_target", "1", "pkg_target_list", activity.getPackageName()),
                Map.of("ad_group_no", "g2", "pkg_target", "1", "pkg_target_list", "com.not.installed"))));
        LoaderServer.ads("sec1").put("use_ssp", "0");
        LoaderServer.ads("sec1").put("ad", List.of(Map.of("img_path", "https://img.adloader.example/ad.png", "img_name", "ad.png",
                "impression_api", "https://track.adloader.example/imp?ad=7")));

        AdController view = startBanner("sec1");

        // Waits for both the success callback and exactly one impression request, so the ad=7
        // parameter of impression_api can be checked as it reached the server.
        Idle.until("the impression", () -> heard.contains("code 0") && StubServer.requests("/imp").size() == 1);
        assertEquals(List.of("code 0", "chargeable true"), heard);
        assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());
        assertEquals("7", StubServer.requests("/imp").get(0).param("ad"));
        // The first ads request must carry the advertising id stored in setUp.
        StubServer.Request adsRequest = StubServer.requests("/banner/adsinfo").get(0);
        assertEquals("device-ad-id", adsRequest.param("ad_id"));
        // only the ad group whose target package is installed
        assertEquals("g1", adsRequest.param("ad_group_no"));
    }

    @Test
    public void clickOpensTheLandingUrlAndIsCountedOnce() {
        // use_ssp 1 sends the view through the detail answer, whose ssp_imp and ssp_click URLs are
        // among the tracked paths.
        LoaderServer.ads("sec1").put("use_ssp", "1");
        LoaderServer.detail("sec1").putAll(Map.of("error_code", "0", "code_type", "1",
                "img_path", "https://img.adloader.example/ad.png", "landing_url", "https://www.adloader.example/landing",
                "ssp_imp", "https://track.adloader.example/ssp_imp", "ssp_click", "https://track.adloader.example/ssp_click"));

        AdController view = startBanner("sec1");
        Idle.until("the ad", () -> heard.contains("code 0") && StubServer.requests("/ssp_imp").size() == 1);
        // Clicked twice: the listener hears both clicks, but the final assertion checks that the
        // click report reaches the server only once.
        view.getChildAt(0).performClick();
        view.getChildAt(0).performClick();
        Idle.until("the click report", () -> StubServer.requests("/ssp_click").size() == 1);

        // The landing URL is opened on the host activity as an ACTION_VIEW intent.
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertEquals("https://www.adloader.example/landing", landing.getDataString());
        assertEquals(List.of("code 0", "chargeable true", "click", "click"), heard);
        assertEquals(1, StubServer.requests("/ssp_click").size());
    }

    @Test
    public void requestInsideTheIntervalIsNotSent() {
        // The interval is 60 here, and the second banner for the same section starts right after
        // the first, inside that interval.
        LoaderServer.initInfo.put("ab_interval", "60");
        LoaderServer.ads("sec1").put("use_ssp", "0");
        LoaderServer.ads("sec1").put("ad", List.of(Map.of("img_path", "https://img.adloader.example/ad.png", "img_name", "ad.png")));
        startBanner("sec1");
        Idle.until("the first ad", () -> heard.contains("code 0"));

        heard.clear();
        // A second view for sec1 answers -1000, and neither the ads request nor the init_info
        // request is repeated: each count stays at one.
        startBanner("sec1");
        Idle.until("the second answer", () -> !heard.isEmpty());

        assertEquals(List.of("code -1000"), heard);
        assertEquals(1, StubServer.requests("/banner/adsinfo").size());
        assertEquals(1, StubServer.requests("/init_info").size());
    }

    @Test
    public void sectionTheServerDoesNotKnowGetsInvalidId() {
        // The server has no answer set up for sec9, so the listener hears -600.
        startBanner("sec9");
        Idle.until("the answer", () -> !heard.isEmpty());
        assertEquals(List.of("code -600"), heard);
    }

    @Test
    public void intentLinkInAnHtmlAdOpensWhatTheIntentDescribes() {
        LoaderServer.ads("sec1").put("use_ssp", "0");
        // An html entry makes the banner a WebView, which is read back below as the first child.
        LoaderServer.ads("sec1").put("ad", List.of(Map.of("html", "<p>ad</p>")));
        AdController view = startBanner("sec1");
        Idle.until("the ad", () -> heard.contains("code 0"));

        WebView page = (WebView) view.getChildAt(0);
        // The intent: URL is turned into what it describes: scheme=https yields an ACTION_VIEW
        // intent for the https form of the same address.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "intent://www.adloader.example/landing#Intent;scheme=https;end");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.adloader.example/landing", opened.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app here
        // With activity checking on, nothing resolves a market: URL, so opening it fails; heard
        // then shows one click for each overridden URL, a close and code -900.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("code 0", "chargeable true", "click", "click", "close", "code -900"), heard);
    }

    @Test
    public void adsParserUsedAgainAfterAnAnswerWithoutAdsKeepsAUsableList() throws Exception {
        // One parser handles two answers: the first holds one ad and parses true, the second has
        // no adsinfo and parses false. The result after the second must be an empty list, not the
        // one ad kept from the first answer.
        AdsParser parser = new AdsParser();
        assertTrue(parser.parse(activity, new ByteArrayInputStream("{\"adsinfo\":{\"ad\":[{\"img_name\":\"a.png\"}]}}".getBytes())));
        assertFalse(parser.parse(activity, new ByteArrayInputStream("{}".getBytes())));
        assertEquals(0, ((NtBannerData) parser.getResult()).getBannerList().getCount());
    }

    /** A mediation zone whose first entry is this SDK's banner for the section, then the given network. */
    private AdConfigServer.Zone mediationZone(String zoneId, String section, String nextType, String nextCode) {
        AdConfigServer.Zone zone = AdConfigServer.zone(zoneId);
        // zone.add returns the entry's map, so putAll attaches pub1, media1 and the section code
        // to this first entry, whose order "1" puts it before the "2" entry added next.
        zone.add("e8bde12d-a059-4acb-8dcb-3fe863184cc8", "", "1").putAll(
                Map.of("publishercode", "pub1", "mediacode", "media1", "sectioncode", section));
        zone.add(nextType, nextCode, "2");
        return zone;
    }

    private BaseAdView mediationBanner(String zoneId, String section, String nextType, String nextCode) {
        mediationZone(zoneId, section, nextType, nextCode);
        return banner(zoneId);
    }

    /**
     * Builds a BaseAdView for the zone, records its callbacks in heard and loads it at once,
     * without attaching it to the activity.
     */
    private BaseAdView banner(String zoneId) {
        BaseAdView banner = new BaseAdView(activity);
        banner.setAdInfo(zoneId);
        banner.setAdViewListener(new AdViewListener() {
            public void onLoadAd() { heard.add("loaded"); }
            public void onFailedAd() { heard.add("failed"); }
            public void onClickAd() { heard.add("click"); }
        });
        banner.load();
        return banner;
    }

    @Test
    public void serverFailureSendsTheMediationBannerToItsNextEntry() {
        AdConfigServer.start(); // drops the routes of the loader's servers: they answer 404
        // The first entry is this SDK's banner, which fails on the 404 answers, so the second
        // entry fills the banner with a Play services AdView.
        BaseAdView banner = mediationBanner("ZB", "sec1", "ce56da00-1a18-11e9-9ed2-02c31b446301", "unit-1");

        Idle.until("the next entry", () -> !heard.isEmpty());
        assertEquals(List.of("loaded"), heard);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // init_info is still asked only once, and the asserted log line shows that the loader's
        // failure was passed on to mediation.
        assertEquals(1, StubServer.requests("/init_info").size());
        assertTrue(ShadowLog.getLogsForTag("Bidmad 1.5.6").stream()
                .anyMatch(log -> log.msg.equals("Mezzo Media : onFailedToReceive : Ad Server Error")));
    }

    @Test
    public void pauseAndResumeAfterAFailOverKeepTheLiveBanner() {
        LoaderServer.ads("sec1").put("use_ssp", "0");
        // The existing comment below calls this banner's later request its next turn; that turn
        // comes while the test is idling.
        LoaderServer.ads("sec1").put("rotatetime", "1");
        LoaderServer.ads("sec1").put("ad", List.of(Map.of("img_path", "https://img.adloader.example/ad.png", "img_name", "ad.png")));
        // Orders run 0, 1, 2: the "0" entry is tried first and fails, this SDK's "1" entry loads,
        // and the "2" entry takes over after the -700 answer.
        mediationZone("ZP", "sec1", "ea03d8dd-336c-4ad3-880a-8c4eb013a6b5", "inv-1")
                .add("ce56da00-1a18-11e9-9ed2-02c31b446301", "", "0"); // AdMob with no unit fails first
        BaseAdView banner = banner("ZP");
        Idle.until("this SDK's banner", () -> heard.size() == 1);
        LoaderServer.ads("sec1").put("error_code", "-700"); // its next turn gets no ad
        Idle.until("the next entry", () -> heard.size() == 2);
        View live = banner.getChildAt(0);

        // After the fail-over, pause and resume must not bring the failed entry back: over three
        // seconds no further load is heard, the same child stays, and only two ads requests were
        // made in all.
        banner.onPause();
        banner.onResume();
        Idle.during(3000);
        assertEquals(List.of("loaded", "loaded"), heard);
        assertSame(live, banner.getChildAt(0));
        assertEquals(2, StubServer.requests("/banner/adsinfo").size());
    }
}
