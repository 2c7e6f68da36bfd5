package com.valleria.fragments;

import com.valleria.Await;
import com.valleria.OnScreen;
import com.valleria.ServerTestBase;
import com.valleria.ValleRiaApplication;
import com.valleria.content.api.ValleRiaAPI2;

import org.junit.Before;

/** Starts the replacement server; before each job test starts the manifest's providers, as a device does, and signs in Anna. */
public abstract class EntryJobsBase extends ServerTestBase {
    protected ValleRiaAPI2 api;

    @Before
    public void signIn() {
        OnScreen.startProviders();
        api = ValleRiaApplication.api();
        Await.first(api.loginOrSignUpWithInvite("anna@example.com", "anna-pass", null, false));
    }
}
