/*
 * Drives the search form into the result list against the backend. A guest search uses an age
 * range and pages past ten results, and a signed-in search presets the opposite gender and lets a
 * zero balance block opening profiles. A third list shows its error layout until a retry reaches
 * the backend. Rows are clicked through their view holders, which exist only after the list has
 * scrolled and the main looper has run.
 */
package com.syvevel.peachnikkah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvevel.peachnikkah.common.AppConstants;
import com.syvevel.peachnikkah.common.Connection;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

public class SearchTest extends AppTestCase {

    /**
     * This is the toast shown when a row is clicked with no balance; no profile opens then.
     */
    private static final String PAY = "பணம் செலுத்தியவுடன் பயோடேட்டா பார்த்துக் கொள்ளலாம்";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(ProfileListActivity a, int count) {
        RecyclerView rv = a.findViewById(R.id.search_list);
        // Waits until the adapter holds exactly count rows.
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that has not been laid out, hence the
     * scroll and idle first.
     */
    private static void clickRow(RecyclerView rv) {
        rv.scrollToPosition(0);
        idle();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.toplay).performClick();
    }

    @Test
    public void guestSearchesByGenderAndAgeAndPagesTheResults() throws Exception {
        startBackend();
        // Eight more brides born in 1995 add to the seeded women to make eleven matches: one full
        // page of ten and one more.
        for (int i = 0; i < 8; i++) {
            new Connection().sendHttpPostjson2(AppConstants.REGISTER, new JSONObject().put("mobile", "800000000" + i)
                    .put("gender", "Female").put("dob", "1-1-1995").put("name", "Bride " + i), "");
        }
        SearchActivity search = open(SearchActivity.class);
        assertEquals(View.VISIBLE, search.findViewById(R.id.male).getVisibility());
        Spinner from = search.findViewById(R.id.fromage), to = search.findViewById(R.id.toage);
        // Choosing from position 3 shrinks the to list by three entries.
        from.setSelection(3);
        idle();
        assertEquals(from.getCount() - 3, to.getCount());
        assertEquals("21", ((TextView) to.getAdapter().getView(1, null, to).findViewById(R.id.txt)).getText());
        // With to still on its prompt, the search is refused and nothing starts.
        search.findViewById(R.id.search_but).performClick();
        assertEquals("Must select age from and to.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        from.setSelection(1);
        idle();
        to.setSelection(to.getCount() - 1);
        search.findViewById(R.id.female).performClick();
        search.findViewById(R.id.search_but).performClick();
        ProfileListActivity results = next(search, ProfileListActivity.class);
        Intent sent = results.getIntent();
        assertEquals("Female 18 60", sent.getStringExtra("gender") + " " + sent.getStringExtra("agefrom") + " " + sent.getStringExtra("ageto"));
        // The first page holds ten rows.
        RecyclerView rv = list(results, 10);
        assertEquals(View.VISIBLE, results.findViewById(R.id.amount).getVisibility());
        // The last row is bound twice before the next page arrives: that page is added once.
        RecyclerView.ViewHolder last = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(last, 9);
        rv.getAdapter().bindViewHolder(last, 9);
        list(results, 11);
        // AsyncTask's serial executor runs one task at a time in order, so this latch counts down
        // only after the tasks queued before it. The idle then delivers any late page, and a count
        // still at 11 shows the page was added once.
        CountDownLatch paged = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(paged::countDown);
        waitFor(() -> paged.getCount() == 0);
        idle();
        assertEquals(11, rv.getAdapter().getItemCount());
        clickRow(rv);
        assertEquals(PAY, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(results).getNextStartedActivity());
    }

    @Test
    public void signedInSearchesTheOppositeGenderAndOnlyPaidUsersOpenProfiles() {
        startBackend();
        // Signed in as a man with no balance.
        prefs().savePreferences("id", "1001");
        prefs().savePreferences("gender", "Male");
        prefs().savePreferences("balance", "0");
        SearchActivity search = open(SearchActivity.class);
        assertEquals(View.GONE, search.findViewById(R.id.male).getVisibility());
        assertTrue(((android.widget.RadioButton) search.findViewById(R.id.femaleselect)).isChecked());
        ((Spinner) search.findViewById(R.id.caste)).setSelection(3);
        idle();
        // With caste position 3 selected, no woman matches, so the list shows its no-data view and
        // hides the amount.
        search.findViewById(R.id.search_but).performClick();
        ProfileListActivity none = next(search, ProfileListActivity.class);
        waitShown(none.findViewById(R.id.nodata));
        assertEquals(View.GONE, none.findViewById(R.id.amount).getVisibility());

        ((Spinner) search.findViewById(R.id.caste)).setSelection(0);
        idle();
        // Caste position 0 removes the caste filter.
        search.findViewById(R.id.search_but).performClick();
        ProfileListActivity results = next(search, ProfileListActivity.class);
        assertEquals("Female", results.getIntent().getStringExtra("gender"));
        RecyclerView rv = list(results, 3);
        assertEquals(View.VISIBLE, results.findViewById(R.id.amount).getVisibility());
        clickRow(rv);
        assertEquals(PAY, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(results).getNextStartedActivity());

        // The balance is read at click time: raising it without reloading the list lets the same
        // row open profile 1006.
        prefs().savePreferences("balance", "100");
        clickRow(rv);
        Intent profile = shadowOf(results).getNextStartedActivity();
        assertEquals(SingleProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1006", profile.getStringExtra("regno"));
    }

    @Test
    public void resultsShowTheErrorLayoutUntilARetryReachesTheBackend() {
        // No backend runs yet, so the first load can only fail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileListActivity.class).putExtra("gender", "Male");
        ProfileListActivity results = open(ProfileListActivity.class, intent);
        waitShown(results.findViewById(R.id.errorlay));
        startBackend();
        results.findViewById(R.id.retry).performClick();
        // After startBackend, the retry loads three rows and hides the error layout.
        list(results, 3);
        assertEquals(View.GONE, results.findViewById(R.id.errorlay).getVisibility());
    }
}
