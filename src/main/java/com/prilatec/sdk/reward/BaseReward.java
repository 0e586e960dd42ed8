/*
 * Rewarded-ad view that fetches a list of candidate network entries for one ad code and tries them
 * in order until one loads. load or start first runs AdidTask, which stores the advertising id and
 * builds the request URL from adinfo. RewardTask then fetches and filters the JSON off the main
 * thread, and its onPostExecute loads the first entry through loadNetwork. Each network adapter
 * reports back through the protected loadAd, loadFailed, showAd and related methods, which forward
 * to the RewardListener or move adIndex to another entry. setAdInfo must run before load or start,
 * since AdidTask reads adinfo and the parse reads directNo.
 */
package com.prilatec.sdk.reward;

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
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Every move to a new entry first calls removeAllViews on this layout, and each adapter gets this
 * view as its host and as the target of its callbacks.
 */
public class BaseReward extends RelativeLayout {

    /**
     * Holds the latest RewardTask; each load or start replaces it with a new one.
     */
    private RewardTask rewardTask;
    /**
     * Candidates from the last response, kept only if their type is one of the six loadNetwork
     * handles, and sorted by AdRequest2.AdEntryComparator. adIndex indexes into it, and it is null
     * until the first RewardTask has finished.
     */
    protected List<AdEntry> adList;
    /**
     * The entry being requested or loaded. setAdInfo creates it from the ad code, onPostExecute
     * and the fallback methods replace it with a list entry, and AdidTask builds the next request
     * URL from whichever entry it holds then.
     */
    protected AdEntry adinfo;
    /**
     * Parsed from the response by AdReporter.parse on the background thread, then handed to each
     * adapter, which passes it to AdReporter.report when its ad is shown.
     */
    protected LabelInfo labelInfo;
    /**
     * Publisher code of the entry setAdInfo builds; when it is not empty, only response entries
     * whose order equals it are kept.
     */
    protected String directNo;

    /**
     * The last adapter created for each network. loadNetwork replaces the matching one on each
     * load, and show and the lifecycle methods reach the adapters through these fields; a field
     * stays null until its network is first loaded.
     */
    private RewardGoogleAdMob googleAdMobReward = null;
    private RewardGoogleAdManager googleAdManagerReward = null;
    private RewardFacebook facebookReward = null;
    private RewardMintegral mintegralReward = null;
    private RewardYouappi youappiReward = null;
    private RewardAdop adopReward = null;

    private RewardListener rewardListener = null;
    /**
     * Position in adList of the entry now loading, which loadFailed advances; loadAd,
     * onPostExecute and the end of a fallback chain put it back to 0.
     */
    private int adIndex = 0;

    /**
     * Type id of the last network loadNetwork started; "-1" means none was started yet, which
     * isLoaded and show rely on.
     */
    private String currentNetworkId = "-1";
    /**
     * Set to false by load and to true by start, and passed to each adapter, which then either
     * shows its ad as soon as it loads or only reports loadAd.
     */
    private boolean showOnLoad = false;

    /**
     * Fetches the ad configuration JSON from adUrl in the background and turns its "ads" object
     * into AdEntry candidates. Any failure sets failed and cancels the task, so AsyncTask runs
     * onCancelled, which reports onFailedAd, instead of onPostExecute.
     */
    private class RewardTask extends AsyncTask<Void, Void, List<AdEntry>> {
        private String adUrl;
        private boolean failed = false;

        public RewardTask(String url) {
            adUrl = url;
        }

        /**
         * Parsing state shared across the loop below and not reset per entry, so an entry missing
         * a key keeps the value of the entry read before it. With entries {width "320"} and then
         * {no width}, both get width "320".
         */
        private String adCode = "";
        private String pubId = "";
        private String adType = "";
        private String advIdx = "";
        private String areaIdx = "";
        private String order = "";
        private String width = "";
        private String height = "";
        /**
         * areaidx of the entry whose order is "1", found in a first pass and given to every entry
         * as its zone id; stays empty if no entry has order "1".
         */
        private String mainAreaIdx = "";
        private String advPrice = "";
        private String adUnitId = "";

        @Override
        protected List<AdEntry> doInBackground(Void... params) {
            // This local list shadows the field; the field is set from it only in onPostExecute,
            // on the main thread.
            List<AdEntry> adList = new ArrayList<AdEntry>();
            try {
                AdRequest2 adRequest2 = new AdRequest2();
                JSONObject json = adRequest2.fetchJson(adUrl);
                AdRequest2.logAdapter("", "AD_URL : " + adUrl);
                if (json == null) {
                    failed = true;
                    // cancel(true) does not return from this method; it only makes AsyncTask call
                    // onCancelled rather than onPostExecute. With a null json the next line throws
                    // and the catch sets the same flags.
                    this.cancel(true);
                }
                // Any command other than "ok" counts as a failed request.
                if (!json.getString("command").equals("ok")) {
                    failed = true;
                    this.cancel(true);
                }

                labelInfo = AdReporter.parse(json);
                JSONObject adsObj = json.getJSONObject("ads");
                Iterator<String> keys = adsObj.keys();
                // The first pass only finds the main area; if several entries have order "1", the
                // last one iterated sets mainAreaIdx.
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject adObj = adsObj.getJSONObject(key);

                    if (adObj.has("areaidx")) {
                        String order = "";
                        if (adObj.has("order")) {
                            order = adObj.getString("order");
                            if (order.equals("1")) {
                                mainAreaIdx = adObj.getString("areaidx");
                            }
                        }
                    }
                }

                // The second pass builds one AdEntry per key in the order JSONObject.keys returns
                // them; the sort before the return sets the final order.
                Iterator<String> keys2 = adsObj.keys();
                while (keys2.hasNext()) {
                    String key = keys2.next();

                    JSONObject adObj = adsObj.getJSONObject(key);

                    if (adObj.has("adcode")) {
                        adCode = adObj.getString("adcode");
                    }
                    if (adObj.has("pubid")) {
                        pubId = adObj.getString("pubid");
                    }
                    if (adObj.has("passback")) {
                        String passback = adObj.getString("passback");
                    }
                    if (adObj.has("adtype")) {
                        adType = adObj.getString("adtype");
                    }
                    if (adObj.has("advidx")) {
                        advIdx = adObj.getString("advidx");
                    }
                    if (adObj.has("areaidx")) {
                        areaIdx = adObj.getString("areaidx");
                    }
                    if (adObj.has("adweight")) {
                        String adweight = adObj.getString("adweight");
                    }
                    if (adObj.has("order")) {
                        order = adObj.getString("order");
                    }
                    if (adObj.has("width")) {
                        width = adObj.getString("width");
                    }
                    if (adObj.has("height")) {
                        height = adObj.getString("height");
                    }
                    if (adObj.has("adv_price")) {
                        advPrice = adObj.getString("adv_price");
                    }

                    if (adObj.has("ad_unit_id")) {
                        adUnitId = adObj.getString("ad_unit_id");
                    }

                    AdEntry adData = new AdEntry("");
                    // Every entry gets the same zone id, the main area found in the first pass,
                    // while areaIdx keeps the entry's own value.
                    adData.setZoneId(mainAreaIdx);
                    adData.setWidth(width);
                    adData.setHeight(height);
                    adData.setAdCode(adCode);
                    adData.setPubId(pubId);
                    adData.setAdType(adType);
                    adData.setAdvIdx(advIdx);
                    adData.setAreaIdx(areaIdx);
                    adData.setOrder(order);
                    adData.setPrice(advPrice);
                    adData.setAdUnitId(adUnitId);

                    // Entries of any other type, ones loadNetwork could not load, are dropped
                    // here.
                    switch (adType) {
                        case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                        case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                        case "9868ea6b-5afd-11e7-8214-02c31b446301":
                        case "1b7d485c-de41-11e8-9ed2-02c31b446301":
                        case "7c87e0a7-fe81-11e8-9ed2-02c31b446301":
                        case "143e7311-4538-11e9-9e1d-02c31b446301":

                            // With directNo "2", only an entry whose order is "2" is kept; an
                            // empty directNo keeps every entry of a supported type.
                            if (!directNo.equals("")) {
                                if (adData.getOrder().equals(directNo)) {
                                    adList.add(adData);
                                }
                            } else {
                                adList.add(adData);
                            }
                            break;
                    }
                }

                // A response with no supported entries is treated the same as a failed request.
                if (adList.size() < 1) {
                    AdRequest2.logAdapter("", "adList null");
                    failed = true;
                    this.cancel(true);
                }
            } catch (Exception ex) {
                failed = true;
                this.cancel(true);
            }

            //sort
            Collections.sort(adList, new AdRequest2.AdEntryComparator());

            for (AdEntry adEntry : adList) {
                AdRequest2.logAdapter("", "BaseReward log : " + adEntry.toString());
            }
            // The list is sorted by AdRequest2.AdEntryComparator before this return, and that
            // order is the order loadFailed tries networks in. After a cancel this return value is
            // discarded.
            return adList;
        }

        @Override
        protected void onCancelled() {
            // Runs on the main thread after a cancel. Only a cancel with failed set tells the
            // listener, and the catch keeps an exception from the listener from escaping.
            if (failed) {
                try {
                    AdRequest2.logAdapter("", "Fail Load AD");
                    if (rewardListener != null) {
                        rewardListener.onFailedAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(List<AdEntry> result) {
            super.onPostExecute(result);

            for (AdEntry adEntry : result) {
                AdRequest2.logAdapter("", "BaseReward log 2 : " + adEntry.toString());
            }

            try {

                // Replacing adList drops the previous response's entries; the first entry is
                // loaded now and the rest wait for loadFailed.
                adList = result;
                AdRequest2.logAdapter("", "onPostExecute adList size : " + adList.size());

                // A new list starts at its first entry, whatever entry the last request ended on.
                adIndex = 0;
                adinfo = adList.get(adIndex);
                removeAllViews();

                loadNetwork(adinfo.getAdType());

            } catch (Exception ex) {
                // Errors thrown while starting the first network are only logged here, and the
                // listener is not told.
                AdRequest2.logAdapter("", "AsyncTask onPostExecute Error");
                ex.printStackTrace();
            }
        }

    }

    /**
     * Creates a fresh adapter for the given type, records the type in currentNetworkId and starts
     * its load with the current showOnLoad and labelInfo. currentNetworkId is set before
     * loadReward because an adapter can call loadFailed from inside loadReward, which re-enters
     * here for the next entry and overwrites it. An unknown type reports onFailedAd at once and
     * tries no later entry.
     */
    private void loadNetwork(String sdkType) {

        switch (sdkType) {
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                googleAdMobReward = new RewardGoogleAdMob();
                currentNetworkId = "ce56da00-1a18-11e9-9ed2-02c31b446301";
                googleAdMobReward.loadReward(this, adinfo, showOnLoad, labelInfo);
                break;
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                googleAdManagerReward = new RewardGoogleAdManager();
                currentNetworkId = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
                googleAdManagerReward.loadReward(this, adinfo, showOnLoad, labelInfo);
                break;
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                facebookReward = new RewardFacebook();
                currentNetworkId = "9868ea6b-5afd-11e7-8214-02c31b446301";
                facebookReward.loadReward(this, adinfo, showOnLoad, labelInfo);
                break;
            case "1b7d485c-de41-11e8-9ed2-02c31b446301":
                mintegralReward = new RewardMintegral();
                currentNetworkId = "1b7d485c-de41-11e8-9ed2-02c31b446301";
                mintegralReward.loadReward(this, adinfo, showOnLoad, labelInfo);
                break;
            case "7c87e0a7-fe81-11e8-9ed2-02c31b446301":
                youappiReward = new RewardYouappi();
                currentNetworkId = "7c87e0a7-fe81-11e8-9ed2-02c31b446301";
                youappiReward.loadReward(this, adinfo, showOnLoad, labelInfo);
                break;
            case "143e7311-4538-11e9-9e1d-02c31b446301":
                adopReward = new RewardAdop();
                currentNetworkId = "143e7311-4538-11e9-9e1d-02c31b446301";
                adopReward.loadReward(this, adinfo, showOnLoad, labelInfo);
                break;

            default:
                if (rewardListener != null) {
                    rewardListener.onFailedAd();
                }
                break;
        }
    }

    /**
     * True once loadNetwork has chosen any of the six types, even before that network reports a
     * loaded ad; nothing here sets it back to "-1", so it stays true after failures.
     */
    protected boolean isLoaded() {
        return !currentNetworkId.equals("-1");
    }

    /**
     * SDK 초기화
     */
    protected void initUI() {
        // Runs from every constructor, so each new view initialises the SDK and starts an
        // AdReporter.ReportTask; any exception is logged and the view is still built.
        try {
            Class.forName("android.os.AsyncTask");

            new SdkInitializer(getContext()).initialize();

            new AdReporter.ReportTask(this).execute();
        } catch (final Exception e) {
            AdRequest2.logAdapter("", "initUI error : " + e);
        }
    }

    /**
     * All three constructors end in initUI, so the SDK setup runs whether the view is created in
     * code or inflated from a layout.
     */
    public BaseReward(Context context) {
        super(context);

        initUI();
    }

    public BaseReward(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public BaseReward(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    /**
     * 광고 요청 SDK별 사전작업
     */
    public void load() {
        // With showOnLoad false the adapters report onLoadAd and wait for show; the request itself
        // starts only after AdidTask has the advertising id.
        try {
            showOnLoad = false;

            new AdidTask(this).execute();

        } catch (Exception e) {
            AdRequest2.logAdapter("", "Bidmad BaseReward load error : " + e);
        }
    }

    /**
     * Reads the advertising id off the main thread, then on the main thread stores it and starts
     * RewardTask, so the request URL always carries the latest known id.
     */
    public class AdidTask extends AsyncTask<Void, Void, String> {

        public AdidTask(Object owner) {
        }

        @Override
        protected String doInBackground(Void... voids) {
            String adid = "";
            try {
                // Any exception leaves adid as "" and is only logged.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                adid = adInfo.getId();
            } catch (Exception e) {
                AdRequest2.logAdapter("", "Label Adid Check Fail : " + e);
            }
            return adid;
        }

        @Override
        protected void onPostExecute(String adid) {

            SharedPreferences pref = getContext().getSharedPreferences("adopPref",
                    Context.MODE_PRIVATE);

            // An id is saved only when it is not empty, so a failed lookup reuses the id saved by
            // an earlier run, or "" if none was ever saved.
            if(adid != null && !adid.equals("")) {
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("adopAdid", adid);
                edit.commit();
            }
            // adinfo must already exist here, which is why setAdInfo has to be called before load
            // or start.
            adinfo.setAdId(pref.getString("adopAdid", ""));

            // makeUrl reads adinfo, including the id just set, so setAdId has to come first.
            rewardTask = new RewardTask(AdRequest2.makeUrl(adinfo));
            rewardTask.execute();
        }
    }

    /**
     * 광고 요청 SDK별 사전작업
     */
    public void start() {
        try {
            // With showOnLoad true each adapter calls show as soon as its ad loads; otherwise this
            // takes the same request path as load.
            showOnLoad = true;

            new AdidTask(this).execute();
        } catch (Exception e) {
            AdRequest2.logAdapter("", "Bidmad BaseReward start error : " + e);
        }
    }

    /**
     * Calls Show on the adapter recorded in currentNetworkId and does nothing while it is still
     * "-1". RewardFacebook.Show checks that its ad has loaded and RewardAdop.Show does not, so
     * calling this early behaves differently per network.
     */
    public void show() {

        switch (currentNetworkId) {
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                googleAdMobReward.Show();
                break;
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                googleAdManagerReward.Show();
                break;
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                facebookReward.Show();
                break;
            case "1b7d485c-de41-11e8-9ed2-02c31b446301":
                mintegralReward.Show();
                break;
            case "7c87e0a7-fe81-11e8-9ed2-02c31b446301":
                youappiReward.Show();
                break;
            case "143e7311-4538-11e9-9e1d-02c31b446301":
                adopReward.Show();
                break;
            default:
                break;
        }

    }

    /**
     * The AdMob, Ad Manager and in-house adapters are paused, so a loaded ad can still be shown
     * after onResume. The Facebook, Mintegral and Youappi adapters are not touched.
     */
    public void onPause() {
        // Adapters are kept per type, so one left over from an earlier fallback step is paused as
        // well, not only the one for currentNetworkId.
        if (getContext() != null) {
            if (googleAdMobReward != null) {
                googleAdMobReward.onPause();
            }

            if (googleAdManagerReward != null) {
                googleAdManagerReward.onPause();
            }


            if (adopReward != null) {
                adopReward.onPause();
            }

        }
    }

    /**
     * Releases the AdMob, Ad Manager and Facebook ads, when the host screen is destroyed.
     */
    public void onDestroy() {
        // The adapter fields are kept afterwards; RewardFacebook clears its own ad, so a later
        // show on it does nothing.
        if (getContext() != null) {
            if (googleAdMobReward != null) {
                googleAdMobReward.onDestroy();
            }
            if (googleAdManagerReward != null) {
                googleAdManagerReward.onDestroy();
            }

            if (facebookReward != null) {
                facebookReward.onDestroy();
            }
        }
    }

    /**
     * Resumes the same three adapters that onPause pauses.
     */
    public void onResume() {
        if (getContext() != null) {
            if (googleAdMobReward != null) {
                googleAdMobReward.onResume();
            }
            if (googleAdManagerReward != null) {
                googleAdManagerReward.onResume();
            }

            if (adopReward != null) {
                adopReward.onResume();
            }

        }
    }

    /**
     * Called by an adapter whose ad loaded while showOnLoad was false. Resetting adIndex means a
     * later loadFailed goes on from entry 1, not from the entry after the one that loaded.
     */
    protected void loadAd() {
        adIndex = 0;

        if (rewardListener != null) {
            rewardListener.onLoadAd();
        }
    }


    /**
     * Adapters call this from their Show, right after starting the ad.
     */
    protected void showAd() {
        if (rewardListener != null) {
            rewardListener.onShowAd();
        }
    }

    /**
     * This and the forwarders below drop the event when no listener is set; each adapter maps its
     * own SDK callbacks onto them.
     */
    protected void loadClosed() {
        if (rewardListener != null) {
            rewardListener.onCloseAd();
        }
    }

    protected void loadCompleted() {
        if (rewardListener != null) {
            rewardListener.onCompleteAd();
        }
    }

    protected void loadClicked() {
        if (rewardListener != null) {
            rewardListener.onClickAd();
        }
    }

    protected void loadOpened() {
        if (rewardListener != null) {
            rewardListener.onOpenAd();
        }
    }

    /**
     * Moves to the next entry in adList order after a network fails. With three entries and
     * adIndex 0, failures load entry 1, then entry 2, and a third failure makes adIndex 3, reports
     * onFailedAd and resets adIndex to 0. It needs adList from a finished RewardTask and adIndex
     * on the failing entry.
     */
    protected void loadFailed(String networkId) {

        adIndex++;
        removeAllViews();
        if (adIndex < adList.size()) {

            adinfo = adList.get(adIndex);
            loadNetwork(adinfo.getAdType());
        } else {
            if (rewardListener != null) {
                rewardListener.onFailedAd();
            }
            adIndex = 0;
        }
    }

    /**
     * Unlike loadFailed, this loads the entry at adIndex itself and advances afterwards. With
     * adIndex 1 of three entries, entry 1 loads and adIndex becomes 2; with adIndex 3 it reports
     * onFailedAd and resets adIndex to 0.
     */
    protected void loadBiddingFailed(String networkId) {

        removeAllViews();

        if (adIndex < adList.size()) {
            adinfo = adList.get(adIndex);
            loadNetwork(adinfo.getAdType());
            adIndex++;
        } else {
            if (rewardListener != null) {
                rewardListener.onFailedAd();
            }
            adIndex = 0;
        }
    }

    /**
     * Finds the failing entry, the one now loading (adinfo) with that network id, and moves to the
     * entry after it, with adIndex on it. With types [A,B,A], a failure of the first A goes to B.
     * If it is last, failure is reported, adinfo goes back to it for the next request and adIndex
     * to 0.
     */
    protected void loadFbYFailed(String networkId) {

        removeAllViews();

        int currentIndex = 0;
        int nextIndex = 0;


        // Matching is by reference, so the loop finds the exact entry adinfo holds even when
        // several share a type. If none matches, the loop ends without changing adinfo and the
        // same entry's network is loaded again.
        for (AdEntry adEntry : adList) {
            if (adEntry == adinfo && adEntry.getAdType().equals(networkId)) {
                // currentIndex counts the entries before the match, so adding one gives the index
                // of the entry after it.
                currentIndex = currentIndex + 1;
                nextIndex = currentIndex;
                adIndex = nextIndex;

                if (nextIndex < adList.size()) {
                    adinfo = adList.get(nextIndex);
                } else {
                    adinfo = null;
                }
                break;
            } else {
                currentIndex++;
            }
        }

        if (adinfo != null) {
            String adType = adinfo.getAdType();
            // An entry with no price, which the configuration may leave empty, parses nothing.
            double auctionPrice = adinfo.getPrice().isEmpty() ? 0 : Double.parseDouble(adinfo.getPrice());
            loadNetwork(adType);
        } else {
            if (rewardListener != null) {
                rewardListener.onFailedAd();
            }
            adinfo = adList.get(adList.size() - 1);
            adIndex = 0;
        }
    }

    /**
     * directNo becomes this entry's publisher code, and an empty one turns off the order filter in
     * RewardTask.
     */
    public void setAdInfo(String code) {
        adinfo = new AdEntry(code);
        directNo = adinfo.getPublisherCode();
    }

    /**
     * May be called at any time; events that arrive while no listener is set are dropped.
     */
    public void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }
}
