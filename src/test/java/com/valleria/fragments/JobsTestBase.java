package com.valleria.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.google.android.material.tabs.TabLayout;
import com.valleria.Await;
import com.valleria.OnScreen;
import com.valleria.R;
import com.valleria.ValleRiaApplication;
import com.valleria.activities.MainActivity;
import com.valleria.content.api.ValleRiaAPI2;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

/** Shared steps of the job tests: a fresh replacement server per class, sign-in, screens and views. */
public abstract class JobsTestBase {
    protected static ApiServer server;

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
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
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

    /** Lays the window out (so lists bind their rows) and returns the view showing this text. */
    protected static View text(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        return find(root, text);
    }

    /** Waits until the screen shows the text, and returns its view. */
    protected static View waitForText(Activity activity, String text) {
        long end = System.currentTimeMillis() + 30_000; // the main screen's first start is slow
        while (text(activity, text) == null) {
            if (System.currentTimeMillis() > end) {
                StringBuilder shown = new StringBuilder();
                texts(activity.getWindow().getDecorView(), shown);
                throw new AssertionError("\"" + text + "\" not shown; shown: " + shown);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets snackbars and animations move on
        }
        return text(activity, text);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row (list item) holding the view: the child of the nearest RecyclerView. */
    protected static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Taps the view, or the nearest ancestor that listens for taps. */
    protected static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** Picks an item of the list dialog on screen. */
    protected static void choose(String item) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        dialog.clickOnItem(java.util.Arrays.asList(dialog.getItems()).indexOf(item));
    }

    /** Waits for the activity to start a screen of this class, skipping others, and returns its intent. */
    protected static Intent started(Activity activity, Class<?> type) {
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
