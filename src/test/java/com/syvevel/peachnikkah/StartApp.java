/*
 * Starts the backend on the stub.port port, resolves the launcher activity through the package
 * manager, and then follows the chain of started activities one screen at a time. Each screen is
 * built and set up, then given up to five simulated seconds to start another activity, then drawn
 * into a bitmap and written out. The loop ends after ten screens or after a screen that starts
 * nothing. Native graphics mode makes the drawing produce real pixels.
 */
package com.syvevel.peachnikkah;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start here: `mvn test -Dtest=StartApp`. Launches the manifest's launcher activity in
 * Robolectric, advances the clock and starts each activity the app starts, saving a PNG of each
 * screen under target/screens/ and printing its texts. It presses nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        backend.StubServer.start(Integer.getInteger("stub.port", 18765));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Picks the first activity answering the launcher intent; an app without one fails here on
        // get(0).
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Naming the class gives the intent a component, which the loop reads for each screen.
        Intent next = launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; next != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Each wait advances the looper clock by a second and sleeps 200 ms so background work
            // can post back. If nothing starts within five tries, next stays null and the outer
            // loop ends after this screen.
            for (int second = 0; second < 5 && (next = shadowOf(activity).getNextStartedActivity()) == null; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(200);
            }
            View root = activity.getWindow().getDecorView();
            // setup() has laid out the window, so the decor view has a size to draw at.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The number keeps the files in visiting order; a LoginActivity reached third becomes
            // 3-LoginActivity.png.
            String name = screen + "-" + type.getSimpleName();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + name);
            printTexts(root);
        }
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE subtrees are skipped whole, so only what is on screen is printed,
        // depth first.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
