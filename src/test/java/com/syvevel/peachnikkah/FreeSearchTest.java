/*
 * Exercises the free search pager for a signed-in user and for a guest. A signed-in user gets two
 * pages: a register-number search, and a general search whose caste, marital status and gender are
 * preset from saved preferences and locked. A guest gets one page per title, with editable
 * choices. Each accepted search is followed into the profile list, which loads from the backend,
 * and the test waits for the expected result count.
 */
package com.syvevel.peachnikkah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FreeSearchTest extends AppTestCase {

    /**
     * Finds the page's view by fragment class among the fragments the activity holds. It throws
     * when that page isn't attached.
     */
    private static View page(FreeSearchActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int tabs(FreeSearchActivity a) {
        return ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount();
    }

    /**
     * Waits until the list adapter holds exactly count rows, and fails after waitFor's timeout.
     */
    private static void results(ProfileListActivity list, int count) {
        RecyclerView rv = list.findViewById(R.id.search_list);
        waitFor(() -> rv.getAdapter().getItemCount() == count);
    }

    @Test
    public void signedInGetsRegisterNumberAndLockedSearchTabs() {
        startBackend();
        prefs().savePreferences("id", "1001");
        prefs().savePreferences("gender", "Male");
        prefs().savePreferences("innam", "2");
        prefs().savePreferences("marital", "Unmarried");
        FreeSearchActivity a = open(FreeSearchActivity.class);
        assertEquals(2, tabs(a));
        View register = page(a, FreeSearchRegister.class);
        EditText regno = register.findViewById(R.id.regno);
        // An empty register number sets a field error and starts no activity.
        register.findViewById(R.id.search_but).performClick();
        assertEquals("Register number should not be empty.", regno.getError().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Surrounding spaces are trimmed before sending, so the intent carries 1002.
        regno.setText(" 1002 ");
        register.findViewById(R.id.search_but).performClick();
        ProfileListActivity byNumber = next(a, ProfileListActivity.class);
        assertEquals("1002", byNumber.getIntent().getStringExtra("regno"));
        // The register-number search returns exactly one profile.
        results(byNumber, 1);

        View search = page(a, FreeSearchFragment.class);
        Spinner caste = search.findViewById(R.id.caste), marital = search.findViewById(R.id.maritialstatus);
        // The saved innam 2 selects caste position 2 and marital Unmarried selects position 1.
        // Both spinners are disabled, so the user can't change them.
        assertEquals(2, caste.getSelectedItemPosition());
        assertFalse(caste.isEnabled());
        assertEquals(1, marital.getSelectedItemPosition());
        assertFalse(marital.isEnabled());
        // Female is preselected, opposite to the saved Male.
        assertTrue(((RadioButton) search.findViewById(R.id.femaleselect)).isChecked());
        search.findViewById(R.id.search_but).performClick();
        // Without an education choice the search is refused with a toast and nothing starts.
        assertEquals("ஏதாவது ஒரு கல்வியை தேர்வு செய்யவும்.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        ((Spinner) search.findViewById(R.id.spinner)).setSelection(6);
        // Idling delivers the selection to the fragment before the click.
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.search_but).performClick();
        ProfileListActivity byEducation = next(a, ProfileListActivity.class);
        // The intent carries education, caste, marital status under the key marraige, and gender,
        // all taken from the fragment's fields.
        assertEquals("இளநிலைப் பட்டம் லெப்பை Unmarried Female", byEducation.getIntent().getStringExtra("education") + " "
                + byEducation.getIntent().getStringExtra("caste") + " " + byEducation.getIntent().getStringExtra("marraige")
                + " " + byEducation.getIntent().getStringExtra("gender"));
        // Two profiles match this search.
        results(byEducation, 2);
    }

    @Test
    public void guestGetsOneSearchTabPerTitle() {
        FreeSearchActivity a = open(FreeSearchActivity.class);
        assertEquals(a.getResources().getStringArray(R.array.freesearch1).length, tabs(a));
        View search = page(a, FreeSearchFragment.class);
        // A guest sees the gender choice and an enabled caste spinner.
        assertEquals(View.VISIBLE, search.findViewById(R.id.male).getVisibility());
        assertTrue(search.findViewById(R.id.caste).isEnabled());
    }
}
