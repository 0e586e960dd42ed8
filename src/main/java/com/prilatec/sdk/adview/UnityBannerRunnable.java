/*
 * Posted to the UI thread by UnityAdView.load. It starts the banner load, places the BaseAdView at
 * the bottom of a RelativeLayout that fills the content area, and adds that layout over the
 * Activity's content.
 */
package com.prilatec.sdk.adview;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.RelativeLayout;

class UnityBannerRunnable implements Runnable {
    UnityAdView adView;

    @Override
    public void run() {
        adView.baseAdView.load();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout relativeLayout = new RelativeLayout(adView.context);

        RelativeLayout.LayoutParams adViewLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adViewLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The margin is given in dp and converted to pixels for the screen density, e.g. 16 dp at
        // a density of 2.0 gives 32 px below the banner.
        adViewLayout.setMargins(0, 0, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adView.bottomMarginDp, adView.context.getResources().getDisplayMetrics()));
        relativeLayout.addView(adView.baseAdView, adViewLayout);
        ((Activity) adView.context).addContentView(relativeLayout, params);
    }
}
