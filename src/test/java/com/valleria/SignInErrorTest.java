package com.valleria;

import static org.junit.Assert.assertFalse;
import com.valleria.activities.SignInActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        StartJobsTest.signIn(signIn, "anna@example.com", "wrong");
        Await.idleUntil(() -> StartJobsTest.shows(signIn.getWindow().getDecorView(), "Invalid email or password"));
        assertFalse(ValleRiaApplication.api().isSignedIn());
    }
}
