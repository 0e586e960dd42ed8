/*
 * Drives LabelActivity, the screen that shows a zone's label data and lets its mediation order be
 * changed. Each test first defines a zone on AdConfigServer with three entries and a label object.
 * It then reaches the screen in one of two ways: by clicking a shown interstitial, or by opening
 * it directly with a LabelInfo parsed from the configuration that AdRequest2 fetches. Tests check
 * the cards and rows built from the label, the request posted to changeMediation after a row is
 * dragged, and how the answer set through LabelConsoleServer is toasted and applied. They also
 * check what hiding mediation hides.
 */
package com.prilatec.sdk.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.human.dino.king_1.R;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.label.list.adapter.ItemMoveCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AdConfigServer;
import stubserver.LabelConsoleServer;
import stubserver.StubServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class LabelActivityTest {
    /**
     * Entry type ids. Each one serves both as an AdConfigServer entry's type and as a label row's
     * adtype, so the two lists line up.
     */
    private static final String CAULY = "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63";
    private static final String ADMOB = "ce56da00-1a18-11e9-9ed2-02c31b446301";
    private static final String ADOP = "2d4833cf-330b-11e8-bbc3-02c31b446301";

    @Before
    public void setUp() {
        AdConfigServer.start();
    }

    /** Zone Z1: Cauly and AdMob cannot fill, the in-house ad can; its label part, mediation "Y" or "N". */
    private static void zone(String mediation) throws Exception {
        zone("Z1", mediation);
    }

    private static void zone(String zoneId, String mediation) throws Exception {
        // Orders 1 to 3 here match the priorities in the rows below. A reorder can then be checked
        // against both the server entries and the label rows.
        AdConfigServer.Zone zone = AdConfigServer.zone(zoneId).with(CAULY, "", "1").with(ADMOB, "", "2")
                .with(ADOP, "<!DOCTYPE html><html><body>ad</body></html>", "3");
        JSONArray items = new JSONArray();
        // Each row holds the adtype id, the network name shown on screen, and the priority.
        String[][] rows = {{CAULY, "Cauly", "1"}, {ADMOB, "AdMob", "2"}, {ADOP, "House", "3"}};
        for (String[] row : rows) {
            items.put(new JSONObject().put("adtype", row[0]).put("gubun", "Network").put("network", row[1])
                    .put("priority", row[2]).put("is_on", "ON"));
        }
        // The label values exercise the screen's formatting, as the first test asserts. An
        // ecpm_rate of 50 gives the green card #3B9C5C and a revenue_rate of -80 the red #EE3C49.
        // A revenue_price of 12345 shows as $12,345. The values M, W and D show as Manual,
        // Waterfall and Direct.
        zone.extra.put("label", new JSONObject().put("zone_id", zoneId).put("platform", "ANDROID_ARPM")
                .put("title", "Dino King").put("name", "Main").put("ecpm_summary", "7days eCPM 1,234")
                .put("locale", "USA").put("ecpm_rate", "50").put("ecpm_price", "1234")
                .put("revenue_rate", "-80").put("revenue_price", "12345").put("fill_rate", "-").put("fill_price", "-")
                .put("mediation_yn", mediation).put("auto_mode", "M").put("order_type", "W")
                .put("syndication_type", "D").put("mediation", items));
    }

    private static JSONObject configuration() {
        return configuration("Z1");
    }

    private static JSONObject configuration(String zoneId) {
        // Fetches the configuration the way the SDK does, so the label parsed from it matches what
        // the SDK sees. After an accepted change, the fetch also carries the new order.
        return new AdRequest2().fetchJson(AdRequest2.makeUrl(new AdEntry(zoneId)));
    }

    private static LabelActivity open(Intent intent) {
        LabelActivity screen = Robolectric.buildActivity(LabelActivity.class, intent).setup().get();
        // Runs pending main-looper tasks, so the screen's list is bound and laid out before any
        // test reads its child views.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static LabelActivity open() {
        return open("Z1");
    }

    private static LabelActivity open(String zoneId) {
        // The screen gets its data from the labelInfo extra, parsed from a fresh configuration
        // fetch.
        return open(new Intent(RuntimeEnvironment.getApplication(), LabelActivity.class)
                .putExtra("labelInfo", AdReporter.parse(configuration(zoneId))));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int color(View view) {
        // Assumes the background is a ColorDrawable; any other background makes the cast throw
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void labelOfTheShownAdOpensTheScreenWithCardsAndRows() throws Exception {
        // Mediation "Y". The first two entries cannot fill, so only the in-house entry can load.
        zone("Y");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseInterstitial interstitial = new BaseInterstitial(host);
        interstitial.setAdInfo("Z1");
        AtomicBoolean loaded = new AtomicBoolean();
        interstitial.setInterstitialListener(new InterstitialListener() {
            public void onLoadAd() { loaded.set(true); }
            public void onShowAd() { }
            public void onCloseAd() { }
            public void onFailedAd() { }
        });
        interstitial.load();
        Idle.until("the in-house ad loaded", loaded::get);
        interstitial.show();
        // After show, the interstitial holds a single child, and clicking that child is what
        // starts the label screen.
        assertEquals(1, interstitial.getChildCount());

        interstitial.getChildAt(0).performClick();
        Intent started = shadowOf(host).getNextStartedActivity(); // the latest: after the ad's own screen
        assertEquals(LabelActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is handed to a new activity, as the platform would launch it, so the
        // screen reads the data the ad passed.
        LabelActivity screen = open(started);
        View root = screen.getWindow().getDecorView();

        assertEquals("Dino King", text(root, R.id.label_title));
        assertEquals("7days eCPM 1,234 | Rev. -", text(root, R.id.summary));
        assertEquals("1,234", text(root, R.id.ecpm_price_text));
        assertEquals(Color.parseColor("#3B9C5C"), color(root.findViewById(R.id.ecpm_rate_card)));
        assertEquals("$12,345", text(root, R.id.revenue_price_text));
        assertEquals(Color.parseColor("#EE3C49"), color(root.findViewById(R.id.revenue_rate_card)));
        assertEquals("-", text(root, R.id.fill_price_text));
        assertEquals("Manual", text(root, R.id.section_type_text));
        assertEquals("Waterfall", text(root, R.id.section_value_b));
        assertEquals("Direct", text(root, R.id.section_value_c));

        RecyclerView list = screen.findViewById(R.id.list_mediation);
        // One row per mediation item, in priority order: Cauly first and House last.
        assertEquals(3, list.getChildCount());
        assertEquals("Cauly", text(list.getChildAt(0), R.id.network_name));
        assertEquals("House", text(list.getChildAt(2), R.id.network_name));
        assertEquals(Color.TRANSPARENT, color(list.getChildAt(0)));
        assertEquals(Color.parseColor("#3B9C5C"), color(list.getChildAt(2)));

        screen.findViewById(R.id.close_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newOrderIsPostedAndTheNextConfigurationHasIt() throws Exception {
        zone("Y");
        // An answer of "1" is the one the screen toasts as success. The refusal test uses "0".
        LabelConsoleServer.answer("1");
        LabelActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.list_mediation);

        // The guide button turns on edit mode, which shows each row's drag handle.
        screen.findViewById(R.id.mediation_guide_button).performClick();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.list_handle).getVisibility());
        // the first row dragged below the last, as ItemTouchHelper reports the drag
        new ItemMoveCallback(screen).onMove(list, list.findViewHolderForAdapterPosition(0),
                list.findViewHolderForAdapterPosition(2));
        // Lets the adapter apply the move before the new order is posted.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.mediation_button).performClick();

        Idle.until("the console's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Mediation Success \nIt will apply in 3 Minutes.", ShadowToast.getTextOfLatestToast());
        JSONObject sent = new JSONObject(StubServer.requests("/compass/auth/changeMediation/").get(0).body);
        assertEquals("Z1", sent.getString("zoneId"));
        // Moving row 0 (Cauly) below row 2 shifts the others up, so Cauly, AdMob, House becomes
        // AdMob, House, Cauly. The order is sent as network names.
        assertEquals("[\"AdMob\",\"House\",\"Cauly\"]", sent.getJSONArray("network").toString());

        // A fresh fetch must carry the change on the server side: AdMob becomes order 1, ADOP
        // order 2 and Cauly order 3.
        JSONObject next = configuration();
        JSONObject ads = next.getJSONObject("ads");
        for (int i = 0; i < ads.length(); i++) {
            // Ads are keyed by their index as a string, from "0" to length minus one.
            JSONObject ad = ads.getJSONObject(String.valueOf(i));
            assertEquals(ad.getString("adtype").equals(CAULY) ? "3" : ad.getString("adtype").equals(ADMOB) ? "1" : "2",
                    ad.getString("order"));
        }
        // The parsed label also lists AdMob first, so the label rows follow the new order too.
        LabelInfo label = AdReporter.parse(next);
        assertEquals("AdMob", label.getItemMap().get(label.getItemKeys().get(0)).getNetwork());
    }

    @Test
    public void refusedChangeIsToastedAsFailureAndNotApplied() throws Exception {
        zone("Y");
        LabelConsoleServer.answer("0");
        LabelActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.list_mediation);
        screen.findViewById(R.id.mediation_guide_button).performClick();
        // Swapping rows 0 and 1 would put AdMob first, but the refusal must leave the server's
        // order as it was.
        new ItemMoveCallback(screen).onMove(list, list.findViewHolderForAdapterPosition(0),
                list.findViewHolderForAdapterPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.mediation_button).performClick();

        Idle.until("the console's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        // The first entry added, CAULY, still has order 1.
        assertEquals("1", AdConfigServer.get("Z1").entries.get(0).get("order"));
    }

    @Test
    public void withMediationOffTheMediationPartIsHidden() throws Exception {
        zone("N");
        LabelActivity screen = open();

        // Hidden as INVISIBLE rather than GONE, so the views keep their layout space.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.section_title_a).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.mediation_guide_button).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.mediation_button).getVisibility());
        RecyclerView list = screen.findViewById(R.id.list_mediation);
        // The rows are still listed; only their priority numbers are hidden.
        assertEquals(3, list.getChildCount());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.priority).getVisibility());
    }

    @Test
    public void anEarlierScreenPostsItsOwnZone() throws Exception {
        // Two zones are defined, and screens are opened for Z2 and then Z1, so the Z1 screen is
        // the one created most recently.
        zone("Z2", "Y");
        zone("Y");
        LabelConsoleServer.answer("0");
        LabelActivity first = open("Z2");
        open("Z1");
        // Clicking on the earlier Z2 screen must post Z2, not the zone of the screen opened after
        // it.
        first.findViewById(R.id.mediation_guide_button).performClick();
        first.findViewById(R.id.mediation_button).performClick();

        Idle.until("the console's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        JSONObject sent = new JSONObject(StubServer.requests("/compass/auth/changeMediation/").get(0).body);
        assertEquals("Z2", sent.getString("zoneId"));
    }
}
