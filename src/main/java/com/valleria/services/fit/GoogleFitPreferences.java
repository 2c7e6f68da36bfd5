/*
 * Keeps Google Fit state in the app's default SharedPreferences: whether Fit is activated or in
 * first use, when it was first activated, when each kind of data (steps, sleep, weight, workouts)
 * last synced, and the daily step target. Each sync-completion method also stamps an overall
 * last-sync time through onDataSynced. When a timestamp was never stored, the reader returns a
 * default based on the activation time or the current time. Writes use apply(), which updates the
 * in-memory values at once, so a following read in the same process sees them.
 */
package com.valleria.services.fit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import androidx.preference.PreferenceManager;

import com.valleria.utilities.Log;

import org.joda.time.DateTime;

public class GoogleFitPreferences {

    private static final String ACTIVATION_TIME_MILLIS = "fitActivationTs";
    private static final String FIT_SYNC_TIME_MILLIS = "fitSyncCompletedTs";
    private static final String FIT_SYNC_WEIGHT_MILLIS = "weightSyncCompletedTs";
    private static final String FIT_SYNC_SLEEP_MILLIS = "sleepSyncCompletedTs";
    private static final String FIT_WORKOUT_SYNC_TIME_MILLIS = "fitWorkoutSyncTime";
    private static final String FIT_OVERALL_LAST_SYNC_TIME_MILLIS = "fitOverallLastSyncTime";
    private static final String DAILY_STEPS_TARGET = "dailyStepsTarget";

    private final SharedPreferences preferences;

    private final SensorManager sensorManager;

    public GoogleFitPreferences(final Context context) {
        // The application context is used for the preferences so that this object does not hold on
        // to an Activity's preference lookup.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * @return whether Google Fit is being used for the first time
     */
    public boolean isFirstUse() {
        // First use needs all three: a usable pedometer, the fitFirstUse flag still at its default
        // of true, and Fit not activated. activate and deactivate both clear the flag, and
        // resetFirstUse sets it again.
        return isPedometerSupported() &&
                preferences.getBoolean("fitFirstUse", true) &&
                !isFitActivated();
    }

    /**
     * Reset first use state.
     */
    public void resetFirstUse() {
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("fitFirstUse", true);
        edit.apply();
    }

    public boolean isFitActivated() {
        return preferences.getBoolean("fitActivated", false);
    }

    /**
     * Set fit activation state.
     */
    public void setFitActivated(boolean activated) {
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("fitActivated", activated);
        edit.apply();
    }

    public boolean isGoogleFitWorkoutSyncEnabled() {
        return preferences.getBoolean("fitWorkoutSyncEnabled", false);
    }

    public boolean isPedometerSupported() {
        // From API 29 support is assumed without checking sensors. On older devices the
        // step-counter lookup runs once and its result is cached under pedometerSensorSupported,
        // so later calls only read the preference.
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        }

        final String pedometerSupportDetectionDone = "pedometerSupportDetectionDone";
        if (!preferences.getBoolean(pedometerSupportDetectionDone, false)) {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("pedometerSensorSupported", sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null);
            editor.putBoolean(pedometerSupportDetectionDone, true);
            editor.apply();
        }
        return preferences.getBoolean("pedometerSensorSupported", false);
    }

    /**
     * Activate Google Fit functionality.
     *
     * Assumes the FIT connection is being established right after activating.
     */
    public void activate() {
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("fitActivated", true);
        edit.putBoolean("fitFirstUse", false);

        // The activation time is recorded only once, so deactivating and activating again keeps
        // the first activation time.
        if (!preferences.contains(ACTIVATION_TIME_MILLIS))
            edit.putLong(ACTIVATION_TIME_MILLIS, System.currentTimeMillis());

        edit.apply();
    }

    /**
     * Deactivate Google Fit functionality.
     */
    public void deactivate() {
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("fitActivated", false);
        edit.putBoolean("fitFirstUse", false);
        edit.apply();
    }

    /**
     * Writes the stored activation state again through activate or deactivate, then connects or
     * disconnects the helper to match. Because activate runs here, fitFirstUse becomes false in
     * both branches.
     */
    public void updateState(Activity activity) {
        GoogleFitHelper googleFitHelper = new GoogleFitHelper(activity);
        if (isFitActivated()) {
            activate();
            googleFitHelper.connect(activity);
        } else {
            deactivate();
            googleFitHelper.disconnect(activity);
        }
    }

    public Long activationDateMillis() {
        // Before any activation the current time is returned, so derived defaults move with the
        // clock until activate stores a value.
        if (!preferences.contains(ACTIVATION_TIME_MILLIS)) return System.currentTimeMillis();

        return preferences.getLong(ACTIVATION_TIME_MILLIS, System.currentTimeMillis());
    }

    public long lastSyncMillis() {
        if (preferences.contains(FIT_SYNC_TIME_MILLIS))
            return preferences.getLong(FIT_SYNC_TIME_MILLIS, System.currentTimeMillis());

        // With no completed step sync, the window starts seven days before activation, for example
        // activation time minus 604,800,000 ms.
        return new DateTime(activationDateMillis()).minusDays(7).getMillis();
    }

    public void syncCompleted() {
        preferences.edit().putLong(FIT_SYNC_TIME_MILLIS, System.currentTimeMillis()).apply();
        onDataSynced();
    }

    public DateTime lastSleepSync() {
        if (preferences.contains(FIT_SYNC_SLEEP_MILLIS)) {
            return new DateTime(preferences.getLong(FIT_SYNC_SLEEP_MILLIS, System.currentTimeMillis()));
        }

        return new DateTime(activationDateMillis());
    }

    public void sleepSyncCompleted() {
        preferences.edit().putLong(FIT_SYNC_SLEEP_MILLIS, System.currentTimeMillis()).apply();
        onDataSynced();
    }

    public long lastWeightSync() {
        // 24 * 60 * 60 * 1000 = 86,400,000 still fits in an int, so the subtraction does not
        // overflow.
        final long oneDayAgo = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        if (preferences.contains(FIT_SYNC_WEIGHT_MILLIS))
            return preferences.getLong(FIT_SYNC_WEIGHT_MILLIS, oneDayAgo);

        return oneDayAgo;
    }

    public void weightSyncCompleted() {
        final long timestamp = System.currentTimeMillis();
        preferences.edit().putLong(FIT_SYNC_WEIGHT_MILLIS, timestamp).apply();
        onDataSynced();
    }

    public long lastWorkoutSyncTime() {
        final long oneHourAgo = System.currentTimeMillis() - 60 * 60 * 1000;
        // The one-hour-ago default is stored on the first call. Later calls return that fixed
        // value instead of a new one-hour-ago time. The false argument keeps this default from
        // counting as a sync.
        if (!preferences.contains(FIT_WORKOUT_SYNC_TIME_MILLIS))
            setLastWorkoutSyncTime(oneHourAgo, false);

        return preferences.getLong(FIT_WORKOUT_SYNC_TIME_MILLIS, oneHourAgo);
    }

    public void setLastWorkoutSyncTime(long time, boolean onDataSynced) {
        Log.i(GoogleFitPreferences.class, "Storing last workout sync time: " + time);

        preferences.edit()
                .putLong(FIT_WORKOUT_SYNC_TIME_MILLIS, time)
                .apply();

        if (onDataSynced)
            onDataSynced();
    }

    /**
     * Shared by every sync-completion path, and by setLastWorkoutSyncTime when its flag is true,
     * so overallLastSyncTime shows the latest of these.
     */
    private void onDataSynced() {
        preferences.edit()
                .putLong(FIT_OVERALL_LAST_SYNC_TIME_MILLIS, System.currentTimeMillis())
                .apply();
    }

    public DateTime overallLastSyncTime() {
        // -1 marks that no sync was ever recorded, and the method then returns null.
        long time = preferences.getLong(FIT_OVERALL_LAST_SYNC_TIME_MILLIS, -1);
        return time < 0 ? null : new DateTime(time);
    }

    public int getDailyStepsTarget() {
        try {
            // The target is stored as a string, so a value that does not parse as an int, such as
            // one saved through the String overload, falls back to 10000.
            return Integer.parseInt(preferences.getString(DAILY_STEPS_TARGET, "10000"));
        } catch (NumberFormatException e) {
            return 10000;
        }
    }

    public void setDailyStepsTarget(final int target) {
        // Values below 100 are raised to it: 50 is stored as "100", and 12000 as "12000".
        setDailyStepsTarget(String.valueOf(Math.max(target, 100))); // sane minimum
    }

    public void setDailyStepsTarget(final String target) {
        preferences.edit().putString(DAILY_STEPS_TARGET, target).apply();
    }
}
