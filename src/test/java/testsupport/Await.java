/*
 * Polls a condition, idling the paused main looper before each check so that work other threads
 * posted there gets to run. It fails the test if the condition is still false after the timeout.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work that other threads post back to the paused Robolectric main looper. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so callers can still see it.
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}
