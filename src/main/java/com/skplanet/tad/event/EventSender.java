/*
 * Sends one ad event to the event logger as a Runnable. buildEventJson reduces an EventInfo to
 * rid, event type and products. run builds that JSON, counts impressions (event type 0) in
 * PolicyManager, picks a URL and posts through HttpManager. The secure flag is copied from the
 * EventInfo at construction.
 */
package com.skplanet.tad.event;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.skplanet.tad.common.AdLog;
import com.skplanet.tad.common.DeviceInfo;

/**
 * Posts an ad event as JSON to the event logger.
 */
public class EventSender implements Runnable {

    private final Context context;
    private final EventInfo info;
    private final int eventType;
    private String url = "";
    private boolean secure = false;


    public EventSender(Context context, int eventType, EventInfo info, String url) {
        this.context = context;
        this.eventType = eventType;
        this.info = info;
        this.url = url;
        if (info != null) {
            this.secure = info.secure;
        }
    }

    /**
     * Returns null for a null info or an empty rid, and run treats null as nothing to send. A null
     * products value makes JSONObject.put leave x_products out.
     */
    public static String buildEventJson(EventInfo info, int eventType) throws JSONException {
        if (info == null) {
            return null;
        }

        String rid = info.rid;
        String products = info.products;

        if (TextUtils.isEmpty(rid)) {
            return null;
        }

        JSONObject o = new JSONObject();
        o.put("x_rid", rid);
        o.put("k_event", eventType + "");
        o.put("x_products", products);
        return o.toString();
    }

    @Override
    public void run() {
        try {
            String jsonString = buildEventJson(info, eventType);

            if (jsonString == null || TextUtils.isEmpty(jsonString)) {
                AdLog.debug("EventSenderPostMethod.run(), check the required parameter.");
                return;
            }

            // The impression is counted before the post, so it counts even if sending fails.
            if (eventType == 0) {
                PolicyManager.countImpression(context, info.adId, secure);
            }

            // An empty URL, or one lacking "http", is replaced in the field itself, so a second
            // run reuses the fallback.
            if (url.equals("") || !url.contains("http")){
                if (secure) {
                    url = "http://d-adt.adserver.example/logger";
                } else {
                    url = "http://adt.adserver.example/logger";
                }
            }

            HttpManager manager = new HttpManager(url, DeviceInfo.getInstance(context).userAgent);

            int responseCode = manager.send(jsonString);
            if (responseCode == 200) {
                AdLog.debug("EventSenderPostMethod.run(), Got HTTP_OK.");
            }

        } catch (Throwable e) {
            AdLog.logError("EventSenderPostMethod.run()", e);
        }
    }

}
