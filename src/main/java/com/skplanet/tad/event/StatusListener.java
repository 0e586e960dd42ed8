/*
 * Three callbacks for an operation's lifecycle: start, success and failure.
 */
package com.skplanet.tad.event;

public interface StatusListener {
    void onStart();

    void onSuccess();

    void onFailure();
}
