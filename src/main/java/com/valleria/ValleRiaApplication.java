/*
 * Sets up app-wide services when the process starts: the base URL, the Facebook SDK when
 * supported, Joda time, a statically held content API facade, a Vimeo adapter and a workout player
 * helper. It then registers activity and memory callbacks and creates the notification channel.
 * The two callbacks share the isInForeground flag. A resume while backgrounded sets it and counts
 * an app use at most once per three minutes, and a UI_HIDDEN memory trim clears it again. The
 * synchronized methods write Firebase Analytics events and user properties, turning community
 * names into property names first.
 */
package com.valleria;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.utilities.Log;
import com.valleria.utilities.Preferences;
import com.valleria.utilities.Tools;
import com.valleria.video.WorkoutPlayerHelper;
import com.valleria.video.vimeo.VimeoAdapter;

import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

public class ValleRiaApplication extends MultiDexApplication {
    /**
     * 1000 * 60 * 3 = 180000 ms, the shortest gap between two counted app uses.
     */
    private static final long THREE_MINUTES_MS = 1000 * 60 * 3;
    private static final Class TAG = ValleRiaApplication.class;
    /**
     * Assigned in onCreate, so api() returns null if called before the application has been
     * created.
     */
    private static ValleRiaAPI2 api;

    /**
     * Written by both callback classes: set on the first resume after being hidden, cleared when
     * the UI is hidden.
     */
    private boolean isInForeground;
    private VimeoAdapter vimeoAdapter;
    private WorkoutPlayerHelper workoutPlayerHelper;

    /**
     * @return the facade for content APIs.
     */
    public static final ValleRiaAPI2 api() {
        return ValleRiaApplication.api;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.setProperty("java8.util.Spliterators.assume.oracle.collections.impl", "false");

        Preferences.setBaseUrl(getApplicationContext());

        if (Tools.isFacebookSupported()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }

        JodaTimeAndroid.init(getApplicationContext());

        // Creates the facade for content APIs.
        ValleRiaApplication.api = new ValleRiaAPI2(getApplicationContext());

        // Vimeo integration.
        vimeoAdapter = new VimeoAdapter(getApplicationContext());

        workoutPlayerHelper = new WorkoutPlayerHelper(getApplicationContext());

        // Registered after api is assigned, because the resume callback calls
        // api.incrementAppUseCounter().
        registerComponentCallbacks(new ComponentCallback());
        registerActivityLifecycleCallbacks(new LifecycleCallbacks());

        createNotificationChannel();

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public VimeoAdapter getVimeoAdapter() {
        return vimeoAdapter;
    }

    public WorkoutPlayerHelper getWorkoutPlayerHelper() {
        return workoutPlayerHelper;
    }

    /**
     * Starts at 0, so the first resume after launch always passes the three-minute check.
     */
    private long lastAppUseUpdateTimestamp = 0l;

    private class LifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only the move from hidden to visible counts; moving between activities while already
            // visible does nothing here.
            if (ValleRiaApplication.this.isInForeground) {
                return;
            }
            Log.i(TAG, "Activity " + activity.getClass().getSimpleName() + " resumed, UI visible");
            ValleRiaApplication.this.isInForeground = true;

            long now = System.currentTimeMillis();
            // Worked example: last count at T, resume at T+120000 gives T-60000 >= T, false, so no
            // count; resume at T+180000 gives T >= T, true, so it counts.
            if (now - ValleRiaApplication.THREE_MINUTES_MS >= lastAppUseUpdateTimestamp) {
                // Count an app use at most once every three minutes
                ValleRiaApplication.api.incrementAppUseCounter().subscribe(
                    (v) -> Log.i(TAG, "Application use counter incremented"),
                    (e) -> Log.e(TAG, "Failed to increment app use counter", e));
                // Recorded once the request is subscribed, not on success, so a failed increment
                // still blocks another attempt for three minutes.
                lastAppUseUpdateTimestamp = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    private class ComponentCallback implements ComponentCallbacks2 {

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {

        }

        @Override
        public void onTrimMemory(int level) {
            // Only this level clears the flag; other trim levels and onLowMemory leave the
            // foreground state unchanged.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                Log.i(TAG, "UI hidden");
                ValleRiaApplication.this.isInForeground = false;
            }
        }

    }

    private void createNotificationChannel() {
        String id = "hhNotificationChannel";
        String notifName = "ValleRia";

        // Notification channels exist only from API 26, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(id, notifName, NotificationManager.IMPORTANCE_DEFAULT);

            // getSystemService can return null, hence the check before creating the channel.
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Logs a SELECT_CONTENT event carrying the item id and name; synchronized on the application
     * instance like the other analytics methods.
     */
    public synchronized void sendEvent(String itemId, String itemName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);

        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Always writes "true" to the "free" user property, whatever b holds.
     */
    public synchronized void setFreUserToAnalytics(final boolean b) {
        final String userPropertyName = "free";
        FirebaseAnalytics.getInstance(this).setUserProperty(userPropertyName, "true");
    }

    public synchronized void removeFreUserFromAnalytics() {
        final String userPropertyName = "free";
        FirebaseAnalytics.getInstance(this).setUserProperty(userPropertyName, "false");
        // The property is first set to "false" and then cleared with null.
        FirebaseAnalytics.getInstance(this).setUserProperty(userPropertyName, null);
    }

    public synchronized void setCommunityToAnalytics(final String communityName) {
        final String userPropertyName = communityName(communityName);
        // An empty normalized name is not written, so names made only of stripped characters set
        // nothing.
        if (userPropertyName.isEmpty()) {
            return;
        }
        FirebaseAnalytics.getInstance(this).setUserProperty(userPropertyName, "true");
    }

    public synchronized void removeCommunityFromAnalytics(final String communityName) {
        final String userPropertyName = communityName(communityName);
        if (userPropertyName.isEmpty()) {
            return;
        }
        FirebaseAnalytics.getInstance(this).setUserProperty(userPropertyName, "false");
        FirebaseAnalytics.getInstance(this).setUserProperty(userPropertyName, null);
    }

    /**
     * Example: "Café Ölä" lowercases to "café ölä", ö and ä become "o" and "a" giving "café ola",
     * then é and the space are removed, leaving "cafola". Lowercasing uses the default locale.
     */
    private String communityName(final String communityName) {
        final String s = communityName.toLowerCase(Locale.getDefault())
                .replaceAll("ö", "o")
                .replaceAll("ä", "a")
                .replaceAll("[^a-z0-9_]", "");

        if (s.isEmpty()) {
            return "";
        }

        // Names longer than 24 characters are cut to their first 24.
        final String substring = s.substring(0, Math.min(24, s.length()));
        return substring;
    }
}
