/*
 * Holds the process-wide ad id and request context, and drives an ad request through a chain of
 * handlers. initAdId and fetchAdId read the cached id from LocalStore, refresh it through
 * AdIdTask, and persist new ids on worker threads. requestAd stores the publisher, media and
 * section numbers in public fields, then starts PeriodCheckTask, which picks one of three
 * handlers. Each handler ends in a Signal that reports either a network state or, after
 * isIntervalPassed runs on its own thread, whether the slot's interval allows a request. The
 * handlers read the shared fields through this instance, so a later requestAd changes what an
 * earlier pending one sends.
 */
package com.c.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.e.core.Logger;
import com.e.core.ads.AdResultCallback;
import com.adbase.core.data.AdIdClient;
import com.adbase.core.data.LocalStore;
import com.e.a.b.request.NetworkRequest;
import com.adlib.ad.ids.IdProvider;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the ad id, storage and request context (publisher, media and section numbers) that the handler
 * classes read back through their owner reference.
 */
public class AdManager {

    private static AdManager instance;

    /**
     * Empty until an id is read from LocalStore or returned by AdIdTask; loadAdId, initAdId and
     * fetchAdId all overwrite it.
     */
    public String adId = "";

    public LocalStore storage = null;

    public AdManager() {
        // A handler on the main looper is created but not kept
        new Handler(Looper.getMainLooper());
    }

    public boolean isNotEmpty(String str) {

        if (str != null && !"".equals(str)) {
            return true;
        }
        return false;
    }

    public String getDeviceModel() {
        // Spaces are removed so the model reads as one token, e.g. "AB 12" becomes "AB12".
        return Build.MODEL.replaceAll(" ", "");
    }

    /**
     * Joins the model, the OS release and a fixed SDK version suffix with single spaces, e.g.
     * model "AB 12" on release "9" gives "AB12 9 " followed by the suffix.
     */
    public String getUserAgent() {

        StringBuilder sb = new StringBuilder();

        sb.append(getDeviceModel());

        sb.append(" ");

        sb.append(Build.VERSION.RELEASE);

        sb.append(" ");

        sb.append("Android AcmeSDKVer=" + "2.0");


        return sb.toString();

    }

    public String getLocationFlag(Context context) {
        SharedPreferences pref = context.getSharedPreferences("Loaction", Context.MODE_PRIVATE);

        String flag = pref.getString("Loaction", "");

        // Returns "1" only when the stored value is exactly "1"; a missing key reads as "" and
        // yields "0", as does any other value.
        if (flag != null && "1".equals(flag)) {
            return "1";
        } else {
            return "0";
        }
    }

    public static AdManager getInstance() {

        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    public void logVersion() {
        Log.d("AC", "version : " + 105);
        Log.d("AC", "release Date : " + 20181107);
    }

    /**
     * Reads synchronously on the calling thread; if no "ad_id" is stored, the previous adId is
     * returned, which is "" on first use.
     */
    public String loadAdId(Context context) {

        storage = new LocalStore(context);

        if (storage != null && storage.contains("ad_id")) {
            this.adId = storage.get("ad_id");
        }

        return adId;
    }

    public String getIdByType(int type) {

        if (idProvider == null) {
            idProvider = new IdProvider();
        }

        return idProvider.getId(type);
    }

    /**
     * Two paths run at once: a thread loads the stored id while AdIdTask looks up a fresh one. A
     * non-null result replaces adId and is persisted, but only if storage has already been
     * assigned by that thread or an earlier call.
     */
    public void initAdId(final Context context) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                storage = new LocalStore(context);

                if (storage != null && storage.contains("ad_id")) {
                    adId = storage.get("ad_id");
                }
            }
        }).start();


        AdIdTask adIdTask = new AdIdTask(context, new AdResultCallback() {
            @Override
            public void onResult(AdIdClient.AdResult result) {
                // A null result, meaning the lookup threw, leaves the current adId untouched.
                if (result != null) {
                    adId = result.getId();
                    if (storage != null) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                storage.put("ad_id", adId);
                            }
                        }).start();
                    }
                }
            }
        });
        adIdTask.execute();
    }


    /**
     * Answers from the cache when it can: a worker thread posts a stored "ad_id" to callback
     * through handler. Otherwise it posts AdIdTask.execute to handler, so the task starts on the
     * handler's thread (which must be the main thread, as AsyncTask requires) and not on the
     * worker.
     */
    public void fetchAdId(Handler handler, Context context, AdIdCallback callback) {

        AdIdTask adIdTask = new AdIdTask(context, new AdResultCallback() {
            @Override
            public void onResult(AdIdClient.AdResult result) {

                storage = new LocalStore(context);

                // When the lookup returns null, callback is never called, so the caller gets no
                // answer in that case.
                if (result != null) {
                    adId = result.getId();
                    if (storage != null) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // The id is written before the callback is posted, so a callback
                                // that reads LocalStore sees the new value.
                                storage.put("ad_id", adId);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onAdId(adId);
                                    }
                                });
                            }
                        }).start();
                    }
                }
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                storage = new LocalStore(context);

                if (storage != null) {
                    if (storage.contains("ad_id")) {
                        adId = storage.get("ad_id");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onAdId(adId);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adIdTask.execute();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Sets the shared publisher, media and section numbers before the handlers run, because they
     * read these fields through the owner.
     */
    public void requestAd(
            final Context context,
            final String publisherNo,
            String mediaNo,
            String sectionNo,
            final int adSlot,
            final String adCode,
            final ResultCallback callback
    ) {
        this.publisherNo = publisherNo;
        this.mediaNo = mediaNo;
        this.sectionNo = sectionNo;

        // The no-argument constructor binds to the calling thread's Looper, as the three handler
        // subclasses below also do. requestAd must therefore run on a thread with a Looper, and
        // every ResultCallback call arrives on that thread.
        final Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                boolean isIntervalPass  = (boolean) msg.obj;
                callback.onResult(isIntervalPass);
                super.dispatchMessage(msg);
            }
        };

        Signal signal = new Signal() {
            @Override
            public void onRequestState(NetworkRequest.RequestState requestState ) {
                callback.onFailure( requestState );
            }

            @Override
            public void onComplete() {
                // The interval check touches stored config, so it runs on a fresh thread and posts
                // its Boolean back through handler.
                new Thread( new Runnable(){
                    @Override
                    public void run() {
                             Message msg = new Message();
                            msg.obj = isIntervalPassed(context, adSlot, adCode);
                            handler.sendMessage(msg);
                    }
                }).start();
            }
        };

        ConfigStore configStore = new ConfigStore();
        Handler intervalHandler = new IntervalHandler(this, configStore, context, adSlot, adCode, signal);
        Handler requestHandler = new RequestHandler(this, configStore, context, adCode, signal );
        Handler completeHandler = new CompleteHandler(this, signal);

        // PeriodCheckTask takes done, list and skip handlers in that order. The interval handler
        // therefore fetches config, the request handler fetches the package target list, and the
        // complete handler goes straight to onComplete.
        new Thread(new PeriodCheckTask(this, configStore, context, intervalHandler, requestHandler, completeHandler)).start();
    }


    //NOTE: 광고 요청 시간이 설정 값과 비교하여 광고 요청 가능 한지 판단
    //true : 광고 요청 OK / false : 광고 요청 불가
    private boolean isIntervalPassed(Context context, int adSlot, String target){

        String sectime;
        ConfigStore configStore = new ConfigStore();

        try {
            // The stored time is written and parsed with this same pattern and default locale;
            // with hh and a, 13:05 is stored as 01:05 plus the PM marker.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.getDefault());
            String currTime = formatter.format(new Date());

            long now;
            // Throttling is tracked per combination, e.g. publisher "p", media "a", section "k",
            // slot 2, target "t" gives the key "ad_timepak_2_t".
            String pkeyName = "ad_time" + publisherNo + mediaNo + sectionNo + "_" + adSlot + "_" + target;

            //저장된값이 없으면 바로 요청 가능
            if(!"".equals(configStore.getValue(context, pkeyName))){
                String adTime = configStore.getValue(context, pkeyName);

                // A null stored value also lands here, because null differs from "", so the first
                // call for a key always records the time and passes.
                if( adTime == null || "".equals(adTime) ){
                    configStore.putValue(context, pkeyName, currTime);
                    return true;
                }else{
                    Date date = formatter.parse(adTime, new ParsePosition(0));
                    now = date.getTime();
                    // Whole seconds since the stored time. E.g. stored 100 s ago with an interval
                    // of 300 gives 100, which is not above 300, so it returns false, logs 200 s
                    // left and leaves the stored time as it was.
                    sectime =  String.valueOf((Calendar.getInstance().getTime().getTime() - now) / 1000);
                    Logger.debugInfo("interval_sec : " + publisherNo + ", " + mediaNo + ", " + sectionNo + ", " + adSlot + ", " + target);
                    String stIntervalSec = configStore.getIntervalSec(context, publisherNo, mediaNo, sectionNo, adSlot, target);
                    int intervalSec = Integer.valueOf(stIntervalSec);
                    Logger.debugInfo("interval_sec : " + intervalSec);
                    // A zero or negative interval disables throttling; the request passes and the
                    // stored time is refreshed.
                    if(  intervalSec > 0 ){
                        // Equality still blocks: with an interval of 300, an elapsed 300 returns
                        // false and 301 passes.
                        if(  Long.valueOf(sectime) > intervalSec ){
                            Logger.info("sectime : " + sectime);
                        }else{
                            Logger.info("It need interval Time (" + (intervalSec - Long.valueOf(sectime)) + ")sec");
                            return false;
                        }
                    }else{
                        Logger.info("interval pass");
                    }
                }
            }

            configStore.putValue(context, pkeyName, currTime);
        } catch (Exception e) {
            // Any failure, such as an unparsable stored time or a non-numeric interval, lets the
            // request through instead of blocking it.
            e.printStackTrace();
            return true;
        }

        return true;
    }

    //NOTE: 해당값을 SharedPreference에 저장
    public void putPreference(Context context, String prefName, String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public IdProvider idProvider = null;
    public String publisherNo = "";
    public String mediaNo = "";
    public String sectionNo = "";

    /**
     * Called on the thread that called requestAd: onFailure with a network state from the config
     * or list request, onResult with the interval decision.
     */
    public interface ResultCallback {
        void onFailure( NetworkRequest.RequestState requestState );
        void onResult(boolean isIntervalPass);
    }

    /**
     * Internal bridge from the handlers back to requestAd: onComplete starts the interval check,
     * and onRequestState forwards to ResultCallback.onFailure.
     */
    public interface Signal {
        void onRequestState( NetworkRequest.RequestState requestState );
        void onComplete();
    }

    public interface AdIdCallback {
        void onAdId(String adId);
    }

}
