// Stand-in for the com.google.android.gms.ads SDK, which is not served.
package com.google.android.gms.ads.reward;

/**
 * Here there is no getType or getAmount, unlike the library's RewardItem.
 */
public interface RewardItem {
}
