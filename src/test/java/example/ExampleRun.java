/*
 * Registers a zone with two entries on AdConfigServer and launches ExampleActivity with that zone
 * in its intent. It then runs the looper until the host has logged three callbacks, prints every
 * request the stub server received, and asserts the count.
 */
package example;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AdConfigServer;
import stubserver.StubServer;
import testsupport.Idle;

/**
 * Runs ExampleActivity under Robolectric against the stand-in server and prints what the host sees:
 * mvn -o -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() {
        AdConfigServer.start();
        // The first entry has an empty second value, and the printed line below expects it to get
        // no fill while the second fills.
        AdConfigServer.zone("example-zone")
                .with("ce56da00-1a18-11e9-9ed2-02c31b446301", "", "1")
                .with("5d0d57c2-11db-4ef1-b6b7-ae0fca302a63", "example-app-code", "2");
        System.out.println("server: zone example-zone lists 1 AdMob stand-in with no ad code (no fill), 2 Cauly stand-in (fills)");

        ExampleActivity host = Robolectric.buildActivity(ExampleActivity.class,
                new Intent().putExtra("zone", "example-zone")).setup().get();
        // Three lines in seen are expected once the ad has loaded, been shown and closed.
        Idle.until("the ad to close", () -> host.seen.size() == 3);

        for (StubServer.Request request : StubServer.requests()) {
            // The query is appended only when the request had one, so paths without one print
            // bare.
            System.out.println("server received: " + request.method + " " + request.host + request.path
                    + (request.query == null ? "" : "?" + request.query));
        }
        assertEquals(3, host.seen.size());
    }
}
