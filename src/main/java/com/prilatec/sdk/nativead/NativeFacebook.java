/*
 * Loads a Facebook Audience Network native ad and either fills views the caller supplies or builds
 * a template once the ad has loaded. Both load methods initialize the SDK, reuse the NativeAd held
 * in facebookAd or create one from the entry's ad code, set a listener and call loadAd. In
 * onAdLoaded the listener unregisters the previous binding and ignores any ad other than
 * facebookAd. It then fills the text views, adds an AdChoicesView, registers the clickable views,
 * reports through AdReporter and calls loadSuccess; onError calls loadFailed. nativeOnDestroy
 * releases the ad so the next load creates a new one.
 */
package com.prilatec.sdk.nativead;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeFacebook {
    private BaseNativeAd nativeAd;
    private BaseNativeTemplateAd templateAd;

    /**
     * Single ad shared by both load methods; it is created only when null, so later calls reuse it
     * and their ad code has no effect until nativeOnDestroy clears the field.
     */
    private NativeAd facebookAd = null;

    /**
     * Label of the latest call; onAdLoaded reads this field when it runs, not the value it had
     * when the request started.
     */
    private LabelInfo label;
    /**
     * Fills the caller's views in place; adChoicesContainer and ctaBtn are hidden on error and
     * shown again on success.
     */
    public void loadNativeAd(BaseNativeAd baseNativeAd, AdEntry adEntry, ViewGroup nativeParent, CustomNativeIconView iconView, TextView titleView,
                             TextView bodyView, CustomNativeImageView imageView, ViewGroup adChoicesContainer, Button ctaBtn, LabelInfo labelInfo) {
        nativeAd = baseNativeAd;
        label = labelInfo;
        try{
            AudienceNetworkAds.initialize(nativeAd.getContext());
            if(facebookAd == null){
                facebookAd = new NativeAd(nativeAd.getContext(), adEntry.getAdCode());
            }
            // Each call sets a new listener on the reused ad, capturing this call's views.
            facebookAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "Facebook Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "onError : " + adError.getErrorMessage());
                    // INVISIBLE hides the AdChoices area and button but keeps their layout space.
                    adChoicesContainer.setVisibility(View.INVISIBLE);
                    ctaBtn.setVisibility(View.INVISIBLE);
                    nativeAd.loadFailed("9868ea6b-5afd-11e7-8214-02c31b446301");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The previous binding is cleared before the identity check, so it is dropped
                    // even when the callback is for another ad.
                    if (facebookAd != null) {
                        facebookAd.unregisterView();
                    }

                    // Check if this ad initialized by the (this) network, or another one.
                    if (facebookAd == null || facebookAd != ad) {
                        // A foreign ad is ignored without reporting success or failure.
                        return;
                    }

                    // Inflate Native Ad into Container
                    AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "native AD loaded.");
                    adChoicesContainer.setVisibility(View.VISIBLE);
                    ctaBtn.setVisibility(View.VISIBLE);

                    // The title shows the advertiser name, the body the ad's body text, and the
                    // button its call-to-action text.
                    titleView.setText(facebookAd.getAdvertiserName());
                    bodyView.setText(facebookAd.getAdBodyText());
                    ctaBtn.setText(facebookAd.getAdCallToAction());

                    // Each custom view is initialized with the adapter's identifier before its
                    // Facebook child view is fetched for registration.
                    iconView.init("9868ea6b-5afd-11e7-8214-02c31b446301");
                    AdIconView facebookIconView = iconView.getFacebookIconView();
                    imageView.init("9868ea6b-5afd-11e7-8214-02c31b446301");
                    MediaView facebookMediaView = imageView.getFacebookMediaView();

                    // The AdChoicesView of an earlier load is removed, so icons do not stack.
                    adChoicesContainer.removeAllViews();
                    AdChoicesView adChoicesView = new AdChoicesView(baseNativeAd.getContext(), facebookAd, true);
                    adChoicesContainer.addView(adChoicesView);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(titleView);
                    clickableViews.add(ctaBtn);
                    facebookAd.registerViewForInteraction(nativeParent, facebookMediaView, facebookIconView, clickableViews);
                    // Reporting uses the label field and the image view, before success is
                    // signaled.
                    AdReporter.report(label, imageView, "9868ea6b-5afd-11e7-8214-02c31b446301");
                    nativeAd.loadSuccess();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            // loadAd returns at once; the result comes later through the listener.
            facebookAd.loadAd();
        }
        catch(Exception e){
            // Setup errors are logged and reported as one failure.
            AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "Exception loadNativeAd : " + e.toString());
            nativeAd.loadFailed("9868ea6b-5afd-11e7-8214-02c31b446301");
        }
    }

    /**
     * Builds the template only after a load succeeds, styles it with the given colors and makes it
     * parent's only child.
     */
    public void loadNativeTemp(BaseNativeTemplateAd baseNativeTemplateAd, AdEntry entry, ViewGroup parent, int bgColor,
                               int titleColor, int bodyColor, int fillColor, int ctaColor, int strokeColor, LabelInfo labelInfo) {
        templateAd = baseNativeTemplateAd;
        label = labelInfo;
        try{
            AudienceNetworkAds.initialize(templateAd.getContext());
            if(facebookAd == null){
                facebookAd = new NativeAd(templateAd.getContext(), entry.getAdCode());
            }

            facebookAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "Facebook Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "onError : " + adError.getErrorMessage());
                    templateAd.loadFailed("9868ea6b-5afd-11e7-8214-02c31b446301");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (facebookAd != null) {
                        facebookAd.unregisterView();
                    }
                    // parent is emptied before the identity check, so an earlier template is
                    // removed even when the loaded ad is then ignored.
                    if(parent != null)
                        parent.removeAllViews();

                    // Check if this ad initialized by the (this) network, or another one.
                    if (facebookAd == null || facebookAd != ad) {
                        return;
                    }
                    // Inflate Native Ad into Container
                    AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "native AD loaded.");

                    // A fresh template is built on each load, so its AdChoices container starts
                    // empty and icons never accumulate.
                    final CustomNativeTemplate nativeTemplate = new CustomNativeTemplate(baseNativeTemplateAd.getContext());
                    nativeTemplate.setBgColor(bgColor);
                    nativeTemplate.init("9868ea6b-5afd-11e7-8214-02c31b446301");

                    TextView titleView = nativeTemplate.getTitleView();
                    titleView.setText(facebookAd.getAdvertiserName());
                    titleView.setTextColor(titleColor);
                    TextView bodyView = nativeTemplate.getBodyView();
                    bodyView.setText(facebookAd.getAdBodyText());
                    bodyView.setTextColor(bodyColor);

                    AdIconView facebookIconView = nativeTemplate.getFacebookIconView();
                    MediaView facebookMediaView = nativeTemplate.getFacebookMediaView();

                    Button ctaBtn = nativeTemplate.getCtaBtn();

                    // Same button style as the Criteo template: a 5 px corner radius and a 1 px
                    // stroke.
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(fillColor);
                    shape.setCornerRadius(5);
                    shape.setStroke(1, strokeColor);
                    ctaBtn.setBackground(shape);

                    ctaBtn.setTextColor(ctaColor);
                    ctaBtn.setText(facebookAd.getAdCallToAction());

                    RelativeLayout adChoices = nativeTemplate.getAdChoiceView();
                    AdChoicesView adChoicesView = new AdChoicesView(nativeTemplate.getContext(), facebookAd, true);
                    adChoices.addView(adChoicesView);

                    // The template is added to parent before registration, and parent is the
                    // container passed to registerViewForInteraction.
                    parent.addView(nativeTemplate);

                    // Here title, body and button are all click targets.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(titleView);
                    clickableViews.add(bodyView);
                    clickableViews.add(ctaBtn);

                    facebookAd.registerViewForInteraction(parent, facebookMediaView, facebookIconView, clickableViews);
                    AdReporter.report(label, nativeTemplate, "9868ea6b-5afd-11e7-8214-02c31b446301");
                    templateAd.loadSuccess();
                }


                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            facebookAd.loadAd();
        }
        catch(Exception e){
            AdRequest2.logAdapter("9868ea6b-5afd-11e7-8214-02c31b446301", "Exception loadNativeTemp : " + e.toString());
            templateAd.loadFailed("9868ea6b-5afd-11e7-8214-02c31b446301");
        }
    }

    /**
     * Destroys the shared ad and clears the field so the next load creates a new NativeAd from its
     * own ad code; with no ad held, it does nothing.
     */
    public void nativeOnDestroy() {
        if (facebookAd != null) {
            facebookAd.destroy();
            facebookAd.unregisterView();
            facebookAd =null;
        }
    }
}
