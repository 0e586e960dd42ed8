// Stand-in for the com.mintegral.msdk SDK, which is not served: init refuses an empty app id or
// app key.
package com.mintegral.msdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Activity activity) {
        String appId = configuration.get("appId");
        String appKey = configuration.get("appKey");
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("app id and app key are required");
        }
    }
}
