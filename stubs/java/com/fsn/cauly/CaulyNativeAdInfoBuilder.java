// Stand-in for the com.fsn.cauly SDK, which is not served. Layout resource ids are not used by it.
package com.fsn.cauly;

public class CaulyNativeAdInfoBuilder {
    private final String appCode;

    public CaulyNativeAdInfoBuilder(String appCode) {
        this.appCode = appCode;
    }

    public CaulyNativeAdInfoBuilder iconImageID(int id) {
        return this;
    }

    public CaulyNativeAdInfoBuilder mainImageID(int id) {
        return this;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(appCode);
    }
}
