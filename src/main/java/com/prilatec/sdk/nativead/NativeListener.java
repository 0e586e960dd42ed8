/*
 * Callbacks that report whether a native ad load succeeded or failed.
 */
package com.prilatec.sdk.nativead;

public interface NativeListener {
    void onSuccessAd();
    void onFailedAd();
}
