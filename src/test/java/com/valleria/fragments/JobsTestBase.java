package com.valleria.fragments;

import static com.valleria.Ui.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkManager;

import com.google.android.material.tabs.TabLayout;
import com.valleria.Await;
import com.valleria.OnScreen;
import com.valleria.R;
import com.valleria.ValleRiaApplication;
import com.valleria.activities.MainActivity;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.ServerTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the job tests: sign-in, screens and dialogs (the server comes from ServerTestBase, views from Ui). */
public abstract class JobsTestBase extends ServerTestBase {
    /** Signs in a seeded user by first name ("anna" signs in anna@example.com / anna-pass). */
    protected static ValleRiaAPI2 signIn(String name) {
        ValleRiaAPI2 api = ValleRiaApplication.api();
        if (api.isSignedIn()) { // signs out whoever signed in before, as the app's sign-out does
            api.invalidateLogin();
            api.invalidateMe();
        }
        Await.first(api.loginOrSignUpWithInvite(name + "@example.com", name + "-pass", null, false));
        return api;
    }

    protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <A extends Activity> A launch(Class<A> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The main screen on its communities tab, with the WorkManager its start schedules on. */
    protected static MainActivity communitiesTab() {
        OnScreen.startProviders();
        MainActivity main = launch(MainActivity.class);
        tap(((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).view);
        return main;
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the positive button of the dialog on screen. */
    protected static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks an item of the list dialog on screen. */
    protected static void choose(String item) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        dialog.clickOnItem(java.util.Arrays.asList(dialog.getItems()).indexOf(item));
    }

    /** Waits for the activity to start a screen of this class, skipping others, and returns its intent. */
    public static Intent started(Activity activity, Class<?> type) {
        Intent[] found = new Intent[1];
        Await.idleUntil(() -> {
            for (Intent i = next(activity); i != null && found[0] == null; i = next(activity)) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
