/*
 * Runs a started and bound Android service that records a timed track from fused location updates
 * and, where the device has one, a step counter, keeping totals for the whole track and for each
 * lap. Fixes arrive on the main thread through TrackerLocationCallback and pass a two-slot sample
 * buffer, a filter and accuracy checks. Only after that, and only while tracking is started, do
 * they add distance and points to the Track. The public start, pause, stop, clear and lap calls
 * move the tracking state, which is derived from the startTime, pauseTime and stopTime fields,
 * while UpdateTime on a background handler refreshes durations every 200 ms. Listeners get changes
 * on the UI thread, and state is written as JSON on a separate save thread and read back when the
 * service is created again.
 */
package com.valleria.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.valleria.R;
import com.valleria.activities.TrackerActivity;
import com.valleria.content.Duration;
import com.valleria.content.LapData;
import com.valleria.content.TrackPoint;
import com.valleria.content.Units;
import com.valleria.utilities.JSONable;
import com.valleria.utilities.Log;
import com.valleria.utilities.TrackLocations;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Runs in the foreground once start() or a restore starts it, so tracking can go on while no
 * activity is bound; clients reach it through TrackerBinder.
 */
public class TrackerService extends Service {
    private static final Class TAG = TrackerService.class;

    /**
     * Used both as the foreground notification id and as the request code of the notification's
     * PendingIntent.
     */
    private static final int NOTIFICATION_ID = -2;

    // Mean Earth radius in meters, used for interpolation.
    private static final int EARTH_RADIUS_IN_METERS = 6371000;

    /**
     * UpdateTime compares this with the elapsed seconds and queues a save whenever the reported
     * seconds are a multiple of 30.
     */
    private final static long SAVE_INTERVAL = 30; // seconds
    /**
     * State is written under the temporary name first and then renamed to this one, so restore()
     * can fall back to the temporary file when this one is missing.
     */
    private final static String SAVE_FILE = "tracker_service.json";
    private final static String TMP_SAVE_FILE = SAVE_FILE + ".tmp";

    /**
     * Delay in ms between runs of UpdateTime, which reposts itself with this delay for as long as
     * the tracker handler lives.
     */
    private static final long TIME_UPDATE_INTERVAL = 200;
    /**
     * Used as both the requested and the fastest interval, in ms, of fused location updates.
     */
    private static final int LOCATION_UPDATE_MIN_TIME = 800;

    private static final float SMALLEST_DISPLACEMENT = 1;

    /**
     * Fixes whose reported radius is above this are treated as poor: they set POOR_ACCURACY and
     * fail locationIsAccurateEnough until the inaccuracy has lasted long enough.
     */
    private static final double HIGH_ACCURACY_THRESHOLD = 50; // meters
    /**
     * Inaccurate fixes at or above this radius are rejected even after the inaccuracy period has
     * run out.
     */
    private static final double UNUSABLY_ACCURACY_THRESHOLD = 900; // meters
    /**
     * How long, counted from the first inaccurate fix, fixes between 50 m and 900 m keep being
     * rejected before they are accepted.
     */
    private static final int INACCURATE_LOCATION_IGNORE_THRESHOLD_MS = 30000; // 30 seconds

    /**
     * Returned from onBind; bound clients call getService to reach this instance directly, which
     * works only within the same process.
     */
    public class TrackerBinder extends Binder {
        public TrackerService getService() {
            return TrackerService.this;
        }
    }

    /**
     * Running statistics over the radii of filtered fixes; min starts at Double.MAX_VALUE so the
     * first sample always replaces it, and the average is 0 until a sample arrives.
     */
    private static class Accuracy {
        private int count = 0;
        private double sum = 0.0;
        private double min = Double.MAX_VALUE;
        private double max = 0.0;

        public void add(double accuracy) {
            count++;
            sum += accuracy;
            if (accuracy < min) {
                min = accuracy;
            }
            if (accuracy > max) {
                max = accuracy;
            }
        }

        public double getAverage() {
            return count > 0 ? sum / count : 0.0;
        }

        @Override
        public String toString() {
            return "Accuracy [count=" + count + ", sum=" + sum + ", min=" + min + ", max=" + max + ", average="
                    + getAverage() + "]";
        }
    }

    /**
     * Not stored anywhere: getTrackingState derives the state from which of stopTime, pauseTime
     * and startTime are non-zero.
     */
    public enum TrackingState {CLEARED, STOPPED, STARTED, PAUSED}

    /**
     * AVAILABLE and UNAVAILABLE also come from the provider's availability callback; NO_ACCURACY
     * is set for fixes without an accuracy value and POOR_ACCURACY for filtered fixes above
     * HIGH_ACCURACY_THRESHOLD.
     */
    public enum GpsState {UNAVAILABLE, NO_ACCURACY, POOR_ACCURACY, AVAILABLE}

    /**
     * Every callback is run on the UI handler through performForEachListenerOnUiHandler, never on
     * the thread that caused the change.
     */
    public interface TrackerListener {
        void onState(TrackingState state);

        void onInstallTTS();

        void onDuration(Duration duration);

        void onTrack(Track track);

        void onLap(LapData lap);

        void onLocation(LatLng location);

        void onGpsState(GpsState gpsState);

        void onSpeed(double speed);
    }

    /**
     * Totals for one span of tracking: distance in meters, speed in meters per second, a duration
     * and a step count. The fields are protected so the service can update them in place.
     */
    public static class Lap implements JSONable {
        protected double distance;
        protected double maxSpeed;
        protected Duration duration;
        protected int steps;

        public Lap() {
            distance = 0;
            maxSpeed = 0;
            duration = new Duration();
            steps = 0;
        }

        /**
         * Copies the numbers and gives the copy its own Duration object, so a later change to one
         * lap's duration field does not reach the other.
         */
        public Lap(final Lap lap) {
            distance = lap.distance;
            maxSpeed = lap.maxSpeed;
            duration = new Duration(lap.duration);
            steps = lap.steps;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public double getAverageSpeed() {
            // distance is in meters, time in seconds
            int timeInSeconds = duration.getTimeInSeconds();

            // Example: 1500 m over 600 s gives 2.5 m/s. A duration under one whole second returns
            // 0 instead of dividing by zero.
            return timeInSeconds > 0 ? distance / timeInSeconds : 0;
        }

        public double getMaxSpeed() {
            return maxSpeed;
        }

        public void setMaxSpeed(double maxSpeed) {
            this.maxSpeed = maxSpeed;
        }

        public Duration getDuration() {
            return duration;
        }

        public void setDuration(Duration duration) {
            this.duration = duration;
        }

        public int getSteps() {
            return steps;
        }

        public void setSteps(int steps) {
            this.steps = steps;
        }

        /**
         * A lap counts as empty when it has no distance and a zero duration; steps and max speed
         * are not checked. stop() uses this to drop an unused last lap.
         */
        public boolean isZero() {
            return distance == 0 && duration.isZero();
        }

        @Override
        public JSONObject toJSON() {
            // Key names here must match the ones fromJSON reads. A JSONException from put is
            // ignored and leaves only the keys written so far.
            JSONObject result = new JSONObject();
            try {
                result.put("distance", distance);
                result.put("maxSpeed", maxSpeed);
                result.put("duration", duration.toJSON());
                result.put("steps", steps);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        public void fromJSON(final JSONObject json) {
            if (json == null) {
                return;
            }
            // A key missing from the JSON keeps the current value, but the duration is always
            // replaced by a new object filled from the nested duration entry.
            distance = json.optDouble("distance", distance);
            maxSpeed = json.optDouble("maxSpeed", maxSpeed);
            duration = new Duration();
            duration.fromJSON(json.optJSONObject("duration"));
            steps = json.optInt("steps", steps);
        }
    }

    /**
     * Non-static, so toPointList reads the service's current locations. Adds to the whole-track
     * totals a list of LapData, each with current and cumulative figures, plus the track's
     * distance and duration at the start of the last lap.
     */
    public class Track extends Lap {

        /**
         * A synchronized list; code that iterates it locks on the list itself, as the copy
         * constructor and toJSON do.
         */
        private final List<LapData> laps = Collections.synchronizedList(new ArrayList<>());
        private double previousDistance = 0;
        private Duration previousDuration = new Duration();
        private double speed = 0;

        /**
         * A new track starts with one open lap, so lastLap has a real entry to update.
         */
        private Track() {
            super();
            newLap();
        }

        // copy constructor
        private Track(final Track track) {
            // Copies the laps under the source list's lock so a concurrent add or clear cannot
            // change the list mid-copy; each lap goes through the LapData copy constructor.
            super(track);
            synchronized (track.laps) {
                com.valleria.utilities.Collections.each(track.laps, lap -> laps.add(new LapData(lap)));
            }
            previousDistance = track.previousDistance;
            previousDuration = new Duration(track.previousDuration);
            speed = track.speed;
        }

        /**
         * Records the track totals at which the new lap begins, then opens a LapData whose
         * cumulative totals carry on from the last lap's. Example: after a first lap of 1000 m,
         * the second lap's cumulative distance starts at 1000 m. Listeners get onLap with the new
         * entry.
         */
        synchronized private void newLap() {
            previousDistance = distance;
            previousDuration = new Duration(duration);
            LapData lap = new LapData();
            if (lapCount() > 0) {
                // if it's not the first lap we want to copy over the cumulative - not zero everything.
                lap.getCumulative().distance = lastLap().getCumulative().getDistance();
                lap.getCumulative().maxSpeed = lastLap().getCumulative().getMaxSpeed();
                lap.getCumulative().duration = new Duration(lastLap().getCumulative().getDuration());
                lap.getCumulative().steps = lastLap().getCumulative().getSteps();
            }
            laps.add(lap);
            fireOnLap(lap);
        }

        public int lapCount() {
            return getLaps().size();
        }

        public List<LapData> getLaps() {
            return laps == null ? new ArrayList<>() : laps;
        }

        public LapData lastLap() {
            // Returns a fresh, unlinked LapData when there are no laps, so changes made through it
            // on an empty track are not kept.
            return getLaps().size() > 0 ? getLaps().get(laps.size() - 1) : new LapData();
        }

        public List<LatLng> toPointList() {
            return locations.toPointList();
        }

        public double getSpeed() {
            return speed;
        }

        public void clearLaps() {
            laps.clear();
        }

        @Override
        public JSONObject toJSON() {
            // Adds the lap list and the last-lap baseline to the Lap keys; the laps are serialized
            // under the list's lock.
            JSONObject result = super.toJSON();
            try {
                JSONArray lapsArray = new JSONArray();
                synchronized (laps) {
                    com.valleria.utilities.Collections.each(laps, lap -> lapsArray.put(lap.toJSON()));
                }
                result.put("laps", lapsArray);
                result.put("previousDistance", previousDistance);
                result.put("previousDuration", previousDuration.toJSON());
                result.put("speed", speed);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        public void fromJSON(final JSONObject json) {
            if (json == null) {
                return;
            }
            // Restores the Lap fields first and then replaces the laps with the stored ones. The
            // lap opened by the constructor is dropped, and the list stays empty if the JSON has
            // no laps array.
            super.fromJSON(json);
            laps.clear();
            JSONArray lapsArray = json.optJSONArray("laps");
            if (lapsArray != null) {
                for (int i = 0; i < lapsArray.length(); i++) {
                    LapData lap = new LapData();
                    lap.fromJSON(lapsArray.optJSONObject(i));
                    laps.add(lap);
                }
            }
            previousDistance = json.optDouble("previousDistance", previousDistance);
            previousDuration = new Duration();
            previousDuration.fromJSON(json.optJSONObject("previousDuration"));
            speed = json.optDouble("speed", speed);
        }
    }

    /**
     * A Lap that can travel in a Parcel. writeToParcel and the private Parcel constructor must
     * keep the same field order: distance, maxSpeed, duration, steps.
     */
    public static class ParcelableLap extends Lap implements Parcelable {

        public ParcelableLap() {
            super();
        }

        public ParcelableLap(final Lap lap) {
            super(lap);
        }

        @Override
        public void writeToParcel(android.os.Parcel out, int flags) {
            out.writeDouble(distance);
            out.writeDouble(maxSpeed);
            duration.writeToParcel(out, flags);
            out.writeInt(steps);
        }

        public static final Creator<ParcelableLap> CREATOR = new Creator<ParcelableLap>() {

            @Override
            public ParcelableLap createFromParcel(Parcel in) {
                return new ParcelableLap(in);
            }

            @Override
            public ParcelableLap[] newArray(int size) {
                return new ParcelableLap[size];
            }
        };

        /**
         * Reads in exactly the order writeToParcel wrote; the duration is read by Duration's own
         * CREATOR.
         */
        private ParcelableLap(Parcel in) {
            distance = in.readDouble();
            maxSpeed = in.readDouble();
            duration = Duration.CREATOR.createFromParcel(in);
            steps = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    // Binder given to clients
    private final IBinder trackerBinder = new TrackerBinder();

    // The listeners that is notified about tracking changes, these should be removed as soon
    // as the listener is no longer active (to avoid memory leaks).
    private final List<TrackerListener> listeners = Collections.synchronizedList(new ArrayList<TrackerListener>());

    // Given to the fused location provider when requesting location updates
    private TrackerLocationCallback locationCallback;

    // Used by the location callback, holds up to 2 samples
    private final List<Location> sampleBuffer = Collections.synchronizedList(new ArrayList<Location>());

    // Counter to determine how long location accuracy has been considered to be too low
    private long firstInaccurateLocationUpdateTs;

    // When auto pause is set to a value, track the speed. When tracking has started
    // and the speed has risen above the limit then mark autoPauseLimitReached true
    // once this is true and the speed is lower than the limit then auto pause.
    private double autoPauseLimit;
    private boolean autoPauseLimitReached;
    /**
     * Set when the pause came from the speed check. pause() then keeps the wakelock, and a later
     * fast enough fix can resume tracking by itself.
     */
    private boolean autoPaused;

    // Text to speech announcements.
    private boolean useTTS;
    /**
     * Set only from the TextToSpeech init callback after a successful start; speak() stays silent
     * until then.
     */
    private boolean ttsAvailable;
    private TextToSpeech tts;
    private AudioManager audioManager;
    private UtteranceCompletedListener utteranceCompletedListener;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

    // Runs time updates and step counter changes on a separate thread.
    private Handler trackerHandler;

    // Handle operations that should end up on the UI thread.
    private Handler uiHandler;

    // Separate handler thread for saving and restoring state.
    private Handler saveHandler;

    // GPS state - a simple enum describing what GPS state is - will be pushed to the UI.
    private GpsState gpsState;
    /**
     * Set to null in onCreate and exposed through getUnavailabilityReason.
     */
    private Integer unavailabilityReason;

    // Unit settings (metric or imperial).
    private Units units = null;

    // Kalman filtering of location data.
    private KalmanLatLong kalmanFilter = null;

    // Speed readings above this (45 m/s, 162 km/h) are almost certainly glitches and get clamped.
    private static final double MAX_SPEED = 45;

    // To be used by step counter.
    private SensorManager sensorManager;
    /**
     * Null unless the device reports a step counter; toggleStepCounterListener checks it before
     * each register or unregister.
     */
    private StepCounterListener stepCounterListener;

    // Time tracking.
    private long startTime; // ms
    /**
     * All three are elapsedRealtime values in ms, and zero means unset; getTrackingState checks
     * stop, then pause, then start.
     */
    private long pauseTime; // ms
    private long stopTime; // ms
    /**
     * Set to null in onDestroy, which is why callers check it before removing callbacks.
     */
    private Runnable updateTime;
    /**
     * The live track; getTrack and fireOnTrack hand out copies of it.
     */
    private Track track;

    /**
     * The newest filtered fix taken out of the sample buffer; checkLatestLocation adds it to the
     * track when it differs from latestAcceptedLocation.
     */
    private Location latestLocation;
    /**
     * The last fix that passed the accuracy check while not paused; each recorded leg is measured
     * from it.
     */
    private Location latestAcceptedLocation;
    /**
     * The recorded points of the track; replaced in clear() and restore(), and set to null in
     * onDestroy.
     */
    private TrackLocations locations;

    // To hold on to statistics about the accuracy of the location samples
    private Accuracy accuracy;

    // Whether the user has added laps manually; affects the milestone announcements.
    private boolean manualLapsExist;

    // Keep awake between pauses.
    private PowerManager.WakeLock wakeLock;

    // For intercepting location updates.
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Configured once in onCreate with high accuracy priority and the update interval.
     */
    private LocationRequest locationRequest;

    @Override
    public void onCreate() {
        Log.i(TAG, "Creating TrackerService.");
        uiHandler = new Handler();
        // Two background threads: trackerHandler runs UpdateTime and step counter registration,
        // and saveHandler runs every file read and write one at a time.
        HandlerThread trackerThread = new HandlerThread("TrackerService.trackerHandler",
                Process.THREAD_PRIORITY_BACKGROUND);
        trackerThread.start();
        trackerHandler = new Handler(trackerThread.getLooper());
        HandlerThread saveThread = new HandlerThread("TrackerService.saveHandler",
                Process.THREAD_PRIORITY_BACKGROUND);
        saveThread.start();
        saveHandler = new Handler(saveThread.getLooper());

        autoPauseLimit = 0;
        autoPauseLimitReached = false;
        autoPaused = false;

        startTime = 0;
        pauseTime = 0;
        stopTime = 0;
        updateTime = new UpdateTime();
        gpsState = GpsState.UNAVAILABLE;
        locations = new TrackLocations();
        latestLocation = null;
        latestAcceptedLocation = null;
        accuracy = new Accuracy();
        // Must come after uiHandler is set, since the Track constructor opens a lap and fires
        // onLap through that handler.
        track = new Track();
        // -1 means no run of inaccurate fixes is being timed.
        firstInaccurateLocationUpdateTs = -1;
        useTTS = false;
        ttsAvailable = false;
        tts = null;
        utteranceCompletedListener = new UtteranceCompletedListener();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioFocusChangeListener = focusChange -> Log.w(TAG, "Audio focus change: " + focusChange);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "valleria:LocationManagerService");
        // With reference counting off, one release() undoes any number of acquire() calls, so
        // start(), restore() and auto pause can acquire again without piling up holds.
        wakeLock.setReferenceCounted(false);
        stepCounterListener = null;

        // clear() builds a new one with the same argument, so each new track starts with a fresh
        // filter object.
        kalmanFilter = new KalmanLatLong(4.0f);

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(LOCATION_UPDATE_MIN_TIME);
        locationRequest.setFastestInterval(LOCATION_UPDATE_MIN_TIME);
        locationCallback = new TrackerLocationCallback();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Without this feature sensorManager and stepCounterListener stay null, and no steps are
        // ever counted.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
            Log.d(TAG, "Device has step counter.");
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            stepCounterListener = new StepCounterListener();
        }

        units = new Units(TrackerService.this);

        // Queued on the save thread, so it runs alongside or after the rest of onCreate and may
        // replace the track, locations and times set above with saved values.
        restoreAsync();

        unavailabilityReason = null;
        fireOnGpsState(GpsState.UNAVAILABLE);

        // Location updates begin as soon as the service exists, not only when tracking starts, so
        // position and GPS state reach listeners before start().
        startTracking();
    }

    private void startTracking() {
        try {
            // The last known fix is only passed to listeners and stored as latestLocation; it does
            // not enter the sample buffer or become the accepted fix.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(
                    location -> {
                        latestLocation = location;
                        fireOnLocation(location);
                    }
            );

            // Looper.myLooper() is the main looper when this is called from onCreate, so
            // TrackerLocationCallback runs on the main thread.
            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        } catch (SecurityException e) {
            Toast.makeText(this, "No permission to use location. Cannot do tracking.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private void stopTracking() {
        mFusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand, intent provided: " + (intent != null) + ", flags: " + flags
                + ", startId: " + startId);

        // Unless started by a restore, restart updating the time; always show the notification.
        if (updateTime != null && (intent == null || !intent.getBooleanExtra(TrackerService.class.getName()
                + ".restore", false))) {
            trackerHandler.removeCallbacks(updateTime);
            trackerHandler.postDelayed(updateTime, TIME_UPDATE_INTERVAL);
        }
        // Called on every start command, which also gives the foreground notification that
        // startForegroundService requires on API 26 and later.
        showNotification();

        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // restores the saved state.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "Binding TrackerService.");
        return trackerBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "Unbinding TrackerService.");
        // Returning false means onRebind is not called for later binds.
        return false;
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Destroying TrackerService.");
        // Location updates and the timer stop before the handlers and fields they use are
        // released.
        dismissNotification();
        stopTracking();
        listeners.clear();
        uiHandler = null;
        trackerHandler.removeCallbacks(updateTime);
        // Quitting the loopers ends both background threads, and messages still queued on them,
        // including saves, are dropped.
        trackerHandler.getLooper().quit();
        trackerHandler = null;
        updateTime = null;
        saveHandler.getLooper().quit();
        saveHandler = null;
        locations = null;
        accuracy = null;
        track.clearLaps();
        // The new Track's first lap fires onLap, which finds uiHandler already null and only logs.
        track = new Track();
        if (tts != null) {
            tts.shutdown();
        }
        audioManager = null;
        locationCallback = null;
        sensorManager = null;
        stepCounterListener = null;
    }

    /**
     * Duplicates are ignored, so a listener added twice still gets each callback once.
     */
    synchronized public void addListener(TrackerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    synchronized public void removeListener(TrackerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Prefers the locale of the current voice on API 21 and later, then the engine's language,
     * then the device default, so callers can call getLanguage on the result without a null check.
     */
    private static Locale getTTSLocale(TextToSpeech tts) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (tts.getVoice() != null && tts.getVoice().getLocale() != null) {
                    return tts.getVoice().getLocale();
                }
            } catch (IllegalArgumentException ex) {
            }
        }
        Locale result = null;
        try {
            result = tts.getLanguage();
        } catch (Exception ex) {
            Log.w(TAG, "Failed to get TTS language", ex);
        }
        return result != null ? result : Locale.getDefault();
    }

    /**
     * Disabling only clears the flag and keeps any engine. The first enable creates the engine
     * asynchronously, and speech starts once the init callback sets ttsAvailable. A later enable
     * with an existing engine checks the engine's language data, and if it is missing it shuts the
     * engine down and asks listeners to install it.
     */
    synchronized public void setUseTTS(boolean enabled) {
        useTTS = enabled;
        if (!useTTS) {
            return;
        }

        if (tts == null) {
            tts = new TextToSpeech(this, status -> {
                if (status == TextToSpeech.SUCCESS) {
                    // Switch the TTS language to the UI language if they differ.
                    if (!getString(R.string.api_language).equals(getTTSLocale(tts).getLanguage())) {
                        Log.d(TAG,
                                "UI language is " + getString(R.string.api_language) + //
                                        ", TTS language is " + getTTSLocale(tts).getLanguage() + //
                                        " -- updating TTS to match UI");
                        try {
                            tts.setLanguage(new Locale(getString(R.string.api_language)));
                        } catch (Exception ex) {
                            Log.e(TAG, "Failed to change TTS language", ex);
                        }
                    }
                    ttsAvailable = true;
                    // The listener gives back the audio focus that speak() requests.
                    tts.setOnUtteranceCompletedListener(utteranceCompletedListener);
                } else {
                    Log.e(TAG, "Could not initialize TextToSpeech: " + status);
                }
            });
        } else {
            try {
                final Locale ttsLocale = getTTSLocale(tts);
                if (tts.isLanguageAvailable(ttsLocale) == TextToSpeech.LANG_MISSING_DATA) {
                    Log.e(TAG, "Language is not available.");
                    tts.shutdown();
                    tts = null;
                    fireOnInstallTTS();
                }
            } catch (Exception ex) {
                Log.e(TAG, "Exception occurred while trying to determine language availability", ex);
                tts.shutdown();
                tts = null;
            }
        }
    }

    /**
     * A limit of 0 or less turns auto pause off, and any new limit has to be reached again before
     * a slow speed can pause.
     */
    synchronized public void setAutoPauseLimit(double limit) {
        Log.d(TAG, "Setting auto pause limit to " + limit);
        autoPauseLimit = limit;
        autoPauseLimitReached = false;
    }

    /**
     * A fix without an accuracy value counts as accurate here.
     */
    private boolean lastLocationAvailableAndAccurate() {
        return latestAcceptedLocation != null // got *one* update
                && (!latestAcceptedLocation.hasAccuracy() || (latestAcceptedLocation.getAccuracy() <= HIGH_ACCURACY_THRESHOLD));
    }

    /**
     * Covers three cases: after a stop it clears and begins a new track, after a pause it resumes,
     * and from cleared it begins. Called while already started, it only reruns the common steps
     * below.
     */
    synchronized public void start() {
        Log.i(TAG, "Starting tracking.");

        if (stopTime != 0) {
            clear();
        }

        // Example: started at 10000 ms, paused at 70000 ms and resumed at 100000 ms gives a new
        // start of 100000 - 60000 = 40000, so the duration goes on from 60 s.
        if (pauseTime != 0) {
            // Resuming: shift the start time by the paused duration.
            long startTime = (SystemClock.elapsedRealtime() - (pauseTime - this.startTime));

            // Zero would mean that tracking has not been started.
            if (startTime == 0) {
                startTime = 1;
            }

            setStartTime(startTime);
            setPauseTime(0);
            if (wakeLock != null) {
                wakeLock.acquire();
            }
            speak(getString(R.string.resume));
        } else if (startTime == 0) {
            setStartTime(SystemClock.elapsedRealtime());
            if (wakeLock != null) {
                Log.d(TAG, "Acquire wakelock in start()");
                wakeLock.acquire();
            }
            speak(getString(R.string.start));
        }

        // Reset the accuracy/quality counter.
        firstInaccurateLocationUpdateTs = -1;

        // Set the start point to the last GPS position (if available and accuracy is good).
        if (lastLocationAvailableAndAccurate()) {
            // Seeds only the first point of an empty track with the last accepted fix.
            if (locations.isEmpty()) {
                addLocation(latestAcceptedLocation);
            }
            fireOnTrack();
        }

        autoPaused = false;
        autoPauseLimitReached = false;

        // Registration runs on the tracker thread and resets the step baseline, so steps taken
        // while paused are not counted.
        registerStepCounterListener();

        // Starting the service, not just binding to it, keeps it alive after clients unbind;
        // onStartCommand then restarts the timer and shows the notification.
        final Intent trackerInstance = new Intent(this, TrackerService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(trackerInstance);
        } else {
            startService(trackerInstance);
        }

        fireOnState();
        saveAsync();
    }

    /**
     * Stops the timer, fixes the end time at the first pause, adds the newest fix to the current
     * lap and tells listeners. A repeated call keeps the earlier pause time.
     */
    synchronized public void pause() {
        if (updateTime != null) {
            trackerHandler.removeCallbacks(updateTime);
        }

        if (pauseTime == 0) {
            setPauseTime(SystemClock.elapsedRealtime());
        }

        Log.i(TAG, "Pausing tracking, autoPaused=" + autoPaused);
        speak(getString(R.string.pause));

        // Calculate last lap's distance and duration and then push state update and new track (stopping drawn line, etc).
        checkLatestLocation(false);
        fireOnState();
        fireOnDuration(new Duration(startTime, pauseTime));
        fireOnTrack();

        unregisterStepCounterListener();

        // An auto pause keeps the wakelock, so the device stays awake to handle the fixes that can
        // resume tracking when the speed rises again.
        if (!autoPaused) {
            Log.d(TAG, "Releasing wakelock on pause");
            wakeLock.release();
        }
        saveAsync();
    }

    /**
     * Stopping from a pause uses the pause time as the stop time, so paused time is not counted.
     * Only a stop from the started state adds the newest fix, because pause() has already done so.
     */
    synchronized public void stop() {
        if (updateTime != null) {
            trackerHandler.removeCallbacks(updateTime);
        }

        if (pauseTime != 0) {
            setStopTime(pauseTime);
            setPauseTime(0);
        } else {
            setStopTime(SystemClock.elapsedRealtime());
            checkLatestLocation(false);
        }

        Log.i(TAG, "Stopping tracking.");
        setPauseTime(0);

        // If last lap is empty then remove it.
        if (track.lapCount() > 0 && track.lastLap().getCurrent().isZero()) {
            track.getLaps().remove(track.lapCount() - 1);
        }

        if (wakeLock != null) {
            Log.d(TAG, "Release wakelock");
            wakeLock.release();
        }

        fireOnState();
        fireOnDuration(new Duration(startTime, stopTime));
        fireOnTrack();

        saveAsync();
    }

    /**
     * Resets times, fixes, sample buffer, track and filter, and fires the cleared state. The
     * queued save deletes both save files if the state is still CLEARED when it runs. stopSelf
     * ends the started state, so the service lives on only while clients are bound.
     */
    synchronized public void clear() {
        Log.i(TAG, "Clearing tracker");
        dismissNotification();

        autoPaused = false;
        autoPauseLimitReached = false;
        setStartTime(0);
        setPauseTime(0);
        setStopTime(0);
        fireOnDuration(new Duration());

        latestLocation = null;
        latestAcceptedLocation = null;
        sampleBuffer.clear();
        track.clearLaps();
        track = new Track();
        locations = new TrackLocations();

        fireOnState();
        fireOnTrack();

        saveAsync();


        stopSelf();
        kalmanFilter = new KalmanLatLong(4.0f);
    }

    /**
     * Acts only while started. The duration and newest fix go into the lap being closed before a
     * new lap opens, and the closed lap's current figures are then announced. manualLapsExist
     * makes later milestone announcements leave out the milestone count.
     */
    synchronized public void lap() {
        if (getTrackingState() == TrackingState.STARTED) {
            Log.i(TAG, "Adding new lap");
            LapData previousLap = track.lastLap();
            setLapDuration();
            checkLatestLocation(true);
            track.newLap();
            speak(buildSpeakableLapInfo(previousLap));
            manualLapsExist = true;
            saveAsync();
        }
    }

    synchronized public TrackingState getTrackingState() {
        if (stopTime != 0) {
            return TrackingState.STOPPED;
        }
        if (pauseTime != 0) {
            return TrackingState.PAUSED;
        }
        if (startTime != 0) {
            return TrackingState.STARTED;
        }
        return TrackingState.CLEARED;
    }

    synchronized public GpsState getGpsState() {
        return gpsState;
    }

    synchronized public Integer getUnavailabilityReason() {
        return unavailabilityReason;
    }

    /**
     * The end is the stop time, else the pause time, else now. Example: started at 5000 ms and
     * paused at 65000 ms gives 60 s however long the pause lasts.
     */
    synchronized public Duration getDuration() {
        if (startTime == 0) {
            return new Duration();
        }
        long endTime = stopTime != 0 ? stopTime : pauseTime > 0 ? pauseTime : SystemClock.elapsedRealtime();
        return new Duration(startTime, endTime);
    }

    /**
     * Returns a copy, so callers cannot change the lap's stored duration through it.
     */
    synchronized public Duration getCumulativeDuration() {
        return new Duration(track.lastLap().getCumulative().getDuration());
    }

    synchronized public Duration getLapDuration() {
        return new Duration(track.lastLap().getCurrent().getDuration());
    }

    /**
     * A copy built under the service lock, so the caller keeps a snapshot while tracking goes on.
     */
    synchronized public Track getTrack() {
        return new Track(track);
    }

    synchronized public LatLng getLatestLocation() {
        if (latestAcceptedLocation != null) {
            return toLatLng(latestAcceptedLocation);
        }
        return null;
    }

    synchronized public List<TrackPoint> getTrackPoints() {
        return locations.toTrackPoints();
    }

    synchronized private void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    synchronized private void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    synchronized private void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * Each stored point also becomes the end point of the current lap.
     */
    synchronized private void addLocation(Location location) {
        locations.add(location);
        track.lastLap().setEndPoint(TrackLocations.locationToTrackPoint(location));
    }

    /**
     * Brings the track duration up to now and passes the change on to the last lap. Example: with
     * the track at 100 s and 105 s now, the cumulative lap duration gains 5 s. If a second lap
     * began at 600 s and the track is at 650 s, the current lap shows 50 s. On the first lap the
     * current duration equals the track duration.
     */
    synchronized private void setLapDuration() {
        if (track != null) {
            Duration lastTrackDuration = new Duration(track.duration);
            track.duration = getDuration();
            Duration lapDuration = new Duration(track.duration);
            lapDuration.subtract(lastTrackDuration);

            track.lastLap().getCumulative().duration.add(lapDuration);

            track.lastLap().getCurrent().duration = new Duration(track.duration);
            if (track.lapCount() > 1) {
                track.lastLap().getCurrent().getDuration().subtract(track.previousDuration);
            }
        }
    }

    /**
     * The distance goes to the track total and to both the current and cumulative figures of the
     * last lap, so the three stay in step.
     */
    synchronized private void addDistance(double distance) {
        track.distance += distance;
        track.lastLap().getCurrent().distance += distance;
        track.lastLap().getCumulative().distance += distance;
    }

    /**
     * Steps are added to the same three totals as distance.
     */
    synchronized private void addSteps(int steps) {
        track.steps += steps;
        track.lastLap().getCurrent().steps += steps;
        track.lastLap().getCumulative().steps += steps;
    }

    /**
     * Adds the leg from the last accepted fix to the newest filtered one, then makes that fix the
     * accepted one. It returns early when either fix is missing or both are the same object, so a
     * second call does not count the leg twice.
     */
    synchronized private void checkLatestLocation(boolean fireTrackUpdate) {
        if (latestAcceptedLocation == null || latestLocation == null) {
            return;
        }
        if (latestAcceptedLocation.equals(latestLocation)) {
            return;
        }

        double distance = latestLocation.distanceTo(latestAcceptedLocation);
        addDistance(distance);
        latestAcceptedLocation = latestLocation;
        addLocation(latestAcceptedLocation);

        if (fireTrackUpdate) {
            fireOnTrack();
        }
    }

    /**
     * Silent unless TTS is enabled and initialized. It asks for transient, duckable audio focus
     * and speaks even if focus is refused. Each utterance is counted so focus is given up only
     * after the last one finishes, and QUEUE_ADD plays announcements one after another.
     */
    private void speak(final String message) {
        if (useTTS && ttsAvailable && tts != null) {
            final HashMap<String, String> params = new HashMap<>();

            final int result = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.w(TAG, "Failed to request audio focus, result=" + result);
            }

            utteranceCompletedListener.queue();
            // The utterance id, taken from the message hash, is what lets the engine report
            // completion to the listener.
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, Integer.toString(message.hashCode()));

            tts.speak(message, TextToSpeech.QUEUE_ADD, params);
        }
    }

    /**
     * getQuantityString picks the plural resource entry matching the count, so one unit and
     * several units can read differently.
     */
    private String durationWithUnit(final int unitId, final int units) {
        return units + " " + getResources().getQuantityString(unitId, units);
    }

    /**
     * Example: 3725 s gives 1 hour, 2 minutes and 5 seconds; 125 s gives 2 minutes and 5 seconds;
     * 45 s gives only seconds.
     */
    private String buildSpeakableDuration(final int totalSeconds) {
        if (totalSeconds >= 3600) {
            return String.format("%s %s %s", //
                    durationWithUnit(R.plurals.hours, totalSeconds / 3600), //
                    durationWithUnit(R.plurals.minutes, (totalSeconds / 60) % 60), //
                    durationWithUnit(R.plurals.seconds, totalSeconds % 60));
        } else if (totalSeconds >= 60) {
            return String.format("%s %s", //
                    durationWithUnit(R.plurals.minutes, (totalSeconds / 60) % 60), //
                    durationWithUnit(R.plurals.seconds, totalSeconds % 60));
        } else {
            return String.format("%s", durationWithUnit(R.plurals.seconds, totalSeconds % 60));
        }
    }

    /**
     * Announces the lap just closed using its current figures, not the cumulative ones. Distance
     * is cut to whole meters or yards; for example 457.2 m becomes 500 yards.
     */
    private String buildSpeakableLapInfo(final LapData previousLap) {
        final String durationString = buildSpeakableDuration(previousLap.getCurrent().getDuration().getTimeInSeconds());

        if (units.isMetric()) {
            final int lapDistance = (int) previousLap.getCurrent().getDistance();
            return getString(R.string.lap_announcement_metric, lapDistance, durationString);
        }

        // One yard in meters.
        final int lapDistance = (int) (previousLap.getCurrent().getDistance() / 0.9144000000000001);
        return getString(R.string.lap_announcement_imperial, lapDistance, durationString);
    }

    /**
     * distanceString is the singular unit name, as a milestone lap covers one kilometer or mile.
     * Without manual laps the text also gives the lap count, read before the next lap opens, so at
     * the end of the third kilometer the count is 3.
     */
    private String buildSpeakableMilestoneInfo(final LapData previousMilestone) {
        final String durationString = buildSpeakableDuration(previousMilestone.getCurrent().getDuration().getTimeInSeconds());
        final String distanceString = units.isMetric() ? getResources().getQuantityString(R.plurals.kilometers, 1) : getResources().getQuantityString(R.plurals.miles, 1);

        return (manualLapsExist ? getString(R.string.last_milestone_at, distanceString, durationString) :
                getString(R.string.last_milestone_at_with_total_milestones,
                        track.lapCount() + " " + getResources().getQuantityString(
                                units.isMetric() ? R.plurals.kilometers : R.plurals.miles, track.lapCount()),
                        distanceString, durationString));
    }

    /**
     * Counts utterances queued but not yet finished. queue() resets a negative count to 0 before
     * adding one, so extra completions do not hold back a later release of focus.
     */
    private class UtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener {
        private int queued;

        public UtteranceCompletedListener() {
            super();
            queued = 0;
        }

        void queue() {
            if (queued < 0) {
                queued = 0;
            }
            queued++;
        }

        @Override
        public void onUtteranceCompleted(final String utteranceId) {
            // Focus is given up only once no queued utterance remains.
            --queued;
            if (audioManager != null && queued <= 0) {
                audioManager.abandonAudioFocus(audioFocusChangeListener);
            }
        }
    }

    // Invoke callbacks on the UI handler while holding the listener list lock.
    private void performForEachListenerOnUiHandler(final Action1<TrackerListener> operation) {
        // The handler is read once into a local because onDestroy sets the field to null; without
        // a handler the event is dropped with a log line.
        final Handler handler = uiHandler;
        if (handler == null) {
            Log.e(TAG, "UI handler is null in performForEachListenerOnUiHandler.");
            return;
        }
        // The listener list is read when the posted task runs, so a listener added between the
        // event and the task still receives it.
        handler.post(() -> {
            if (listeners != null) {
                synchronized (listeners) {
                    com.valleria.utilities.Collections.each(listeners, listener -> operation.call(listener));
                }
            }
        });
    }

    /***
     * Notify tracker state to interested listeners.
     */
    private void fireOnState() {
        final TrackingState state = getTrackingState();
        performForEachListenerOnUiHandler(listener -> listener.onState(state));
    }

    /***
     * Notify duration to interested listeners.
     */
    private void fireOnDuration(final Duration duration) {
        performForEachListenerOnUiHandler(listener -> listener.onDuration(duration));
    }

    /***
     * Notify track to interested listeners.
     */
    private void fireOnTrack() {
        if (track != null) {
            // Listeners get their own Track copy made at firing time, not the live track that
            // later updates change.
            final Track trackCopy = new Track(track);
            performForEachListenerOnUiHandler(listener -> listener.onTrack(trackCopy));
        }
    }

    /***
     * Notify speed to interested listeners.
     */
    private void fireOnSpeed() {
        // Read now so the posted callback reports the speed at firing time, not at delivery.
        final double speedCopy = track.speed;
        performForEachListenerOnUiHandler(listener -> listener.onSpeed(speedCopy));
    }

    /***
     * Notify latest fix to interested listeners.
     */
    private void fireOnLocation(final Location latestLocation) {
        if (latestLocation != null) {
            final LatLng latLngCopy = toLatLng(latestLocation);
            performForEachListenerOnUiHandler(listener -> listener.onLocation(latLngCopy));
        }
    }

    /***
     * Tell those interested about GPS state changes.
     */
    private void fireOnGpsState(final GpsState state) {
        // Apart from onCreate this is the only place gpsState is written, and listeners hear only
        // real changes.
        if (gpsState != state) {
            Log.i(TAG, "GPS state changed from " + gpsState + " to " + state);
            gpsState = state;
            performForEachListenerOnUiHandler(listener -> listener.onGpsState(state));
        }
    }

    /***
     * Tell those interested a lap happened.
     */
    private void fireOnLap(final LapData lap) {
        performForEachListenerOnUiHandler(listener -> listener.onLap(lap));
    }

    /***
     * Tell those interested TTS language data is missing.
     */
    private void fireOnInstallTTS() {
        performForEachListenerOnUiHandler(listener -> listener.onInstallTTS());
    }

    /**
     * Tapping the notification brings an existing tracker activity to the front instead of
     * starting another; startForeground then keeps the service in the foreground with this
     * notification.
     */
    private void showNotification() {
        Intent notificationIntent = new Intent(this, TrackerActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        final String NOTIFICATION_CHANNEL_ID = "hhNotificationChannel";
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(getText(R.string.tracker_notification_title))
                .setContentText(getText(R.string.tracker_notification_message))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT)).setSmallIcon(R.drawable.notification_icon)
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setTicker(getText(R.string.tracker_notification_message))
                .setWhen(System.currentTimeMillis()).build();

        startForeground(NOTIFICATION_ID, notification);
    }

    private void dismissNotification() {
        // Passing true also removes the notification.
        stopForeground(true);
    }

    private LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    // Run the step counter operation on the tracker thread if a step counter exists.
    private void toggleStepCounterListener(final Action0 operation) {
        // Posting to the tracker thread runs registrations in order on one thread; on devices
        // without a step counter the posted task does nothing.
        trackerHandler.post(() -> {
            if (sensorManager != null && stepCounterListener != null) {
                operation.call();
            }
        });
    }

    private void registerStepCounterListener() {
        toggleStepCounterListener(() -> {
            // init() resets the baseline before registering, so the first reading after
            // registration only sets it; flush asks for any batched events to be delivered now.
            Sensor stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            stepCounterListener.init();
            sensorManager.registerListener(stepCounterListener, stepCounter, SensorManager.SENSOR_DELAY_UI);
            sensorManager.flush(stepCounterListener);
        });
    }

    private void unregisterStepCounterListener() {
        toggleStepCounterListener(() -> {
            sensorManager.flush(stepCounterListener);
            sensorManager.unregisterListener(stepCounterListener);
        });
    }

    /**
     * Reposts itself every TIME_UPDATE_INTERVAL ms for as long as the tracker thread lives, but
     * works only while STARTED: when the duration has changed it updates lap durations, sends
     * onDuration and queues a save on each multiple of SAVE_INTERVAL seconds.
     */
    private class UpdateTime implements Runnable {
        private Duration previousDuration = null;

        @Override
        public void run() {
            // Returning here also ends the repost chain, because the repost below is never
            // reached.
            if (uiHandler == null) {
                Log.e(TAG, "UI handler is null in update time.");
                return;
            }

            boolean doSave = false;

            // Measured from start to now without a pause time; this duration is used only in the
            // STARTED state, where no pause applies.
            long startTime = TrackerService.this.startTime;
            long endTime = SystemClock.elapsedRealtime();
            final Duration duration = new Duration(startTime, endTime);
            final TrackingState state = getTrackingState();

            if (state == TrackingState.STARTED) {

                // Only update when the duration has changed.
                if (previousDuration == null || !duration.equals(previousDuration)) {
                    setLapDuration();
                    fireOnDuration(duration);
                    final long secondsPassed = duration.getSeconds();
                    // Example: the check passes at 30 s, 60 s and 90 s; a zero duration is
                    // excluded, so a track that has just started is not saved from here.
                    if (!duration.isZero() && (secondsPassed % SAVE_INTERVAL == 0)) {
                        doSave = true;
                    }
                }

            }

            previousDuration = duration;
            int nextUpdateTime = (int) TIME_UPDATE_INTERVAL;
            trackerHandler.postDelayed(this, nextUpdateTime);

            if (doSave) {
                Log.i(TAG, "Saving state after updating duration (" + duration.getSeconds() + ")");
                saveAsync();
            }
        }
    }

    /**
     * Receives batches from the fused provider on the main thread, sends each non-null fix through
     * handleLocationUpdate and maps availability changes to GpsState.
     */
    private class TrackerLocationCallback extends LocationCallback {

        @Override
        public void onLocationResult(LocationResult result) {
            if (result == null) {
                return;
            }

            for (Location location : result.getLocations()) {
                if (location != null) {
                    onLocationChanged(location);
                }
            }
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            // Availability can overwrite a NO_ACCURACY or POOR_ACCURACY state set by
            // handleLocationUpdate, and the next fix may set it back.
            if (locationAvailability.isLocationAvailable()) {
                fireOnGpsState(GpsState.AVAILABLE);
            } else {
                fireOnGpsState(GpsState.UNAVAILABLE);
            }
        }

        private void onLocationChanged(final Location location) {
            Log.i(TAG, "Location updated: " + getLocationLogString(location));
            // Wall-clock timing used only to log handling that takes over 500 ms.
            final long startTime = System.currentTimeMillis();
            handleLocationUpdate(location);
            final long processingTime = System.currentTimeMillis() - startTime;
            if (processingTime > 500) {
                Log.i(TAG, "Handling location update took " + processingTime + " milliseconds");
            }
        }

        private void dampenInaccurateLocationChange(final Location location) {
            // An inaccurate location far from the last accepted one is moved to the threshold
            // distance from it, along the same bearing.
            final double threshhold = 50; // meters
            if (location.getAccuracy() <= threshhold || location.distanceTo(latestAcceptedLocation) <= threshhold) {
                return;
            }

            double angle = Math.toRadians(latestAcceptedLocation.bearingTo(location));
            double lat1 = Math.toRadians(latestAcceptedLocation.getLatitude());
            double lon1 = Math.toRadians(latestAcceptedLocation.getLongitude());

            final double distanceInRadial = threshhold / EARTH_RADIUS_IN_METERS;

            double lat2 = Math.asin(Math.sin(lat1) * Math.cos(distanceInRadial)//
                    + Math.cos(lat1) * Math.sin(distanceInRadial) * Math.cos(angle));
            double lon2 = lon1 + Math.atan2(Math.sin(angle) * Math.sin(distanceInRadial) * Math.cos(lat1),//
                    Math.cos(distanceInRadial) - Math.sin(lat1) * Math.sin(lat2));

            double lat2Degrees = Math.toDegrees(lat2);
            double lon2Degrees = Math.toDegrees(lon2);

            location.setLatitude(lat2Degrees);
            location.setLongitude(lon2Degrees);
        }

        /**
         * A fix counts as inaccurate when its radius is over 50 m, or when the last accepted fix
         * was accurate and the two are closer than their radii added together. For example, radii
         * of 10 m and 8 m with 12 m between them is inaccurate, since the move may be noise. The
         * first inaccurate fix starts the timer and is rejected. Later ones are rejected at 900 m
         * or more, and are accepted once 30 s have passed since the timer started. Any accurate
         * fix resets the timer.
         */
        private boolean locationIsAccurateEnough(Location location) {
            // Consider okay if arrives when there is no last location, if the last
            // location is not reasonably accurate early on or if it is out of sight of the last location.
            if (location.getAccuracy() > HIGH_ACCURACY_THRESHOLD || (latestAcceptedLocation != null
                    && latestAcceptedLocation.getAccuracy() <= HIGH_ACCURACY_THRESHOLD //
                    && Math.abs(location.distanceTo(latestAcceptedLocation)) < (latestAcceptedLocation.getAccuracy() + location.getAccuracy()))) {

                // handleLocationUpdate can call this up to three times for one fix, so the first
                // call may start the timer and the later calls then judge the same fix against it.
                if (firstInaccurateLocationUpdateTs == -1) {
                    // First time around so does not meet accuracy criteria.
                    firstInaccurateLocationUpdateTs = System.currentTimeMillis();
                } else if (location.getAccuracy() >= UNUSABLY_ACCURACY_THRESHOLD) {
                    // The accuracy circle is too large to use this point.
                    return false;
                } else if ((System.currentTimeMillis() - firstInaccurateLocationUpdateTs) >= INACCURATE_LOCATION_IGNORE_THRESHOLD_MS) {
                    // The location is inaccurate but has stayed inaccurate for a period of time so accept it.
                    return true;
                }
                return false;
            } else {
                firstInaccurateLocationUpdateTs = -1;
                return true;
            }
        }

        /**
         * Raises the given lap's max to the current averaged speed and never lowers it.
         */
        private synchronized void setMaxSpeed(Lap lap) {
            if (lap.maxSpeed < track.speed) {
                lap.maxSpeed = track.speed;
            }
        }

        /**
         * For each fix it drops fixes without accuracy, clamps the speed, fills or updates the
         * two-slot sample buffer and averages speeds. It then filters the oldest sample and
         * updates GPS state. While started, it records max speed, checks auto pause and adds the
         * leg to the track. The fix processed is always the one leaving the buffer, so recording
         * runs behind the provider's newest fix.
         */
        synchronized private void handleLocationUpdate(Location input) {
            if (uiHandler == null) {
                Log.e(TAG, "UI handler is null in location listener.");
                return;
            }

            // 'Accuracy' is the horizontal accuracy, with a 68% confidence, in meters

            // Do not process updates with no accuracy.
            if (!input.hasAccuracy()) {
                Log.i(TAG, "Got location without accuracy, changing GPS state to NO_ACCURACY");
                fireOnGpsState(GpsState.NO_ACCURACY);
                return;
            }

            // Clamp glitchy speed readings.
            if (input.hasSpeed() && input.getSpeed() > MAX_SPEED) {
                // Example: a reported 60 m/s becomes 45 m/s before it enters the speed average.
                input.setSpeed((float) MAX_SPEED);
            }

            // If the sample buffer is not full yet, add the new location to the buffer.

            if (sampleBuffer.size() < 2) {
                // The first two fixes only fill the buffer; nothing is shown or recorded until a
                // third one arrives.
                Log.i(TAG, "fillin up samples buffer");
                synchronized (sampleBuffer) {
                    sampleBuffer.add(input);
                }
                return;
            }

            // Read before the buffer changes; if the window slides below, this old first sample is
            // the one processed.
            Location previousLocation = sampleBuffer.get(0);

            // If the new sample is closer to the first sample than the middle one is, the middle one is dropped.

            synchronized (sampleBuffer) {
                // Example: with the middle sample 30 m from the first and the new fix 20 m from
                // it, the middle one is replaced by the new fix, and this update ends with nothing
                // recorded.
                if (sampleBuffer.get(0).distanceTo(input) < sampleBuffer.get(0).distanceTo(sampleBuffer.get(1))) {
                    sampleBuffer.remove(1);
                    sampleBuffer.add(input);
                    Log.i(TAG, "the middle sample is further from the first sample than the new");
                    return;
                }

                // Otherwise the window slides: the middle sample becomes first, the new fix
                // second, and the old first sample goes on to be processed.
                sampleBuffer.set(0, sampleBuffer.get(1));
                sampleBuffer.set(1, input);

                latestLocation = previousLocation;

                // The speed is averaged over the processed sample and the two now in the buffer,
                // counting only those that report a speed; for example 2, 3 and 4 m/s give 3 m/s.
                // If none report one, the previous speed is kept.
                int speedLocationNumber = previousLocation.hasSpeed() ? 1 : 0;
                double speedSum = previousLocation.hasSpeed() ? previousLocation.getSpeed() : 0.0;

                for (Location location : sampleBuffer) {
                    if (location.hasSpeed()) {
                        speedSum += location.getSpeed();
                        ++speedLocationNumber;
                    }
                }

                if (speedLocationNumber > 0) {
                    track.speed = speedSum / speedLocationNumber;
                    Log.i(TAG, String.format(Locale.getDefault(), "The speed is %.2f", track.speed));
                }
            }

            fireOnSpeed();

            // The filtered position and accuracy replace the raw values on the processed sample
            // itself, which is also latestLocation, so everything below, including the stored
            // track points, uses the filtered fix.
            kalmanFilter.process(previousLocation.getLatitude(), previousLocation.getLongitude(),
                    previousLocation.getAccuracy(), previousLocation.getTime());
            previousLocation.setLatitude(kalmanFilter.getLatitude());
            previousLocation.setLongitude(kalmanFilter.getLongitude());
            previousLocation.setAccuracy(kalmanFilter.getAccuracy());

            Log.i(TAG, "Location taken from buffer and filtered: " + getLocationLogString(previousLocation));

            Log.i(TAG, String.format(Locale.getDefault(), "Location speed: %.3f", previousLocation.getSpeed()));
            accuracy.add(previousLocation.getAccuracy());

            // GPS state follows the filtered accuracy, not the raw one.
            GpsState newGpsState = previousLocation.getAccuracy() > HIGH_ACCURACY_THRESHOLD
                    ? GpsState.POOR_ACCURACY : GpsState.AVAILABLE;
            fireOnGpsState(newGpsState);

            // Listeners see the position even when tracking is not started, but only if it passes
            // the accuracy check.
            if (locationIsAccurateEnough(previousLocation)) {
                fireOnLocation(previousLocation);
            }

            TrackingState state = getTrackingState();

            if (state == TrackingState.STARTED //
                    && locationIsAccurateEnough(previousLocation)) {
                // Record the maximum speed for the overall track as well as the current lap.
                setMaxSpeed(track);
                setMaxSpeed(track.lastLap().getCurrent());
                setMaxSpeed(track.lastLap().getCumulative());

                // Auto pause takes two steps: the speed must first reach the limit, then a later
                // fix below it pauses. Example with a 2 m/s limit: speeds of 1.5, 2.4 and 1.8 give
                // no pause, then arm it, then pause.
                if (autoPauseLimit > 0) {
                    if (!autoPauseLimitReached) {
                        // Process at normal rate until first limit reached (ensures autoPauseLimitReached initially false).
                        if (track.speed >= autoPauseLimit) {
                            autoPauseLimitReached = true;
                        }
                    } else {
                        // Pause as soon as speed drops below limit (only when autoPauseLimit has been reached).
                        if (track.speed < autoPauseLimit) {
                            autoPaused = true;
                            // pause() adds this fix to the track through checkLatestLocation,
                            // because latestLocation was set to it above; the return skips the
                            // normal recording below.
                            pause();

                            // Nothing else to do for that lap/cycle
                            return;
                        }
                    }
                }

                // Nothing is recorded until one fix has been accepted, since each leg is measured
                // from latestAcceptedLocation.
                if (latestAcceptedLocation != null) {
                    // The first leg starts at the accepted fix, so that fix is stored before the
                    // new point.
                    if (locations.isEmpty()) {
                        addLocation(latestAcceptedLocation);
                    }

                    // Durations are brought up to now first, so a milestone announced below
                    // reports an up-to-date lap time.
                    setLapDuration();

                    addDistance(latestAcceptedLocation.distanceTo(previousLocation));

                    addLocation(previousLocation);

                    LapData currentLapData = track.lastLap();

                    // Milestone distance in meters: a kilometer or a mile.
                    int distance = units.isMetric() ? 1000 : 1609;

                    // Example: in metric units, once the current lap reaches 1000 m it is
                    // announced and a new lap opens; any distance past 1000 m stays in the lap
                    // just closed.
                    if (track.lastLap().getCurrent().getDistance() >= distance) {
                        speak(buildSpeakableMilestoneInfo(currentLapData));

                        track.newLap();
                    }

                    // Each recorded fix queues a save and a track update.
                    saveAsync();
                    fireOnTrack();
                }

            } else if (state == TrackingState.PAUSED && autoPaused //
                    && track.speed >= autoPauseLimit) {
                // An auto-paused track resumes once the averaged speed reaches the limit again,
                // while a manual pause never resumes here. state still holds PAUSED for the rest
                // of this call.
                start();
            }

            // No fix is accepted while paused, so the first leg after resuming is measured from
            // the last fix accepted before the pause.
            if (state != TrackingState.PAUSED //
                    && locationIsAccurateEnough(previousLocation)) {
                latestAcceptedLocation = previousLocation;
            } else if (state != TrackingState.PAUSED) {
                Log.i(TAG, "Discarding inaccurate location update");
            }
        }
    }

    /**
     * Turns the sensor's running total into per-event increments. Example: readings of 1000 and
     * then 1050 add 0 and then 50 steps, because the first reading after init only sets the
     * baseline.
     */
    private class StepCounterListener implements SensorEventListener {
        private final static int NOT_SET = -1;
        private int previous;

        public StepCounterListener() {
            init();
        }

        synchronized public void init() {
            this.previous = NOT_SET;
        }

        @Override
        synchronized public void onSensorChanged(SensorEvent event) {

            if (event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) {
                return;
            }

            if (uiHandler == null) {
                Log.e(TAG, "UI handler is null in step counter listener.");
                return;
            }

            TrackingState state = getTrackingState();

            // Outside the started state readings are ignored and the baseline does not move.
            if (state == TrackingState.STARTED) {

                // Readings arrive as floats and are rounded to whole steps.
                int current = Math.round(event.values[0]);

                int steps = previous != NOT_SET ? current - previous : 0;
                previous = current;
                addSteps(steps);
                fireOnTrack();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    private void restoreAsync() {
        saveHandler.post(() -> restore());
    }

    /**
     * Reads the save file, or the temporary one if a save ended between deleting and renaming, and
     * rebuilds times, sample buffer, locations, fixes, track and flags from it. Number keys that
     * are missing keep their current values.
     */
    private void restore() {
        if (saveHandler == null) {
            return;
        }

        try {
            FileInputStream fis;
            try {
                fis = openFileInput(SAVE_FILE);
            } catch (FileNotFoundException ex) {
                try {
                    fis = openFileInput(TMP_SAVE_FILE);
                } catch (FileNotFoundException ex2) {
                    return;
                }
            }

            Log.i(TAG, "Restoring tracker service.");

            // The timer is stopped here, and the restore extra on the intent below tells
            // onStartCommand not to restart it.
            if (updateTime != null) {
                trackerHandler.removeCallbacks(updateTime);
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

            StringBuilder sb = new StringBuilder();

            JSONObject json;
            try {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                json = new JSONObject(new JSONTokener(sb.toString()));
            } finally {
                reader.close();
            }

            firstInaccurateLocationUpdateTs = -1;
            // Restored samples refill the two-slot buffer, so processing goes on where it left off
            // instead of waiting for two new fixes.
            sampleBuffer.clear();
            JSONArray sampleJsonArray = json.optJSONArray("samples");
            if (sampleJsonArray != null) {
                for (int i = 0; i < sampleJsonArray.length(); ++i) {
                    sampleBuffer.add(TrackLocations.locationFromJSON(sampleJsonArray.optJSONObject(i)));
                }
            }

            startTime = json.optLong("startTime", startTime);
            pauseTime = json.optLong("pauseTime", pauseTime);
            stopTime = json.optLong("stopTime", stopTime);
            locations = new TrackLocations(json.optJSONArray("locations"));
            latestLocation = json.isNull("latestLocation") ? null : TrackLocations
                    .locationFromJSON(json.getJSONObject("latestLocation"));
            latestAcceptedLocation = json.isNull("latestAcceptedLocation") ? null : TrackLocations
                    .locationFromJSON(json.getJSONObject("latestAcceptedLocation"));
            track = new Track();
            track.fromJSON(json.optJSONObject("track"));

            manualLapsExist = json.optBoolean("manualLapsExist", false);

            // Cases fall through: STARTED adds the newest fix, STARTED and PAUSED take the
            // wakelock, and those two plus STOPPED start the service with the restore extra so it
            // shows its notification again.
            switch (getTrackingState()) {
                case CLEARED:
                    break;
                case STARTED:
                    checkLatestLocation(false);
                case PAUSED:
                    if (wakeLock != null) {
                        Log.d(TAG, "Acquire wakelock in restore");
                        wakeLock.acquire();
                    }
                case STOPPED:
                    Intent trackerIntent = new Intent(TrackerService.this, TrackerService.class);
                    trackerIntent.putExtra(TrackerService.class.getName() + ".restore", true);
                    if (Build.VERSION.SDK_INT >= 26) {
                        startForegroundService(trackerIntent);
                    } else {
                        startService(trackerIntent);
                    }
                    break;
                default:
                    return;
            }

            // Applies the saved TTS choice again, which creates the engine if it was on.
            setUseTTS(json.optBoolean("useTTS", useTTS));

            fireOnState();
            fireOnDuration(new Duration(startTime, pauseTime));
            fireOnTrack();
            saveAsync();
            Toast.makeText(this, R.string.tracker_restored, Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException ex) {
            // No tracker save exists so nothing to restore!
        } catch (IOException | JSONException ex) {
            Log.e(TAG, "Exception while restoring tracker service.", ex);
        }
    }

    /**
     * Each save is posted to the single save thread with the time of the request, so saves run one
     * at a time in the order they were asked for.
     */
    private void saveAsync() {
        try {
            if (saveHandler != null) {
                saveHandler.post(() -> {
                    long time = SystemClock.elapsedRealtime();
                    save(time);
                });
            }
        } catch (SecurityException ex) {
            Toast.makeText(this, "No permission to use location. Cannot do tracking.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    /**
     * Includes the tracking state, so each log line shows what state the service was in when the
     * fix was handled.
     */
    private String getLocationLogString(final Location location) {
        if (location == null) {
            return "<no location data>";
        }
        return "Lat/lon: " + location.getLatitude() + " / " + location.getLongitude() + //
                ", accuracy: " + location.getAccuracy() + //
                " (available: " + location.hasAccuracy() + //
                "), tracking state: " + getTrackingState();
    }

    /**
     * Writes the full state to TMP_SAVE_FILE and then renames it to SAVE_FILE. A failure while
     * writing is logged and leaves the previous SAVE_FILE in place.
     */
    private void save(long saveTime) {
        if (saveHandler == null) {
            return;
        }

        try {
            // A cleared tracker has nothing to resume, so both files are removed and a later
            // restore finds nothing.
            if (getTrackingState() == TrackingState.CLEARED) {
                deleteFile(SAVE_FILE);
                deleteFile(TMP_SAVE_FILE);
                return;
            }

            FileOutputStream fos = openFileOutput(TMP_SAVE_FILE, Context.MODE_PRIVATE);

            try {
                JSONObject json = new JSONObject();

                JSONArray samplesArray = new JSONArray();
                // The buffer is copied under its own lock because the location callback changes it
                // on the main thread.
                synchronized (sampleBuffer) {
                    for (Location location : sampleBuffer) {
                        samplesArray.put(TrackLocations.locationToJSON(location));
                    }
                }
                json.put("samples", samplesArray);
                json.put("startTime", startTime);
                json.put("pauseTime", pauseTime);
                json.put("stopTime", stopTime);
                json.put("saveTime", saveTime);
                json.put("locations", locations.toJSON());
                // restore() treats a null value under these two keys as no fix.
                json.put("latestLocation", TrackLocations.locationToJSON(latestLocation));
                json.put("latestAcceptedLocation", TrackLocations.locationToJSON(latestAcceptedLocation));
                json.put("track", track.toJSON());
                json.put("manualLapsExist", manualLapsExist);
                json.put("useTTS", useTTS);
                json.put("gpsState", gpsState);

                fos.write(json.toString().getBytes());
            } finally {
                fos.close();
            }

            renameFile(TMP_SAVE_FILE, SAVE_FILE);

        } catch (Exception ex) {
            Log.e(TAG, "Exception while saving tracker service.", ex);
        }
    }

    /**
     * Between the delete and the rename only the temporary file exists, and restore() falls back
     * to it in that case.
     */
    private void renameFile(final String from, final String to) {
        File fromFile = new File(getFilesDir(), from);
        File toFile = new File(getFilesDir(), to);
        toFile.delete();
        fromFile.renameTo(toFile);
    }

}
