// Stand-in for the com.d.a banner SDK's listener, which is not served.
package com.d.a.a;

import android.view.View;

public interface c {
    void onBannerLoaded(View banner);

    void onNoFill(View banner);

    void onBannerError(View banner, Exception e);

    void onBannerClosed(View banner);

    void onBannerFinished();

    void onBannerClicked(View banner);
}
