/*
 * Checks that an interstitial moves on to the second waterfall entry when a policy refuses the
 * first one. The zone lists two entries with orders 1 and 2. TadServer serves two things for the
 * first entry's media: a policy whose blacklist names this app's package, and an ad that must
 * never be requested. After load, the test waits for the first listener event. It expects that
 * event to be a load, with exactly one policy fetch, no ad request and no failure.
 */
package com.prilatec.sdk.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AdConfigServer;
import stubserver.TadServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class InterstitialDawinclickTest {

    @Test
    public void requestThePolicyDeniesMovesToTheNextNetwork() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfigServer.start();
        TadServer.start();
        AdConfigServer.zone("tad-zone")
                .with("2da616c3-a376-4f1d-ab5e-2bb4ea5b5f2c", "tad-blocked-media", "1")
                .with("ea03d8dd-336c-4ad3-880a-8c4eb013a6b5", "next-unit", "2");
        // The media blacklist is built from the running activity's package name, so the policy
        // matches this very app.
        TadServer.policy("tad-blocked-media", new JSONObject("{\"revision\":1,\"interval\":600,\"options\":"
                + "{\"blacklist\":{\"media\":[\"" + activity.getPackageName() + "\"]}}}"));
        // An ad is served for the same media, so the first entry could fill if the policy were
        // ignored. The empty ad_request log below shows that it was never asked for.
        TadServer.ad("tad-blocked-media", new JSONObject("{\"retCode\":\"200\",\"title\":\"t\",\"adType\":\"2\","
                + "\"adFormat\":\"1\",\"cData\":\"<html></html>\"}"));

        List<String> events = new ArrayList<>();
        BaseInterstitial interstitial = new BaseInterstitial(activity);
        interstitial.setAdInfo("tad-zone");
        interstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onLoadAd() {
                events.add("load");
            }

            @Override
            public void onShowAd() {
                events.add("show");
            }

            @Override
            public void onCloseAd() {
                events.add("close");
            }

            @Override
            public void onFailedAd() {
                events.add("failed");
            }
        });
        interstitial.load();

        // Waits for any event at all. Only the first event decides the test, so a failure callback
        // arriving first would break the load assertion.
        Idle.until("the next network loaded", () -> !events.isEmpty());
        assertEquals("load", events.get(0));
        // One policy fetch and no ad request: the entry was skipped on the policy alone, before
        // any ad call.
        assertEquals(1, TadServer.requests("/polmngr/getpolicy.json").size());
        assertTrue(TadServer.requests("/inapp/ad_request").isEmpty());
        assertFalse(events.contains("failed"));
    }
}
