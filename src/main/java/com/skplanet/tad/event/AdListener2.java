package com.skplanet.tad.event;

import com.skplanet.tad.Targeting;
import com.skplanet.tad.model.AdResponse;

public interface AdListener2 {

    public void onAdStart();

    public void onAdResult(int libResultCode, AdResponse adResponse);

    public void onAdError(Targeting.AdError2 error);
}
