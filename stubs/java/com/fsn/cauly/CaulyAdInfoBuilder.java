// Stand-in for the com.fsn.cauly SDK, which is not served. Targeting is not used by it.
package com.fsn.cauly;

public class CaulyAdInfoBuilder {
    private final String appCode;

    public CaulyAdInfoBuilder(String appCode) {
        this.appCode = appCode;
    }

    public CaulyAdInfoBuilder age(String age) {
        return this;
    }

    public CaulyAdInfoBuilder gender(String gender) {
        return this;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(appCode);
    }
}
