/*
 * Checks the profile screens against the backend's seeded members: member 1001 opens 1002's
 * profile and shortlists it once. The four Home drawer lists are then read as 1001, 1002 and 1003,
 * and a second test reads 1001's own profile counts. Signing in only means writing the id, mobile
 * and balance prefs, so signIn must come before any activity is opened, and calling it again
 * mid-test switches users. Each list is opened fresh from Home and read only after its progress
 * bar is gone.
 */
package com.syvevel.peachnikkah;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestCase {

    private static void signIn(String id) {
        prefs().savePreferences("id", id);
        // Only the id's fourth character is used, so "1001" gives "9000000001" and ids 1001 to
        // 1003 give 9000000001 to 9000000003.
        prefs().savePreferences("mobile", "900000000" + id.charAt(3));
        prefs().savePreferences("balance", "0");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the list behind the Home drawer entry, once loaded. */
    private static LikesViewActivity list(int entry, String title) {
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(entry).performClick();
        LikesViewActivity likes = next(home, LikesViewActivity.class);
        assertEquals(title, likes.getSupportActionBar().getTitle());
        // The list is read only once loading is over; before that the rows have not been bound.
        waitFor(() -> likes.findViewById(R.id.progress).getVisibility() == View.GONE);
        return likes;
    }

    private static String firstRow(LikesViewActivity likes) {
        RecyclerView rows = likes.findViewById(R.id.search_list);
        // A list is not laid out on its own in a test. Measuring and laying it out makes it create
        // the view for row 0, which getChildAt would not find otherwise; any size that fits a row
        // will do.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return text(rows.getChildAt(0), R.id.regid) + " " + text(rows.getChildAt(0), R.id.name);
    }

    private static int star(SingleProfileActivity profile) {
        // Gives the resource id the star's drawable was loaded from: estar before shortlisting and
        // wstar after, as the test asserts.
        return shadowOf(((ImageView) profile.findViewById(R.id.wish)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shortlistOnceThenLikeAndViewListsShowIt() {
        startBackend();
        signIn("1001");
        SingleProfileActivity profile = open(SingleProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleProfileActivity.class).putExtra("regno", "1002"));
        waitFor(() -> profile.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        View page = profile.getWindow().getDecorView();
        assertEquals("Ayesha Banu", text(page, R.id.name));
        assertEquals("1002", text(page, R.id.regno));
        assertEquals("Sheik Dawood", text(page, R.id.fathername));
        // The seed has no shortlist from 1001 of 1002, so the star starts as estar.
        assertEquals(R.mipmap.estar, star(profile));

        profile.findViewById(R.id.wishlay).performClick();
        waitFor(() -> "Shortlisted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.wstar, star(profile));
        profile.findViewById(R.id.wishlay).performClick();
        // The repeat is asserted with no wait, so this message must show straight after the click.
        assertEquals("This profile is already shortlisted by you.", ShadowToast.getTextOfLatestToast());

        // Both the shortlist just made and the view recorded by opening the profile put 1002 first
        // in 1001's lists.
        assertEquals("1002 Ayesha Banu", firstRow(list(R.id.limeme, "Liked By Me")));
        assertEquals("1002 Ayesha Banu", firstRow(list(R.id.viewme, "Viewed By Me")));
        signIn("1002");
        // As 1002, the same shortlist shows from the other side.
        assertEquals("1001 Mohamed Ismail", firstRow(list(R.id.likeothers, "Liked By Others")));
        signIn("1003");
        LikesViewActivity empty = list(R.id.viewothers, "Viewed By Others");
        // 1003 is expected to have no viewers, so the list shows its no-data view instead of rows.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void myProfileLoadsWithCounts() {
        startBackend();
        signIn("1001");
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.profilelay).performClick();
        MyProfileActivity mine = next(home, MyProfileActivity.class);
        waitFor(() -> mine.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        View page = mine.getWindow().getDecorView();
        assertEquals("1001", text(page, R.id.regno));
        assertEquals("Mohamed Ismail", text(page, R.id.name));
        // The total is the views count plus the balance: 2 + 0 = 2.
        assertEquals("2", text(page, R.id.viewed));
        assertEquals("2", text(page, R.id.total));
        assertEquals("0", text(page, R.id.balance));
    }
}
