package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper (Robolectric's paused mode) until a condition holds, as background work ends.
 * The looper's clock moves on as it waits, so work posted with a delay runs too.
 */
public final class Idle {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private Idle() {
    }

    public static void until(String what, BooleanSupplier condition) {
        // The 15000 ms limit is measured on the wall clock.
        if (!run(15000, condition)) {
            fail("timed out waiting for " + what);
        }
    }

    /** Runs the main looper for the given time, for checks that nothing more happens. */
    public static void during(long millis) {
        // The condition is never true, so this always runs for the full time.
        run(millis, () -> false);
    }

    /** Runs the main looper until the condition holds (true) or the time is up (false). */
    private static boolean run(long millis, BooleanSupplier condition) {
        // The deadline is wall-clock time, while each pass moves the looper clock 50 ms. The two
        // clocks can drift apart.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // Sleeping gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the loop still runs until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }
}
