/*
 * Looks up the ad id on a background thread and passes the result to the callback on the UI
 * thread. Any exception from the lookup is only logged and becomes a null result, so every
 * callback must handle null.
 */
package com.c.ad.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;

import com.e.core.Logger;
import com.e.core.ads.AdResultCallback;
import com.adbase.core.data.AdIdClient;

@TargetApi(3)
public class AdIdTask extends AsyncTask<Void, Void, AdIdClient.AdResult> {

    private Context context;
    private AdResultCallback callback;

    public AdIdTask(Context context, AdResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected AdIdClient.AdResult doInBackground(Void... args) {
        AdIdClient.AdResult result = null;
        try {
            result = AdIdClient.getAdResult(context);
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(AdIdClient.AdResult result) {
        super.onPostExecute(result);

        callback.onResult(result);
    }
}
