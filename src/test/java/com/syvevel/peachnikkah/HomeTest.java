/*
 * Drives the home screen's profile strip, its retry after a failed load, the caption colour cycle,
 * and the update check that compares the app's version with the backend's. Tests that need the
 * backend start it before opening home. The retry test opens home first so that the first load
 * fails.
 */
package com.syvevel.peachnikkah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

public class HomeTest extends AppTestCase {

    /**
     * Waits until the strip shows six profiles, then confirms the error layout is hidden.
     */
    private static void waitStrip(HomeActivity home) {
        RecyclerView strip = home.findViewById(R.id.profilelist);
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, home.findViewById(R.id.errorlay).getVisibility());
    }

    @Test
    public void stripLoadsNoUpdateDialogOnSameVersionAndSearchOpens() {
        startBackend();
        HomeActivity home = open(HomeActivity.class);
        waitStrip(home);
        // The update check runs after the strip's task on AsyncTask's serial executor.
        CountDownLatch checked = new CountDownLatch(1);
        // A task queued behind the check on the same serial executor has run only once the check
        // is done. Waiting for it means the no-dialog assertion sees the check's outcome.
        AsyncTask.SERIAL_EXECUTOR.execute(checked::countDown);
        waitFor(() -> checked.getCount() == 0);
        // Idling again shows any dialog the check posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        home.findViewById(R.id.searchlay).performClick();
        next(home, SearchActivity.class);
    }

    @Test
    public void failedStripLoadsOnRetryOnceBackendIsUp() {
        HomeActivity home = open(HomeActivity.class);
        waitShown(home.findViewById(R.id.errorlay));
        startBackend();
        home.findViewById(R.id.retry).performClick();
        waitStrip(home);
    }

    @Test
    public void captionColourCyclesOnlyWhileResumed() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView caption = home.get().findViewById(R.id.phototext);
        home.pause();
        // The short wait lets any colour change posted before the pause run, so the colour read
        // next has settled.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        int colour = caption.getCurrentTextColor();
        // While paused the colour must not change, even after more than a second.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(colour, caption.getCurrentTextColor());
        home.resume();
        // After resuming, the colour changes within about 100 ms.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(colour, caption.getCurrentTextColor());
    }

    @Test
    public void newerServerVersionShowsUpdateDialogThatOpensStore() {
        // Set before the backend starts and cleared in finally, so later tests don't inherit it.
        System.setProperty("stub.version", "2");
        try {
            startBackend();
            HomeActivity home = open(HomeActivity.class);
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The update dialog isn't cancelable.
            assertFalse(shadowOf(dialog).isCancelable());
            // The positive button closes the dialog and starts a view intent for the app's store
            // page.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.syvevel.peachnikkah&hl=en", store.getDataString());
        } finally {
            System.clearProperty("stub.version");
        }
    }
}
