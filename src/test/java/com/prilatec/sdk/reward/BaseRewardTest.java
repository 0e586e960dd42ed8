/*
 * Checks the sequence of listener callbacks that BaseReward fires through load, show and close.
 * setUp defines two zones and registers a listener that logs each callback into heard. In R1 the
 * first entry is empty and the second is an HTML video page; in R2 the first entry fails and the
 * second loads. loadAndShow loads a zone, waits for the first event, shows, and waits for open.
 * The tests cover completing through the page's close button, closing with back without a reward,
 * showing after pause and resume, moving past entries reported as failed, and showing the entry
 * that loaded.
 */
package com.prilatec.sdk.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.AdConfigServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class BaseRewardTest {
    private final List<String> heard = new ArrayList<>();
    private BaseReward reward;

    @Before
    public void setUp() {
        AdConfigServer.start();
        AdConfigServer.zone("R1")
                .with("ce56da00-1a18-11e9-9ed2-02c31b446301", "", "1")
                .with("143e7311-4538-11e9-9e1d-02c31b446301", "<html><body>video</body></html>", "2");
        // a network that fails before its load call returns, then one that loads
        AdConfigServer.zone("R2")
                .with("1b7d485c-de41-11e8-9ed2-02c31b446301", "", "1")
                .with("ce56da00-1a18-11e9-9ed2-02c31b446301", "unit-1", "2");
        reward = new BaseReward(Robolectric.buildActivity(Activity.class).setup().get());
        reward.setRewardListener(new RewardListener() {
            public void onLoadAd() { heard.add("load"); }
            public void onOpenAd() { heard.add("open"); }
            public void onCompleteAd() { heard.add("complete"); }
            public void onCloseAd() { heard.add("close"); }
            public void onShowAd() { heard.add("show"); }
            public void onClickAd() { heard.add("click"); }
            public void onFailedAd() { heard.add("failed"); }
        });
    }

    private void loadAndShow(String zoneId) {
        reward.setAdInfo(zoneId);
        reward.load();
        // Any event ends this wait, including a failure, which would then show up as a wrong
        // sequence in the assertions.
        Idle.until("an entry loads", () -> !heard.isEmpty());
        reward.show();
        Idle.until("the open", () -> heard.contains("open"));
    }

    private Dialog shown() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void inHouseRewardAfterFailedEntryCompletesOnItsPageClose() throws Exception {
        loadAndShow("R1");
        // The in-house reward page is the WebView at the content root of the latest dialog.
        WebView page = (WebView) ((ViewGroup) shown().findViewById(android.R.id.content)).getChildAt(0);
        // The page's JavaScript bridge is registered under the name adop. Calling its
        // closeBtnClick by reflection acts as the page's own close button.
        Object adop = shadowOf(page).getJavascriptInterface("adop");
        java.lang.reflect.Method close = adop.getClass().getMethod("closeBtnClick");
        // setAccessible lets the reflective call go through even when the bridge class is not
        // public.
        close.setAccessible(true);
        close.invoke(adop);
        Idle.until("the close", () -> heard.contains("close"));
        // Closing through the page grants the reward, so complete comes before close. The back-key
        // test expects no complete.
        assertEquals(List.of("load", "show", "open", "complete", "close"), heard);
    }

    @Test
    public void backKeyClosesWithoutReward() {
        loadAndShow("R1");
        shown().onBackPressed();
        Idle.until("the close", () -> heard.contains("close"));
        assertEquals(List.of("load", "show", "open", "close"), heard);
    }

    @Test
    public void aLoadedAdStillShowsAfterTheScreenPausesAndResumes() {
        reward.setAdInfo("R2");
        reward.load();
        Idle.until("AdMob loads", () -> !heard.isEmpty());
        // Pausing and resuming between load and show must keep the loaded ad ready to show.
        reward.onPause();
        reward.onResume();
        reward.show();
        Idle.until("the close", () -> heard.contains("close"));
        assertEquals(List.of("load", "show", "open", "complete", "close"), heard);
    }

    @Test
    public void aNetworkFailingByIdMovesToTheEntryAfterItsOwnAndALaterLoadStartsAgain() {
        String admob = "ce56da00-1a18-11e9-9ed2-02c31b446301";
        String adop = "143e7311-4538-11e9-9e1d-02c31b446301";
        // The admob type appears twice, as entries 1 and 3, with different units.
        AdConfigServer.zone("R3").with(admob, "unit-1", "1").with(adop, "<html>video</html>", "2").with(admob, "unit-2", "3");
        reward.setAdInfo("R3");
        reward.load();
        Idle.until("the first entry loads", () -> heard.size() == 1);
        reward.loadFbYFailed(admob);
        Idle.until("the second entry loads", () -> heard.size() == 2);
        reward.loadFbYFailed(adop);
        Idle.until("the third entry loads", () -> heard.size() == 3);
        // With entry 3 loaded, reporting admob failed must move past entry 3, the last one, and
        // give failed. It must not go to the entry after the first admob. The fresh load that
        // follows starts again at entry 1.
        reward.loadFbYFailed(admob);
        reward.load();
        Idle.until("the list loads again", () -> heard.size() == 5);
        assertEquals(List.of("load", "load", "load", "failed", "load"), heard);
    }

    @Test
    public void theNetworkThatLoadedIsTheOneShown() {
        loadAndShow("R2");
        Idle.until("the close", () -> heard.contains("close"));
        assertEquals(List.of("load", "show", "open", "complete", "close"), heard);
    }
}
