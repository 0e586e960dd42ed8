/*
 * Checks BaseNativeTemplateAd, which renders a native ad as a CustomNativeTemplate view, and
 * CustomDialog, which shows one inside an exit dialog. setUp gives each test a fresh activity
 * whose content is a RelativeLayout container, a template pointed at that container, and a
 * listener logging success and failure into heard. The tests cover several cases: a later entry
 * filling after an earlier one fails, reloading on pause and resume, and placing the ad in the
 * template itself when there is no container. They also cover moving past entries reported with
 * loadFbYFailed, the house ad when every entry fails, and the exit dialog's two buttons.
 */
package com.prilatec.sdk.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import stubserver.AdConfigServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class BaseNativeTemplateAdTest {
    private static final String CAULY = "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63";
    private static final String FACEBOOK = "9868ea6b-5afd-11e7-8214-02c31b446301";
    private static final String CRITEO = "ae03975d-720c-499e-b460-22c49a4202c3";

    /**
     * Listener events in the order the template reports them; the list is fresh for each test.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private RelativeLayout container;
    private BaseNativeTemplateAd template;

    @Before
    public void setUp() {
        AdConfigServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new RelativeLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        template = new BaseNativeTemplateAd(activity);
        template.setNativeAdContainer(container);
        template.setNativeTempListener(new NativeListener() {
            public void onSuccessAd() { heard.add("success"); }
            public void onFailedAd() { heard.add("failed"); }
        });
    }

    @Test
    public void laterEntryFillsTheTemplateAfterAudienceNetworkFails() {
        // The FACEBOOK entry, with id 111_222, is first. The test expects it not to fill, so the
        // CAULY entry at order 2 does.
        AdConfigServer.zone("T1").with(FACEBOOK, "111_222", "1").with(CAULY, "cauly-1", "2");
        template.setAdInfo("T1");
        template.load();
        Idle.until("the template loads", () -> !heard.isEmpty());

        assertEquals(List.of("success"), heard);
        // With a container set, the rendered template is the container's first child.
        CustomNativeTemplate ad = (CustomNativeTemplate) container.getChildAt(0);
        assertEquals("cauly-1 title", ad.getTitleView().getText().toString());
        assertEquals("cauly-1 description", ad.getBodyView().getText().toString());
        assertNotNull(ad.getImageView().getDrawable());
    }

    @Test
    public void criteoAdGoesIntoTheHostsContainer() {
        AdConfigServer.zone("T3").with(CRITEO, "4242", "1");
        template.setAdInfo("T3");
        template.load();
        Idle.until("the template loads", () -> !heard.isEmpty());

        assertEquals(List.of("success"), heard);
        ArrayList<View> shown = new ArrayList<>();
        container.findViewsWithText(shown, "zone 4242 title", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());

        template.onPause(); // the host's screen pauses and resumes: the ad loads again, in place
        template.onResume();
        // Two successes with a single matching view: the reload replaced the first ad instead of
        // adding a second one beside it.
        Idle.until("the second load", () -> heard.size() > 1);
        assertEquals(List.of("success", "success"), heard);
        shown.clear();
        container.findViewsWithText(shown, "zone 4242 title", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void withNoContainerTheAdGoesIntoTheTemplateView() {
        AdConfigServer.zone("T4").with(CAULY, "cauly-4", "1");
        // With a null container, the template hosts the ad itself, so find searches the template's
        // own view tree.
        template.setNativeAdContainer(null);
        template.setAdInfo("T4");
        template.load();
        Idle.until("the template loads", () -> !heard.isEmpty());

        assertEquals(List.of("success"), heard);
        assertEquals("cauly-4 title", find(template, CustomNativeTemplate.class).getTitleView().getText().toString());
    }

    @Test
    public void aNetworkFailingByIdMovesToTheEntryAfterItsOwnAndALaterLoadStartsAgain() {
        AdConfigServer.zone("T5").with(CAULY, "cauly-5", "1").with(CRITEO, "4242", "2"); // entries without price
        template.setAdInfo("T5");
        template.load();
        Idle.until("the first entry loads", () -> heard.size() == 1);
        // Reporting CAULY as failed moves on to the entry after it, CRITEO, which loads and gives
        // the second success.
        template.loadFbYFailed(CAULY);
        Idle.until("the second entry loads", () -> heard.size() == 2);
        // CRITEO is the last entry, so reporting it failed gives failed. Pause then resume loads
        // the list from the start, and CAULY succeeds again.
        template.loadFbYFailed(CRITEO);
        template.onPause();
        template.onResume();
        Idle.until("the list loads again", () -> heard.size() == 4);
        assertEquals(List.of("success", "success", "failed", "success"), heard);
    }

    @Test
    public void houseAdWhenEveryEntryFails() {
        AdConfigServer.zone("T2").with(CAULY, "", "1").with(CRITEO, "0", "2"); // Criteo has no ad for zone 0
        template.setHouseTitleText("house title");
        template.setHouseBodyText("house body");
        // placeholder art: a framework image stands in for the app's own house images
        template.setHouseIconImage(android.R.drawable.ic_dialog_info);
        template.setHouseMainImage(android.R.drawable.ic_dialog_info);
        template.setAdInfo("T2");
        template.load();
        // Waits on the container rather than on heard, because the house ad reports no listener
        // event, as the empty list asserts below.
        Idle.until("the house ad", () -> container.getChildCount() > 0);

        assertEquals(1, container.getChildCount());
        CustomNativeTemplate ad = (CustomNativeTemplate) container.getChildAt(0);
        assertEquals("house title", ad.getTitleView().getText().toString());
        assertEquals("house body", ad.getBodyView().getText().toString());
        // The house ad hides its call-to-action button.
        assertEquals(View.INVISIBLE, ad.getCtaBtn().getVisibility());
        assertEquals(List.of(), heard);
    }

    @Test
    public void exitDialogShowsTheAdAndItsButtonsCancelOrExit() {
        AdConfigServer.zone("D1").with(CAULY, "cauly-d", "1");
        CustomDialog exit = new CustomDialog(activity);
        exit.setAdInfo("D1");
        exit.load();
        // The dialog already exists when load returns; the ad shows up in its view tree later.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        Idle.until("the ad in the dialog", () -> find(root, CustomNativeTemplate.class) != null);
        assertEquals("cauly-d title", find(root, CustomNativeTemplate.class).getTitleView().getText().toString());

        // This button only dismisses the dialog, and the activity keeps running.
        button(root, "취소").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        exit.load(); // shown again after cancel, as on a second back press
        // This button finishes the activity and kills the process. ShadowProcess records the kill
        // instead of ending the test JVM.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "종료").performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static Button button(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        // A text search can also match views that are not buttons, so only the first Button is
        // taken. get() throws if there is none.
        return (Button) out.stream().filter(view -> view instanceof Button).findFirst().get();
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * when there is no match.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
