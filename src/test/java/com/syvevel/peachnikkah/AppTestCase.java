package com.syvevel.peachnikkah;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.syvevel.peachnikkah.common.Utils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.StubServer;

/**
 * Runs the app's screens in Robolectric; a test that needs the backend calls startBackend(), which
 * starts the stand-in with a fresh store at the address the app is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private StubServer server;

    protected void startBackend() {
        server = StubServer.start(Integer.getInteger("stub.port", 18765));
    }

    @After
    public void stopBackend() {
        if (server != null) {
            server.stop();
        }
    }

    protected static Utils prefs() {
        return new Utils(RuntimeEnvironment.getApplication());
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitShown(View view) {
        waitFor(() -> view.getVisibility() == View.VISIBLE);
    }

    /** The activity the given one started last, opened with the intent it was started with. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }
}
