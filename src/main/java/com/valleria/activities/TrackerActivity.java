/*
 * Runs the live activity tracker screen. It walks the user through permission screens for
 * location, then battery optimisation, then activity recognition on devices with a step counter,
 * and then binds to TrackerService. Once bound, it pushes the text-to-speech and auto-pause
 * preferences into the service on connect and on every resume. It passes the service, or null on
 * disconnect, to registered TrackerServiceListener objects. The nested dialog fragments reach back
 * into the host's prefs and trackerService fields to save, discard, reset or turn off speech.
 * Leaving while a session is active only sends the task to the back, so the activity and its
 * binding stay alive.
 */
package com.valleria.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.valleria.R;
import com.valleria.content.Duration;
import com.valleria.content.LapData;
import com.valleria.content.Units;
import com.valleria.content.api.TrainingLog;
import com.valleria.fragments.TrackerFragment;
import com.valleria.fragments.TrainingLogCreateOrEditFragment;
import com.valleria.services.TrackerService;
import com.valleria.utilities.Log;

import java.util.ArrayList;
import java.util.List;

public class TrackerActivity extends HeiaActionBarActivity {
    /**
     * The class object is passed as the tag to the app's Log wrapper.
     */
    private static final Class TAG = TrackerActivity.class;
    private Units units;
    private SharedPreferences prefs;
    /**
     * Observers told of the current service whenever it connects or disconnects; the list is
     * created in onCreate, so it is null before then.
     */
    private List<TrackerServiceListener> trackerServiceListeners;
    private TrackerService trackerService;
    /**
     * True between onResume and onPause; gates showing the TTS install dialog.
     */
    private boolean resumed = false;
    /**
     * Holds bindService's return value, so onDestroy only unbinds a connection that was actually
     * made.
     */
    private boolean bound = false;
    /**
     * Restored from saved state; while it is null, showSaveDialog finishes without asking.
     */
    private TrainingLog addedTrainingLog;
    /**
     * Request code given to the save dialog together with its target fragment.
     */
    private static final int SAVE = 1;

    public TrackerActivity() {
        super(R.layout.tracker);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "Starting trackeractivity.");
        units = new Units(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        trackerServiceListeners = new ArrayList<>();

        if (savedInstanceState != null) {
            // The Bundle needs the app class loader to unmarshal the custom Parcelable
            // TrainingLog.
            savedInstanceState.setClassLoader(getClassLoader());
            addedTrainingLog = savedInstanceState.getParcelable("addedTrainingLog");
        } else {
            addedTrainingLog = null;
            if (trackerService != null) {
                trackerService.clear();
            }
        }

        // Starts the permission chain; each result comes back through onActivityResult, which ends
        // by binding the service.
        PermissionActivity.Companion.launchLocationPermissionCheck(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        units.updated();
        // On the first resume the service is not bound yet, so onServiceConnected applies the
        // settings instead.
        if (trackerService != null) {
            setTracker();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each permission screen's result triggers the next one: location, then battery
        // optimisation, then activity recognition (only with a step-counter sensor) or binding
        // straight away.
        if (requestCode == PermissionActivity.REQUEST_LOCATION_PERMISSION) {
            PermissionActivity.Companion.launchDisablePowerOptimization(this);
        } else if (requestCode == PermissionActivity.REQUEST_BATTERY_OPTIMIZATION) {
            if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
                Log.i(TAG, "Device has pedometer, thus ask for activity recognition permission");
                PermissionActivity.Companion.launchActivityRecognition(this);
            } else {
                launchTrackerService();
            }
        } else if (requestCode == PermissionActivity.REQUEST_CODE_ACTIVITY_RECOGNITION) {
            launchTrackerService();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void launchTrackerService(){
        Intent serviceIntent = new Intent(this, TrackerService.class);
        // BIND_AUTO_CREATE creates the service if needed; the connection callbacks arrive later on
        // the main thread.
        bound = bindService(serviceIntent, trackerConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps addedTrainingLog across recreation; onCreate reads it back.
        outState.putParcelable("addedTrainingLog", addedTrainingLog);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up/home button goes through the same save-or-finish path as back.
            case android.R.id.home:
                showSaveDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // In any state other than CLEARED, back only hides the task, keeping the activity and its
        // binding.
        if (trackerService != null && trackerService.getTrackingState() != TrackerService.TrackingState.CLEARED) {
            moveTaskToBack(true);
            return;
        }
        showSaveDialog();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (trackerService != null) {
            if (trackerListener != null) {
                // Detach before dropping the reference so the service stops calling into this
                // destroyed activity.
                trackerService.removeListener(trackerListener);
            }

            trackerService = null;
        }
        if (bound) {
            unbindService(trackerConnection);
            bound = false;
        }
        super.onDestroy();
    }

    /**
     * Runs on every resume and on connect, so preference changes made meanwhile reach the service.
     */
    private void setTracker() {
        if (trackerService != null) {
            trackerService.setUseTTS(prefs.getBoolean("useTTS", true));
            double autoPauseLimit = 0;
            try {
                // The preference is stored as text and read as km/h. For example, "12" becomes
                // convertToMetric("kmph", 12.0), while unparsable text such as "abc" leaves the
                // limit at 0.
                autoPauseLimit = Units.convertToMetric("kmph", Double.parseDouble(prefs.getString("autoPauseLimit", "0")));
            } catch (NumberFormatException e) {
            }
            trackerService.setAutoPauseLimit(autoPauseLimit);
        }
    }


    private ServiceConnection trackerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast works only for the service's local binder, meaning TrackerService runs in
            // this app's process.
            TrackerService.TrackerBinder trackerBinder = (TrackerService.TrackerBinder) service;
            trackerService = trackerBinder.getService();
            // Registered here and removed in onDestroy.
            trackerService.addListener(trackerListener);

            setTracker();
            // Listeners that were added before binding received null; now they get the live
            // service.
            fireOnTrackerService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e(TAG, "TrackerService disconnected.");
            // Listeners receive null and must stop using the old service.
            trackerService = null;
            fireOnTrackerService();
        }

        private void fireOnTrackerService() {
            if (trackerServiceListeners != null) {
                for (TrackerServiceListener listener : trackerServiceListeners) {
                    listener.onTrackerService(trackerService);
                }
            }
        }
    };

    /**
     * Only onInstallTTS acts; the other callbacks are empty here.
     */
    private TrackerService.TrackerListener trackerListener = new TrackerService.TrackerListener() {
        @Override
        public void onTrack(TrackerService.Track track) {
        }

        @Override
        public void onState(TrackerService.TrackingState state) {
        }

        @Override
        public void onInstallTTS() {
            // The resumed flag keeps the dialog from being committed while paused, when a fragment
            // transaction may fail; a request arriving then is dropped.
            if (resumed) {
                InstallTTSDialogFragment.newInstance().show(getSupportFragmentManager(), InstallTTSDialogFragment.TAG);
            }
        }

        @Override
        public void onLap(LapData lapData) {
        }

        @Override
        public void onLocation(LatLng location) {
        }

        @Override
        public void onDuration(Duration duration) {
        }

        @Override
        public void onSpeed(double speed) {
        }

        @Override
        public void onGpsState(TrackerService.GpsState state) {
        }
    };

    /**
     * Non-cancelable prompt for installing speech data; its Cancel action casts getActivity(), so
     * the host must be a TrackerActivity.
     */
    public static class InstallTTSDialogFragment extends DialogFragment {
        public static final String TAG = "MainActivity.InstallTTSDialogFragment";

        public static InstallTTSDialogFragment newInstance() {
            return new InstallTTSDialogFragment();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            setCancelable(false);
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.tts_data_missing_title)
                    .setMessage(R.string.tts_data_missing_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (DialogInterface dialog, int id) -> {
                        Intent intent = new Intent();
                        // ACTION_INSTALL_TTS_DATA opens the platform's speech data installer.
                        intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                        startActivity(intent);
                    })
                    .setNegativeButton(R.string.cancel, (DialogInterface dialog, int id) -> {
                        TrackerActivity trackerActivity = (TrackerActivity) getActivity();
                        SharedPreferences.Editor editor = trackerActivity.prefs.edit();
                        // Persisting false stops setTracker from turning speech back on at the
                        // next resume.
                        editor.putBoolean("useTTS", false);
                        editor.apply();
                        if (trackerActivity.trackerService != null) {
                            trackerActivity.trackerService.setUseTTS(false);
                        }
                    })
                    .create();
        }
    }

    /**
     * Hands the log to the edit screen, clears the service's session and closes this screen.
     */
    public void addTrainingLog(TrainingLog trainingLog) {
        startActivity(TrainingLogCreateOrEditActivity.buildLaunchIntent(this, trainingLog));
        if (trackerService != null) {
            trackerService.clear();
        }
        finish();
    }

    public void addTrackerServiceListener(TrackerServiceListener listener) {
        // A listener is never added twice, but every call, duplicate or not, reports the current
        // service at once, which is null before binding.
        if (trackerServiceListeners != null && !trackerServiceListeners.contains(listener)) {
            trackerServiceListeners.add(listener);
        }
        listener.onTrackerService(trackerService);
    }

    public void removeTrackerServiceListener(TrackerServiceListener listener) {
        if (trackerServiceListeners != null) {
            trackerServiceListeners.remove(listener);
        }
    }

    private void showSaveDialog() {
        TrackerFragment addTrackerFragment = (TrackerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_tracker);
        // With no added log there is nothing to save, so the screen finishes as cancelled.
        // Otherwise the save dialog opens with the tracker fragment as its target and SAVE as the
        // request code.
        if (addedTrainingLog == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            SaveDialogFragment saveDialogFragment = SaveDialogFragment.newInstance();
            saveDialogFragment.setTargetFragment(addTrackerFragment, SAVE);
            saveDialogFragment.show(getSupportFragmentManager(), SaveDialogFragment.TAG);
        }
    }

    /**
     * Three-way prompt: Save, Cancel (neutral, only dismisses) and Discard (finishes the host as
     * cancelled). It is not cancelable, so the user must pick one.
     */
    public static class SaveDialogFragment extends DialogFragment {
        public static final String TAG = "AddActivity.SaveDialogFragment";

        public static SaveDialogFragment newInstance() {
            return new SaveDialogFragment();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            setCancelable(false);
            return new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.save_entry))
                    .setPositiveButton(getText(R.string.save),
                            (DialogInterface dialog, int id) -> {
                                TrainingLogCreateOrEditFragment trainingLogCreateOrEditFragment =
                                        (TrainingLogCreateOrEditFragment) getTargetFragment();
                                // Save goes to the target fragment set by showSaveDialog; with no
                                // target it does nothing.
                                if (trainingLogCreateOrEditFragment != null) {
                                    trainingLogCreateOrEditFragment.saveEntry();
                                }
                            })
                    .setNeutralButton(R.string.cancel, null)
                    .setNegativeButton(getText(R.string.discard_changes),
                            (DialogInterface dialog, int id) -> {
                                getActivity().setResult(Activity.RESULT_CANCELED);
                                getActivity().finish();
                            })
                    .create();
        }
    }

    /**
     * Confirms resetting the tracker.
     */
    public static class ClearTrackerDialogFragment extends DialogFragment {
        public static final String TAG = "ClearTrackerDialogFragment";

        public static ClearTrackerDialogFragment newInstance() {
            return new ClearTrackerDialogFragment();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(getText(R.string.reset_tracker) + "?")
                    .setPositiveButton(R.string.ok, (DialogInterface dialog, int id) -> {
                        TrackerActivity trackerActivity = (TrackerActivity) getActivity();
                        // OK clears the session only while the dialog is attached to a host and
                        // that host has a bound service.
                        if (trackerActivity != null && trackerActivity.trackerService != null) {
                            trackerActivity.trackerService.clear();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }
    }

    /**
     * Receives the current TrackerService, or null when it is unbound or disconnected.
     */
    public interface TrackerServiceListener {
        void onTrackerService(TrackerService trackerService);
    }
}
