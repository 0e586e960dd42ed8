/*
 * Serves as the skip path: any message it receives calls Signal.onComplete directly on its looper
 * thread, with no network request.
 */
package com.c.ad.cache;

import android.os.Handler;
import android.os.Message;

class CompleteHandler extends Handler {

    private AdManager.Signal callback = null;

    CompleteHandler(AdManager owner, AdManager.Signal callback) {
        this.callback = callback;
    }

    @Override
    public void dispatchMessage(Message msg) {
        callback.onComplete();
        super.dispatchMessage(msg);
    }
}
