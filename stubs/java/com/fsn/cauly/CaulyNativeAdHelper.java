// Stand-in for the com.fsn.cauly SDK, which is not served.
package com.fsn.cauly;

public class CaulyNativeAdHelper {
    private static final CaulyNativeAdHelper INSTANCE = new CaulyNativeAdHelper();

    public static CaulyNativeAdHelper getInstance() {
        return INSTANCE;
    }

    public void destroy() {
    }
}
