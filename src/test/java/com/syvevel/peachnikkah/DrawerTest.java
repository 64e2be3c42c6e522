/*
 * Checks the home screen's side drawer for a guest and for a signed-in user: which entries show,
 * that each entry starts the expected screen, and how many pages the free search screen it opens
 * offers. The signed-in test writes the id, name and gender preferences before opening home, so
 * the drawer is built from them.
 */
package com.syvevel.peachnikkah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class DrawerTest extends AppTestCase {

    /**
     * Returns the visibility constant of the view with that id. It throws if the layout has no
     * such view.
     */
    private static int shown(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void guestDrawerOpensEachScreen() {
        HomeActivity home = open(HomeActivity.class);
        assertEquals(View.VISIBLE, shown(home, R.id.login));
        assertEquals(View.VISIBLE, shown(home, R.id.registerframe));
        assertEquals(View.GONE, shown(home, R.id.logout));
        assertEquals(View.GONE, shown(home, R.id.likeframe));

        // Expanding the about section shows its sub-entries and turns the arrow to 180 degrees.
        home.findViewById(R.id.aboutframe).performClick();
        assertEquals(View.VISIBLE, shown(home, R.id.aboutlay));
        assertEquals(180f, home.findViewById(R.id.down).getRotation(), 0);
        home.findViewById(R.id.about).performClick();
        // Each click is paired with one next() call, which consumes that click's started intent.
        // Reordering clicks and checks would mismatch them.
        assertNotNull(next(home, About.class).findViewById(R.id.toolbar));
        home.findViewById(R.id.certificate).performClick();
        next(home, Certificate.class);
        home.findViewById(R.id.contact).performClick();
        next(home, ContactUs.class);
        home.findViewById(R.id.login).performClick();
        next(home, LoginActivity.class);
        // The drawer's home entry starts a new HomeActivity instead of only closing the drawer.
        home.findViewById(R.id.home).performClick();
        next(home, HomeActivity.class);
        home.findViewById(R.id.tamil).performClick();
        next(home, TamilRegister.class);
        home.findViewById(R.id.english).performClick();
        next(home, EnglishRegister.class);

        home.findViewById(R.id.freesearch).performClick();
        FreeSearchActivity search = next(home, FreeSearchActivity.class);
        ViewPager pager = search.findViewById(R.id.viewpager);
        // A guest gets one pager page per title in the freesearch1 array.
        assertEquals(home.getResources().getStringArray(R.array.freesearch1).length, pager.getAdapter().getCount());
    }

    @Test
    public void signedInDrawerShowsProfileSections() {
        prefs().savePreferences("id", "1002");
        prefs().savePreferences("name", "Ayesha Banu");
        prefs().savePreferences("gender", "Female");
        HomeActivity home = open(HomeActivity.class);
        assertEquals("Ayesha Banu", ((TextView) home.findViewById(R.id.profname)).getText().toString());
        assertEquals("1002", ((TextView) home.findViewById(R.id.profid)).getText().toString());
        // Signed in, the fr label reads Search.
        assertEquals("Search", ((TextView) home.findViewById(R.id.fr)).getText().toString());
        assertEquals(View.GONE, shown(home, R.id.login));
        assertEquals(View.GONE, shown(home, R.id.registerframe));
        assertEquals(View.VISIBLE, shown(home, R.id.likeframe));
        assertEquals(View.VISIBLE, shown(home, R.id.viewframe));

        home.findViewById(R.id.profilelay).performClick();
        next(home, MyProfileActivity.class);
        home.findViewById(R.id.freesearch).performClick();
        FreeSearchActivity search = next(home, FreeSearchActivity.class);
        ViewPager pager = search.findViewById(R.id.viewpager);
        // Signed in, the free search pager has exactly two pages, and the tab strip's first child
        // holds two tabs to match.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((android.view.ViewGroup) ((android.view.ViewGroup) search.findViewById(R.id.tablay)).getChildAt(0)).getChildCount());
    }

    @Test
    public void tamilRegisterActivityShowsTheForm() {
        // TamilRegisterActivity is a different screen from the TamilRegister one the drawer
        // starts; it opens with an action bar and its basics section visible.
        TamilRegisterActivity activity = open(TamilRegisterActivity.class);
        assertNotNull(activity.getSupportActionBar());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.basics_lay).getVisibility());
    }
}
