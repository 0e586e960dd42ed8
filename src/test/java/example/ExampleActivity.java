/*
 * Reads the zone from the launch intent's "zone" extra, registers itself as listener, then loads a
 * BaseInterstitial. It shows the ad from onLoadAd, and each callback appends one line to seen,
 * which ExampleRun polls.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.interstitial.InterstitialListener;

import java.util.ArrayList;
import java.util.List;

/** A host app's screen: it asks for an interstitial of its zone, shows it once loaded, and tells what it hears. */
public class ExampleActivity extends Activity implements InterstitialListener {
    /**
     * Package-private so ExampleRun can count the callbacks heard.
     */
    final List<String> seen = new ArrayList<>();
    private BaseInterstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitial = new BaseInterstitial(this);
        interstitial.setAdInfo(getIntent().getStringExtra("zone"));
        interstitial.setInterstitialListener(this);
        // Loads only after the listener is set, so no callback is missed.
        interstitial.load();
    }

    @Override
    public void onLoadAd() {
        tell("onLoadAd: an ad is ready, showing it");
        // show is called only from here, after a load has succeeded.
        interstitial.show();
    }

    @Override
    public void onShowAd() {
        tell("onShowAd: the ad is on screen");
    }

    @Override
    public void onCloseAd() {
        tell("onCloseAd: the user closed it, back to the app");
    }

    @Override
    public void onFailedAd() {
        tell("onFailedAd: no ad this time, the app goes on");
    }

    private void tell(String line) {
        seen.add(line);
        System.out.println("host: " + line);
    }
}
