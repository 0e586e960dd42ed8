/*
 * On any message, asks ConfigStore for the package target list for the owner's publisher and media
 * numbers and this ad code, then passes the listener's completion or request state to the Signal.
 * PeriodCheckTask chooses this path when package targets are enabled and their period has passed.
 * Its completion leads AdManager into the interval check, just as the config path does.
 */
package com.c.ad.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.e.a.b.request.NetworkRequest;

class RequestHandler extends Handler {


    private AdManager.Signal callback = null;
    private ConfigStore store = null;
    private Context context;
    private String target;
    final AdManager owner;

    RequestHandler(AdManager owner, ConfigStore configStore, Context context, String target, AdManager.Signal callback) {
        this.owner = owner;
        store = configStore;
        this.context = context;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Unlike the config request, this passes no section number or slot, only publisher and
        // media numbers and target.
        store.requestPackageTargetList(context, owner.publisherNo, owner.mediaNo, target, new ConfigStore.ConfigListener() {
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
