/*
 * Checks login against the backend and logout without it, by reading the saved session preferences
 * and the drawer of the home screen each one starts. A successful login saves the user's profile
 * fields and opens a signed-in home. Logout writes guest defaults and reopens home as a guest.
 */
package com.syvevel.peachnikkah;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    @Test
    public void loginChecksFieldsAndCredentialsThenOpensSignedInHome() {
        startBackend();
        LoginActivity login = open(LoginActivity.class);
        EditText mobile = login.findViewById(R.id.mobilenumber), password = login.findViewById(R.id.password);
        // With both fields empty, each one gets its own error.
        login.findViewById(R.id.login).performClick();
        assertEquals("Register ID should not be empty.", mobile.getError().toString());
        assertEquals("Password should not be empty.", password.getError().toString());

        mobile.setText("9000000001");
        password.setText("wrong");
        login.findViewById(R.id.login).performClick();
        // A wrong password shows a toast and leaves the saved id empty.
        waitFor(() -> "Bad Credentials.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs().loadId());

        password.setText("pass1001");
        login.findViewById(R.id.login).performClick();
        // Only the id is waited for. The other fields are asserted straight after it, so the test
        // relies on them being saved together with it.
        waitFor(() -> prefs().loadId().equals("1001"));
        assertEquals("Mohamed Ismail", prefs().loadName());
        assertEquals("9000000001", prefs().loadMobile());
        assertEquals("Male", prefs().loadGender());
        // A fresh login for this account saves balance 0, innam 1, Unmarried and an empty image.
        assertEquals("0", prefs().loadBalance());
        assertEquals("1", prefs().loadInnam());
        assertEquals("Unmarried", prefs().loadMarital());
        assertEquals("", prefs().loadImage());

        // The signed-in home shows the user's name and id in the drawer, with the profile and
        // logout entries in place of login and register.
        HomeActivity home = next(login, HomeActivity.class);
        View drawer = home.findViewById(R.id.slidelay);
        assertEquals("Mohamed Ismail", ((TextView) drawer.findViewById(R.id.profname)).getText().toString());
        assertEquals("1001", ((TextView) drawer.findViewById(R.id.profid)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.profilelay).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.logout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.registerframe).getVisibility());
    }

    @Test
    public void logoutWritesGuestDefaultsAndShowsGuestDrawer() {
        prefs().savePreferences("id", "1001");
        prefs().savePreferences("name", "Mohamed Ismail");
        prefs().savePreferences("gender", "Male");
        // Balance 100 is saved so that logout's reset to 0 can be seen.
        prefs().savePreferences("balance", "100");
        HomeActivity home = open(HomeActivity.class);
        // Logout clears the id and name and writes balance 0 straight away, before home restarts.
        home.findViewById(R.id.logout).performClick();
        assertEquals("", prefs().loadId());
        assertEquals("0", prefs().loadBalance());
        assertEquals("", prefs().loadName());

        // Logout starts a new HomeActivity, which shows the guest entries and hides the profile
        // and like entries.
        HomeActivity guest = next(home, HomeActivity.class);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.guest).getVisibility());
        assertEquals(View.VISIBLE, guest.findViewById(R.id.login).getVisibility());
        assertEquals(View.VISIBLE, guest.findViewById(R.id.registerframe).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.logout).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.profilelay).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.likeframe).getVisibility());
    }
}
