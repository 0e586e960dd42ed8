/*
 * Runs an interstitial ad request as a chain of network entries fetched from the server, and moves
 * down that chain whenever a network fails. load or start first runs AdidTask, which finds the
 * advertising id, caches it in shared preferences and sets it on adinfo, then starts
 * InterstitialTask to fetch, filter and sort the entry list. That task's onPostExecute loads the
 * first entry through loadNetworkAd. Adapters report back through loadAd, showAd, loadClose and
 * the failure handlers, which share adList, adIndex and adinfo to choose the next entry, and show
 * forwards to the adapter named by loadedNetworkId. setAdInfo has to run before load or start,
 * because both tasks read adinfo and directNo.
 */
package com.prilatec.sdk.interstitial;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.init.SdkInitializer;
import com.prilatec.sdk.label.AdReporter;
import com.prilatec.sdk.label.LabelInfo;
import com.android.util.helper.LogHelper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BaseInterstitial extends RelativeLayout {
    /**
     * The list-fetching task most recently started by AdidTask.onPostExecute.
     */
    private InterstitialTask interstitialTask;
    /**
     * Entries for the current request in fallback order; each InterstitialTask result replaces it
     * whole, and it stays null until the first result arrives.
     */
    protected List<AdEntry> adList;

    /**
     * Holds the entry built by setAdInfo until a list arrives, and then the list entry being
     * loaded; AdidTask sets the advertising id on, and builds the request URL from, whatever entry
     * it holds at that moment.
     */
    protected AdEntry adinfo;
    /**
     * Taken from the setAdInfo code; when it is not empty, InterstitialTask keeps only server
     * entries whose order equals it.
     */
    protected String directNo;
    /**
     * Parsed from the server response in InterstitialTask and passed to every adapter;
     * InterstitialAdop and InterstitialCauly hand it to AdReporter.report when their ad is shown.
     */
    protected LabelInfo labelInfo;

    /**
     * Each adapter field stays null until loadNetworkAd first loads its network id, and a later
     * load of the same id replaces it with a new adapter.
     */
    private InterstitialGoogleAdMob admobInterstitial = null;
    private InterstitialGoogleAdManager adManagerInterstitial = null;
    private InterstitialCauly caulyInterstitial = null;
    private InterstitialFacebook facebookInterstitial = null;
    private InterstitialMobfox mobfoxInterstitial = null;
    private InterstitialDawinclick dawinclickInterstitial = null;
    private InterstitialAdop adopInterstitial = null;
    private InterstitialMintegral mintegralInterstitial = null;
    private InterstitialYouappi youappiInterstitial = null;
    private InterstitialCriteo criteoInterstitial = null;

    protected AdEntry mFacebookBiddingInfo = null;
    private InterstitialListener listener = null;
    /**
     * Position in adList shared by the failure handlers: loadFailed leaves it on the entry now
     * loading, loadBiddingFailed on the entry after the one it loaded, and both reset it to 0 once
     * the list runs out.
     */
    private int adIndex = 0;
    /**
     * Id of the adapter last chosen by loadNetworkAd; "-1" means none, which isLoaded tests and
     * show passes to its default case.
     */
    private String loadedNetworkId = "-1";
    /**
     * Passed to each adapter as its show-directly flag, false from load and true from start, so
     * InterstitialAdop and InterstitialCauly call show as soon as they have an ad instead of
     * loadAd.
     */
    private boolean showOnLoad = false;

    /**
     * Every constructor runs initUI, so SDK setup and the report task start when the view is
     * created, whether from code or from a layout file.
     */
    public BaseInterstitial(Context context) {
        super(context);
        initUI();
    }

    public BaseInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public BaseInterstitial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }
    /**
     * Creates the adapter for the given network id and stores the id before its load call, which
     * may call back (and move on down the list) before it returns. An id with no
     * case here starts nothing, so no success or failure callback follows and the fallback chain
     * stops.
     */
    private void loadNetworkAd(String adNetworkId) {
        switch (adNetworkId) {
            case "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63":
                // Each case creates a fresh adapter before it sets the id and loads, so show
                // reaches the adapter created by the latest matched load.
                caulyInterstitial = new InterstitialCauly();
                loadedNetworkId = "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63";
                caulyInterstitial.loadInterstitial(this, adinfo, showOnLoad, labelInfo);
                break;

            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                facebookInterstitial = new InterstitialFacebook();
                loadedNetworkId = "9868ea6b-5afd-11e7-8214-02c31b446301";
                facebookInterstitial.loadInterstitial(this, adinfo, showOnLoad, labelInfo);
                break;

            case "2da616c3-a376-4f1d-ab5e-2bb4ea5b5f2c":
                dawinclickInterstitial = new InterstitialDawinclick();
                loadedNetworkId = "2da616c3-a376-4f1d-ab5e-2bb4ea5b5f2c";
                dawinclickInterstitial.loadInterstitial(this, adinfo, showOnLoad, labelInfo);
                break;
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                adManagerInterstitial = new InterstitialGoogleAdManager();
                loadedNetworkId = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
                adManagerInterstitial.loadInterstitial(this, adinfo, showOnLoad, labelInfo);
                break;
            case "2d4833cf-330b-11e8-bbc3-02c31b446301":
                adopInterstitial = new InterstitialAdop();
                loadedNetworkId = "2d4833cf-330b-11e8-bbc3-02c31b446301";
                adopInterstitial.loadInterstitial(this, adinfo, showOnLoad, labelInfo);
                break;

            case "7c87e0a7-fe81-11e8-9ed2-02c31b446301":
                youappiInterstitial = new InterstitialYouappi();
                loadedNetworkId = "7c87e0a7-fe81-11e8-9ed2-02c31b446301";
                youappiInterstitial.loadInterstitial(this, adinfo, showOnLoad, labelInfo);
                break;

            case "ea03d8dd-336c-4ad3-880a-8c4eb013a6b5":
                mobfoxInterstitial = new InterstitialMobfox();
                loadedNetworkId = "ea03d8dd-336c-4ad3-880a-8c4eb013a6b5";
                mobfoxInterstitial.loadInterstitial(this, adinfo, showOnLoad, labelInfo);
                break;

            case "1b7d485c-de41-11e8-9ed2-02c31b446301":
                mintegralInterstitial = new InterstitialMintegral();
                loadedNetworkId = "1b7d485c-de41-11e8-9ed2-02c31b446301";
                mintegralInterstitial.loadInterstitial(this, adinfo, showOnLoad, labelInfo);
                break;

            case "ae03975d-720c-499e-b460-22c49a4202c3":
                criteoInterstitial = new InterstitialCriteo();
                loadedNetworkId = "ae03975d-720c-499e-b460-22c49a4202c3";
                criteoInterstitial.loadInterstitial(this, adinfo, showOnLoad, labelInfo);
                break;

            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                admobInterstitial = new InterstitialGoogleAdMob();
                loadedNetworkId = "ce56da00-1a18-11e9-9ed2-02c31b446301";
                admobInterstitial.loadInterstitial(this, adinfo, showOnLoad, labelInfo);
                break;

            default:
                break;
        }
    }

    protected void initUI() {
        // Any exception from SDK setup or from starting the report task is reported and swallowed,
        // so constructing the view does not fail on it.
        try {
            new SdkInitializer(getContext()).initialize();

            new AdReporter.ReportTask(this).execute();
        } catch (Exception exception) {
            LogHelper.appendAndReport(exception, LogHelper.builder("Bidmad BaseInterstitial initUI error : "), "");
        }
    }

    /**
     * True once any adapter has been selected, not necessarily once its ad is ready.
     */
    protected boolean isLoaded() {
        return !loadedNetworkId.equals("-1");
    }

    /**
     * Fetches the list and loads an ad without showing it; show has to be called separately once
     * the listener gets onLoadAd.
     */
    public void load() {
        try {
            showOnLoad = false;

            // The chain starts with the advertising id lookup, which AdidTask runs off the main
            // thread.
            new AdidTask(this).execute();
        } catch (Exception exception) {
            LogHelper.appendAndReport(exception, LogHelper.builder("Bidmad BaseInterstitial load error : "), "");
        }
    }

    /**
     * Called by an adapter whose ad is ready and was not shown at once; adIndex goes back to 0
     * before the listener hears of it.
     */
    protected void loadAd() {
        adIndex = 0;
        if (listener != null) {
            listener.onLoadAd();
        }
    }

    /**
     * Loads adList[adIndex] before advancing, unlike loadFailed, and needs adList set by an
     * earlier list fetch. Traced with three entries and adIndex 0: the call loads entry 0 and
     * leaves adIndex 1, the next two calls load entries 1 and 2, and the call after that, with
     * adIndex 3, sends onFailedAd and resets adIndex to 0.
     */
    protected void loadBiddingFailed(String adNetworkId) {
        // Clears this layout's child views before the next network is tried.
        removeAllViews();

        if (adIndex < adList.size()) {
            adinfo = adList.get(adIndex);

            loadNetworkAd(adinfo.getAdType());
            ++adIndex;
            return;
        }

        if (listener != null) {
            listener.onFailedAd();
        }
        adIndex = 0;
    }

    protected void loadClose() {
        if (listener != null) {
            listener.onCloseAd();
        }
    }

    /**
     * Advances before loading, so adIndex ends on the entry now loading. With three entries, after
     * onPostExecute loaded entry 0 at adIndex 0, one failure loads entry 1 and a second loads
     * entry 2. A third makes adIndex 3, which is not below the size, so onFailedAd fires and
     * adIndex returns to 0.
     */
    protected void loadFailed(String adNetworkId) {
        ++adIndex;
        removeAllViews();

        if (adIndex < adList.size()) {
            adinfo = adList.get(adIndex);
            // An adapter that fails inside its own loadInterstitial, as InterstitialAdop does for
            // non-HTML code, calls back here before returning, so a run of such failures nests one
            // loadNetworkAd call per entry until one succeeds or the list ends.
            loadNetworkAd(adinfo.getAdType());
            return;
        }

        if (listener != null) {
            listener.onFailedAd();
        }
        adIndex = 0;
    }

    /**
     * Finds the failing entry, the one now loading (adinfo) with that network id, and moves to
     * the entry after it, with adIndex on it. If it is last, onFailedAd fires, adinfo goes back to
     * it for the next request and adIndex to 0. If the id is absent, adinfo is unchanged and that
     * entry is loaded again.
     */
    protected void loadFbYFailed(String adNetworkId) {
        removeAllViews();
        int position = 0;
        for (AdEntry value : adList) {
            // Both the identity check against adinfo and the id must match, so another entry of
            // the same network elsewhere in the list is not taken for the failing one.
            if (value == adinfo && value.getAdType().equals(adNetworkId)) {
                adIndex = position + 1;
                if (position + 1 < adList.size()) {
                    adinfo = adList.get(position + 1);
                } else {
                    adinfo = null;
                }
                break;
            }
            position++;
        }

        if (adinfo != null) {
            String adType = adinfo.getAdType();
            // An entry with no price, which the configuration may leave empty, parses nothing.
            Double adPrice = adinfo.getPrice().isEmpty() ? null : Double.parseDouble(adinfo.getPrice());
            loadNetworkAd(adType);
            return;
        }

        if (listener != null) {
            listener.onFailedAd();
        }
        adinfo = adList.get(adList.size() - 1);
        adIndex = 0;
    }

    /**
     * Builds the entry the next request URL comes from; directNo is read from it here and later
     * filters the list in InterstitialTask.
     */
    public void setAdInfo(String code) {
        adinfo = new AdEntry(code);
        directNo = adinfo.getDirectNo();
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards to the adapter of the last loaded id, whether or not its ad is ready;
     * InterstitialCauly's Show, for one, does nothing without a received ad, and with "-1" nothing
     * happens at all.
     */
    public void show() {
        switch (loadedNetworkId) {

            case "2d4833cf-330b-11e8-bbc3-02c31b446301":
                adopInterstitial.Show();
                break;
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                admobInterstitial.Show();
                break;

            case "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63":
                caulyInterstitial.Show();
                break;

            case "ae03975d-720c-499e-b460-22c49a4202c3":
                criteoInterstitial.Show();
                break;

            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                facebookInterstitial.Show();
                break;

            case "1b7d485c-de41-11e8-9ed2-02c31b446301":
                mintegralInterstitial.Show();
                break;

            case "ea03d8dd-336c-4ad3-880a-8c4eb013a6b5":
                mobfoxInterstitial.Show();
                break;

            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                adManagerInterstitial.Show();
                break;

            case "2da616c3-a376-4f1d-ab5e-2bb4ea5b5f2c":
                dawinclickInterstitial.Show();
                break;
            case "7c87e0a7-fe81-11e8-9ed2-02c31b446301":
                youappiInterstitial.Show();
                break;

            default:
                break;
        }
    }

    /**
     * Called by an adapter once it has put its ad on screen, to pass onShowAd to the listener.
     */
    protected void showAd() {
        if (listener != null) {
            listener.onShowAd();
        }
    }

    /**
     * Same chain as load, but adapters get showOnLoad true, so the ad appears as soon as one
     * network has it, with no separate show call.
     */
    public void start() {
        try {
            showOnLoad = true;

            new AdidTask(this).execute();
        } catch (Exception exception) {
            LogHelper.appendAndReport(exception, LogHelper.builder("Bidmad BaseInterstitial start error : "), "");
        }
    }


    /**
     * Non-static inner task, so it reads the context, adinfo and interstitialTask of the enclosing
     * view.
     */
    public class AdidTask extends AsyncTask<Void, Void, String> {
        public AdidTask(Object object) {
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays empty if the lookup throws, and onPostExecute then falls back to the id stored
            // by an earlier run.
            String adid = "";
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                adid = adInfo.getId();
            } catch (Exception e) {
                LogHelper.appendAndLog(e, LogHelper.builder("Label Adid Check Fail : "), "");
            }

            return adid;
        }

        @Override
        protected void onPostExecute(String result) {
            // Caches the id in private preferences so a failed lookup can reuse the last good one;
            // a null or empty result leaves the stored value, and with nothing stored adinfo gets
            // an empty id.
            SharedPreferences preferences = getContext().getSharedPreferences("adopPref", Context.MODE_PRIVATE);

            if (result != null && !result.equals("")) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("adopAdid", result);
                editor.commit();
            }

            // Set before the request URL is built below, since makeUrl reads adinfo.
            adinfo.setAdId(preferences.getString("adopAdid", ""));

            // 네트워크 정보를 가져오는 task 실행
            interstitialTask = new InterstitialTask(AdRequest2.makeUrl(adinfo));
            interstitialTask.execute();
        }
    }

    /**
     * Fetches the server JSON, turns each entry under "ads" into an AdEntry and, back on the main
     * thread, loads the first entry of the sorted list. On failure it cancels itself, so
     * onCancelled runs instead of onPostExecute and reports onFailedAd.
     */
    private class InterstitialTask extends AsyncTask<Void, Void, List<AdEntry>> {
        private String url;
        /**
         * Set before each cancel, so onCancelled reports only failures found in doInBackground.
         */
        private boolean failed = false;

        private String adCode = "";
        private String pubId = "";
        private String adType = "";
        private String advIdx = "";
        private String areaIdx = "";
        private String order = "";
        private String width = "";
        private String height = "";
        /**
         * The areaidx of the entry whose order is "1", found in a first pass and set as the zone
         * id on every entry.
         */
        private String firstAreaIdx = "";
        private String advPrice = "";
        private String adUnitId = "";

        public InterstitialTask(String url) {
            this.url = url;
        }

        @Override
        protected void onCancelled() {
            if (failed) {
                try {
                    AdRequest2.logAdapter("", "Fail Load AD");
                    if (listener != null) {
                        listener.onFailedAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected List<AdEntry> doInBackground(Void... params) {
            // 파싱한 정보를 저장하고 return 할 List<AdEntry> 선언
            List<AdEntry> adList = new ArrayList<>();

            try {
                // json 파싱메소드를 이용해서 JSONObject 생성
                AdRequest2 parser = new AdRequest2();
                JSONObject json = parser.fetchJson(this.url);
                AdRequest2.logAdapter("", "AD_URL : " + this.url);

                if (json == null) {
                    failed = true;
                    cancel(true);
                }

                if (!json.getString("command").equals("ok")) {
                    failed = true;
                    cancel(true);
                }

                labelInfo = AdReporter.parse(json);

                JSONObject info = json.getJSONObject("ads");
                Iterator<String> keys = info.keys();

                // The first pass only looks for the order "1" entry, so every entry gets the same
                // zone id whatever order the keys come in.
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject adsObject = info.getJSONObject(key);

                    if (adsObject.has("areaidx") && adsObject.has("order")) {
                        if (adsObject.getString("order").equals("1")) {
                            firstAreaIdx = adsObject.getString("areaidx");
                        }
                    }
                }

                Iterator<String> keys2 = info.keys();

                // The second pass builds one AdEntry per key from the fields read below.
                while (keys2.hasNext()) {
                    String key = keys2.next();
                    JSONObject adsObject = info.getJSONObject(key);

                    if (adsObject.has("adcode")) {
                        adCode = adsObject.getString("adcode");
                    }
                    if (adsObject.has("pubid")) {
                        pubId = adsObject.getString("pubid");
                    }
                    if (adsObject.has("passback")) {
                        String passback = adsObject.getString("passback");
                    }
                    if (adsObject.has("adtype")) {
                        adType = adsObject.getString("adtype");
                    }
                    if (adsObject.has("advidx")) {
                        advIdx = adsObject.getString("advidx");
                    }
                    if (adsObject.has("areaidx")) {
                        areaIdx = adsObject.getString("areaidx");
                    }
                    if (adsObject.has("adweight")) {
                        String adWeight = adsObject.getString("adweight");
                    }
                    if (adsObject.has("order")) {
                        order = adsObject.getString("order");
                    }
                    if (adsObject.has("width")) {
                        width = adsObject.getString("width");
                    }
                    if (adsObject.has("height")) {
                        height = adsObject.getString("height");
                    }
                    if (adsObject.has("adv_price")) {
                        advPrice = adsObject.getString("adv_price");
                    }
                    if (adsObject.has("ad_unit_id")) {
                        adUnitId = adsObject.getString("ad_unit_id");
                    }
                    AdEntry adEntry = new AdEntry("");
                    adEntry.setZoneId(firstAreaIdx);
                    adEntry.setWidth(width);
                    adEntry.setHeight(height);
                    adEntry.setAdCode(adCode);
                    adEntry.setPubId(pubId);
                    adEntry.setAdType(adType);
                    adEntry.setAdvIdx(advIdx);
                    adEntry.setAreaIdx(areaIdx);
                    adEntry.setOrder(order);
                    adEntry.setPrice(advPrice);
                    adEntry.setAdUnitId(adUnitId);

                    // Keeps only the ten network ids that loadNetworkAd and show also handle; an
                    // entry of any other type is dropped.
                    switch (adType) {
                        case "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63":
                        case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                        case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                        case "9868ea6b-5afd-11e7-8214-02c31b446301":
                        case "ea03d8dd-336c-4ad3-880a-8c4eb013a6b5":
                        case "2da616c3-a376-4f1d-ab5e-2bb4ea5b5f2c":
                        case "2d4833cf-330b-11e8-bbc3-02c31b446301":
                        case "1b7d485c-de41-11e8-9ed2-02c31b446301":
                        case "7c87e0a7-fe81-11e8-9ed2-02c31b446301":
                        case "ae03975d-720c-499e-b460-22c49a4202c3":
                            // With directNo set, only entries whose order string equals it are
                            // kept; for example, directNo "2" leaves just the order "2" entries,
                            // so the fallback chain holds nothing else.
                            if (!directNo.equals("")) {
                                if (adEntry.getOrder().equals(directNo)) {
                                    adList.add(adEntry);
                                }
                            } else {
                                adList.add(adEntry);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // A list left empty by the filter counts as a failed request.
                if (adList.size() < 1) {
                    AdRequest2.logAdapter("", "adList null");
                    failed = true;
                    cancel(true);
                }
            } catch (Exception e) {
                failed = true;
                cancel(true);
            }

            // The sorted order is the fallback order that the failure handlers walk.
            Collections.sort(adList, new AdRequest2.AdEntryComparator());
            for (AdEntry data : adList) {
                AdRequest2.logAdapter("", "BaseInterstitial log : " + data.toString());
            }

            return adList;
        }

        @Override
        protected void onPostExecute(List<AdEntry> result) {
            super.onPostExecute(result);
            try {
                // 위의 doInBackground에서 파싱한 값을 인자로 받음
                adList = result;
                // A new list starts at its first entry, whatever entry the last request ended on.
                // An empty list throws here, and the error is only logged.
                adIndex = 0;
                adinfo = adList.get(adIndex);
                // Clears this layout before the first adapter of the new list starts.
                removeAllViews();

                loadNetworkAd(adinfo.getAdType());

            } catch (Exception e) {
                AdRequest2.logAdapter("", "AsyncTask onPostExecute Error");
                e.printStackTrace();
            }
        }
    }
}
