/*
 * Hosts each free search fragment in a bare activity and checks the search intent it sends to the
 * profile list. The education fragment searches for the gender opposite to the saved one. The work
 * place fragment fetches its spinner entries from the backend and shows an error layout with a
 * retry button when that fetch fails. The last test follows the place search into the list and
 * waits for its results.
 */
package com.syvevel.peachnikkah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FragmentsTest extends AppTestCase {

    /**
     * commitNow attaches the fragment at once, so its view exists when this returns.
     */
    private static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /** Picks the spinner's entry at position and searches; returns the search the fragment started. */
    private static Intent search(FragmentActivity a, Fragment f, int position) {
        ((Spinner) f.getView().findViewById(R.id.spinner)).setSelection(position);
        // Idling delivers the spinner's selection callback before the click; without it the
        // fragment would search with the old selection.
        shadowOf(Looper.getMainLooper()).idle();
        f.getView().findViewById(R.id.search_but).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfileListActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void educationAndWorkSearchByTheirField() {
        // A saved gender of Male makes the search target Female.
        prefs().savePreferences("gender", "Male");
        Fragment education = FreeSearchEducation.getInstance("");
        Intent i = search(host(education), education, 7);
        assertEquals("முதுநிலைப் பட்டம் Female", i.getStringExtra("education") + " " + i.getStringExtra("gender"));
        Fragment work = FreeSearchWork.getInstance("");
        assertEquals("அரசு வேலை", search(host(work), work, 1).getStringExtra("work"));
    }

    @Test
    public void workPlaceLoadsItsListWithRetryThenSearches() {
        FreeSearchWorkPlace place = FreeSearchWorkPlace.getInstance("");
        FragmentActivity a = host(place);
        View v = place.getView();
        // No backend is running yet, so the first load fails into the error layout.
        waitShown(v.findViewById(R.id.errorlay));
        startBackend();
        v.findViewById(R.id.retry).performClick();
        // The progress bar hiding marks the end of the retried load.
        waitFor(() -> v.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        Spinner spinner = v.findViewById(R.id.spinner);
        // After the retry the spinner holds five entries.
        assertEquals(5, spinner.getCount());
        v.findViewById(R.id.search_but).performClick();
        // Searching before picking a place is refused with a toast.
        assertEquals("ஏதாவது ஒரு இடத்தை தேர்வு செய்யவும்.", ShadowToast.getTextOfLatestToast());
        // Entry 3 searches by place Dubai, and the list opened with that intent loads exactly one
        // profile.
        Intent i = search(a, place, 3);
        assertEquals("Dubai", i.getStringExtra("place"));
        ProfileListActivity list = open(ProfileListActivity.class, i);
        RecyclerView rv = list.findViewById(R.id.search_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
    }
}
