/*
 * Robolectric tests for how BaseInterstitial fails over through a zone's entries, and for its show
 * and close events. Entries are tried in numeric order, and the one that loaded is the one shown.
 * The listener records load, show, close and failed into heard. ADOP entries carry the HTML page
 * as their code and are shown in InterstitialAdopActivity; the tests build that activity from its
 * started intent to drive the page.
 */
package com.prilatec.sdk.interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.AdConfigServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class BaseInterstitialTest {
    /**
     * The link calls closeBtnClick on the page's adop interface, which the first test invokes
     * directly.
     */
    private static final String HTML = "<!DOCTYPE html><html><body><a onclick='adop.closeBtnClick()'>x</a></body></html>";
    private static final String ADMOB = "ce56da00-1a18-11e9-9ed2-02c31b446301";
    private static final String ADOP = "2d4833cf-330b-11e8-bbc3-02c31b446301";
    private final List<String> heard = new ArrayList<>();
    /**
     * Shared by most tests; hostShowingInOnLoadAdShowsTheInHouseAdAndASecondLoadFillsAgain
     * replaces it with one that calls show() from onLoadAd.
     */
    private final InterstitialListener hears = new InterstitialListener() {
        public void onLoadAd() { heard.add("load"); }
        public void onShowAd() { heard.add("show"); }
        public void onCloseAd() { heard.add("close"); }
        public void onFailedAd() { heard.add("failed"); }
    };
    private BaseInterstitial interstitial;

    @Before
    public void setUp() {
        AdConfigServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        interstitial = new BaseInterstitial(activity);
        interstitial.setInterstitialListener(hears);
    }

    @Test
    public void laterEntryLoadsAfterEarlierOnesFailThenShowsAndCloses() throws Exception {
        // The first three entries do not load, so the fourth, an ADOP entry holding HTML, is the
        // one that loads.
        AdConfigServer.zone("Z1")
                .with("ce56da00-1a18-11e9-9ed2-02c31b446301", "", "1")
                .with("9868ea6b-5afd-11e7-8214-02c31b446301", "111_222", "2")
                .with("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "", "3")
                .with("2d4833cf-330b-11e8-bbc3-02c31b446301", HTML, "4");
        interstitial.setAdInfo("Z1");
        interstitial.load();
        Idle.until("the in-house entry loads", () -> !heard.isEmpty());
        assertEquals(List.of("load"), heard);

        interstitial.show();
        // show() starts an activity on the interstitial's context; building an activity from that
        // intent lets the test reach the web page.
        Intent intent = shadowOf((Activity) interstitial.getContext()).getNextStartedActivity();
        ActivityController<InterstitialAdopActivity> page =
                Robolectric.buildActivity(InterstitialAdopActivity.class, intent).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) root.getChildAt(0);
        // The page receives the HTML Base64-encoded, and decoding it as UTF-8 must give back
        // exactly HTML.
        assertEquals(HTML, new String(Base64.decode(shadowOf(webView).getLastLoadData().data, Base64.DEFAULT), "UTF-8"));

        Object adop = shadowOf(webView).getJavascriptInterface("adop");
        java.lang.reflect.Method close = adop.getClass().getMethod("closeBtnClick");
        // setAccessible lets the reflective call go through even if the interface's class is not
        // public.
        close.setAccessible(true);
        close.invoke(adop);
        page.destroy();
        Idle.until("the close", () -> heard.size() == 3);
        assertEquals(List.of("load", "show", "close"), heard);
    }

    @Test
    public void startShowsTheFirstEntryThatLoads() {
        AdConfigServer.zone("Z2")
                .with("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "", "1")
                .with("2d4833cf-330b-11e8-bbc3-02c31b446301", HTML, "2");
        interstitial.setAdInfo("Z2");
        // start() loads and shows in one step: the listener hears only show, not load, and the
        // started activity is InterstitialAdopActivity.
        interstitial.start();
        Idle.until("the in-house entry shows", () -> !heard.isEmpty());
        assertEquals(List.of("show"), heard);
        assertEquals(InterstitialAdopActivity.class.getName(),
                shadowOf((Activity) interstitial.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRequestAfterStartShowedALaterEntryStartsAtTheTopOfItsList() {
        AdConfigServer.zone("Z6").with("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "", "1").with(ADOP, HTML, "2");
        AdConfigServer.zone("Z7").with(ADOP, HTML, "1");
        interstitial.setAdInfo("Z6");
        interstitial.start();
        Idle.until("the second entry shows", () -> !heard.isEmpty());
        // After start showed Z6's second entry, a load for Z7 must begin at Z7's first and only
        // entry, not at the position left over from Z6.
        interstitial.setAdInfo("Z7");
        interstitial.load();
        Idle.until("the other zone loads", () -> heard.size() == 2);
        assertEquals(List.of("show", "load"), heard);
    }

    @Test
    public void caulyAndDawinclickWithoutAnActivityFailOverToTheNextEntry() {
        AdConfigServer.zone("Z8")
                .with("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "cauly-code", "1")
                .with("2da616c3-a376-4f1d-ab5e-2bb4ea5b5f2c", "dawin-media", "2")
                .with(ADMOB, "unit-1", "3");
        // Rebuilt on the application context, with no activity: the first two entries fail over,
        // and the ADMOB entry with order 3 loads.
        interstitial = new BaseInterstitial(interstitial.getContext().getApplicationContext());
        interstitial.setInterstitialListener(hears);
        interstitial.setAdInfo("Z8");
        interstitial.load();
        Idle.until("AdMob loads", () -> !heard.isEmpty());
        assertEquals(List.of("load"), heard);
    }

    @Test
    public void aNetworkFailingByIdMovesToTheEntryAfterItsOwnAndALaterLoadStartsAgain() {
        AdConfigServer.zone("Z9").with(ADMOB, "unit-1", "1").with(ADOP, HTML, "2").with(ADMOB, "unit-2", "3");
        interstitial.setAdInfo("Z9");
        interstitial.load();
        Idle.until("the first entry loads", () -> heard.size() == 1);
        // Entry 1 (ADMOB) has loaded. Failing ADMOB moves to entry 2 (ADOP), which loads, and
        // failing ADOP moves to entry 3 (ADMOB), which loads. Failing ADMOB again leaves no entry
        // after it, so failed is heard. The next load starts again at entry 1 and loads.
        interstitial.loadFbYFailed(ADMOB);
        interstitial.loadFbYFailed(ADOP);
        Idle.until("the third entry loads", () -> heard.size() == 3);
        interstitial.loadFbYFailed(ADMOB);
        interstitial.load();
        Idle.until("the list loads again", () -> heard.size() == 5);
        assertEquals(List.of("load", "load", "load", "failed", "load"), heard);
    }

    @Test
    public void hostShowingInOnLoadAdShowsTheInHouseAdAndASecondLoadFillsAgain() {
        AdConfigServer.zone("Z3").with("2d4833cf-330b-11e8-bbc3-02c31b446301", HTML, "1");
        interstitial.setInterstitialListener(new InterstitialListener() {
            // Calling show() inside onLoadAd must work, and the second load fills the same
            // in-house entry again, so heard gets load and show twice.
            public void onLoadAd() { heard.add("load"); interstitial.show(); }
            public void onShowAd() { heard.add("show"); }
            public void onCloseAd() { heard.add("close"); }
            public void onFailedAd() { heard.add("failed"); }
        });
        interstitial.setAdInfo("Z3");
        interstitial.load();
        Idle.until("the in-house entry shows", () -> heard.contains("show"));
        interstitial.load();
        Idle.until("the second load", () -> heard.size() == 4);
        assertEquals(List.of("load", "show", "load", "show"), heard);
    }

    @Test
    public void entriesGoInNumericOrderAndTheOneThatLoadedIsShown() {
        // As numbers the orders run 1, 9, 10; as strings they would run 1, 10, 9. Entry 1 does not
        // load, so the ADMOB entry with order 9 loads before the ADOP HTML entry with order 10.
        AdConfigServer.zone("Z4")
                .with("2d4833cf-330b-11e8-bbc3-02c31b446301", "<p>no document</p>", "1")
                .with("2d4833cf-330b-11e8-bbc3-02c31b446301", HTML, "10")
                .with("ce56da00-1a18-11e9-9ed2-02c31b446301", "unit-1", "9");
        interstitial.setAdInfo("Z4");
        interstitial.load();
        Idle.until("AdMob loads", () -> !heard.isEmpty());
        interstitial.show();
        Idle.until("the close", () -> heard.contains("close"));
        assertEquals(List.of("load", "show", "close"), heard);
        // No started activity means the ADMOB entry was shown; showing the ADOP entry would have
        // started InterstitialAdopActivity, as in the tests above.
        assertEquals(null, shadowOf((Activity) interstitial.getContext()).getNextStartedActivity());
    }

    @Test
    public void unknownZoneFails() {
        // A zone the server has no entries for ends in a single failed.
        interstitial.setAdInfo("no-such-zone");
        interstitial.load();
        Idle.until("the failure", () -> !heard.isEmpty());
        assertEquals(List.of("failed"), heard);
    }
}
