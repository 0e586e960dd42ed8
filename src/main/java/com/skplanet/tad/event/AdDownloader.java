/*
 * Fetches ads and keeps a locally stored ad policy in step with the policy server, as an abstract
 * AsyncTask whose protected updatePolicy and downloadAd are the entry points. updatePolicy
 * downloads a policy JSON only when PolicyManager reports that the refresh interval has elapsed,
 * parses it into an AdConfig and replaces the stored copy when the revision differs. downloadAd
 * asks PolicyManager whether a request is allowed and counts it. It then posts a JSON request
 * built from device info, targeting and native-ad settings, and maps the reply onto AdResponse by
 * reflection. Policy state lives in PolicyManager, keyed by client id and dev flag, and each
 * network exchange uses a fresh HttpManager.
 */
package com.skplanet.tad.event;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.skplanet.tad.Targeting;
import com.skplanet.tad.common.AdLog;
import com.skplanet.tad.common.AdvertisingIdCache;
import com.skplanet.tad.common.DeviceInfo;
import com.skplanet.tad.model.AdResponse;
import com.skplanet.tad.model.DrawableHolder;
import com.skplanet.tad.model.StringPair;

/**
 * Downloads the ad policy and ads from the ad server.
 */
public abstract class AdDownloader extends AsyncTask<Void, Void, AdResponse> {

    protected final Context context;
    protected final AdListener2 listener;
    protected final boolean devMode;
    protected final boolean https;
    protected final String clientId;
    protected final String slot;
    protected final Targeting targeting;
    /**
     * Not set in this class. When non-empty they are sent as m_nativead_enabled and
     * m_nativead_layout; otherwise those keys are left out of the ad request.
     */
    protected String nativeAdEnabled;
    protected String nativeAdLayout;

    public AdDownloader(Context context, AdListener2 listener,
                        String clientId, int slot, Targeting targeting, boolean devMode, boolean https) {
        this.context = context;
        this.listener = listener;
        this.clientId = clientId;
        // Kept as a decimal string because both request builders put it into the JSON as text;
        // slot 7 becomes "7".
        this.slot = slot + "";
        this.targeting = targeting;
        this.devMode = devMode;
        this.https = https;
    }

    /**
     * Builds the body first, so a null context fails before any URL lookup or network traffic. A
     * non-200 status, unparsable JSON or a non-numeric g value ends in an exception to the caller;
     * otherwise the mapped AdResponse is returned.
     */
    private AdResponse requestAd(String clientId, boolean isDev) throws Exception {
        String adRequestMessage = buildAdRequestMessage();

        StringBuilder url = new StringBuilder(PolicyManager.getPolicy(clientId, isDev).config.requestUrl);

        // The policy's URL is used only when it is non-empty and contains "http". Otherwise the
        // fixed dev or production endpoint is used, with the scheme picked by the https flag.
        if (url.toString().equals("") || !url.toString().contains("http")) {
            if (isDev) {
                url = new StringBuilder((https ? "https" : "http") + "://d-ada.adserver.example/inapp/ad_request");
            } else {
                url = new StringBuilder((https ? "https" : "http") + "://ada.adserver.example/inapp/ad_request");
            }
        }

        HttpManager manager = new HttpManager(url.toString(), DeviceInfo.getInstance(context).userAgent);

        int responseCode = manager.send(adRequestMessage);
        // Only exactly 200 is success. Any other status, such as 204 or 500, throws before the
        // body is read.
        if (responseCode != 200) {
            throw new Exception("DisplayAdDownloader error > network error : " + responseCode);
        }

        String response = manager.readResponse();

        JSONObject json = new JSONObject(response);
        AdResponse adResponse = (AdResponse) fromJson(json, AdResponse.class);

        // A non-empty g is parsed as an int and passed to PolicyManager.isRevisionChanged. On a
        // change the stored policy is deleted and its timestamp reset; otherwise only a log line
        // is written. getRevision is read while building the message, before deletePolicy runs, so
        // the log shows the old value.
        if (!TextUtils.isEmpty(adResponse.g)) {
            int newRevision = Integer.parseInt(adResponse.g);
            String msg;
            if (PolicyManager.isRevisionChanged(context, this.clientId, newRevision, isDev)) {
                msg = "Downloader, need save policy. old revision : "
                        + PolicyManager.getRevision(context, this.clientId, isDev) + ", new revision : " + adResponse.g;
                PolicyManager.deletePolicy(context, this.clientId, isDev);
                PolicyManager.resetTimestamp(context, this.clientId, isDev);
            } else {
                msg = "Downloader, need not save policy. old revision : "
                        + PolicyManager.getRevision(context, this.clientId, isDev) + ", new revision : " + adResponse.g;
            }
            AdLog.verbose(msg);
        }

        return adResponse;
    }

    /**
     * Creates clazz through its no-argument constructor and fills each declared field whose JSON
     * key equals the field name, for five types: int, String, String[], StringPair and
     * DrawableHolder. Fields of other types keep their defaults. A missing key or an unconvertible
     * value is logged and that field is skipped, so a partial reply still yields an object.
     */
    private Object fromJson(JSONObject obj, Class<?> clazz) throws IllegalAccessException, InstantiationException {
        // Types are matched on Class.toString(). A primitive prints as its bare name ("int"),
        // while classes print with a "class " prefix, hence the prefixed strings built here.
        String intClassName = int.class.getCanonicalName();
        String stringClassName = "class " + String.class.getCanonicalName();
        String stringPairClassName = "class " + StringPair.class.getCanonicalName();
        String drawableHolderClassName = "class " + DrawableHolder.class.getCanonicalName();

        Field[] fields = clazz.getDeclaredFields();
        Object instance = clazz.newInstance();

        for (Field f : fields) {
            String name = f.getName();
            String type = f.getType().toString();
            try {
                Object value = null;
                if (type.equals(intClassName)) {
                    // Read through getString so both 12 and "12" in the JSON give 12. A
                    // non-numeric value throws and leaves the field at 0.
                    value = Integer.parseInt(obj.getString(name).toLowerCase(Locale.US));
                } else if (type.equals(stringClassName)) {
                    value = obj.getString(name);
                } else if (type.equals("class [Ljava.lang.String;")) {
                    JSONArray array = obj.getJSONArray(name);
                    String[] strings = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        strings[i] = array.getString(i);
                    }
                    f.set(instance, strings);
                    continue;
                } else if (type.equals(stringPairClassName)) {
                    // The nested object is read as a string, reparsed, and filled by a recursive
                    // call with the same matching rules.
                    JSONObject nested = new JSONObject(obj.getString(name));
                    value = fromJson(nested, StringPair.class);
                } else if (type.equals(drawableHolderClassName)) {
                    JSONObject nested = new JSONObject(obj.getString(name));
                    value = fromJson(nested, DrawableHolder.class);
                } else {
                    continue;
                }
                f.set(instance, value);
            } catch (Exception e) {
                AdLog.logError("Downloader.getFromJSON()", e);
                continue;
            }
        }
        return instance;
    }

    /**
     * Throws NullPointerException on a null context, since every device field comes from
     * DeviceInfo or the display metrics.
     */
    private String buildAdRequestMessage() throws JSONException {
        if (context == null) {
            AdLog.debug("Downloader.makeAdRequestMsg(), context is null");
            throw new NullPointerException();
        }

        String packageName = DeviceInfo.getInstance(context).packageName;
        String packageVersion = DeviceInfo.getInstance(context).packageVersion;
        String deviceId = DeviceInfo.getInstance(context).deviceId;
        String networkOp = DeviceInfo.getInstance(context).networkOperator;
        String deviceNetwork = "" + DeviceInfo.getInstance(context).getNetworkType();

        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Width, height and density are joined with "x"; 1080, 1920 and 3.0 give "1080x1920x3.0".
        String deviceResolution = d.widthPixels + "x" + d.heightPixels + "x" + d.density;
        String deviceLocale = DeviceInfo.getInstance(context).locale;

        String gender = null;
        String birthday = null;
        String keywords = null;
        int age = -1;
        if (targeting != null) {
            // Any non-null gender sends at least "0". MALE maps to "1" and FEMALE to "2".
            if (targeting.getGender() != null) {
                gender = "0";
                if (targeting.getGender().equals(Targeting.Gender.MALE)) {
                    gender = "1";
                } else if (targeting.getGender().equals(Targeting.Gender.FEMALE)) {
                    gender = "2";
                }
            }

            if (targeting.getBirthday() != null) {
                // A fixed locale keeps the yyyy-MM-dd output independent of the device's default
                // locale.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                birthday = format.format(targeting.getBirthday());
            }

            // Keywords are joined with commas and no spaces, so ["golf", "travel"] gives
            // "golf,travel". An empty collection gives "", and the key is then omitted.
            if (targeting.getKeywords() != null) {
                StringBuilder sb = new StringBuilder();
                Iterator<String> it = targeting.getKeywords().iterator();
                while (it.hasNext()) {
                    sb.append(it.next());
                    if (it.hasNext()) {
                        sb.append(",");
                    }
                }
                keywords = sb.toString();
            }

            // Ages of zero or below stay -1 and are not sent.
            if (targeting.getAge() > 0) {
                age = targeting.getAge();
            }
        }

        // The id already held by DeviceInfo is used when it is not null. Otherwise the reflective
        // lookup runs, and its result, possibly "", is stored back on DeviceInfo.
        String advertisingId = DeviceInfo.getInstance(context).getAdvertisingId();
        if (advertisingId == null) {
            advertisingId = getGoogleAdvertisingId();
        }
        DeviceInfo.getInstance(context).setAdvertisingId(advertisingId);

        // The m_, d_ and k_pilot keys are put unconditionally. Targeting and native-ad keys are
        // added only when they carry a value.
        JSONObject o = new JSONObject();
        o.put("m_client_id", clientId);
        o.put("m_slot", slot);
        o.put("m_sdk_ver", "3.16.5");
        o.put("m_package_name", packageName);
        o.put("m_package_ver", packageVersion);
        o.put("d_uid", deviceId);
        o.put("d_model", Build.MODEL);
        o.put("d_vendor", Build.MANUFACTURER);
        o.put("d_os_name", "1");
        o.put("d_os_ver", Build.VERSION.RELEASE);
        o.put("d_resolution", deviceResolution);
        o.put("d_network", deviceNetwork);
        o.put("d_locale", deviceLocale);
        o.put("u_network_operator", networkOp);
        o.put("k_pilot", "N");
        o.put("d_gadid", advertisingId);
        if (!TextUtils.isEmpty(gender)) {
            o.put("u_gender", gender);
        }
        if (!TextUtils.isEmpty(birthday)) {
            o.put("u_birthday", birthday);
        }
        if (!TextUtils.isEmpty(keywords)) {
            o.put("u_keywords", keywords);
        }
        if (age > 0) {
            o.put("u_age", "" + age);
        }
        if (!TextUtils.isEmpty(nativeAdEnabled)) {
            o.put("m_nativead_enabled", nativeAdEnabled);
        }
        if (!TextUtils.isEmpty(nativeAdLayout)) {
            o.put("m_nativead_layout", nativeAdLayout);
        }

        return o.toString();
    }

    private static final String FIELD_NAME_REVISION = "revision";
    private static final String FIELD_NAME_INTERVAL = "interval";
    private static final String FIELD_NAME_REQUEST_URL = "request_url";
    private static final String FIELD_NAME_POLICY = "policy";

    private static final String FIELD_NAME_OPTIONS = "options";
    private static final String FIELD_NAME_BLACKLIST = "blacklist";
    private static final String FIELD_NAME_REJECT = "reject";
    private static final String FIELD_NAME_FREQ_REQ = "frequency_req";
    private static final String FIELD_NAME_FREQ_IMP = "frequency_imp";

    private static final String FIELD_NAME_DUID = "duid";
    private static final String FIELD_NAME_MEDIA = "media";
    private static final String FIELD_NAME_DAILY = "daily";
    private static final String FIELD_NAME_WEIGHT = "weight";
    private static final String FIELD_NAME_PERIOD = "period";
    private static final String FIELD_NAME_LIMIT = "limit";
    private static final String FIELD_NAME_SDK = "sdk";
    private static final String FIELD_NAME_SDKFROM = "sdk_from";
    private static final String FIELD_NAME_SDKTO = "sdk_to";

    private static final String KEY_RET_CODE = "ret_code";

    /**
     * Returns null when the reply is not JSON, when ret_code is neither "0" nor "200", when policy
     * is absent, or when revision or interval is missing. A missing ret_code reads as "" and also
     * fails. Otherwise it returns an AdConfig with the base values plus whichever option blocks
     * are present.
     */
    private AdConfig parsePolicyResponse(String response, boolean isDev) {

        AdLog.verbose("onPolicyResponse : " + response);

        String error = "";

        JSONObject responseJson = null;
        try {
            responseJson = new JSONObject(response);
        } catch (JSONException e) {
            error = "Downloader.onPolicyResponse(), message is not proper json string.";
            AdLog.info(error);
            return null;
        }

        String retCode = getStringOrDefault(responseJson, KEY_RET_CODE);
        // ret_code "0" deletes any stored policy with revision 0 or above but does not return, so
        // a policy object in the same reply is still parsed and returned.
        if (retCode.equals(String.valueOf(0))) {
            AdLog.info("Downloader.onPolicyResponse(), ret_code is no policy.");
            if (PolicyManager.getRevision(context, clientId, isDev) >= 0) {
                AdLog.info("Downloader.onPolicyResponse(), policy delete.");
                PolicyManager.deletePolicy(context, clientId, isDev);
            }
        } else if (!retCode.equals(String.valueOf(200))) {
            error = "Downloader.onPolicyResponse(), ret_code is not 200.";
            AdLog.info(error);
            return null;
        }

        JSONObject policyObj = getJsonObjectOrNull(responseJson, FIELD_NAME_POLICY);
        if (policyObj == null) {
            error = "Downloader.onPolicyResponse(), policy is empty.";
            AdLog.info(error);
            return null;
        }
        int revision = getIntOrDefault(policyObj, FIELD_NAME_REVISION);
        int interval = getIntOrDefault(policyObj, FIELD_NAME_INTERVAL);
        String requestUrl = getStringOrDefault(policyObj, FIELD_NAME_REQUEST_URL);

        // getIntOrDefault yields -1 for a missing or non-numeric key, so -1 here means absent. A
        // server-sent -1 is treated the same way.
        if (revision == -1 || interval == -1) {
            error = "Downloader.onPolicyResponse(), revision or interval or request url is empty.";
            AdLog.info(error);
            return null;
        }

        AdConfig snapshot = new AdConfig();
        snapshot.revision = revision;
        snapshot.interval = interval;
        snapshot.requestUrl = requestUrl;
        AdLog.debug("PolicySnapshot snapshot : " + snapshot.revision + " / " + snapshot.interval + " / " + snapshot.requestUrl);

        JSONObject subObj = getJsonObjectOrNull(policyObj, FIELD_NAME_OPTIONS);
        // Without options the snapshot keeps only revision, interval and URL, and is still
        // returned as a usable result.
        if (subObj == null) {
            error = "Downloader.onPolicyResponse(), options is empty.";
            AdLog.info(error);
            return snapshot;
        }

        JSONObject objBlack = getJsonObjectOrNull(subObj, FIELD_NAME_BLACKLIST);
        if (objBlack != null) {
            JSONArray arrBlackDuid = getJsonArrayOrNull(objBlack, FIELD_NAME_DUID);
            if (arrBlackDuid != null) {
                for (int i = 0; i < arrBlackDuid.length(); i++) {
                    // Each element is stored as its toString, so a numeric entry such as 123
                    // becomes "123".
                    snapshot.policy.blacklist.duids.add(getStringAt(arrBlackDuid, i));
                }
            }

            JSONArray arrBlackMedia = getJsonArrayOrNull(objBlack, FIELD_NAME_MEDIA);
            if (arrBlackMedia != null) {
                for (int i = 0; i < arrBlackMedia.length(); i++) {
                    snapshot.policy.blacklist.medias.add(getStringAt(arrBlackMedia, i));
                }
            }
        }

        JSONObject objReject = getJsonObjectOrNull(subObj, FIELD_NAME_REJECT);
        if (objReject != null) {

            // Missing reject keys become -1 for the numbers and "" for sdk_from and sdk_to.
            snapshot.policy.rejectRule.daily = getIntOrDefault(objReject, FIELD_NAME_DAILY);
            snapshot.policy.rejectRule.weight = getIntOrDefault(objReject, FIELD_NAME_WEIGHT);
            snapshot.policy.rejectRule.period = getIntOrDefault(objReject, FIELD_NAME_PERIOD);
            snapshot.policy.rejectRule.limit = getIntOrDefault(objReject, FIELD_NAME_LIMIT);
            snapshot.policy.rejectRule.sdkFrom = getStringOrDefault(objReject, FIELD_NAME_SDKFROM);
            snapshot.policy.rejectRule.sdkTo = getStringOrDefault(objReject, FIELD_NAME_SDKTO);

            JSONArray arrReject = getJsonArrayOrNull(objReject, FIELD_NAME_SDK);
            if (arrReject != null) {
                for (int i = 0; i < arrReject.length(); i++) {
                    snapshot.policy.rejectRule.sdks.add(getStringAt(arrReject, i));
                }
            }
        }

        // The request and impression frequency blocks use the same four keys. An absent block
        // leaves that part of the snapshot untouched.
        JSONObject objFreqReq = getJsonObjectOrNull(subObj, FIELD_NAME_FREQ_REQ);
        if (objFreqReq != null) {
            snapshot.policy.frequencyReq.daily = getIntOrDefault(objFreqReq, FIELD_NAME_DAILY);
            snapshot.policy.frequencyReq.weight = getIntOrDefault(objFreqReq, FIELD_NAME_WEIGHT);
            snapshot.policy.frequencyReq.period = getIntOrDefault(objFreqReq, FIELD_NAME_PERIOD);
            snapshot.policy.frequencyReq.limit = getIntOrDefault(objFreqReq, FIELD_NAME_LIMIT);
        }

        JSONObject objFreqImp = getJsonObjectOrNull(subObj, FIELD_NAME_FREQ_IMP);
        if (objFreqImp != null) {
            snapshot.policy.frequencyImp.daily = getIntOrDefault(objFreqImp, FIELD_NAME_DAILY);
            snapshot.policy.frequencyImp.weight = getIntOrDefault(objFreqImp, FIELD_NAME_WEIGHT);
            snapshot.policy.frequencyImp.period = getIntOrDefault(objFreqImp, FIELD_NAME_PERIOD);
            snapshot.policy.frequencyImp.limit = getIntOrDefault(objFreqImp, FIELD_NAME_LIMIT);
        }

        return snapshot;
    }

    /**
     * Carries only client id, slot, SDK version and device id, far less than the ad request.
     */
    private String buildPolicyRequestMessage() throws JSONException {
        if (context == null) {
            AdLog.debug("Downloader.makePolicyRequestMsg(), context is null");
        }

        String deviceId = DeviceInfo.getInstance(context).deviceId;

        JSONObject o = new JSONObject();
        o.put("m_client_id", clientId);
        o.put("m_slot", slot);
        o.put("m_sdk_ver", "3.16.5");
        o.put("d_uid", deviceId);

        return o.toString();
    }

    /**
     * These getters never throw. A missing key or wrong type gives "" for strings, -1 for ints and
     * null for objects and arrays. org.json coerces numeric strings for getInt, so "30" yields 30.
     */
    private String getStringOrDefault(JSONObject obj, String fieldName) {
        String value = "";
        try {
            value = obj.getString(fieldName);
        } catch (JSONException e) {
        }
        return value;
    }

    private int getIntOrDefault(JSONObject obj, String fieldName) {
        int value = -1;
        try {
            value = obj.getInt(fieldName);
        } catch (JSONException e) {
        }
        return value;
    }

    private JSONObject getJsonObjectOrNull(JSONObject obj, String fieldName) {
        JSONObject value = null;
        try {
            value = obj.getJSONObject(fieldName);
        } catch (JSONException e) {
        }
        return value;
    }

    private JSONArray getJsonArrayOrNull(JSONObject obj, String fieldName) {
        JSONArray value = null;
        try {
            value = obj.getJSONArray(fieldName);
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * An out-of-range index gives "" instead of an exception.
     */
    private String getStringAt(JSONArray arr, int index) {
        String value = "";
        try {
            value = arr.get(index).toString();
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * Endpoint and parsing follow the devMode field, not a caller's flag. A non-200 status throws,
     * while a malformed body comes back as null from parsePolicyResponse.
     */
    private AdConfig downloadPolicy() throws Exception {
        AdLog.info("Downloader.downloadPolicy() is called.");

        String adRequestMessage = buildPolicyRequestMessage();

        String url = (https ? "https" : "http") + (devMode ? "://d-adg.adserver.example/polmngr/getpolicy.json"
                : "://adg.adserver.example/polmngr/getpolicy.json");

        HttpManager manager = new HttpManager(url, DeviceInfo.getInstance(context).userAgent);

        AdLog.verbose(adRequestMessage);
        int responseCode = manager.send(adRequestMessage);
        if (responseCode != 200) {
            throw new Exception("Downloader error > network error : " + responseCode);
        }

        String response = manager.readResponse();

        return parsePolicyResponse(response, devMode);
    }

    protected void updatePolicy(Context ctx, String clientId, boolean isDev) throws Exception {
        String msg = "";
        if (PolicyManager.isIntervalElapsed(ctx, clientId, isDev)) {

            // The timestamp is saved before downloading, so the attempt is recorded even when
            // downloadPolicy throws or returns null.
            PolicyManager.saveTimestamp(ctx, clientId, isDev);

            AdConfig snapshot = downloadPolicy();

            if (snapshot != null) {
                // Only a revision change touches storage: the old policy is deleted first, then
                // the new snapshot is saved. An equal revision only logs.
                if (PolicyManager.isRevisionChanged(ctx, clientId, snapshot.revision, isDev)) {
                    PolicyManager.deletePolicy(ctx, clientId, isDev);
                    PolicyManager.saveSnapshot(ctx, clientId, snapshot, isDev);
                    return;
                } else {
                    msg = "Downloader, need not save policy. old revision : "
                            + PolicyManager.getRevision(ctx, clientId, isDev) + ", new revision : " + snapshot.revision;
                }
            } else {
                msg = "Downloader, policy snapshot is null.";
            }
        } else {
            msg = "Downloader, need not download policy.";
        }
        AdLog.info(msg);
    }

    protected AdResponse downloadAd(Context context, String clientId, boolean isDev) throws Exception {
        boolean checkPolicy = PolicyManager.checkPolicy(context, clientId, isDev);
        // When PolicyManager refuses, no network call is made and an AdResponse built from the
        // string "999999" is returned instead of an exception.
        if (checkPolicy) {
            // The request is counted before it is sent, so a failing network call still counts.
            PolicyManager.countRequest(context, clientId, isDev);

            return requestAd(clientId, isDev);
        } else {
            return new AdResponse(999999 + "");
        }
    }

    /**
     * Returns the advertising id, or "" when it cannot be read or ad tracking is limited. When a
     * lookup succeeds, the id and a "y"/"n" tracking flag go to AdvertisingIdCache either way.
     */
    private String getGoogleAdvertisingId() {
        AdLog.debug("Downloader.getGoogleAdvertisingId() called..");
        String advertisingId = null;

        // Use google play service apis through reflection
        try {
            // Reached only by reflection, so there is no compile-time dependency on Google Play
            // services. getAdvertisingIdInfo is static, hence the null receiver on invoke.
            Class<?> advertisingInfoClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Class<?> infoInterfaceClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");

            Method getAdvertisingInfo = advertisingInfoClass.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
            Object adInfo = getAdvertisingInfo.invoke(null, context);

            Method isLimitAdTrackingEnabled = infoInterfaceClass.getDeclaredMethod("isLimitAdTrackingEnabled");
            boolean isLimitAdTracking = (Boolean) isLimitAdTrackingEnabled.invoke(adInfo);

            Method getId = infoInterfaceClass.getDeclaredMethod("getId");
            String id = (String) getId.invoke(adInfo);

            if (!isLimitAdTracking) {
                advertisingId = id;
            }
            AdvertisingIdCache.id = id;
            AdvertisingIdCache.limitAdTracking = isLimitAdTracking ? "y" : "n";


        } catch (Throwable e) {
            // Any Throwable, such as a missing class or a failing invoke, leads to the same-named
            // static method on com.skplanet.tad.common.b, with the same tracking rule. If that
            // also fails, the error is printed and the result stays null.
            AdLog.logError("Downloader.getGoogleAdvertisingId()", e);
            AdLog.error("google play services library is required.");

            try {
                Class<?> advertisingInfoClass = Class.forName("com.skplanet.tad.common.b");
                Method getAdvertisingInfo = advertisingInfoClass.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
                com.skplanet.tad.common.b.AdInfo adInfo =
                        (com.skplanet.tad.common.b.AdInfo) getAdvertisingInfo.invoke(null, context);

                if (adInfo != null) {
                    if (!adInfo.isLimitAdTrackingEnabled()) {
                        advertisingId = adInfo.getId();
                    }
                    AdvertisingIdCache.id = adInfo.getId();
                    AdvertisingIdCache.limitAdTracking = adInfo.isLimitAdTrackingEnabled() ? "y" : "n";
                }
            } catch (Exception ne) {
                ne.printStackTrace();
            }

        }

        // Null becomes "" so d_gadid is still sent, as an empty string, instead of being dropped
        // by JSONObject.put.
        if (advertisingId == null) {
            advertisingId = "";
        }

        return advertisingId;
    }
}
