package go.reseller;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import go.reseller.Singleton.Constants;
import stubs.backend.ShopBackend;

/**
 * The stand-in shop backend for the tests: one per test JVM, started on a free port of
 * 127.0.0.1, with the app's one server setting pointed at it.
 */
public final class TestBackend {
    private static ShopBackend backend;

    private TestBackend() {
    }

    public static synchronized ShopBackend start() {
        try {
            if (backend == null) {
                backend = ShopBackend.start(0);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Constants.MAIN_URL = backend.url();
        Constants.BASE_URL = backend.url();
        return backend;
    }

    /**
     * Requests run on background threads and answer on the main looper: runs the looper until
     * the condition holds, or fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
