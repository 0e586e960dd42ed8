/*
 * Runs a waterfall of native ad networks inside a RelativeLayout. load() starts AdidTask, which
 * reads the advertising id in the background and then builds the list URL for NativeAdTask.
 * NativeAdTask fetches the zone's JSON, keeps the three native types (narrowed by directNo when it
 * is set), sorts them, and onPostExecute starts the entry at adIndex. loadFailed steps adIndex
 * through the list until it runs out, and loadSuccess resets it. Every network call shares the
 * views from the setters and labelInfo, and onPause releases networks and cancels the list
 * request.
 */
package com.prilatec.sdk.nativead;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.init.SdkInitializer;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.android.util.helper.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Native ad drawn into the app's own views: fetches the zone's list of native networks, tries
 * them in sorted order, and binds the first that loads to the views the app gave.
 */
public class BaseNativeAd extends RelativeLayout {

    /**
     * Built on first use by loadAdNetwork and reused for later entries of the same type; onPause
     * nulls the first two, so they are rebuilt after a pause.
     */
    private NativeCauly caulyAd = null;
    private NativeFacebook facebookAd = null;
    private NativeCriteo criteoAd = null;
    /**
     * Position in adList of the entry being tried. It is back at 0 after a success or after every
     * entry has failed, so the next chain starts at the first entry.
     */
    private int adIndex = 0;

    /**
     * May stay unset; every call on it is null-checked.
     */
    private NativeListener listener = null;

    /**
     * Supplied by the setters and passed unchanged to whichever network is tried, so they must be
     * set before load().
     */
    private ViewGroup nativeParent;
    private CustomNativeIconView iconView;
    private TextView titleView;
    private TextView bodyView;
    private CustomNativeImageView imageView;
    private ViewGroup adChoicesContainer;
    private Button ctaButton;

    /**
     * First the zone entry from setAdInfo, which AdidTask uses to build the list URL; then
     * replaced by the list entry currently being tried.
     */
    protected AdEntry adinfo;
    protected String directNo;
    protected List<AdEntry> adList;
    protected LabelInfo labelInfo;
    /**
     * The list request; null before the first load and after onPause, which lets onResume start a
     * new one.
     */
    NativeAdTask adTask;

    public BaseNativeAd(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUI();
    }

    public BaseNativeAd(Context context) {
        super(context);

        initUI();
    }

    /**
     * Maps the adType string to a network and binds it to the app's views. Each network object
     * is built once and reused until onPause releases it. Unknown types start nothing.
     */
    private void loadAdNetwork(String adType) {
        // Only the three types that NativeAdTask's filter keeps can arrive from the list; any
        // other string reaches default and neither loads nor calls loadFailed.
        switch (adType) {
            case "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63": {
                if (caulyAd == null) {
                    caulyAd = new NativeCauly();
                }
                caulyAd.loadNativeAd(this, adinfo, nativeParent, iconView, titleView, bodyView, imageView, labelInfo);
                break;
            }
            case "9868ea6b-5afd-11e7-8214-02c31b446301": {
                if (facebookAd == null) {
                    facebookAd = new NativeFacebook();
                }
                // Unlike the first case, this network also receives the ad-choices container and
                // the call-to-action button.
                facebookAd.loadNativeAd(this, adinfo, nativeParent, iconView, titleView, bodyView, imageView,
                        adChoicesContainer, ctaButton, labelInfo);
                break;
            }
            case "ae03975d-720c-499e-b460-22c49a4202c3": {
                if (criteoAd == null) {
                    criteoAd = new NativeCriteo();
                }
                criteoAd.loadNativeAd(this, adinfo, nativeParent, iconView, titleView, bodyView, imageView,
                        adChoicesContainer, ctaButton, labelInfo);
                break;
            }
            default:
                break;
        }
    }

    protected void initUI() {
        try {
            // Runs on every construction, from code or from a layout. An exception is only logged,
            // so a failing report or init does not stop the view from being created.
            new AdReporter.ReportTask(BaseNativeAd.this).execute();
            new SdkInitializer(getContext()).initialize();
            this.removeAllViews();
        } catch (Exception e) {
            LogHelper.appendAndReport(e, LogHelper.builder("Bidmad BaseNativeAd initUI error : "), "");
        }
    }

    /**
     * setAdInfo and the views must be set first; the advertising id lookup then starts the list
     * request.
     */
    public void load() {
        new AdidTask(this).execute();
    }

    protected void loadFailed(String adType) {
        // Example: with 3 entries, a failure at index 2 makes adIndex 3, which is not below 3, so
        // the listener hears onFailedAd and the index returns to 0.
        adIndex++;
        // Clears this layout's children before the next entry is tried.
        this.removeAllViews();
        if (adIndex < adList.size()) {
            adinfo = adList.get(adIndex);
            loadAdNetwork(adinfo.getAdType());
        } else {
            if (listener != null) {
                listener.onFailedAd();
            }
            adIndex = 0;
        }
    }

    protected void loadSuccess() {
        // Resets the position so a later load starts again from the first sorted entry.
        adIndex = 0;
        if (listener != null) {
            listener.onSuccessAd();
        }
    }

    public void onPause() {
        if (facebookAd != null) {
            facebookAd.nativeOnDestroy();
            facebookAd = null;
        }

        if (caulyAd != null) {
            caulyAd.nativeOnDestroy();
            caulyAd = null;
        }

        if (adTask != null) {
            // Cancelling sends the task to onCancelled instead of onPostExecute, so no network is
            // started from a list that arrives after the pause.
            adTask.cancel(true);
            adTask = null;
        }
    }

    /**
     * Loads again only when no list request exists or the last one was cancelled by onPause.
     */
    public void onResume() {
        // isCancelled is also true after the task cancelled itself on a failed fetch or an empty
        // list, so resuming retries in that case too.
        if (adTask == null || adTask.isCancelled()) {
            this.load();
        }
    }

    public void setAdInfo(String adInfo) {
        // directNo comes from the zone entry and narrows the list in NativeAdTask.
        adinfo = new AdEntry(adInfo);
        directNo = adinfo.getDirectNo();
    }

    /**
     * Fetches the zone's ad list in the background, keeps only the native network types, and
     * sorts the result with AdEntryComparator.
     */
    private class NativeAdTask extends AsyncTask<Void, Void, List<AdEntry>> {
        private String url;
        /**
         * Marks a cancel from this task's own failure paths, as opposed to one from onPause.
         */
        private boolean failed = false;

        public NativeAdTask(String url) {
            this.url = url;
        }

        @Override
        protected void onCancelled() {
            // A cancel from onPause leaves failed false and tells the listener nothing.
            if (failed) {
                AdRequest2.logAdapter("", "Fail Load AD");
                if (listener != null) {
                    listener.onFailedAd();
                }
            }
        }

        @Override
        protected List<AdEntry> doInBackground(Void... voids) {
            List<AdEntry> adList = new ArrayList<AdEntry>();
            try {
                JSONObject json = new AdRequest2().fetchJson(url);
                AdRequest2.logAdapter("", "AD_URL : " + url);

                // A missing "command" key throws a JSONException, which the catch below handles
                // like a failed answer.
                if (json == null || !json.getString("command").equals("ok")) {
                    failed = true;
                    // cancel(true) here does not stop the method; it returns an empty list, and
                    // AsyncTask then runs onCancelled instead of onPostExecute.
                    cancel(true);
                    return adList;
                }

                // Stored on the outer view so that loadAdNetwork can pass it to every network.
                labelInfo = AdReporter.parse(json);

                for (AdEntry adListItem : AdRequest2.parseEntries(json.getJSONObject("ads"))) {
                    switch (adListItem.getAdType()) {
                        case "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63":
                        case "9868ea6b-5afd-11e7-8214-02c31b446301":
                        case "ae03975d-720c-499e-b460-22c49a4202c3":
                            // Example: with directNo "2", only native entries whose order is "2"
                            // are kept; with an empty directNo every native entry is kept.
                            if (directNo.equals("") || adListItem.getOrder().equals(directNo)) {
                                adList.add(adListItem);
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (adList.size() < 1) {
                    AdRequest2.logAdapter("", "adList null");
                    failed = true;
                    cancel(true);
                }
            } catch (Exception e) {
                failed = true;
                cancel(true);
            }

            // Runs even after a failure cancel; the sorted list is then discarded because
            // onPostExecute is not called.
            Collections.sort(adList, new AdRequest2.AdEntryComparator());

            for (AdEntry entry : adList) {
                AdRequest2.logAdapter("", "BaseNativeAd log : " + entry.toString());
            }

            return adList;
        }

        @Override
        protected void onPostExecute(List<AdEntry> adList) {
            super.onPostExecute(adList);
            try {
                BaseNativeAd.this.adList = adList;
                // An empty list never gets here, because doInBackground cancels in that case;
                // adIndex is normally 0 at this point.
                adinfo = BaseNativeAd.this.adList.get(adIndex);

                BaseNativeAd.this.removeAllViews();
                BaseNativeAd.this.loadAdNetwork(adinfo.getAdType());
            } catch (Exception e) {
                AdRequest2.logAdapter("", "AsyncTask onPostExecute Error");
                e.printStackTrace();
            }
        }
    }

    public class AdidTask extends AsyncTask<Void, Void, String> {
        public AdidTask(Object o) {
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a background thread because the id lookup must stay off the main thread.
            return AdRequest2.readAdId(getContext());
        }

        @Override
        protected void onPostExecute(String adid) {
            // Requires setAdInfo to have been called. The id is stored on the zone entry before
            // makeUrl builds the list address from it.
            adinfo.setAdId(AdRequest2.keepAdId(getContext(), adid));

            adTask = new NativeAdTask(AdRequest2.makeUrl(adinfo));
            adTask.execute();
        }
    }

    public void setNativeAdContainer(ViewGroup nativeParent) {
        this.nativeParent = nativeParent;
    }

    public void setIconView(CustomNativeIconView iconView) {
        this.iconView = iconView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setBodyView(TextView bodyView) {
        this.bodyView = bodyView;
    }

    public void setImageView(CustomNativeImageView imageView) {
        this.imageView = imageView;
    }

    public void setAdChoicesContainer(ViewGroup adChoicesContainer) {
        this.adChoicesContainer = adChoicesContainer;
    }

    public void setCtaButton(Button ctaButton) {
        this.ctaButton = ctaButton;
    }

    public void setNativeListener(NativeListener listener) {
        this.listener = listener;
    }
}
