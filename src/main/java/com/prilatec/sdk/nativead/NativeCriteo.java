/*
 * Loads one native ad through the Criteo SDK and places it either into a layout the caller
 * supplies or behind a template built here. Each load method follows the same steps. It builds a
 * ViewBinder from the ids of the views to fill, initializes Criteo, creates a CriteoNativeAd for
 * the zone parsed from the entry's ad code, attaches a listener and calls requestAd. The listener
 * reads the shared fields adContainer, adView and viewBinder only when a callback fires. It
 * renders and reports loadSuccess in onAdFetched, and reports loadFailed on filtered, failed or
 * empty results; setup exceptions are also reported as failures.
 */
package com.prilatec.sdk.nativead;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.LabelInfo;
import com.criteo.Criteo;
import com.criteo.render.ViewBinder;
import com.criteo.view.CriteoNativeAd;

public class NativeCriteo extends AppCompatActivity {
    /**
     * Host that loadNativeAd's listener and catch block report to; the listener reads this field,
     * so a callback still pending from an earlier call reports to the host of the latest call.
     */
    private BaseNativeAd nativeAd;
    /**
     * Same role for loadNativeTemp, whose listener and catch block report through this field.
     */
    private BaseNativeTemplateAd templateAd;

    /**
     * Container the fetched ad view is displayed in; each load call replaces it, and onAdFetched
     * uses whatever it holds when that callback runs.
     */
    private FrameLayout adContainer;
    /**
     * Ad object of the latest load; onAdFetched calls getNativeAd and displayAd on this field.
     */
    private CriteoNativeAd criteoNativeAd;
    private View adView;

    //Criteo에서 지원하는 ViewBinder
    private ViewBinder viewBinder;
    /**
     * Binds the caller's own views to a Criteo ad and starts the request; the outcome arrives
     * later through the listener as loadSuccess or loadFailed on baseNativeAd.
     */
    public void loadNativeAd(BaseNativeAd baseNativeAd, AdEntry entry, ViewGroup nativeParent, CustomNativeIconView iconView, TextView titleView,
                             TextView bodyView, CustomNativeImageView imageView, ViewGroup privacyIconView, Button ctaBtn, LabelInfo labelInfo) {
        try {
            nativeAd = baseNativeAd;

            // Asset-to-view mapping: main image to imageView, title to titleView, description to
            // bodyView, call to action to ctaBtn, privacy icon to privacyIconView and advertiser
            // image to iconView, with nativeParent's id as the root; a view with no id set yields
            // View.NO_ID, which is -1.
            viewBinder = new ViewBinder.Builder(nativeParent.getId())
                    .mainImageId(imageView.getId())
                    .titleId(titleView.getId())
                    .descriptionId(bodyView.getId())
                    .callToActionId(ctaBtn.getId())
                    .privacyIconImageId(privacyIconView.getId())
                    .advertiserImageId(iconView.getId())
                    .build();

            // Every load repeats initialization and sets the network id and user country before
            // the ad object is created.
            Criteo.initialize(nativeAd.getContext());

            Criteo.setNetworkId(9078);
            Criteo.setUserCountryFromDeviceInfo(baseNativeAd.getContext());
            criteoNativeAd = new CriteoNativeAd(nativeAd.getContext());

            // The ad code must be a decimal integer string: "12345" gives zone 12345, while an
            // empty or non-numeric code throws NumberFormatException, which the catch turns into
            // loadFailed before any request is made.
            criteoNativeAd.setZoneId(Integer.parseInt(entry.getAdCode()));

            // Filtered and failed requests and a display with no ad report failure to the host; a
            // fetched ad is displayed and reports success; displayed, click and close are logged.
            criteoNativeAd.setAdListener(new Criteo.OnCriteoAdListener() {
                @Override
                public void onAdRequest(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdRequest : " + adType);
                }

                @Override
                public void onAdRequestFiltered(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdRequestFiltered : " + adType);
                    nativeAd.loadFailed("ae03975d-720c-499e-b460-22c49a4202c3");
                }

                @Override
                public void onAdFetched(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdFetched : " + adType);
                    // Rendering uses the current viewBinder field; displayAd then puts adView into
                    // adContainer, and only after the container is handed to the host is success
                    // reported.
                    adView = criteoNativeAd.getNativeAd(viewBinder);
                    criteoNativeAd.displayAd(adContainer, adView);
                    nativeAd.addView(adContainer);
                    nativeAd.loadSuccess();
                }

                @Override
                public void onAdDisplayed(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdDisplayed : " + adType);
                }

                @Override
                public void onAdDisplayNoAd(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdDisplayNoAd : " + adType);
                    nativeAd.loadFailed("ae03975d-720c-499e-b460-22c49a4202c3");
                }

                @Override
                public void onAdRequestFailed(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdRequestFailed : " + adType);
                    nativeAd.loadFailed("ae03975d-720c-499e-b460-22c49a4202c3");
                }

                @Override
                public void onAdClicked(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdClicked : " + adType);
                }

                @Override
                public void onAdClosed(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdClosed : " + adType);
                }
            });

            // Starts the asynchronous request; the container that onAdFetched uses is assigned in
            // the lines below.
            criteoNativeAd.requestAd();


            adContainer = new FrameLayout(nativeAd.getContext());

            // The container spans the parent's width and takes its height from the ad view.
            FrameLayout.LayoutParams mainParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adContainer.setLayoutParams(mainParam);
            // The ad view is taken, displayed and added in onAdFetched, once there is an ad.


        } catch (Exception e) {
            // Setup errors such as a bad zone id are logged with their text and reported as a
            // single failure.
            AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "Exception loadNativeAd : " + e.toString());
            nativeAd.loadFailed("ae03975d-720c-499e-b460-22c49a4202c3");
        }
    }

    /**
     * Same flow as loadNativeAd, but the bound views come from a CustomNativeTemplate built and
     * styled here, the binder's root id is parent's id, and on fetch the container becomes
     * parent's only child.
     */
    public void loadNativeTemp(BaseNativeTemplateAd baseNativeTemplateAd, AdEntry entry, ViewGroup parent,
                               int bgColor, int titleTextColor, int bodyTextColor, int ctaBtnFillColor,
                               int ctaBtnTextColor, int ctaBtnStrokeColor, LabelInfo labelInfo) {

        try {
            templateAd = baseNativeTemplateAd;

            // The background color is set before init, which receives the same identifier string
            // this adapter logs under; the template's child views then supply the ids for the
            // binder.
            final CustomNativeTemplate nativeTemplate = new CustomNativeTemplate(templateAd.getContext());
            nativeTemplate.setBgColor(bgColor);
            nativeTemplate.init("ae03975d-720c-499e-b460-22c49a4202c3");

            ImageView mainImageView = nativeTemplate.getImageView();
            TextView titleView = nativeTemplate.getTitleView();
            titleView.setTextColor(titleTextColor);

            TextView bodyView = nativeTemplate.getBodyView();
            bodyView.setTextColor(bodyTextColor);

            ImageView iconImageView = nativeTemplate.getIconView();
            Button ctaBtn = nativeTemplate.getCtaBtn();
            // The call-to-action background becomes a rounded rectangle filled with
            // ctaBtnFillColor, with a 5 px corner radius and a 1 px stroke in ctaBtnStrokeColor,
            // replacing any background the template gave the button.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(ctaBtnFillColor);
            shape.setCornerRadius(5);
            shape.setStroke(1, ctaBtnStrokeColor);
            ctaBtn.setBackground(shape);

            ctaBtn.setTextColor(ctaBtnTextColor);
            RelativeLayout adChoiceView = nativeTemplate.getAdChoiceView();

            viewBinder = new ViewBinder.Builder(parent.getId())
                    .mainImageId(mainImageView.getId())
                    .titleId(titleView.getId())
                    .descriptionId(bodyView.getId())
                    .callToActionId(ctaBtn.getId())
                    .privacyIconImageId(adChoiceView.getId())
                    .advertiserImageId(iconImageView.getId())
                    .build();

            Criteo.initialize(templateAd.getContext());

            Criteo.setNetworkId(9078);
            Criteo.setUserCountryFromDeviceInfo(templateAd.getContext());
            criteoNativeAd = new CriteoNativeAd(templateAd.getContext());

            // As in loadNativeAd, a non-numeric ad code throws here and is reported through the
            // catch.
            criteoNativeAd.setZoneId(Integer.parseInt(entry.getAdCode()));

            criteoNativeAd.setAdListener(new Criteo.OnCriteoAdListener() {
                @Override
                public void onAdRequest(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdRequest : " + adType);
                }

                @Override
                public void onAdRequestFiltered(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdRequestFiltered : " + adType);
                    templateAd.loadFailed("ae03975d-720c-499e-b460-22c49a4202c3");
                }

                @Override
                public void onAdFetched(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdFetched : " + adType);
                    adView = criteoNativeAd.getNativeAd(viewBinder);
                    criteoNativeAd.displayAd(adContainer, adView);
                    // The new ad replaces whatever an earlier load left in parent.
                    parent.removeAllViews();
                    parent.addView(adContainer);
                    // Success is reported only after the container is in parent.
                    templateAd.loadSuccess();
                }

                @Override
                public void onAdDisplayed(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdDisplayed : " + adType);
                }

                @Override
                public void onAdDisplayNoAd(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdDisplayNoAd : " + adType);
                    templateAd.loadFailed("ae03975d-720c-499e-b460-22c49a4202c3");
                }

                @Override
                public void onAdRequestFailed(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdRequestFailed : " + adType);
                    templateAd.loadFailed("ae03975d-720c-499e-b460-22c49a4202c3");
                }

                @Override
                public void onAdClicked(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdClicked : " + adType);
                }

                @Override
                public void onAdClosed(Criteo.ADType adType) {
                    AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "onAdClosed : " + adType);
                }
            });

            criteoNativeAd.requestAd();


            adContainer = new FrameLayout(templateAd.getContext());

            FrameLayout.LayoutParams mainParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adContainer.setLayoutParams(mainParam);
            // As with loadNativeAd, the view is taken, displayed and put into parent in onAdFetched.

        } catch (Exception e) {
            // Logs the exception text and reports one failure to the template host.
            AdRequest2.logAdapter("ae03975d-720c-499e-b460-22c49a4202c3", "Exception loadNativeTemp : " + e.toString());
            templateAd.loadFailed("ae03975d-720c-499e-b460-22c49a4202c3");
        }
    }
}
