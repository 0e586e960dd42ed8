// Stand-in for the com.youappi.sdk SDK, which is not served.
package com.youappi.sdk;

public enum YAErrorCode {
    NO_FILL, AD_NOT_READY
}
