package com.valleria.fragments;

import com.valleria.Await;
import com.valleria.ServerTestBase;
import com.valleria.ValleRiaApplication;
import com.valleria.content.api.ValleRiaAPI2;

import org.junit.Before;

/** Starts the replacement server and signs in Anna before each job test. */
public abstract class EntryJobsBase extends ServerTestBase {
    protected ValleRiaAPI2 api;

    @Before
    public void signIn() {
        api = ValleRiaApplication.api();
        Await.first(api.loginOrSignUpWithInvite("anna@example.com", "anna-pass", null, false));
    }
}
