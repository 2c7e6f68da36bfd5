package com.valleria;

import static org.junit.Assert.assertFalse;
import com.valleria.activities.SignInActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J3's error path, in a JVM of its own: a snackbar left by an earlier test would hold back this one's. */
@RunWith(RobolectricTestRunner.class)
public class SignInErrorTest extends ServerTestBase {
    @Test
    public void j3WrongPasswordShowsTheServersTextAndEmptyFieldsKeepSignInOff() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertFalse(signIn.findViewById(R.id.button_sign_in).isEnabled());
        StartJobsTest.signIn(signIn, "anna@example.com", "wrong");
        Await.idleUntil(() -> Ui.shown(signIn.getWindow().getDecorView(), "Invalid email or password") != null);
        assertFalse(ValleRiaApplication.api().isSignedIn());
    }
}
