/*
 * Callbacks for an ad request: its start, a result with a library code and response, or an error.
 */
package com.skplanet.tad.event;

import com.skplanet.tad.error.AdError2;
import com.skplanet.tad.model.AdResponse;

public interface AdListener2 {

    public void onAdStart();

    public void onAdResult(int libResultCode, AdResponse adResponse);

    public void onAdError(AdError2 error);
}
