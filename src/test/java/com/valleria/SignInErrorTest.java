package com.valleria;

import static com.valleria.StartTest.next;
import static com.valleria.StartTest.open;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import com.google.android.material.tabs.TabLayout;
import com.valleria.activities.EnterOrganisationInvitationCodeActivity;
import com.valleria.activities.MainActivity;
import com.valleria.activities.OnboardingAddFriendsActivity;
import com.valleria.activities.OnboardingLandingActivity;
import com.valleria.activities.OnboardingWearablesActivity;
import com.valleria.activities.SignInActivity;
import com.valleria.activities.SplashScreenActivity;
import com.valleria.utilities.Preferences;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import java.time.Duration;
import stubserver.ApiServer;

/** J3's error path, in a JVM of its own: a snackbar left by an earlier test would hold back this one's. */
@RunWith(RobolectricTestRunner.class)
public class SignInErrorTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start();
        System.setProperty("valleria.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("valleria.server");
        server.stop();
    }

    @Test
    public void j3WrongPasswordShowsTheServersTextAndEmptyFieldsKeepSignInOff() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertFalse(signIn.findViewById(R.id.button_sign_in).isEnabled());
        signIn(signIn, "anna@example.com", "wrong");
        Await.idleUntil(() -> shows(signIn.getWindow().getDecorView(), "Invalid email or password"));
        assertFalse(ValleRiaApplication.api().isSignedIn());
    }


    private static void signIn(Activity signIn, String email, String password) {
        ((EditText) signIn.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) signIn.findViewById(R.id.edit_text_password)).setText(password);
        View button = signIn.findViewById(R.id.button_sign_in);
        assertTrue(button.isEnabled());
        button.performClick();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
