/*
 * Signs in against the server that ServerTestBase provides, through the application's API object,
 * and checks two paths. On success, the signed-in flag, the returned user and a later me() call
 * all agree. On a wrong password, the server's own error text reaches ValleRiaAPIException and no
 * session is left behind.
 */
package com.valleria.content.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valleria.Await;
import com.valleria.ValleRiaApplication;
import com.valleria.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiSignInTest extends ServerTestBase {
    @Test
    public void signsInAndReadsMe() {
        ValleRiaAPI2 api = ValleRiaApplication.api();
        UserAndToken signedIn = Await.first(api.loginOrSignUpWithInvite("anna@example.com", "anna-pass", null, false));
        assertTrue(api.isSignedIn());
        assertEquals("anna@example.com", signedIn.getUser().getEmail());
        assertEquals("Anna", Await.first(api.me()).getFirstName());
    }

    @Test
    public void wrongPasswordGivesTheServersText() {
        ValleRiaAPI2 api = ValleRiaApplication.api();
        Throwable error = Await.error(api.loginOrSignUpWithInvite("anna@example.com", "nope", null, false));
        // The cast expects the failure to be a ValleRiaAPIException; any other throwable ends the
        // test with a ClassCastException rather than a failed assertion.
        assertEquals("Invalid email or password", ((ValleRiaAPIException) error).getErrorMessage());
        // A rejected login must not leave the API object signed in.
        assertFalse(api.isSignedIn());
    }
}
