/*
 * Checks BaseNativeAd filling views that the app lays out itself. The load helper builds an
 * activity with a LinearLayout holding an icon, title, body, image, ad-choices frame and button.
 * It hands each of these views to the ad, loads the given zone, and waits for the first listener
 * event. In both tests the first entry has empty content, so the second entry must fill. The first
 * test expects the cauly-n texts and both images; the second expects the title for zone 321.
 */
package com.prilatec.sdk.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.AdConfigServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class BaseNativeAdTest {

    /**
     * Listener events in arrival order. Each test expects exactly one success and nothing else.
     */
    private final List<String> heard = new ArrayList<>();
    private LinearLayout parent;
    private TextView title;
    private TextView body;
    private CustomNativeIconView icon;
    private CustomNativeImageView image;

    /** Lays out the app's own views, as an app does, and loads the zone's native ad into them. */
    private void load(String zone) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new LinearLayout(activity);
        icon = new CustomNativeIconView(activity);
        title = new TextView(activity);
        body = new TextView(activity);
        image = new CustomNativeImageView(activity);
        FrameLayout adChoices = new FrameLayout(activity);
        Button cta = new Button(activity);
        // Each view gets a distinct generated id, and every view but parent is added to parent.
        // That puts the ad's target views inside the container passed below.
        for (View view : new View[] {parent, icon, title, body, image, adChoices, cta}) {
            view.setId(View.generateViewId());
            if (view != parent) {
                parent.addView(view);
            }
        }
        BaseNativeAd nativeAd = new BaseNativeAd(activity);
        // The BaseNativeAd is added to parent after the app's views, and parent becomes the
        // activity's content.
        parent.addView(nativeAd);
        activity.setContentView(parent);
        nativeAd.setNativeListener(new NativeListener() {
            public void onSuccessAd() { heard.add("success"); }
            public void onFailedAd() { heard.add("failed"); }
        });
        nativeAd.setAdInfo(zone);
        nativeAd.setNativeAdContainer(parent);
        nativeAd.setIconView(icon);
        nativeAd.setTitleView(title);
        nativeAd.setBodyView(body);
        nativeAd.setImageView(image);
        nativeAd.setAdChoicesContainer(adChoices);
        nativeAd.setCtaButton(cta);
        nativeAd.load();
        // Returns after the first event, whether success or failure; the tests then assert which
        // one it was.
        Idle.until("the native ad", () -> !heard.isEmpty());
    }

    @Test
    public void laterEntryFillsTheAppsOwnViews() {
        AdConfigServer.start();
        AdConfigServer.zone("N1")
                .with("ae03975d-720c-499e-b460-22c49a4202c3", "", "1")
                .with("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "cauly-n", "2");
        load("N1");

        assertEquals(List.of("success"), heard);
        assertEquals("cauly-n title", title.getText().toString());
        assertEquals("cauly-n description", body.getText().toString());
        // A non-null drawable shows that an image was placed in the wrapped image view.
        assertNotNull(icon.getIconView().getDrawable());
        assertNotNull(image.getImageView().getDrawable());
    }

    @Test
    public void fetchedCriteoAdReportsSuccess() {
        AdConfigServer.start();
        AdConfigServer.zone("N2")
                .with("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "", "1")
                .with("ae03975d-720c-499e-b460-22c49a4202c3", "321", "2");
        load("N2");

        assertEquals(List.of("success"), heard);
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText searches the whole layout; a single match means the title shows once,
        // not twice.
        parent.findViewsWithText(shown, "zone 321 title", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
