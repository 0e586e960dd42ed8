/*
 * Connects a Mintegral interstitial video to the BaseInterstitial container. loadInterstitial
 * stores the container, the show-on-load flag and the label info, then initializes the SDK from
 * the entry's publisher ID and ad code. It builds a video handler for the entry's ad unit ID and
 * loads it. The video-loaded callback either shows at once or announces readiness with
 * container.loadAd(); a video load failure or a show failure calls loadFailed, and closing calls
 * loadClose. Show needs only an existing handler before it shows and reports.
 */
package com.prilatec.sdk.interstitial;

import android.app.Activity;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MIntegralSDKFactory;

import java.util.Map;

/**
 * 메인테그럴 전면 객체
 */
public class InterstitialMintegral {

    /*
	 * 메인테그럴 인터스티샬 객체
	 * */
    private MTGInterstitialVideoHandler videoHandler;

    private boolean showOnLoad = false;
    private BaseInterstitial interstitial;
    private LabelInfo labelInfo;

    public String loadInterstitial(BaseInterstitial container, AdEntry adEntry, boolean showDirectly, LabelInfo labelInfo){
        String lID = "1b7d485c-de41-11e8-9ed2-02c31b446301";

        // Assigned before the try block so the catch can always reach the new container.
        interstitial = container;
        showOnLoad = showDirectly;
        this.labelInfo = labelInfo;

        try {

            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            // The publisher ID and ad code build the SDK configuration, while the ad unit ID is
            // used separately for the handler below.
            Map<String, String> configMap = sdk.getMTGConfigurationMap(adEntry.getPubId(), adEntry.getAdCode());
            // The context is cast to Activity; any other context throws ClassCastException, which
            // the catch reports as a failed load.
            sdk.init(configMap, (Activity) interstitial.getContext());

            videoHandler = new MTGInterstitialVideoHandler( (Activity) interstitial.getContext(), adEntry.getAdUnitId());
            videoHandler.setInterstitialVideoListener( new InterstitialVideoListener(){

                @Override
                public void onVideoLoadSuccess( String s ) {
                    AdRequest2.logAdapter(lID, "onVideoLoadSuccess");
                    // Only the video-loaded event drives the container; with showOnLoad it shows
                    // at once, otherwise showing waits for Show.
                    if(showOnLoad)
                        interstitial.show();
                    else
                        interstitial.loadAd();
                }

                @Override
                public void onLoadSuccess( String s ) {
                    // Logged only; readiness is signalled on the video-loaded event instead.
                    AdRequest2.logAdapter(lID, "onLoadSuccess");
                }

                @Override
                public void onVideoLoadFail( String s ) {
                    AdRequest2.logAdapter(lID, "onVideoLoadFail : " + s);
                    // The SDK's failure text is logged and the container gets the adapter ID as a
                    // failed load.
                    interstitial.loadFailed(lID);
                }

                @Override
                public void onAdShow() {
                    AdRequest2.logAdapter(lID, "onAdShow");
                }

                @Override
                public void onShowFail( String s ) {
                    AdRequest2.logAdapter(lID, "onShowFail");
                    // A failed show goes down the same loadFailed path as a failed load.
                    interstitial.loadFailed(lID);
                }

                @Override
                public void onVideoAdClicked( String s ) {

                }

                @Override
                public void onVideoComplete( String s ) {

                }

                @Override
                public void onEndcardShow( String s ) {

                }

                @Override
                public void onAdClose( boolean b ) {
                    // The close is forwarded whatever the boolean argument is.
                    interstitial.loadClose();
                }
            });
            videoHandler.load();

        } catch (Exception e) {
            AdRequest2.logAdapter(lID, "Exception loadInterstitial : " + e.getMessage());
            interstitial.loadFailed(lID);
        }

        return lID;
    }

    public void Show(){
        // videoHandler is set only by a load that got past initialization, so Show does nothing
        // before that.
        if (videoHandler != null) {
            String lID = "1b7d485c-de41-11e8-9ed2-02c31b446301";

            videoHandler.show();
            // The container is told about the show and the report is sent right after show() is
            // called; onAdShow only logs.
            interstitial.showAd();
            AdReporter.report(labelInfo, interstitial, lID);
        }
    }
}
