/*
 * On any message, requests configuration from ConfigStore for the owner's publisher, media and
 * section numbers plus this slot and code, and relays the listener's outcome to the Signal.
 * Completion leads AdManager into the interval check, and a request state is reported as a
 * failure. PeriodCheckTask takes this path when no config period is saved or the saved one has
 * passed.
 */
package com.c.ad.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.e.a.b.request.NetworkRequest;

class IntervalHandler extends Handler {

    private AdManager.Signal callback = null;
    private ConfigStore store = null;
    private Context context;
    private int adSlot;
    private String adCode;
    final AdManager owner;

    IntervalHandler(AdManager owner, ConfigStore configStore, Context context, int adSlot, String adCode, AdManager.Signal callback ) {
        this.owner = owner;
        store = configStore;
        this.context = context;
        this.adSlot = adSlot;
        this.adCode = adCode;
        this.callback = callback;
    }


    @Override
    public void dispatchMessage(Message msg) {
        // Publisher, media and section numbers are read from the owner at dispatch time, so they
        // reflect the latest requestAd call.
        store.requestConfig(context, owner.publisherNo, owner.mediaNo, owner.sectionNo, adSlot, adCode, new ConfigStore.ConfigListener() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onRequestState(NetworkRequest.RequestState result) {
                callback.onRequestState( result );
            }
        });
        super.dispatchMessage(msg);
    }
}
