/*
 * Walks the app from its launcher intent through each screen that starts the next on its own,
 * saving a PNG of each, until the onboarding landing screen shows. open builds and shows the
 * activity an intent names, screenshot lays that activity's window out at the display size and
 * draws it to a file, and next waits for the intent that activity starts while moving the main
 * looper's clock on. The test's loop calls them in that order for each screen, and it collects the
 * classes reached so their sequence can be checked at the end.
 */
package com.valleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valleria.activities.MainActivity;
import com.valleria.activities.OnboardingLandingActivity;
import com.valleria.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start: the launcher opens the app against the replacement server; each screen reached is saved as a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends ServerTestBase {
    @Test
    public void launcherReachesTheLandingScreen() throws IOException {
        // The package manager resolves the manifest's launcher entry, so the walk starts where a
        // real launcher would start it.
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

        // Holds the screen classes in the order they were reached, so the final assertion checks
        // the sequence as well as the set.
        List<Class<?>> reached = new ArrayList<>();
        Activity screen = open(launch);
        // The loop stops only at the landing screen; a screen that starts nothing fails inside
        // next after its ten-second limit.
        while (true) {
            reached.add(screen.getClass());
            // The screenshot is taken before next is called, so each image shows the screen just
            // after setup.
            System.out.println("Screenshot: " + screenshot(screen).getAbsolutePath());
            if (screen instanceof OnboardingLandingActivity) break;
            // The intent is read from the screen that started it, and the screen it names is then
            // built fresh.
            screen = open(next(screen));
        }
        // The splash screen hands over to the main screen, which hands over to the landing screen
        // when no user is signed in.
        assertEquals(List.of(SplashScreenActivity.class, MainActivity.class, OnboardingLandingActivity.class), reached);
    }

    /** Builds and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            // The class is loaded by the name in the intent's component; a name that does not load
            // fails the test as an AssertionError.
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start and resume, so the returned activity is shown.
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity this one starts, idling the main looper and moving its clock on (splash delay) meanwhile. */
    static Intent next(Activity from) {
        // The limit is counted in real time, not on the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each started intent is handed
        // out only once.
        while ((next = shadowOf(from).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
            // Each pass moves the looper's clock on by 50 ms while sleeping 10 ms of real time. A
            // 2 s splash delay would therefore pass after 40 rounds, about 0.4 s of real time,
            // well inside the limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short sleep gives work on other threads, such as server replies, time to
                // arrive.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return next;
    }

    /**
     * Draws the window at the display's pixel size for the class's qualifiers: 360 by 640 dp at
     * xhdpi's factor of 2 gives a 720 by 1280 px bitmap.
     */
    static File screenshot(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // Exact measure specs plus layout give the decor view the full display size, so the
        // drawing does not depend on whether a layout pass has already run.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named by the activity's simple class name, so a later run overwrites the
        // earlier image of the same screen.
        File out = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // compress returns false when it cannot write the PNG, and the assertion turns that
            // into a test failure.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        return out;
    }
}
