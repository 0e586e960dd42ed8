/*
 * Fills the banner from a ranked list of network entries for one zone. load() reads the
 * advertising id off the main thread, builds the zone URL and starts AdViewTask, which fetches and
 * filters the entries. The first entry's adapter is then created. When an adapter reports a
 * failure through loadFailed, the next entry is tried, until the list runs out. adIndex, adList
 * and adinfo are shared by these steps, and all of them are changed on the main thread.
 */
package com.prilatec.sdk.adview;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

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
 * Banner view that fetches a ranked list of banner networks for one zone and tries them in order
 * until one fills it. The network's view is added inside this view.
 */
public class BaseAdView extends RelativeLayout {
    private AdViewTask adViewTask;
    /**
     * Entries kept by the last AdViewTask, in the comparator's order; replaced by each load.
     */
    protected List<AdEntry> adList;

    /**
     * Set from the zone code by setAdInfo, then replaced by the list entry now being tried.
     */
    protected AdEntry adinfo;
    protected String directNo;
    protected LabelInfo labelInfo;

    private AdViewGoogleAdMob admobView = null;
    private AdViewLinkmine linkmineView = null;
    private AdViewMezzoMedia mezzoView = null;
    private AdViewMobfox mobfoxView = null;

    private AdViewListener listener = null;
    /**
     * Position in adList of the entry now being tried; load() sets it to 0.
     */
    private int adIndex = 0;

    public BaseAdView(Context context) {
        super(context);
        initUI();
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Creates the adapter for the given network id; it adds its own view to this banner. An id
     * with no case here starts nothing. The adapter used before is dropped first.
     */
    private void loadNetworkAd(String adNetworkId) {
        // Pausing before the swap keeps an adapter that was replaced from going on with its own
        // requests.
        dropAdapters();
        switch (adNetworkId) {
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                admobView = new AdViewGoogleAdMob();
                admobView.loadAdview(this, adinfo, labelInfo);
                break;

            case "bd59aee9-8878-11e7-8214-02c31b446301":
                linkmineView = new AdViewLinkmine();
                linkmineView.loadAdview(this, adinfo, labelInfo);
                break;

            case "e8bde12d-a059-4acb-8dcb-3fe863184cc8":
                mezzoView = new AdViewMezzoMedia();
                mezzoView.loadAdview(this, adinfo, labelInfo);
                break;

            case "ea03d8dd-336c-4ad3-880a-8c4eb013a6b5":
                mobfoxView = new AdViewMobfox();
                mobfoxView.loadAdview(this, adinfo, labelInfo);
                break;

            default:
                break;
        }
    }

    /**
     * Pauses and forgets the adapters, so that only the one of the entry now in use gets onPause
     * and onResume; one that failed or was replaced would otherwise request again.
     */
    private void dropAdapters() {
        // onPause runs first because the fields are still set; after they are nulled, that adapter
        // could no longer be reached.
        onPause();
        admobView = null;
        linkmineView = null;
        mezzoView = null;
        mobfoxView = null;
    }

    protected void initUI() {
        try {
            // Runs in every constructor; a failure here is only reported, and the view can still
            // be used.
            new SdkInitializer(getContext()).initialize();

            // Started before any AdViewTask of this view, so the label check comes first on the
            // serial executor.
            new AdReporter.ReportTask(this).execute();
        } catch (Exception exception) {
            LogHelper.appendAndReport(exception, LogHelper.builder("Bidmad BaseAdView initUI error : "), "");
        }
    }

    public void load() {
        try {
            adIndex = 0;
            // The URL needs the advertising id, which is read off the main thread; AdViewTask is
            // started from AdidTask's onPostExecute.
            new AdidTask(this).execute();
        } catch (Exception exception) {
            LogHelper.appendAndReport(exception, LogHelper.builder("Bidmad BaseAdView load error : "), "");
        }
    }

    /**
     * Forwards a fill to the listener.
     */
    protected void loadSuccess() {
        if (listener != null) {
            listener.onLoadAd();
        }
    }

    /**
     * Moves past the entry that just failed and removes its view; after the last entry the
     * listener gets onFailedAd and the next load starts from the top.
     */
    protected void loadFailed(String adNetworkId) {
        // Example with three entries: entry 0 fails and index 1 is tried, then index 2; when that
        // fails, adIndex becomes 3, which equals the size, so the list is done.
        ++adIndex;
        // Clears the failed network's view before the next adapter adds its own.
        removeAllViews();

        if (adIndex < adList.size()) {
            adinfo = adList.get(adIndex);
            loadNetworkAd(adinfo.getAdType());
            return;
        }

        // No entry is left: pause and forget the last adapter so it does not request again.
        dropAdapters();
        if (listener != null) {
            listener.onFailedAd();
        }
        // Reset so that a later attempt starts with the best-ranked entry again.
        adIndex = 0;
    }

    protected void loadClicked() {
        if (listener != null) {
            listener.onClickAd();
        }
    }

    protected void loadClose() {

    }

    /**
     * Forwards the pause to the adapters that are set; after dropAdapters, that is at most the one
     * now in use.
     */
    public void onPause() {
        if (admobView != null) {
            admobView.onPause();
        }
        if (mezzoView != null) {
            mezzoView.onPause();
        }
        if (mobfoxView != null) {
            mobfoxView.onPauseAdView();
        }
    }

    public void onResume() {
        if (admobView != null) {
            admobView.onResume();
        }
        if (mezzoView != null) {
            mezzoView.onResume();
        }
        if (mobfoxView != null) {
            mobfoxView.onResume();
        }
    }

    /**
     * Must run before load(). AdidTask reads adinfo, and AdViewTask reads directNo.
     */
    public void setAdInfo(String code) {
        // Creates the entry from the zone code; its direct number selects which entries AdViewTask
        // keeps.
        adinfo = new AdEntry(code);
        directNo = adinfo.getDirectNo();
    }

    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    public class AdidTask extends AsyncTask<Void, Void, String> {
        public AdidTask(Object object) {
        }

        @Override
        protected String doInBackground(Void... params) {
            return AdRequest2.readAdId(getContext());
        }

        @Override
        protected void onPostExecute(String result) {
            // keepAdId takes the id that was just read and gives the value to store on the entry;
            // the request URL is built from that entry.
            adinfo.setAdId(AdRequest2.keepAdId(getContext(), result));

            adViewTask = new AdViewTask(AdRequest2.makeUrl(adinfo));
            adViewTask.execute();
        }
    }

    /**
     * Fetches the zone's configuration and keeps the banner networks, sorted by
     * AdEntryComparator. Each entry's size is its width and height as "WxH".
     */
    private class AdViewTask extends AsyncTask<Void, Void, List<AdEntry>> {
        private String url;
        private boolean failed = false;

        public AdViewTask(String url) {
            this.url = url;
        }

        @Override
        protected void onCancelled() {
            // cancel(true) in doInBackground makes the task run onCancelled instead of
            // onPostExecute, on the main thread. failed tells such a cancel apart from any other
            // one.
            if (failed) {
                AdRequest2.logAdapter("", "Fail Load AD");
                if (listener != null) {
                    listener.onFailedAd();
                }
            }
        }

        @Override
        protected List<AdEntry> doInBackground(Void... params) {
            List<AdEntry> adList = new ArrayList<AdEntry>();
            try {
                JSONObject json = new AdRequest2().fetchJson(url);
                AdRequest2.logAdapter("", "AD_URL : " + this.url);

                // The answer must have "command" equal to "ok". Otherwise the listener gets
                // onFailedAd and no adapter is created.
                if (json == null || !json.getString("command").equals("ok")) {
                    failed = true;
                    cancel(true);
                    return adList;
                }

                // Parsed before the entries so that every adapter gets the same label data.
                labelInfo = AdReporter.parse(json);

                for (AdEntry adEntry : AdRequest2.parseEntries(json.getJSONObject("ads"))) {
                    // Example: width 320 and height 50 give "320x50".
                    adEntry.setBSize(adEntry.getWidth() + "x" + adEntry.getHeight());

                    switch (adEntry.getAdType()) {
                        case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                        case "bd59aee9-8878-11e7-8214-02c31b446301":
                        case "e8bde12d-a059-4acb-8dcb-3fe863184cc8":
                        case "ea03d8dd-336c-4ad3-880a-8c4eb013a6b5":
                            // With an empty direct number, every entry of the four known networks
                            // is kept. Otherwise only the entry whose order equals that number is
                            // kept, e.g. directNo "2" keeps the entry with order "2".
                            if (directNo.equals("") || adEntry.getOrder().equals(directNo)) {
                                adList.add(adEntry);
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

            // Also runs after a failure; the cancelled result is then never delivered.
            Collections.sort(adList, new AdRequest2.AdEntryComparator());
            for (AdEntry entry : adList) {
                AdRequest2.logAdapter("", "BaseAdView log : " + entry.toString());
            }

            return adList;
        }

        @Override
        protected void onPostExecute(List<AdEntry> entries) {
            super.onPostExecute(entries);
            try {
                adList = entries;
                // adIndex is 0 here after load(), so the top-ranked entry is tried first.
                adinfo = adList.get(adIndex);
                removeAllViews();

                loadNetworkAd(adinfo.getAdType());
            } catch (Exception e) {
                // An exception here is only logged; the listener is not called.
                AdRequest2.logAdapter("", "AsyncTask onPostExecute Error");
                e.printStackTrace();
            }
        }
    }
}
