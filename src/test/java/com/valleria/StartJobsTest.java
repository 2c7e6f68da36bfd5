/*
 * Robolectric tests for the app's first three user jobs, run against the stub server set up by
 * ServerTestBase. They cover the splash screen's minimum-version check, the landing screen's
 * buttons and hidden staging toggle, and sign-in through onboarding to the main tabs. Each test
 * sets the server's answers first, then builds an activity, then idles the main looper until the
 * expected next screen or dialog appears. The signIn helper is shared with SignInErrorTest.
 */
package com.valleria;

import static com.valleria.StartTest.next;
import static com.valleria.StartTest.open;
import static com.valleria.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valleria.activities.EnterOrganisationInvitationCodeActivity;
import com.valleria.activities.MainActivity;
import com.valleria.activities.OnboardingAddFriendsActivity;
import com.valleria.activities.OnboardingLandingActivity;
import com.valleria.activities.OnboardingWearablesActivity;
import com.valleria.activities.SignInActivity;
import com.valleria.activities.SplashScreenActivity;
import com.valleria.utilities.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Jobs J1-J3 of the start: splash version check, landing screen, sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends ServerTestBase {
    @Test
    public void j1SplashGoesOnAfterItsDelayAtTheMinimumVersion() throws InterruptedException {
        server.minimumAppVersion("valleria", 1, true); // this build is version 1
        long start = System.currentTimeMillis();
        // Counts the looper time skipped by idleFor. Added to the real elapsed time, it gives how
        // long the splash has been shown.
        long advanced = 0;
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next;
        // Polls in 20 ms steps of looper time, up to 60 s of it (3000 steps). Each step also
        // sleeps 5 ms of real time so that server replies on other threads can arrive.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null && advanced < 60_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            advanced += 20;
            Thread.sleep(5);
        }
        // For example, 200 ms of real time plus 600 ms idled reaches the 800 ms minimum.
        assertTrue("left the splash before 800 ms", System.currentTimeMillis() - start + advanced >= 800);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly these two, so the main screen starts a new task with nothing
        // behind it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void j1ForcedMinimumShowsTheUpdateDialogThatOpensTheStore() {
        server.minimumAppVersion("valleria", 2, true);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AlertDialog dialog = awaitDialog();
        // A forced update cannot be dismissed with back or an outside tap.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(splash.getString(R.string.forced_update_required, splash.getString(R.string.app_name)), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.valleria", shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void j1OptionalMinimumIsOfferedOnceADay() {
        // Passing false makes the newer version an optional update.
        server.minimumAppVersion("valleria", 2, false);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AlertDialog offer = awaitDialog();
        // Declining the offer still lets the splash go on to MainActivity.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());

        // A second splash in the same test must skip the offer.
        Activity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
        // The latest dialog is still the first one, so no new dialog was built.
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void j2LandingOpensSignInAndCodeScreensAndTogglesStaging() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity, opened with nobody signed in, passes on to the landing screen and finishes
        // itself.
        Activity landing = open(next(main));
        assertTrue(landing instanceof OnboardingLandingActivity);
        assertTrue(main.isFinishing());

        tap(landing.findViewById(R.id.button_sign_in));
        assertTrue(open(next(landing)) instanceof SignInActivity);
        // The landing screen stays open after each tap, so it is tapped again directly.
        tap(landing.findViewById(R.id.button_sign_up));
        assertTrue(open(next(landing)) instanceof EnterOrganisationInvitationCodeActivity);

        View title = landing.findViewById(R.id.image_view_cover_title);
        threeFingerLongPress(Ui.touchable(title));
        assertTrue(Preferences.isStaging(landing));
        assertEquals("STAGE\nRESTART THE APP", ((TextView) landing.findViewById(R.id.staging_indicator)).getText().toString());
        // A second gesture turns staging back off.
        threeFingerLongPress(Ui.touchable(title));
        assertFalse(Preferences.isStaging(landing));
    }

    @Test
    public void j3SignInStoresTheTokenAndGoesOnToTheWizardThenMain() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn(signIn, "anna@example.com", "anna-pass");
        // Whether the user is signed in is checked only after the next screen has opened, by which
        // time the token has been stored.
        Activity friends = open(next(signIn));
        assertTrue(ValleRiaApplication.api().isSignedIn());
        assertTrue(friends instanceof OnboardingAddFriendsActivity);
        tap(friends.findViewById(R.id.text_view_done));
        Activity wearables = open(next(friends));
        assertTrue(wearables instanceof OnboardingWearablesActivity);
        tap(wearables.findViewById(R.id.text_view_done));
        // Sets up the providers that a device would have run at app start, before the main screen
        // opens.
        OnScreen.startProviders();
        Activity main = open(next(wearables));
        assertTrue(main instanceof MainActivity);
        assertEquals(5, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
        // filled from the server: Anna's organisation's banner (communities) and library (library tab)
        Await.idleUntil(() -> Ui.shown(main.getWindow().getDecorView(), "Step challenge") != null
                && Ui.shown(main.getWindow().getDecorView(), "Wellbeing library") != null);
    }

    /**
     * Fails if the sign-in button is still disabled once both fields are filled, so this helper
     * also checks when the form enables it.
     */
    static void signIn(Activity signIn, String email, String password) {
        ((EditText) signIn.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) signIn.findViewById(R.id.edit_text_password)).setText(password);
        View button = signIn.findViewById(R.id.button_sign_in);
        assertTrue(button.isEnabled());
        tap(button);
    }

    /**
     * Waits for any alert dialog and requires that it is showing.
     */
    private static AlertDialog awaitDialog() {
        Await.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Three fingers down on the view, held past the long-press time. */
    private static void threeFingerLongPress(View view) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[3];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[3];
        for (int i = 0; i < 3; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // The three pointers have ids 0 to 2 and x positions 0, 10 and 20 px.
            coords[i].x = 10 * i;
        }
        long t = SystemClock.uptimeMillis();
        // The pointer count grows from 1 to 3. Each POINTER_DOWN packs the new pointer's index
        // into the action's high bits, so index 2 gives ACTION_POINTER_DOWN | (2 << 8).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 3, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Idling the looper lets the delayed long-press callback run while all three fingers are
        // down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up event carries time t + 1000 ms, matching the second that was idled.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
