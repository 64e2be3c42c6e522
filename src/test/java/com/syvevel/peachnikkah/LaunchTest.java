/*
 * Follows a first launch from the splash screen through the two-step welcome to home, then a
 * second launch that skips welcome.
 */
package com.syvevel.peachnikkah;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;

import java.time.Duration;

public class LaunchTest extends AppTestCase {

    @Test
    public void splashOpensWelcomeOnFirstRunThenHome() {
        SplashActivity splash = open(SplashActivity.class);
        // The third image is hidden at first and shows after one second of looper time.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.image3).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.image3).getVisibility());
        // Three seconds after opening, the splash starts its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WelcomeActivity welcome = next(splash, WelcomeActivity.class);

        welcome.findViewById(R.id.next).performClick();
        assertEquals(View.GONE, welcome.findViewById(R.id.layout1).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.layout2).getVisibility());
        welcome.findViewById(R.id.done).performClick();
        // Finishing welcome saves the welcome flag 1, which sends the next splash straight to
        // home.
        assertEquals("1", prefs().loadWelcome());
        // No backend: the home strip's load fails into the error layout.
        HomeActivity home = next(welcome, HomeActivity.class);
        waitShown(home.findViewById(R.id.errorlay));
        assertEquals(View.GONE, home.findViewById(R.id.progress).getVisibility());

        SplashActivity again = open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With the flag saved, a second launch skips welcome.
        next(again, HomeActivity.class);
    }
}
