package com.valleria.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valleria.Await;
import com.valleria.ValleRiaApplication;
import com.valleria.content.api.ValleRiaAPI2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import stubserver.ApiServer;

/** Starts the replacement server and signs in Anna before each job test. */
public abstract class EntryJobsBase {
    protected static ApiServer server;
    protected ValleRiaAPI2 api;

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

    @Before
    public void signIn() {
        api = ValleRiaApplication.api();
        Await.first(api.loginOrSignUpWithInvite("anna@example.com", "anna-pass", null, false));
    }

    /** The first view under root whose text equals text, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view under root (or root itself) of the given class, or null. */
    protected static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The nearest ancestor (or the view itself) of the given class. */
    protected static <T> T up(View view, Class<T> type) {
        while (view != null && !type.isInstance(view)) view = (View) view.getParent();
        return type.cast(view);
    }
}
