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

    @Test
    public void laterEntryFillsTheAppsOwnViews() {
        AdConfigServer.start();
        AdConfigServer.zone("N1")
                .with("ae03975d-720c-499e-b460-22c49a4202c3", "", "1")
                .with("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "cauly-n", "2");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        CustomNativeIconView icon = new CustomNativeIconView(activity);
        TextView title = new TextView(activity);
        TextView body = new TextView(activity);
        CustomNativeImageView image = new CustomNativeImageView(activity);
        FrameLayout adChoices = new FrameLayout(activity);
        Button cta = new Button(activity);
        for (View view : new View[] {parent, icon, title, body, image, adChoices, cta}) {
            view.setId(View.generateViewId());
            if (view != parent) {
                parent.addView(view);
            }
        }
        BaseNativeAd nativeAd = new BaseNativeAd(activity);
        parent.addView(nativeAd);
        activity.setContentView(parent);
        List<String> heard = new ArrayList<>();
        nativeAd.setNativeListener(new NativeListener() {
            public void onSuccessAd() { heard.add("success"); }
            public void onFailedAd() { heard.add("failed"); }
        });
        nativeAd.setAdInfo("N1");
        nativeAd.setNativeAdContainer(parent);
        nativeAd.setIconView(icon);
        nativeAd.setTitleView(title);
        nativeAd.setBodyView(body);
        nativeAd.setImageView(image);
        nativeAd.setAdChoicesContainer(adChoices);
        nativeAd.setCtaButton(cta);
        nativeAd.load();
        Idle.until("the native ad", () -> !heard.isEmpty());

        assertEquals(List.of("success"), heard);
        assertEquals("cauly-n title", title.getText().toString());
        assertEquals("cauly-n description", body.getText().toString());
        assertNotNull(icon.getIconView().getDrawable());
        assertNotNull(image.getImageView().getDrawable());
    }
}
