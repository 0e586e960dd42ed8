/*
 * Fetches ad configuration over HTTP, turns it into AdEntry objects and reports events to a log
 * server. makeUrl builds the serving address from an entry's zone and ad id, and fetchJson reads
 * an answer into a JSONObject. parseEntries turns an ads object into entries that all carry the
 * order "1" zone, and AdEntryComparator sorts them by numeric order. TrackingTask sends one GET
 * per event on an AsyncTask background thread. readAdId and keepAdId obtain the advertising id and
 * cache it in private SharedPreferences.
 */
package com.prilatec.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import com.android.util.helper.LogHelper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest2 {
    /**
     * fetchJson stores its result here as well as returning it: a parsed object on success and
     * null after an exception. A non-200 status returns null without touching this field.
     */
    JSONObject json = null;

    public AdRequest2(){

    }

    public static String makeUrl(AdEntry adEntry) {

        String returnURL = "";
        try {
            // Values go in unencoded; with zone "12" and the default empty ad id, the query ends
            // area_idx=12&id= with an empty id. A null entry throws inside the try, and the catch
            // returns "".
            returnURL += "https://serving.adnetwork.example/serving/mServing.php?area_idx=" + adEntry.getZoneId() + "&id=" + adEntry.getAdId();
        } catch (Exception e) {
            Log.d("", "Bidmad makeUrl error : " + e.toString());
            returnURL = "";
        }

        return returnURL;
    }

    /**
     * Ad Log display
     */

    public static void logAdapter(String uuid, String logString) {

        String networkName;

        // Switching on a String calls hashCode, so a null uuid throws NullPointerException before
        // any case is tried. An unknown uuid falls to default and is logged as none.
        switch (uuid) {
            case "2d4833cf-330b-11e8-bbc3-02c31b446301":
                networkName = "Acme";
                break;
            case "bd59aee9-8878-11e7-8214-02c31b446301":
                networkName = "Linkmine";
                break;
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                networkName = "Google AdManager";
                break;
            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                networkName = "Google AdMob";
                break;
            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                networkName = "Facebook";
                break;
            case "ae03975d-720c-499e-b460-22c49a4202c3":
                networkName = "Criteo";
                break;
            case "1b7d485c-de41-11e8-9ed2-02c31b446301":
                networkName = "Mintegral";
                break;
            case "ea03d8dd-336c-4ad3-880a-8c4eb013a6b5":
                networkName = "Mobfox";
                break;
            case "143e7311-4538-11e9-9e1d-02c31b446301":
                networkName = "Acme REWARD";
                break;
            case "5e0ce4ec-57ec-4dbd-9703-dc330d027c40":
                networkName = "Adfit";
                break;
            case "e8bde12d-a059-4acb-8dcb-3fe863184cc8":
                networkName = "Mezzo Media";
                break;
            case "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63":
                networkName = "Cauly";
                break;
            case "7c87e0a7-fe81-11e8-9ed2-02c31b446301":
                networkName = "YouAppi";
                break;
            case "2da616c3-a376-4f1d-ab5e-2bb4ea5b5f2c":
                networkName = "Dawin";
                break;
            default:
                networkName = "none";
        }

        Log.d("Bidmad 1.5.6", networkName + " : " + logString);
    }

    /**
     * Returns null on any non-200 status. On an exception it logs the error and returns null.
     */
    public JSONObject fetchJson(String url) {


            HttpURLConnection conn = null;
            try {
                // Each space becomes + before parsing; no other character is encoded, so the
                // caller must pass an otherwise valid URL.
                URL requestUrl = new URL(url.replace(" ", "+"));
                conn = (HttpURLConnection) requestUrl.openConnection();
                // Connect and read each give up after 5000 ms; a timeout lands in the catch below
                // and the method returns null.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                // getResponseCode sends the request. Any status other than 200, such as 204,
                // returns null at once, and the finally block still disconnects.
                if (conn.getResponseCode() != 200)
                    return null;

                InputStream stream = null;
                try {
                    stream = conn.getInputStream();
                    // The body is always decoded as EUC-KR; any charset the server names is not
                    // consulted.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream,"EUC-KR"), 8);
                    String line = null;
                    StringBuilder builder = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line breaks, so each one is added back as \n; the extra
                        // whitespace does not change what JSONObject parses.
                        builder.append(line + "\n");
                    }
                    // A body that is not a single JSON object throws JSONException here, which the
                    // outer catch turns into a null result.
                    json = new JSONObject(builder.toString());
                } finally {
                    // This inner finally closes the stream before the outer finally disconnects,
                    // whether parsing succeeded or not.
                    if (stream != null) {
                        stream.close();
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", e.toString());
                json = null;
            } finally {
                if(conn != null) {
                    try {
                        conn.disconnect();
                    }catch (Exception ignore) {}
                }
            }

        return json;
    }

    /** Reads the device's advertising id; off the main thread. Empty when it cannot be read. */
    public static String readAdId(Context context) {
        String adid = "";
        try {
            // The lookup blocks. The Play services client throws when called on the main thread or
            // when services are unavailable, and in either case the catch logs the error and "" is
            // returned.
            adid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            LogHelper.appendAndLog(e, LogHelper.builder("Label Adid Check Fail : "), "");
        }
        return adid;
    }

    /** Stores a non-empty advertising id and returns the stored one, which may be from an earlier run. */
    public static String keepAdId(Context context, String adid) {
        SharedPreferences preferences = context.getSharedPreferences("adopPref", Context.MODE_PRIVATE);
        // Null or empty ids skip the write, so the last stored id survives. After storing "a1", a
        // later call with "" still returns "a1"; before any store, the method returns "". commit
        // writes synchronously.
        if (adid != null && !adid.equals("")) {
            preferences.edit().putString("adopAdid", adid).commit();
        }
        return preferences.getString("adopAdid", "");
    }

    /**
     * The entries of a configuration answer's "ads", in its order, with their fields. Each
     * gets as zone id the areaidx of the entry whose order is "1", the zone of the next request.
     */
    public static List<AdEntry> parseEntries(JSONObject ads) throws JSONException {
        String firstAreaIdx = "";
        Iterator<String> keys = ads.keys();
        // This first pass finds the areaidx of an entry whose order is "1". If several entries
        // match, the last one iterated wins; if none match, the zone stays "".
        while (keys.hasNext()) {
            // getJSONObject throws JSONException when the value under a key is not an object, and
            // the exception propagates to the caller.
            JSONObject ad = ads.getJSONObject(keys.next());
            if (ad.has("areaidx") && ad.optString("order").equals("1")) {
                firstAreaIdx = ad.getString("areaidx");
            }
        }

        List<AdEntry> entries = new ArrayList<>();
        Iterator<String> keys2 = ads.keys();
        while (keys2.hasNext()) {
            JSONObject ad = ads.getJSONObject(keys2.next());
            AdEntry entry = new AdEntry("");
            entry.setZoneId(firstAreaIdx);
            // optString gives "" for a missing key, so absent fields match the constructor's
            // defaults.
            entry.setWidth(ad.optString("width"));
            entry.setHeight(ad.optString("height"));
            entry.setAdCode(ad.optString("adcode"));
            entry.setPubId(ad.optString("pubid"));
            entry.setAdType(ad.optString("adtype"));
            entry.setAdvIdx(ad.optString("advidx"));
            entry.setAreaIdx(ad.optString("areaidx"));
            entry.setOrder(ad.optString("order"));
            entry.setPrice(ad.optString("adv_price"));
            entry.setPublisherCode(ad.optString("publishercode"));
            entry.setMediaCode(ad.optString("mediacode"));
            entry.setSectionCode(ad.optString("sectioncode"));
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Orders entries by comparing the order strings as numbers, so "9" sorts before "10". Both
     * arguments must be AdEntry, or the cast throws.
     */
    public static class AdEntryComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            AdEntry entry1 = (AdEntry) obj1;
            AdEntry entry2 = (AdEntry) obj2;
            // Integer.compare avoids the overflow that subtracting two parsed values could hit.
            return Integer.compare(Integer.parseInt(entry1.getOrder()), Integer.parseInt(entry2.getOrder()));
        }
    }

    /**
     * Sends a tracking request to the log server
     *
     */

    public static class TrackingTask extends AsyncTask<Void, Void, String>{

        private AdEntry adEntry;
        private String eventType;

        /**
         * Only the event type is kept. The networkId and params arguments are ignored.
         */
        public TrackingTask(AdEntry adEntry, String networkId, String eventType, ContentValues params) {
            // A null eventType makes the switch in doInBackground throw NullPointerException.
            this.adEntry = adEntry;
            this.eventType = eventType;
        }

        @Override
        protected String doInBackground(Void... params) {

            String result = "";

            String url = "";

            // Any event type other than "0" or "1" leaves the url as "", so new URL throws
            // MalformedURLException. The empty catch swallows it and the task yields "".
            switch(eventType){
                case "0": // sent to the response log endpoint
                    // Both endpoints take the same two values: this entry's areaIdx as z and its
                    // advIdx as a.
                    url = "https://log.adnetwork.example/compass/res?z=" + adEntry.getAreaIdx() + "&a=" + adEntry.getAdvIdx() + "&adver_type=compass";

                    break;

                case "1": // sent to the impression log endpoint
                    url = "https://log.adnetwork.example/compass/imp?z=" + adEntry.getAreaIdx() + "&a=" + adEntry.getAdvIdx() + "&adver_type=compass";
                    break;
            }

            HttpsURLConnection conn =null;
            try {
                URL logUrl = new URL(url);
                conn = (HttpsURLConnection) logUrl.openConnection();
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(3000);
                // Only the status is read, turned into text such as "200". The body is never
                // opened, and any failure leaves result as "".
                result = String.valueOf(conn.getResponseCode());

            } catch (Exception e) {
            } finally {
                if(conn != null) {
                    try {
                        conn.disconnect();
                    }catch (Exception ignore) {}
                }
            }

            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            switch (eventType){
                case "0":

                    break;

                case "1":

                    break;
            }

        }

    }


}
