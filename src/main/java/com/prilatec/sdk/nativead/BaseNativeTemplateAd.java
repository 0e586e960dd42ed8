/*
 * Loads a native ad into a container view by working down a server-sent list of ad entries, one
 * network at a time. load() first looks up the advertising ID on a background task, saves it in
 * app preferences and sets it on adinfo. Then NativeAdViewTask fetches the list from adinfo's URL,
 * keeps the supported entries, sorts them and hands the entry at adIndex to loadAdNetwork.
 * loadSuccess and the three failure methods either reset adIndex or move it on to the next entry.
 * When the list runs out, a house ad built from the house fields is shown, or the listener is told
 * of the failure.
 */
package com.prilatec.sdk.nativead;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

public class BaseNativeTemplateAd extends RelativeLayout {

    private NativeCauly caulyAd = null;
    private NativeFacebook facebookAd = null;
    private NativeCriteo criteoAd = null;
    protected AdEntry mFacebookBiddingInfo = null;
    /**
     * Position in adList of the entry now being tried; loadSuccess and the end of each failure
     * chain set it back to 0, and onPostExecute reads it to choose which entry of a new list loads
     * first.
     */
    private int adIndex = 0;

    private NativeListener listener = null;
    /**
     * Template colours handed to each network's loadNativeTemp; the defaults are a white
     * background, black title and grey body, and NativeCauly receives only those first three.
     */
    private int layoutColor = Color.WHITE;
    private int titleTextColor = Color.BLACK;
    private int bodyTextColor = Color.GRAY;
    private int buttonColor = Color.WHITE;
    private int buttonTextColor = Color.GRAY;
    private int buttonBorderColor = Color.BLACK;

    private ViewGroup adContainer;
    /**
     * Content of the fallback house ad; houseIconImage and houseMainImage are drawable resource
     * ids, and a houseMainImage of 0 means no house ad, so a failed chain goes to the listener
     * instead.
     */
    private String houseTitleText;
    private String houseBodyText;
    private int houseIconImage;
    private int houseMainImage;

    /**
     * The entry now being loaded; before any list arrives it is the configuration parsed by
     * setAdInfo, which receives the advertising ID and supplies the request URL.
     */
    protected AdEntry adinfo;
    /**
     * Order value from the configuration; when it is not empty, the fetched list keeps only the
     * entry whose order equals it.
     */
    protected String directNo;
    protected List<AdEntry> adList;
    /**
     * Parsed from the list response on the background thread and passed to every network loader.
     */
    protected LabelInfo labelInfo;
    /**
     * The list request; onPause cancels and clears it, and onResume starts a new load when it is
     * null or cancelled.
     */
    NativeAdViewTask adViewTask;

    public BaseNativeTemplateAd(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUI();
    }

    public BaseNativeTemplateAd(Context context) {
        super(context);

        initUI();
    }
    /**
     * Maps one of three known type strings to a code, then builds the matching network object and
     * loads it into the container with the template colours. A network whose object already exists
     * is not loaded again until onPause clears it.
     */
    private void loadAdNetwork(String adType) {
        int resultCode = -1;
        switch (adType) {
            case "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63": {
                resultCode = 0;
                break;
            }
            case "9868ea6b-5afd-11e7-8214-02c31b446301": {
                resultCode = 1;
                break;
            }
            case "ae03975d-720c-499e-b460-22c49a4202c3": {
                resultCode = 2;
                break;
            }
            default:
                resultCode = -1;

        }

        switch (resultCode) {
            case 0: {
                if (caulyAd == null) {
                    caulyAd = new NativeCauly();
                    caulyAd.loadNativeTemp(this, adinfo, getNativeAdContainer(), getLayoutColor(),
                            getTitleTextColor(), getBodyTextColor(), labelInfo);
                }
                break;
            }
            case 1: {
                if (facebookAd == null) {
                    facebookAd = new NativeFacebook();
                    facebookAd.loadNativeTemp(this, adinfo, getNativeAdContainer(), getLayoutColor(),
                            getTitleTextColor(), getBodyTextColor(), getButtonColor(),
                            getButtonTextColor(), getButtonBorderColor(), labelInfo);
                }
                break;
            }
            case 2: {
                if (criteoAd == null) {
                    criteoAd = new NativeCriteo();
                    criteoAd.loadNativeTemp(this, adinfo, getNativeAdContainer(), getLayoutColor(),
                            getTitleTextColor(), getBodyTextColor(), getButtonColor(),
                            getButtonTextColor(), getButtonBorderColor(), labelInfo);
                }
                break;
            }
            default:{
                // An unrecognised type starts no network; only adIndex moves on.
                adIndex++;
                break;
            }
        }
    }

    /**
     * Builds the fallback ad in a CustomNativeTemplate set up with the "HOUSE" type, decoding both
     * images from their resource ids. INVISIBLE hides the call-to-action button but keeps its
     * space in the layout.
     */
    private void showHouseAd(){
        CustomNativeTemplate houseTemplate = new CustomNativeTemplate(getContext());
        houseTemplate.init("HOUSE");
        houseTemplate.getTitleView().setText(getHouseTitleText());
        houseTemplate.getBodyView().setText(getHouseBodyText());
        Bitmap iconBitmap = BitmapFactory.decodeResource(getContext().getResources(), getHouseIconImage());
        houseTemplate.getIconView().setImageBitmap(iconBitmap);
        Bitmap mainBitmap = BitmapFactory.decodeResource(getContext().getResources(), getHouseMainImage());
        houseTemplate.getImageView().setImageBitmap(mainBitmap);
        houseTemplate.getCtaBtn().setVisibility(View.INVISIBLE);

        getNativeAdContainer().addView(houseTemplate);
    }

    /**
     * Runs from both constructors: starts the report task, initializes the SDK and clears any
     * children; an exception is logged and reported so the view is still created.
     */
    protected void initUI() {
        try {
            new AdReporter.ReportTask(BaseNativeTemplateAd.this).execute();
            new SdkInitializer(getContext()).initialize();
            this.removeAllViews();
        } catch (Exception e) {
            LogHelper.appendAndReport(e, LogHelper.builder("Bidmad BaseNativeTemplateAd initUI error : "), "");
        }
    }

    /**
     * The ad id lookup has to run first, because its onPostExecute is what builds the list URL and
     * starts NativeAdViewTask.
     */
    public void load() {
        new AdidTask(this).execute();
    }

    /**
     * Unlike loadFailed, this loads the entry at the current adIndex and advances afterwards. With
     * three entries and adIndex 1, entry 1 loads and adIndex becomes 2; a call at adIndex 3 runs
     * the house ad or failure path and resets adIndex to 0.
     */
    protected void loadBiddingFailed(String adType) {

        this.removeAllViews();
        if (adIndex < adList.size()) {
            adinfo = adList.get(adIndex);
            loadAdNetwork(adinfo.getAdType());
            adIndex++;
        } else {
            if (houseMainImage != 0){
                showHouseAd();
            } else {
                if (listener != null) {
                    listener.onFailedAd();
                }
            }

            adIndex = 0;
        }
    }

    /**
     * Moves on to the entry right after the failing one, the one now loading (adinfo) with that
     * type, with adIndex on it. If that was the last entry, the house ad or failure path runs,
     * adinfo goes back to it for the next request and adIndex to 0.
     */
    protected void loadFbYFailed(String adType) {
        this.removeAllViews();
        int index = 0;
        // If nothing matches, adinfo keeps its previous value and that network is loaded again.
        for (AdEntry entry : adList) {
            // Matching is by reference and type, so an equal but separate AdEntry is not found.
            if (entry == adinfo && entry.getAdType().equals(adType)) {
                adIndex = index + 1;
                if (index + 1 < adList.size()) {
                    adinfo = adList.get(index + 1);
                } else {
                    adinfo = null;
                }
                break;
            }
            index++;
        }

        if (adinfo != null) {
            adType = adinfo.getAdType();
            // An entry with no price, which the configuration may leave empty, parses nothing.
            Double bidFloorPrice = adinfo.getPrice().isEmpty() ? null : Double.parseDouble(adinfo.getPrice());
            loadAdNetwork(adType);
        } else {
            if (houseMainImage != 0) {
                showHouseAd();
            } else {
                if (listener != null) {
                    listener.onFailedAd();
                }
            }
            adinfo = adList.get(adList.size() - 1);
            adIndex = 0;
        }
    }

    /**
     * Advances first, then loads. With three entries and adIndex 0, the first failure loads entry
     * 1 and the next loads entry 2. The third raises adIndex to 3, so the house ad or listener
     * failure runs and adIndex returns to 0 for the next load.
     */
    protected void loadFailed(String adType) {
        adIndex++;
        this.removeAllViews();
        if (adIndex < adList.size()) {
            adinfo = adList.get(adIndex);
            loadAdNetwork(adinfo.getAdType());
        } else {
            if (houseMainImage != 0) {
                showHouseAd();
            } else {
                if (listener != null) {
                    listener.onFailedAd();
                }
            }
            adIndex = 0;
        }
    }

    /**
     * A success ends the chain; adIndex goes back to 0 so the next list starts from its first
     * entry.
     */
    protected void loadSuccess() {
        adIndex = 0;
        if (listener != null) {
            listener.onSuccessAd();
        }
    }

    protected void loadClose() {}

    /**
     * Destroys the Facebook and Cauly ads, lets go of the Criteo ad and cancels the list request,
     * so loadAdNetwork builds each network again on the next load.
     */
    public void onPause() {
        if (getContext() != null) {
            if (facebookAd != null) {
                facebookAd.nativeOnDestroy();
                facebookAd = null;
            }

            criteoAd = null;

            if (caulyAd != null) {
                caulyAd.nativeOnDestroy();
                caulyAd = null;
            }

            if (adViewTask != null) {
                adViewTask.cancel(true);
                adViewTask = null;
            }
        }
    }

    /**
     * Starts loading only when no list request exists or the last one was cancelled, as after
     * onPause; a request that is running or finished without cancelling does not trigger another
     * load.
     */
    public void onResume() {
        if (getContext() != null) {
            if (adViewTask == null) {
                this.load();
            } else {
                if (adViewTask.isCancelled()) {
                    this.load();
                }
            }
        }
    }

    /**
     * Parses the configuration string; it must run before load, because AdidTask.onPostExecute
     * sets the ad id on adinfo and builds the URL from it.
     */
    public void setAdInfo(String adInfo) {
        adinfo = new AdEntry(adInfo);
        directNo = adinfo.getDirectNo();
    }

    /**
     * Fetches the ad list in the background and turns each entry of the response's ads object into
     * an AdEntry. A failure sets failed and calls cancel(true); AsyncTask then runs onCancelled
     * instead of onPostExecute on the main thread.
     */
    private class NativeAdViewTask extends AsyncTask<Void, Void, List<AdEntry>> {
        private String url;
        private boolean failed = false;
        /**
         * Per-ad values are fields rather than locals, so an ad missing a key keeps the value read
         * from the previous ad.
         */
        private String adCode = "";
        private String pubId = "";
        private String adType = "";
        private String advIdx = "";
        private String areaIdx = "";
        private String order = "";
        private String width = "";
        private String height = "";
        private String mainAreaIdx = "";
        private String advPrice = "";

        public NativeAdViewTask(String url, Context context) {
            this.url = url;
        }

        /**
         * A cancel from onPause leaves failed false, so in that case nothing is shown and the
         * listener is not called.
         */
        @Override
        protected void onCancelled() {
            if (failed) {
                try {
                    AdRequest2.logAdapter("", "Fail Load AD");
                    if (houseMainImage != 0) {
                        showHouseAd();
                    } else {
                        if (listener != null) {
                            listener.onFailedAd();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected List<AdEntry> doInBackground(Void... voids) {
            List<AdEntry> adList = new ArrayList<AdEntry>();
            try {
                JSONObject json = new AdRequest2().fetchJson(url);

                AdRequest2.logAdapter("", "AD_URL : " + url);

                if (json == null) {
                    failed = true;
                    cancel(true);
                }

                String command = json.getString("command");

                if (!command.equals("ok")) {
                    failed = true;
                    cancel(true);
                }

                labelInfo = AdReporter.parse(json);

                // area index of the ad whose order is 1
                JSONObject ads = json.getJSONObject("ads");
                Iterator<String> adsIterator = ads.keys();
                // If several ads have order 1, the last one the iterator reaches wins.
                while(adsIterator.hasNext()) {
                    JSONObject ad = ads.getJSONObject(adsIterator.next());
                    if (ad.has("areaidx")) {
                        if (ad.has("order")) {
                            if (ad.getString("order").equals("1")) {
                                mainAreaIdx = ad.getString("areaidx");
                            }
                        }
                    }
                }

                // A second pass is needed because every entry takes mainAreaIdx as its zone id,
                // which is known only after the first pass.
                Iterator<String> iterator = ads.keys();
                while (iterator.hasNext()) {
                    JSONObject ad = ads.getJSONObject(iterator.next());
                    if (ad.has("adcode"))
                        adCode = ad.getString("adcode");
                    if (ad.has("pubid"))
                        pubId = ad.getString("pubid");
                    if (ad.has("passback"))
                        ad.getString("passback");
                    if (ad.has("adtype"))
                        adType = ad.getString("adtype");
                    if (ad.has("advidx"))
                        advIdx = ad.getString("advidx");
                    if (ad.has("areaidx"))
                        areaIdx = ad.getString("areaidx");
                    if (ad.has("adweight"))
                        ad.getString("adweight");
                    if (ad.has("order"))
                        order = ad.getString("order");
                    if (ad.has("width"))
                        width = ad.getString("width");
                    if (ad.has("height"))
                        height = ad.getString("height");
                    if (ad.has("adv_price"))
                        advPrice = ad.getString("adv_price");

                    AdEntry adListItem = new AdEntry("");
                    adListItem.setZoneId(mainAreaIdx);
                    adListItem.setWidth(width);
                    adListItem.setHeight(height);
                    adListItem.setAdCode(adCode);
                    adListItem.setPubId(pubId);
                    adListItem.setAdType(adType);
                    adListItem.setAdvIdx(advIdx);
                    adListItem.setAreaIdx(areaIdx);
                    adListItem.setOrder(order);
                    adListItem.setPrice(advPrice);

                    // 지원되는 광고만 저장한다
                    switch (adType) {
                        case "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63":
                        case "9868ea6b-5afd-11e7-8214-02c31b446301":
                        case "ae03975d-720c-499e-b460-22c49a4202c3":
                            // With directNo "2", for example, only the ad whose order is "2" is
                            // kept.
                            if (!directNo.equals("")) {
                                if (adListItem.getOrder().equals(directNo)) {
                                    adList.add(adListItem);
                                }
                            } else {
                                adList.add(adListItem);
                            }
                    }
                }

                // An empty list, whether no type was supported or nothing matched directNo, counts
                // as a failed load.
                if (adList.size() < 1) {
                    AdRequest2.logAdapter("", "adList null");
                    failed = true;
                    cancel(true);
                }

            } catch (Exception e) {
                /**
                 * 해당 영역의 내부 로직 수행중 에러발생시 Ad 로딩 실패로 판단함
                 */
                failed = true;
                cancel(true);
            }

            // The comparator's order is the order in which the failure methods step through the
            // entries.
            Collections.sort(adList, new AdRequest2.AdEntryComparator());

            for (AdEntry entry : adList) {
                AdRequest2.logAdapter("", "BaseNativeTemplate log : " + entry.toString());
            }

            return adList;
        }

        /**
         * Replaces the view's list with the new one, clears the view and starts the entry at the
         * current adIndex; an exception is only logged, and then nothing loads.
         */
        @Override
        protected void onPostExecute(List<AdEntry> adList) {
            super.onPostExecute(adList);
            try {
                BaseNativeTemplateAd.this.adList = adList;
                adinfo = BaseNativeTemplateAd.this.adList.get(adIndex);

                BaseNativeTemplateAd.this.removeAllViews();
                BaseNativeTemplateAd.this.loadAdNetwork(adinfo.getAdType());
            } catch (Exception e) {
                AdRequest2.logAdapter("", "AsyncTask onPostExecute Error");
                e.printStackTrace();
            }
        }
    }

    /**
     * AdvertisingIdClient blocks and must not be called on the main thread, so the lookup runs in
     * doInBackground.
     */
    public class AdidTask extends AsyncTask<Void, Void, String> {
        public AdidTask(Object o) {
        }

        @Override
        protected String doInBackground(Void... params) {
            String advertId = "";
            try {
                AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                advertId = idInfo.getId();

            } catch (Exception e) {
                // On failure the id stays empty, so onPostExecute falls back to the stored one.
                LogHelper.appendAndLog(e, LogHelper.builder("Label Adid Check Fail : "), "");
            }
            return advertId;
        }

        @Override
        protected void onPostExecute(String adid) {
            SharedPreferences pref = getContext().getSharedPreferences("adopPref", Context.MODE_PRIVATE); //모드 0 private
            // Only a non-empty id replaces the one already stored.
            if (adid != null && !adid.equals("")) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("adopAdid", adid); //데이터 매핑
                editor.commit(); //완료한다.
            }

            // Read back from preferences, so a fresh id is used when one was found; otherwise the
            // one saved by an earlier run is used, or an empty string if there is none.
            adinfo.setAdId(pref.getString("adopAdid", ""));

            adViewTask = new NativeAdViewTask(AdRequest2.makeUrl(adinfo), getContext());
            adViewTask.execute();
        }
    }

    protected String getHouseTitleText() {
        return houseTitleText;
    }

    protected String getHouseBodyText() {
        return houseBodyText;
    }

    protected int getHouseIconImage() {
        return houseIconImage;
    }

    protected int getHouseMainImage() {
        return houseMainImage;
    }

    protected int getLayoutColor() {
        return layoutColor;
    }

    protected int getTitleTextColor() {
        return titleTextColor;
    }

    protected int getBodyTextColor() {
        return bodyTextColor;
    }

    protected int getButtonColor() {
        return buttonColor;
    }

    protected int getButtonTextColor() {
        return buttonTextColor;
    }

    protected int getButtonBorderColor() {
        return buttonBorderColor;
    }

    /** With no container set, the ad goes into this view itself. */
    protected ViewGroup getNativeAdContainer() {
        return adContainer != null ? adContainer : this;
    }

    public void setHouseTitleText(String houseTitleText) {
        this.houseTitleText = houseTitleText;
    }

    public void setHouseBodyText(String houseBodyText) {
        this.houseBodyText = houseBodyText;
    }

    public void setHouseIconImage(int houseIconImage) {
        this.houseIconImage = houseIconImage;
    }

    /**
     * A nonzero resource id turns on the house ad fallback when every entry fails.
     */
    public void setHouseMainImage(int houseMainImage) {
        this.houseMainImage = houseMainImage;
    }

    public void setLayoutColor(int layoutColor) {
        this.layoutColor = layoutColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setBodyTextColor(int bodyTextColor) {
        this.bodyTextColor = bodyTextColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public void setButtonBorderColor(int buttonBorderColor) {
        this.buttonBorderColor = buttonBorderColor;
    }

    /**
     * Ads and the house ad are added to this container instead of to the view itself; CustomDialog
     * uses this to place the ad inside its own layout.
     */
    public void setNativeAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    /**
     * With no listener and no house main image, a failed load ends without any notice.
     */
    public void setNativeTempListener (NativeListener listener) {
        this.listener = listener;
    }
}
