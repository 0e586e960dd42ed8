/*
 * Tests AdInterstitial and DisplayAdDownloader under Robolectric against TadServer. TadServer's
 * policy and ad calls set the answers for a client id, and requests(path) returns what it received
 * at a path. Each test uses its own client id and starts a load through load(). Idle.until then
 * runs the main looper until listener events, recorded as strings in events, or server requests
 * appear. Checks cover the ad request body, the dialog's view tree, logger events, the daily
 * impression count, request schemes and focus handling.
 */
package com.skplanet.tad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skplanet.tad.dialog.InterstitialDialog;
import com.skplanet.tad.error.AdError2;
import com.skplanet.tad.event.DisplayAdDownloader;
import com.skplanet.tad.event.PolicyManager;
import com.skplanet.tad.model.AdResponse;
import com.skplanet.tad.mraid.view.MraidView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.TadServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * Each listener callback lands here as a string such as "loaded" or "failed INVALID_REQUEST".
     * JUnit makes a new test instance per test, so the list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        TadServer.start();
        // setup() drives the activity through its full lifecycle, so the ad has a live host window
        // to show its dialog on.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void adIsLoadedShownAndItsImpressionLoggedAndCounted() throws Exception {
        // A daily impression cap of 10 leaves room to show, so the count read later is exactly 1.
        TadServer.policy("tad-show", policy("{\"frequency_imp\":{\"daily\":10}}"));
        TadServer.ad("tad-show", ad());

        AdInterstitial ad = load("tad-show");
        Idle.until("ad loaded", () -> events.contains("loaded"));
        // The slot number 3 set in load() must reach the first ad request body as the string "3"
        // under m_slot.
        assertEquals("3", new JSONObject(TadServer.requests("/inapp/ad_request").get(0).body).getString("m_slot"));
        assertTrue(ad.isReady());

        ad.showAd();
        // showAd's work runs on the main looper; idling it here is needed before the dialog exists
        // to be fetched.
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialDialog dialog = (InterstitialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(events.contains("present"));
        // The view tree is content, then a container whose child 0 is the MraidView and child 1
        // the close control.
        ViewGroup container = (ViewGroup) dialog.findViewById(android.R.id.content);
        container = (ViewGroup) container.getChildAt(0);
        MraidView view = (MraidView) container.getChildAt(0);
        // The view must hold exactly the cData string from ad().
        assertEquals("<html><body>ad</body></html>", shadowOf(view).getLastLoadDataWithBaseURL().data);

        // Robolectric renders no page: tell the view its page has finished, as the engine would.
        shadowOf(view).getWebViewClient().onPageFinished(view, "about:blank");
        // The impression is logged only after the page-finished call above, so the first logger
        // request is it.
        Idle.until("impression logged", () -> TadServer.requests("/logger").size() == 1);
        JSONObject impression = new JSONObject(TadServer.requests("/logger").get(0).body);
        // The impression carries k_event "0" and echoes the rid and products values from ad().
        assertEquals("0", impression.getString("k_event"));
        assertEquals("rid-1", impression.getString("x_rid"));
        assertEquals("products-1", impression.getString("x_products"));
        // One impression raises the stored policy's daily count from 0 to 1.
        assertEquals(1, PolicyManager.getPolicy("tad-show", false).history.dailyImpCount);

        View close = container.getChildAt(1);
        assertTrue(close instanceof TextView);
        close.performClick();
        Idle.until("dismissed", () -> events.contains("dismiss"));
        assertFalse(dialog.isShowing());
        // Dismissing sends a second logger request with k_event "1". Its k_time comes from the
        // query parameters, not the body, and must be at least 10000.
        Idle.until("exposure logged", () -> TadServer.requests("/logger").size() == 2);
        StubServer.Request exposure = TadServer.requests("/logger").get(1);
        assertEquals("1", new JSONObject(exposure.body).getString("k_event"));
        assertTrue(Integer.parseInt(exposure.param("k_time")) >= 10000);
    }

    @Test
    public void requestPastTheDailyLimitIsDeniedWithoutAskingForAnAd() throws Exception {
        // A daily request cap of 1 lets the first load through and must stop the second.
        TadServer.policy("tad-daily", policy("{\"frequency_req\":{\"daily\":1}}"));
        TadServer.ad("tad-daily", ad());

        AdInterstitial ad = load("tad-daily");
        Idle.until("first ad loaded", () -> events.contains("loaded"));
        ad.loadAd((Targeting) null);
        // The second load is refused with INVALID_REQUEST rather than being sent on.
        Idle.until("second load failed", () -> events.contains("failed INVALID_REQUEST"));

        // One ad request and one policy fetch in total show that the second load asked for
        // neither.
        assertEquals(1, TadServer.requests("/inapp/ad_request").size());
        assertEquals(1, TadServer.requests("/polmngr/getpolicy.json").size());
    }

    @Test
    public void downloaderWithTheHttpsFlagAsksForPolicyAndAdOverHttps() throws Exception {
        TadServer.policy("tad-https", policy("{}"));
        TadServer.ad("tad-https", ad());
        // Drives the downloader directly, with client id "tad-https", slot 3 and the flags shown,
        // instead of going through AdInterstitial.
        new DisplayAdDownloader(activity, new com.skplanet.tad.event.AdListener2() {
            public void onAdStart() { }
            public void onAdResult(int type, AdResponse response) { events.add("loaded"); }
            public void onAdError(AdError2 error) { events.add("failed " + error); }
        }, "tad-https", 3, null, false, true).execute();
        // Waits for any callback, then requires exactly "loaded", so an error callback fails the
        // test.
        Idle.until("ad answered", () -> !events.isEmpty());

        assertEquals(List.of("loaded"), events);
        assertEquals("https", TadServer.requests("/polmngr/getpolicy.json").get(0).scheme);
        assertEquals("https", TadServer.requests("/inapp/ad_request").get(0).scheme);
    }

    @Test
    public void autoClosingAdIsShownAgainWhenItsWindowRegainsFocus() throws Exception {
        // No policy is registered for this client id, and the load is still expected to succeed.
        TadServer.ad("tad-focus", ad());
        AdInterstitial ad = load("tad-focus");
        Idle.until("ad loaded", () -> events.contains("loaded"));
        // Auto-close is switched on after loading but before showAd.
        ad.setAutoClose(true);
        ad.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialDialog dialog = (InterstitialDialog) ShadowDialog.getLatestDialog();
        View container = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);

        // Losing focus must hide the ad container (GONE), and regaining focus must make it VISIBLE
        // again.
        dialog.onWindowFocusChanged(false);
        assertEquals(View.GONE, container.getVisibility());
        dialog.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    /**
     * Configures slot 3, test mode off and auto-close off, maps every listener callback to an
     * event string, then starts the load. Callers must wait for "loaded" before calling showAd.
     */
    private AdInterstitial load(String clientId) {
        AdInterstitial ad = new AdInterstitial(activity);
        ad.setClientId(clientId);
        ad.setSlotNo(3);
        ad.setTestMode(false);
        ad.setAutoClose(false);
        ad.setListener(new AdInterstitialListener() {
            @Override
            public void onAdWillLoad() {
                events.add("will load");
            }

            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdFailed(AdError2 error) {
                events.add("failed " + error);
            }

            @Override
            public void onAdPresentScreen() {
                events.add("present");
            }

            @Override
            public void onAdDismissScreen() {
                events.add("dismiss");
            }

            @Override
            public void onAdLeaveApplication() {
                events.add("leave");
            }
        });
        ad.loadAd((Targeting) null);
        return ad;
    }

    static JSONObject policy(String options) throws Exception {
        // Wraps options in a fixed envelope. For example, policy("{}") gives
        // {"revision":1,"interval":600,"request_url":"","options":{}}.
        return new JSONObject("{\"revision\":1,\"interval\":600,\"request_url\":\"\",\"options\":" + options + "}");
    }

    /**
     * retCode "200" marks a served ad. cData is the HTML the first test expects in the view, and
     * rid and products are what its impression log must echo.
     */
    private static JSONObject ad() throws Exception {
        return new JSONObject().put("retCode", "200").put("title", "title").put("adType", "2").put("adFormat", "1")
                .put("cData", "<html><body>ad</body></html>").put("rid", "rid-1").put("products", "products-1");
    }
}
