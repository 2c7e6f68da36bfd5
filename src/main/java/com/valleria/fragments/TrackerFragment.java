/*
 * Shows a live workout tracker as a map with four readout slots and start, lap, stop-and-save and
 * reset buttons, all driven by a tracker service that the host activity supplies. The activity
 * hands the service to trackerServiceListener, which attaches trackerListener. The service's
 * callbacks then write duration, distance, speed, pace and step values into the slots and update
 * the polyline and markers on the map. onResume re-attaches the listener and replays the service's
 * current state, and onPause detaches it. Saving turns the service's track into a training log
 * with summary values, an elevation figure and optional notes, and passes it to the activity. Two
 * dialogs let the user pick a slot's content and the map type, and both choices are stored in
 * default shared preferences.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.NYXDigital.NiceSupportMapFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.valleria.R;
import com.valleria.activities.TrackerActivity;
import com.valleria.content.Duration;
import com.valleria.content.LapData;
import com.valleria.content.TrackPoint;
import com.valleria.content.Units;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.SportParam;
import com.valleria.content.api.SportParamValue;
import com.valleria.content.api.TrainingLog;
import com.valleria.services.TrackerService;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;
import com.valleria.widgets.MapWindowAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Every map access goes through getMapAsync. The track and location callbacks check that the
 * polyline and markers exist, because they are only created inside the map callback registered in
 * onViewCreated.
 */
public class TrackerFragment extends NiceSupportMapFragment {

    private static final Class TAG = TrackerFragment.class;

    /**
     * Used both when applying the map type and when preselecting an entry in the map type dialog,
     * whenever no "mapType" preference has been stored.
     */
    public static final int DEFAULT_MAP_TYPE = GoogleMap.MAP_TYPE_HYBRID;

    /**
     * Fallback camera target used until onDestroyView stores a position. It is kept as strings
     * because the stored "mapLatitude"/"mapLongitude" values are strings that onViewCreated parses
     * with Double.parseDouble.
     */
    private static final String DEFAULT_LATITUDE = "60.168740";
    private static final String DEFAULT_LONGITUDE = "24.929140";
    private static final float DEFAULT_ZOOM = 15;

    /**
     * Holds the slot types ("trackerInfo1" to "trackerInfo4"), the tracker mode, the notes mode,
     * the map type and the last camera position. Set in onCreate and nulled in onDestroy.
     */
    private SharedPreferences prefs;
    /**
     * Unit settings used for every conversion and label. onResume re-labels the slots only when
     * updated() reports a change.
     */
    private Units units;

    /**
     * Registered with the activity in onActivityCreated and removed in onDestroyView. It receives
     * the service, or null when the service goes away.
     */
    private TrackerActivity.TrackerServiceListener trackerServiceListener;
    /**
     * Non-null only between a service arrival and its removal through trackerServiceListener, or
     * until onDestroy. Button handlers and save() log an error instead of acting while it is null.
     */
    private TrackerService trackerService;

    /**
     * GPS indicator button, tinted red, orange or green by onGpsState. onGpsState and setButtons
     * do nothing while this or gpsStatusInfo is unset.
     */
    private ImageButton gps;
    private TextView gpsStatusInfo;

    private static final int ANIMATION_DURATION = 2000;
    /**
     * Content types for a readout slot. A type's value is also the position of its option in the
     * slot dialog's list, because the dialog preselects the stored type and stores the clicked
     * position back as the type. Reordering these values or the option array changes what each
     * stored preference means.
     */
    private static final int DURATION = 0;
    private static final int TRACKER_INFO = 1;
    private static final int DISTANCE = 2;
    private static final int SPEED = 4;
    private static final int PACE = 7;
    private static final int AVERAGE_SPEED = 5;
    private static final int AVERAGE_LAP_SPEED = 6;
    private static final int AVERAGE_PACE = 8;
    private static final int AVERAGE_LAP_PACE = 9;
    private static final int STEPS = 10;
    private static final int LAP_DURATION = 1;
    private static final int LAP_DISTANCE = 3;
    private static final int LAP_STEPS = 11;

    /**
     * Which span the mode-dependent readouts cover: the whole track, the cumulative figures of the
     * last lap, or only the current lap. Any other stored value falls into the else branches,
     * which show whole-track figures.
     */
    private static final int TRACKER_INFORMATION_TOTAL = 0;
    private static final int TRACKER_INFORMATION_CUMULATIVE = 1;
    private static final int TRACKER_INFORMATION_LAP = 2;

    /**
     * Request code given to the map type dialog through setTargetFragment. onActivityResult does
     * not read the request code.
     */
    private static final int MAP_TYPE = 2;
    /**
     * Slots keyed 1 to 4, matching the layout ids and the "trackerInfo" preference suffix. Built
     * in onCreateView and cleared and nulled in onDestroy. Every listener callback checks it for
     * null first, so callbacks arriving after destruction do nothing.
     */
    private SparseArray<TrackerInfo> infos;
    private ImageButton start;
    private ImageButton lap;
    private Button right1;
    private Button right2;
    /**
     * A 4 dp margin converted to pixels and applied on all sides of the start button by
     * setButtons. For example, a display density of 2.0 gives 8 px.
     */
    private int startMargin;

    /**
     * One of the TRACKER_INFORMATION_* modes, re-read from preferences in each onResume.
     */
    private int trackerInformation;
    private TrackerService.TrackerListener trackerListener;
    /**
     * The track line, the start marker and the current-position marker. All three stay null until
     * the map callback in onViewCreated creates them, and onTrack skips map updates until all
     * three exist.
     */
    private Polyline trackPolyline;
    private Marker startMarker;
    private Marker positionMarker;

    /**
     * One entry per finished lap in lap order, holding null for a lap without an end point, so an
     * entry's index always matches its lap's index. setLapMarkers relies on this when it compares
     * sizes.
     */
    private List<Marker> lapMarkers;

    /**
     * Only builds the two listeners. Nothing is registered here; registration follows the
     * lifecycle methods below.
     */
    public TrackerFragment() {
        // Called by the activity with the current service, or with null when it becomes
        // unavailable.
        trackerServiceListener = new TrackerActivity.TrackerServiceListener() {
            @Override
            public void onTrackerService(TrackerService trackerService) {
                // A new service gets the tracker listener attached and the whole view refreshed
                // from its current values and state.
                if (trackerService != null) {
                    TrackerFragment.this.trackerService = trackerService;
                    trackerService.addListener(trackerListener);
                    initTrackerView();
                } else if (TrackerFragment.this.trackerService != null) {
                    TrackerFragment.this.trackerService.removeListener(trackerListener);
                    TrackerFragment.this.trackerService = null;
                }
            }
        };

        // Pushes service updates into the slots, the map and the buttons. Each callback finds the
        // slots showing its value type through getInfos, so a type shown in two slots updates both
        // and an unused type costs only the lookup.
        trackerListener = new TrackerService.TrackerListener() {

            // Set by onSpeed and cleared at the end of the next onTrack, so that one onTrack
            // leaves the speed and pace slots alone.
            private boolean skipSpeed = false;

            // Buttons are only rearranged while a service is attached.
            @Override
            public void onState(TrackerService.TrackingState trackingState) {
                if (trackerService != null) {
                    setButtons(trackingState);
                }
            }

            // In total mode, and in any mode other than cumulative or lap, the duration passed in
            // is shown. In cumulative or lap mode it is replaced by the service's cumulative or
            // lap duration. Lap duration slots always show the service's lap duration, and only
            // while a service is attached.
            @Override
            public void onDuration(Duration duration) {
                if (infos != null) {
                    List<TrackerInfo> durationInfos = getInfos(DURATION);
                    if (!durationInfos.isEmpty()) {
                        if (TrackerFragment.this.trackerService != null) {
                            if (trackerInformation == TRACKER_INFORMATION_CUMULATIVE) {
                                duration = TrackerFragment.this.trackerService.getCumulativeDuration();
                            } else if (trackerInformation == TRACKER_INFORMATION_LAP) {
                                duration = trackerService.getLapDuration();
                            }
                        }
                        String text = Units.formatDuration(duration.getHours(), duration.getMinutes(), duration.getSeconds());
                        for (TrackerInfo info : durationInfos) {
                            info.value.setText(text);
                        }
                    }

                    List<TrackerInfo> lapDurationInfos = getInfos(LAP_DURATION);
                    if (!lapDurationInfos.isEmpty() && TrackerFragment.this.trackerService != null) {
                        Duration lapDuration = trackerService.getLapDuration();
                        String text = Units.formatDuration(lapDuration.getHours(), lapDuration.getMinutes(), lapDuration.getSeconds());
                        for (TrackerInfo info : lapDurationInfos) {
                            info.value.setText(text);
                        }
                    }
                }
            }

            // Updates the map objects first, then every slot type that can be derived from the
            // track. Lap-based slots read the last lap, which is the one still running.
            @Override
            public void onTrack(TrackerService.Track track) {
                if (infos != null) {
                    // Map updates wait until onViewCreated's map callback has created the polyline
                    // and markers. The slot updates below run either way.
                    if (startMarker != null && trackPolyline != null && positionMarker != null) {
                        List<LatLng> pointList = track.toPointList();
                        if (pointList.size() > 0) {
                            LatLng startPoint = pointList.get(0);
                            // The start marker is moved only when it is hidden or sits at a
                            // different point, so an unchanged first point causes no marker calls.
                            // An empty track hides it.
                            if (!startMarker.isVisible() || (startMarker.isVisible() && !startMarker.getPosition().equals(startPoint))) {
                                startMarker.setPosition(startPoint);
                                startMarker.setVisible(true);
                            }
                        } else {
                            startMarker.setVisible(false);
                        }
                        // Lap markers are updated through their own map callback, while the
                        // polyline takes the full point list directly.
                        setLapMarkers(track);
                        trackPolyline.setPoints(pointList);
                        // The position marker's info window describes the lap in progress.
                        positionMarker.setTitle(ApiTools.buildLapMarkerTitle(getActivity(), units, track.lastLap()));
                        positionMarker.setSnippet(ApiTools.buildLapMarkerSnippet(getActivity(), units, track.lastLap()));
                    }

                    // Distance follows the tracker mode. Lap distance below ignores the mode and
                    // always shows the current lap.
                    List<TrackerInfo> distanceInfos = getInfos(DISTANCE);
                    if (!distanceInfos.isEmpty()) {
                        double distance;
                        if (trackerInformation == TRACKER_INFORMATION_TOTAL) {
                            distance = track.getDistance();
                        } else if (trackerInformation == TRACKER_INFORMATION_CUMULATIVE) {
                            distance = track.lastLap().getCumulative().getDistance();
                        } else if (trackerInformation == TRACKER_INFORMATION_LAP) {
                            distance = track.lastLap().getCurrent().getDistance();
                        } else {
                            distance = track.getDistance();
                        }
                        // Track distances are metric and are converted to the user's distance unit
                        // before formatting.
                        String text = Units.formatDecimal(Units.convertFromMetric(units.localisedKmUnit(), distance));
                        for (TrackerInfo info : distanceInfos) {
                            info.value.setText(text);
                        }
                    }

                    List<TrackerInfo> lapDistanceInfos = getInfos(LAP_DISTANCE);
                    if (!lapDistanceInfos.isEmpty()) {
                        double distance = track.lastLap().getCurrent().getDistance();
                        String text = Units.formatDecimal(Units.convertFromMetric(units.localisedKmUnit(), distance));
                        for (TrackerInfo info : lapDistanceInfos) {
                            info.value.setText(text);
                        }
                    }

                    // Skipped once after onSpeed, so the speed and pace just shown by onSpeed are
                    // not replaced by the track's speed on the next update.
                    if (!skipSpeed) {
                        List<TrackerInfo> speedInfos = getInfos(SPEED);
                        if (!speedInfos.isEmpty()) {
                            double speed = track.getSpeed();
                            String text = Units.formatDecimal(Units.convertFromMetric(units.localisedKmphUnit(), speed), 1);
                            for (TrackerInfo info : speedInfos) {
                                info.value.setText(text);
                            }
                        }

                        List<TrackerInfo> paceInfos = getInfos(PACE);
                        if (!paceInfos.isEmpty()) {
                            double speed = track.getSpeed();
                            String text = ApiTools.calculateAndFormatPace(units, speed);
                            for (TrackerInfo info : paceInfos) {
                                info.value.setText(text);
                            }
                        }
                    }

                    // Cleared unconditionally, so each onSpeed suppresses at most one onTrack
                    // speed update.
                    skipSpeed = false;

                    // Uses the same mode selection as distance, so in lap mode this slot and the
                    // average lap speed slot show the same value.
                    List<TrackerInfo> averageSpeedInfos = getInfos(AVERAGE_SPEED);
                    if (!averageSpeedInfos.isEmpty()) {
                        double averageSpeed;
                        if (trackerInformation == TRACKER_INFORMATION_TOTAL) {
                            averageSpeed = track.getAverageSpeed();
                        } else if (trackerInformation == TRACKER_INFORMATION_CUMULATIVE) {
                            averageSpeed = track.lastLap().getCumulative().getAverageSpeed();
                        } else if (trackerInformation == TRACKER_INFORMATION_LAP) {
                            averageSpeed = track.lastLap().getCurrent().getAverageSpeed();
                        } else {
                            averageSpeed = track.getAverageSpeed();
                        }
                        String text = Units.formatDecimal(Units.convertFromMetric(units.localisedKmphUnit(), averageSpeed), 1);
                        for (TrackerInfo info : averageSpeedInfos) {
                            info.value.setText(text);
                        }
                    }

                    List<TrackerInfo> averageLapSpeedInfos = getInfos(AVERAGE_LAP_SPEED);
                    if (!averageLapSpeedInfos.isEmpty()) {
                        double averageSpeed = track.lastLap().getCurrent().getAverageSpeed();
                        String text = Units.formatDecimal(Units.convertFromMetric(units.localisedKmphUnit(), averageSpeed), 1);
                        for (TrackerInfo info : averageLapSpeedInfos) {
                            info.value.setText(text);
                        }
                    }

                    // Same average speed selection as above, formatted as pace by
                    // ApiTools.calculateAndFormatPace instead of as a speed.
                    List<TrackerInfo> averagePaceInfos = getInfos(AVERAGE_PACE);
                    if (!averagePaceInfos.isEmpty()) {
                        double averageSpeed;
                        if (trackerInformation == TRACKER_INFORMATION_TOTAL) {
                            averageSpeed = track.getAverageSpeed();
                        } else if (trackerInformation == TRACKER_INFORMATION_CUMULATIVE) {
                            averageSpeed = track.lastLap().getCumulative().getAverageSpeed();
                        } else if (trackerInformation == TRACKER_INFORMATION_LAP) {
                            averageSpeed = track.lastLap().getCurrent().getAverageSpeed();
                        } else {
                            averageSpeed = track.getAverageSpeed();
                        }
                        String text = ApiTools.calculateAndFormatPace(units, averageSpeed);
                        for (TrackerInfo info : averagePaceInfos) {
                            info.value.setText(text);
                        }
                    }

                    List<TrackerInfo> averageLapPaceInfos = getInfos(AVERAGE_LAP_PACE);
                    if (!averageLapPaceInfos.isEmpty()) {
                        double averageSpeed = track.lastLap().getCurrent().getAverageSpeed();
                        String text = ApiTools.calculateAndFormatPace(units, averageSpeed);
                        for (TrackerInfo info : averageLapPaceInfos) {
                            info.value.setText(text);
                        }
                    }

                    // Step counts are shown as plain integers with no unit conversion.
                    List<TrackerInfo> stepsInfos = getInfos(STEPS);
                    if (!stepsInfos.isEmpty()) {
                        int steps;
                        if (trackerInformation == TRACKER_INFORMATION_TOTAL) {
                            steps = track.getSteps();
                        } else if (trackerInformation == TRACKER_INFORMATION_CUMULATIVE) {
                            steps = track.lastLap().getCumulative().getSteps();
                        } else if (trackerInformation == TRACKER_INFORMATION_LAP) {
                            steps = track.lastLap().getCurrent().getSteps();
                        } else {
                            steps = track.getSteps();
                        }
                        String text = Integer.toString(steps);
                        for (TrackerInfo info : stepsInfos) {
                            info.value.setText(text);
                        }
                    }

                    List<TrackerInfo> lapStepsInfos = getInfos(LAP_STEPS);
                    if (!lapStepsInfos.isEmpty()) {
                        int steps = track.lastLap().getCurrent().getSteps();
                        String text = Integer.toString(steps);
                        for (TrackerInfo info : lapStepsInfos) {
                            info.value.setText(text);
                        }
                    }

                }
            }

            // Writes a speed reported on its own into the speed and pace slots, outside any track
            // update.
            @Override
            public void onSpeed(double speed) {
                if (infos != null) {
                    List<TrackerInfo> speedInfos = getInfos(SPEED);
                    if (!speedInfos.isEmpty()) {
                        String text = Units.formatDecimal(Units.convertFromMetric(units.localisedKmphUnit(), speed), 1);
                        for (TrackerInfo info : speedInfos) {
                            info.value.setText(text);
                        }
                    }

                    List<TrackerInfo> paceInfos = getInfos(PACE);
                    if (!paceInfos.isEmpty()) {
                        String text = ApiTools.calculateAndFormatPace(units, speed);
                        for (TrackerInfo info : paceInfos) {
                            info.value.setText(text);
                        }
                    }

                    skipSpeed = true; // The next onTrack keeps the speed and pace shown here
                }
            }

            // A null location is ignored. Otherwise the camera follows the new position and the
            // position marker moves to it, both inside the map callback.
            @Override
            public void onLocation(final LatLng location) {
                if (location != null) {
                    getMapAsync(map -> {
                        if (map != null) {
                            boolean shouldAnimate = false;

                            // The camera follows only when no info window is open on the start
                            // marker or on any lap marker, so a window the user opened is not
                            // scrolled away. When startMarker is null the start check passes and
                            // only lap markers are checked.
                            if (startMarker == null || !startMarker.isInfoWindowShown()) {
                                shouldAnimate = true;
                                if (lapMarkers != null) {
                                    for (Marker marker : lapMarkers) {
                                        if (marker != null && marker.isInfoWindowShown()) {
                                            shouldAnimate = false;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (shouldAnimate) {
                                map.animateCamera(CameraUpdateFactory.newLatLng(location));
                            }

                            // The position marker is revealed on the first location that arrives
                            // after it was created hidden.
                            if (positionMarker != null) {
                                if (!positionMarker.isVisible()) {
                                    positionMarker.setVisible(true);
                                }
                                positionMarker.setPosition(location);
                            }
                        } else {
                            Log.w(TAG, "Map is not available in onLocation.");
                        }
                    });
                }
            }

            // The tint comes from the state passed in: red by default, orange for poor accuracy,
            // green when available. The status text instead comes from the service's current
            // state, and is empty unless the GPS is unavailable, in which case the unavailability
            // reason is appended in parentheses when the service gives one.
            @Override
            public void onGpsState(TrackerService.GpsState gpsState) {
                if (gps != null && gpsStatusInfo != null) {
                    int color = R.color.red;
                    if (gpsState == TrackerService.GpsState.POOR_ACCURACY) {
                        color = R.color.orange;
                    } else if (gpsState == TrackerService.GpsState.AVAILABLE) {
                        color = R.color.green;
                    }
                    gps.setColorFilter(Tools.getColor(getContext(), color), PorterDuff.Mode.SRC_ATOP);
                    String statusInfo = "";
                    if (TrackerFragment.this.trackerService.getGpsState() == TrackerService.GpsState.UNAVAILABLE) {
                        statusInfo += getString(R.string.gps_provider_disabled);
                        if (TrackerFragment.this.trackerService.getUnavailabilityReason() != null) {
                            statusInfo += " (" + TrackerFragment.this.trackerService.getUnavailabilityReason() + ")";
                        }
                    }
                    gpsStatusInfo.setText(statusInfo);
                }
            }

            // Lap and text-to-speech events need no view change here.
            @Override
            public void onLap(LapData lap) {
                // Irrelevant
            }

            @Override
            public void onInstallTTS() {
                // Irrelevant
            }
        };
    }

    /**
     * Sets up preferences, units and the lap marker list before any view exists. setHasOptionsMenu
     * makes the tracker menu with the map type item appear.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        units = new Units(getActivity());
        lapMarkers = new ArrayList<>();
        setHasOptionsMenu(true);
    }

    /**
     * Overlays the inflated tracker header on the map view. Each of the four slots gets its stored
     * type, or its default type, and a click listener that opens the slot dialog for that slot's
     * key.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setPreventParentScrolling(false);

        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        View header = inflater.inflate(R.layout.map_tracker, container, false);

        // A new array on every view creation, so slots from an earlier view are dropped.
        infos = new SparseArray<>();

        TrackerInfo info1 = new TrackerInfo();
        info1.text = header.findViewById(R.id.text_view_map_tracker_info1_text);
        info1.value = header.findViewById(R.id.text_view_map_tracker_info1_value);
        info1.unit = header.findViewById(R.id.text_view_map_tracker_info1_unit);
        // The defaults give duration, distance, speed and pace in slots 1 to 4. The dialog writes
        // its choices under the same keys.
        info1.type = prefs.getInt("trackerInfo1", DURATION); // DURATION
        infos.put(1, info1);
        header.findViewById(R.id.layout_map_tracker_info1).setOnClickListener(new TrackerInfoOnClickListener(1));

        TrackerInfo info2 = new TrackerInfo();
        info2.text = header.findViewById(R.id.text_view_map_tracker_info2_text);
        info2.value = header.findViewById(R.id.text_view_map_tracker_info2_value);
        info2.unit = header.findViewById(R.id.text_view_map_tracker_info2_unit);
        info2.type = prefs.getInt("trackerInfo2", DISTANCE); // DISTANCE
        infos.put(2, info2);
        header.findViewById(R.id.layout_map_tracker_info2).setOnClickListener(new TrackerInfoOnClickListener(2));

        TrackerInfo info3 = new TrackerInfo();
        info3.text = header.findViewById(R.id.text_view_map_tracker_info3_text);
        info3.value = header.findViewById(R.id.text_view_map_tracker_info3_value);
        info3.unit = header.findViewById(R.id.text_view_map_tracker_info3_unit);
        info3.type = prefs.getInt("trackerInfo3", SPEED); // SPEED
        infos.put(3, info3);
        header.findViewById(R.id.layout_map_tracker_info3).setOnClickListener(new TrackerInfoOnClickListener(3));

        TrackerInfo info4 = new TrackerInfo();
        info4.text = header.findViewById(R.id.text_view_map_tracker_info4_text);
        info4.value = header.findViewById(R.id.text_view_map_tracker_info4_value);
        info4.unit = header.findViewById(R.id.text_view_map_tracker_info4_unit);
        info4.type = prefs.getInt("trackerInfo4", PACE); // PACE
        infos.put(4, info4);
        header.findViewById(R.id.layout_map_tracker_info4).setOnClickListener(new TrackerInfoOnClickListener(4));

        gps = header.findViewById(R.id.button_tracker_gps);
        gpsStatusInfo = header.findViewById(R.id.text_view_tracker_gps_status_info);

        start = header.findViewById(R.id.button_tracker_start);
        // The main button pauses a started tracker and starts a paused or cleared one. For any
        // other state it only refreshes the GPS indicator.
        start.setOnClickListener(v -> {
            if (trackerService != null) {
                switch (trackerService.getTrackingState()) {
                    case STARTED:
                        trackerService.pause();
                        break;
                    case PAUSED:
                    case CLEARED:
                        trackerService.start();
                        break;
                }
                // The GPS indicator is refreshed after any press, so its colour and text match the
                // service's state after a start or pause.
                trackerListener.onGpsState(trackerService.getGpsState());
            } else {
                Log.e(TAG, "Tracker service is null.");
            }
        });

        lap = header.findViewById(R.id.button_tracker_lap);
        // Laps can only be marked while tracking is started.
        lap.setOnClickListener(v -> {
            if (trackerService != null && trackerService.getTrackingState() == TrackerService.TrackingState.STARTED) {
                trackerService.lap();
            }
        });

        startMargin = (int) (4 * getResources().getDisplayMetrics().density);

        right1 = header.findViewById(R.id.button_tracker_right1);
        // When paused, the tracker is stopped and the code falls through into the STOPPED case, so
        // stop-and-save is a single press. When already stopped, the press only saves.
        right1.setOnClickListener(v -> {
            if (trackerService != null) {
                switch (trackerService.getTrackingState()) {
                    case PAUSED:
                        trackerService.stop();
                    case STOPPED:
                        save();
                        break;
                }
                trackerListener.onGpsState(trackerService.getGpsState());
            } else {
                Log.e(TAG, "Tracker service is null.");
            }
        });

        right2 = header.findViewById(R.id.button_tracker_right2);
        // Paused and stopped trackers can be reset, which goes through the activity's clear
        // confirmation dialog rather than the service directly.
        right2.setOnClickListener(v -> {
            if (trackerService != null) {
                switch (trackerService.getTrackingState()) {
                    case PAUSED:
                    case STOPPED:
                        TrackerActivity.ClearTrackerDialogFragment.newInstance().show(getFragmentManager(), "ClearTrackerDialogFragment");
                        break;
                }
                trackerListener.onGpsState(trackerService.getGpsState());
            } else {
                Log.e(TAG, "Tracker service is null.");
            }
        });

        // The header is added after the map view, so it is drawn on top of it.
        FrameLayout mapTrackerContainer = new FrameLayout(getActivity());
        mapTrackerContainer.addView(mapView);
        mapTrackerContainer.addView(header);

        return mapTrackerContainer;
    }

    /**
     * Configures the map when it is ready, restores the last camera position and creates the
     * hidden polyline and markers that the listener callbacks later update.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getMapAsync(map -> {
            if (map != null) {
                // Tilt, rotation, compass, zoom controls and the my-location button are all turned
                // off.
                UiSettings settings = map.getUiSettings();
                settings.setTiltGesturesEnabled(false);
                settings.setRotateGesturesEnabled(false);
                settings.setCompassEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setMyLocationButtonEnabled(false);

                // Camera position and zoom come from the values stored in onDestroyView, or from
                // the defaults on first use. Both markers start at this point but hidden, until a
                // track or location reveals them.
                LatLng lastLatLng = new LatLng(Double.parseDouble(prefs.getString("mapLatitude", DEFAULT_LATITUDE)), Double.parseDouble(prefs.getString("mapLongitude", DEFAULT_LONGITUDE)));
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(lastLatLng, prefs.getFloat("mapZoom", DEFAULT_ZOOM));
                map.moveCamera(cameraUpdate);

                trackPolyline = map.addPolyline(new PolylineOptions().color(getResources().getColor(R.color.blue)));
                startMarker = map.addMarker(new MarkerOptions().position(lastLatLng).title(getString(R.string.start_point)).anchor(0.5f, 0.5f).visible(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker)));
                positionMarker = map.addMarker(new MarkerOptions().position(lastLatLng).title(getString(R.string.location)).anchor(0.5f, 0.5f).visible(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));

                // Applies the stored map type, which MapTypeDialogFragment also changes.
                setMapType();

                // A click on an info window closes that window, which also lets onLocation resume
                // moving the camera.
                map.setInfoWindowAdapter(new MapWindowAdapter(getActivity().getLayoutInflater()));
                map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        marker.hideInfoWindow();
                    }
                });
            } else {
                Log.w(TAG, "Map is not available in onViewCreated.");
            }
        });
    }

    /**
     * Registers with the activity before the superclass call. The activity hands over the service
     * through trackerServiceListener, and the cast requires the host to be a TrackerActivity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ((TrackerActivity) getActivity()).addTrackerServiceListener(trackerServiceListener);

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reloads the tracker mode and re-attaches the tracker listener. The service's current
     * duration, GPS state, track, location and state are then replayed, so the view catches up on
     * anything missed while paused.
     */
    @Override
    public void onResume() {
        try {
            // The mode is stored as a string. A value that is not a number falls back to total
            // mode.
            trackerInformation = Integer.parseInt(prefs.getString("trackerInformation", Integer.toString(TRACKER_INFORMATION_TOTAL)));
        } catch (NumberFormatException e) {
            trackerInformation = TRACKER_INFORMATION_TOTAL;
        }
        // Only the slot labels and units are redone here. Values are rewritten by the replay
        // below.
        if (units.updated()) {
            setInfos();
        }
        // The listener is also added when the service first arrives. Re-adding it here pairs with
        // its removal in onPause.
        if (trackerService != null) {
            trackerService.addListener(trackerListener);
            trackerListener.onDuration(trackerService.getDuration());
            trackerListener.onGpsState(trackerService.getGpsState());
            trackerListener.onTrack(trackerService.getTrack());
            trackerListener.onLocation(trackerService.getLatestLocation());
            trackerListener.onState(trackerService.getTrackingState());
        }

        super.onResume();
    }

    /**
     * Detaches the tracker listener so the service stops updating views while the fragment is not
     * resumed.
     */
    @Override
    public void onPause() {
        if (trackerService != null) {
            trackerService.removeListener(trackerListener);
        }
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tracker, menu);
    }

    /**
     * The map type item opens the map type dialog, with this fragment as its target. Other items
     * go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        int itemId = item.getItemId();
        if (itemId == R.id.menu_map_type) {
            MapTypeDialogFragment fragment = MapTypeDialogFragment.newInstance();
            fragment.setTargetFragment(TrackerFragment.this, MAP_TYPE);
            fragment.show(getFragmentManager(), MapTypeDialogFragment.TAG);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Any OK result, whatever its request code, redraws the buttons for the service's current
     * state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (trackerService != null) {
                setButtons(trackerService.getTrackingState());
            }
        }
    }

    /**
     * Puts a flag into the bundle only when it is empty, so the state handed to the superclass
     * always holds at least one entry.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState.isEmpty()) {
            outState.putBoolean("bug:fix", true);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Unregisters from the activity, then stores the camera's zoom and target for onViewCreated to
     * restore. Latitude and longitude are written as strings and zoom as a float.
     */
    @Override
    public void onDestroyView() {
        ((TrackerActivity) getActivity()).removeTrackerServiceListener(trackerServiceListener);

        getMapAsync(map -> {
            if (map != null) {
                CameraPosition mapCameraPosition = map.getCameraPosition();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putFloat("mapZoom", mapCameraPosition.zoom);
                editor.putString("mapLatitude", Double.toString(mapCameraPosition.target.latitude));
                editor.putString("mapLongitude", Double.toString(mapCameraPosition.target.longitude));
                editor.apply();
            } else {
                Log.w(TAG, "Map is not available in onDestroyView.");
            }
        });

        super.onDestroyView();
    }

    /**
     * Drops references held by the fragment. Clearing and nulling infos turns any later listener
     * callbacks into no-ops.
     */
    @Override
    public void onDestroy() {
        prefs = null;
        trackerServiceListener = null;
        trackerService = null;
        infos.clear();
        infos = null;
        gps = null;
        super.onDestroy();
    }

    /**
     * Reads the type from preferences on each call, so it must run after the preference is
     * written, as the map type dialog does.
     */
    private void setMapType() {
        getMapAsync(map -> {
            if (map != null) {
                map.setMapType(prefs.getInt("mapType", DEFAULT_MAP_TYPE));
            } else {
                Log.w(TAG, "Map is not available in setMapType.");
            }
        });
    }

    /**
     * Re-labels the slots and pushes the service's duration, track, GPS state, location and
     * tracking state through the listener. Called when a service arrives and after a slot's type
     * changes.
     */
    private void initTrackerView() {
        setInfos();
        if (trackerService != null) {
            trackerListener.onDuration(trackerService.getDuration());
            trackerListener.onTrack(trackerService.getTrack());
            trackerListener.onGpsState(trackerService.getGpsState());
            trackerListener.onLocation(trackerService.getLatestLocation());
            setButtons(trackerService.getTrackingState());
        }
    }

    /**
     * Lays out the controls for a tracking state. Started centres a pause button with the lap
     * button shown. Paused and stopped move the main button to the left and show the two right
     * buttons. Cleared centres a start button alone. Nothing happens until the views exist.
     */
    private void setButtons(TrackerService.TrackingState trackingState) {
        if (start != null && right1 != null && right2 != null && gps != null) {
            switch (trackingState) {
                case STARTED: {
                    RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(start.getLayoutParams());
                    // In RelativeLayout rules, -1 is RelativeLayout.TRUE and 0 removes the rule,
                    // so each case switches between horizontal centring and left alignment while
                    // keeping bottom alignment.
                    startParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    startParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    startParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    startParams.setMargins(startMargin, startMargin, startMargin, startMargin);
                    start.setLayoutParams(startParams);
                    start.setImageResource(R.drawable.pause);
                    start.setEnabled(true);
                    lap.setVisibility(View.VISIBLE);
                    lap.setEnabled(true);
                    right1.setVisibility(View.GONE);
                    right2.setVisibility(View.GONE);
                    break;
                }
                // Paused shows stop-and-save and reset, matching the paused cases in the right1
                // and right2 handlers.
                case PAUSED: {
                    RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(start.getLayoutParams());
                    startParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    startParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    startParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    startParams.setMargins(startMargin, startMargin, startMargin, startMargin);
                    start.setLayoutParams(startParams);
                    start.setImageResource(R.drawable.start);
                    start.setEnabled(true);
                    lap.setVisibility(View.GONE);
                    lap.setEnabled(false);
                    right1.setEnabled(true);
                    right1.setVisibility(View.VISIBLE);
                    right1.setText(R.string.stop_and_save);
                    right2.setVisibility(View.VISIBLE);
                    right2.setEnabled(true);
                    right2.setText(R.string.reset_tracker);
                    break;
                }
                case CLEARED: {
                    RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(start.getLayoutParams());
                    startParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    startParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    startParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    startParams.setMargins(startMargin, startMargin, startMargin, startMargin);
                    start.setLayoutParams(startParams);
                    start.setImageResource(R.drawable.start);
                    start.setEnabled(true);
                    lap.setVisibility(View.GONE);
                    lap.setEnabled(false);
                    right1.setVisibility(View.GONE);
                    right2.setVisibility(View.GONE);
                    break;
                }
                // Stopped disables the main button, so tracking cannot restart until it is saved
                // or reset. The right buttons then offer save and reset.
                case STOPPED: {
                    RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(start.getLayoutParams());
                    startParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    startParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    startParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    startParams.setMargins(startMargin, startMargin, startMargin, startMargin);
                    start.setLayoutParams(startParams);
                    start.setImageResource(R.drawable.start);
                    start.setEnabled(false);
                    lap.setVisibility(View.GONE);
                    lap.setEnabled(false);
                    right1.setVisibility(View.VISIBLE);
                    right1.setText(R.string.save);
                    right2.setVisibility(View.VISIBLE);
                    right2.setText(R.string.reset_tracker);
                    break;
                }
            }
        }
    }

    /**
     * Sets each slot's label and unit for its type. Distance and speed units come from the
     * localised unit names, pace units depend on whether the units are metric, and duration and
     * step slots have no unit. A type outside the constants leaves the labels unchanged. Values
     * are not touched here.
     */
    private void setInfos() {
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                TrackerInfo info = infos.valueAt(i);
                switch (info.type) {
                    case DURATION: {
                        info.text.setText(R.string.duration);
                        info.unit.setText("");
                        break;
                    }
                    case DISTANCE: {
                        info.text.setText(R.string.distance);
                        info.unit.setText(units.getLocalisedNameForLocalisedUnit("km"));
                        break;
                    }
                    case LAP_DURATION: {
                        info.text.setText(R.string.lap_duration);
                        info.unit.setText("");
                        break;
                    }
                    case SPEED: {
                        info.text.setText(R.string.speed);
                        info.unit.setText(units.getLocalisedNameForLocalisedUnit("kmph"));
                        break;
                    }
                    case AVERAGE_SPEED: {
                        info.text.setText(R.string.average_speed);
                        info.unit.setText(units.getLocalisedNameForLocalisedUnit("kmph"));
                        break;
                    }
                    case AVERAGE_LAP_SPEED: {
                        info.text.setText(R.string.average_lap_speed);
                        info.unit.setText(units.getLocalisedNameForLocalisedUnit("kmph"));
                        break;
                    }
                    case PACE: {
                        info.text.setText(R.string.pace);
                        info.unit.setText(getString(units.isMetric() ? R.string.minpkm : R.string.minpmi));
                        break;
                    }
                    case AVERAGE_PACE: {
                        info.text.setText(R.string.average_pace);
                        info.unit.setText(getString(units.isMetric() ? R.string.minpkm : R.string.minpmi));
                        break;
                    }
                    case AVERAGE_LAP_PACE: {
                        info.text.setText(R.string.average_lap_pace);
                        info.unit.setText(getString(units.isMetric() ? R.string.minpkm : R.string.minpmi));
                        break;
                    }
                    case LAP_DISTANCE: {
                        info.text.setText(R.string.lap_distance);
                        info.unit.setText(units.getLocalisedNameForLocalisedUnit("km"));
                        break;
                    }
                    case STEPS: {
                        info.text.setText(R.string.steps);
                        info.unit.setText("");
                        break;
                    }
                    case LAP_STEPS: {
                        info.text.setText(R.string.lap_steps);
                        info.unit.setText("");
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns a new list of the slots currently showing the given type, or an empty list when the
     * views are gone. Callers can write to every slot of one type.
     */
    private List<TrackerInfo> getInfos(int type) {

        List<TrackerInfo> infos = new ArrayList<>();

        if (this.infos != null) {
            for (int i = 0; i < this.infos.size(); i++) {
                TrackerInfo info = this.infos.valueAt(i);
                if (info.type == type) {
                    infos.add(info);
                }
            }
        }

        return infos;
    }

    /**
     * Brings the lap markers in line with the track's finished laps inside a map callback. Markers
     * are removed and rebuilt when the count shrinks, and only the new laps get markers when it
     * grows.
     */
    private void setLapMarkers(TrackerService.Track track) {
        getMapAsync(map -> {
            if (map != null) {
                List<LapData> laps;

                // The last lap is still running and gets no marker
                if (!track.getLaps().isEmpty()) {
                    laps = track.getLaps().subList(0, track.getLaps().size() - 1);
                } else {
                    laps = new ArrayList<>();
                }
                if (lapMarkers.size() > laps.size()) { // Laps were removed, drop all markers
                    for (Marker marker : lapMarkers) {
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                    lapMarkers.clear();
                }
                if (laps.size() > lapMarkers.size()) { // Add markers for newly finished laps
                    // For example, 4 laps in the track give 3 finished laps. With 2 markers
                    // already present, only lap index 2 gets a new marker. Laps with no end point
                    // get a null entry instead of a marker.
                    for (LapData lap : laps.subList(lapMarkers.size(), laps.size())) {
                        if (lap.getEndPoint() != null) {
                            lapMarkers.add(map.addMarker(ApiTools.buildLapMarkerOptions(getActivity(), units, lap)));
                        } else {
                            lapMarkers.add(null);
                        }
                    }
                }
            } else {
                Log.w(TAG, "Map is not available in setLapMarkers.");
            }
        });
    }

    /**
     * Builds a training log from the service's current track and hands it to the activity. Nothing
     * happens without an activity, and only an error is logged without a service. Summary values
     * and notes are added only when the track's duration is not zero, and each summary value only
     * when it is positive.
     */
    private void save() {

        TrackerActivity activity = (TrackerActivity) getActivity();
        if (activity == null) {
            return;
        }

        if (trackerService != null) {

            TrainingLog trainingLog = new TrainingLog();
            trainingLog.setTracked(true);
            trainingLog.setDate(new LocalDate());
            // Duration and track points come from the service itself, while laps and summary
            // values come from its Track object.
            trainingLog.setDuration(trackerService.getDuration());
            trainingLog.setTrackPoints(trackerService.getTrackPoints());

            TrackerService.Track track = trackerService.getTrack();

            List<LapData> laps = track.getLaps();
            // A new list holding the same lap objects, so later changes to the track's list do not
            // change the log's list.
            List<LapData> lapsCopy = new ArrayList<>(laps);
            trainingLog.setLaps(lapsCopy);

            List<SportParamValue> values = new ArrayList<>();

            if (!track.getDuration().isZero()) {
                if (track.getDistance() > 0.0) {
                    SportParam sportParam = new SportParam();
                    sportParam.setKey("distance");
                    sportParam.setName(getString(R.string.distance));
                    sportParam.setUnitType(units.localisedKmUnit());
                    sportParam.setUnitName(units.getLocalisedNameForLocalisedUnit("km"));
                    sportParam.setValueType("float");
                    // Distance and speeds are stored converted to the user's units, with unit type
                    // and name recorded alongside, while steps are stored as an integer with no
                    // unit.
                    Double distance = Units.convertFromMetric(sportParam.getUnitType(), track.getDistance());
                    SportParamValue value = new SportParamValue(sportParam, distance);
                    values.add(value);
                }

                if (track.getAverageSpeed() > 0.0) {
                    SportParam sportParam = new SportParam();
                    sportParam.setKey("avg_speed");
                    sportParam.setName(getString(R.string.average_speed));
                    sportParam.setUnitType(units.localisedKmphUnit());
                    sportParam.setUnitName(units.getLocalisedNameForLocalisedUnit("kmph"));
                    sportParam.setValueType("float");
                    Double avgSpeed = Units.convertFromMetric(sportParam.getUnitType(), track.getAverageSpeed());
                    SportParamValue value = new SportParamValue(sportParam, avgSpeed);
                    values.add(value);
                }

                if (track.getMaxSpeed() > 0.0) {
                    SportParam sportParam = new SportParam();
                    sportParam.setKey("max_speed");
                    sportParam.setName(getString(R.string.max_speed));
                    sportParam.setUnitType(units.localisedKmphUnit());
                    sportParam.setUnitName(units.getLocalisedNameForLocalisedUnit("kmph"));
                    sportParam.setValueType("float");
                    Double maxSpeed = Units.convertFromMetric(sportParam.getUnitType(), track.getMaxSpeed());
                    SportParamValue value = new SportParamValue(sportParam, maxSpeed);
                    values.add(value);
                }

                if (track.getSteps() > 0) {
                    SportParam sportParam = new SportParam();
                    sportParam.setKey("steps");
                    sportParam.setName(getString(R.string.steps));
                    sportParam.setValueType("int");
                    Integer steps = track.getSteps();
                    SportParamValue value = new SportParamValue(sportParam, steps);
                    values.add(value);
                }

                // Elevation is the mean of the 10 highest altitudes minus the mean of the 10 lowest
                if (trainingLog.getTrackPoints().size() > 10) {
                    List<Double> altitudes = new ArrayList<>();
                    for (TrackPoint trackPoint : trainingLog.getTrackPoints()) {
                        altitudes.add(trackPoint.getAltitude());
                    }
                    Collections.sort(altitudes);
                    // For example, with 12 sorted altitudes a0 to a11, the low mean uses a0 to a9,
                    // the high mean uses a2 to a11, and the elevation is their difference in
                    // metres.
                    double minAltitude = 0.0;
                    for (int i = 0; i < 10; i++) {
                        minAltitude += altitudes.get(i);
                    }
                    minAltitude = minAltitude / 10.0;
                    double maxAltitude = 0.0;
                    for (int i = altitudes.size() - 10; i < altitudes.size(); i++) {
                        maxAltitude += altitudes.get(i);
                    }
                    maxAltitude = maxAltitude / 10.0;
                    SportParam sportParam = new SportParam();
                    sportParam.setKey("elevation");
                    sportParam.setName(getString(R.string.elevation));
                    sportParam.setUnitType("m");
                    sportParam.setUnitName(units.getLocalisedNameForLocalisedUnit("m"));
                    sportParam.setValueType("float");
                    Double elevation = (maxAltitude - minAltitude);
                    SportParamValue value = new SportParamValue(sportParam, elevation);
                    values.add(value);
                }

                // Notes mode "1" writes a one-line speed and pace summary, "2" writes a summary
                // plus a per-lap table, and any other value adds no notes.
                String notesMode = prefs.getString("trackerNotes", "0");

                // The summary uses the whole track's average speed and is added only when the
                // track has a distance. Otherwise the notes hold just the two leading newlines.
                if (notesMode.equals("1")) {
                    StringBuilder notes = new StringBuilder();
                    notes.append("\n\n");
                    if (track.getDistance() > 0.0) {
                        notes.append(getText(R.string.speed));
                        notes.append(" ");
                        notes.append(Units.formatDecimal(Units.convertFromMetric(units.localisedKmphUnit(), track.getAverageSpeed()), 1));
                        notes.append(" ");
                        notes.append(units.getLocalisedNameForLocalisedUnit("kmph"));
                        notes.append(", ");
                        notes.append(getString(R.string.pace).toLowerCase());
                        notes.append(" ");
                        notes.append(ApiTools.calculateAndFormatPace(units, track.getAverageSpeed()));
                        notes.append(" ");
                        notes.append(getString(units.isMetric() ? R.string.minpkm : R.string.minpmi));
                        notes.append(".\n");
                    }
                    trainingLog.setNotes(notes.toString());
                } else if (notesMode.equals("2")) {
                    // Builds the lap table. A header line comes first when there are laps. Each
                    // lap line then holds cumulative distance, cumulative time, lap distance, lap
                    // time and lap average speed, with the three distance and speed columns left
                    // out when the track has no distance.
                    StringBuilder laterNotes = new StringBuilder();
                    String info;
                    if (track.getDistance() > 0.0) {
                        info = units.getLocalisedNameForLocalisedUnit("km") +
                                ", h:mm:ss, " + units.getLocalisedNameForLocalisedUnit("km") +
                                ", m:ss, " + units.getLocalisedNameForLocalisedUnit("kmph") + "\n";
                    } else {
                        info = "h:mm:ss, m:ss\n";
                    }
                    // Lap durations and distances are summed here to give an overall speed for the
                    // summary that is written above the table.
                    Duration totalDuration = new Duration();
                    if (!track.getLaps().isEmpty()) {
                        laterNotes.append(info);
                    }
                    float lapDistance = 0;
                    // Counts every lap in the track, including the last, still-running one.
                    int lapCount = 0;
                    for (LapData lapData : track.getLaps()) {
                        lapCount++;
                        lapDistance += lapData.getCurrent().getDistance();
                        totalDuration.add(lapData.getCurrent().getDuration());
                        if (track.getDistance() > 0.0) {
                            laterNotes.append(Units.formatDecimal(Units.convertFromMetric(units.localisedKmUnit(), lapData.getCumulative().getDistance())));
                            laterNotes.append(", ");
                        }
                        Duration duration = lapData.getCumulative().getDuration();
                        laterNotes.append(Units.formatDuration(duration.getHours(), duration.getMinutes(), duration.getSeconds()));
                        laterNotes.append(", ");
                        if (track.getDistance() > 0.0) {
                            laterNotes.append(Units.formatDecimal(Units.convertFromMetric(units.localisedKmUnit(), lapData.getCurrent().getDistance())));
                            laterNotes.append(", ");
                        }
                        duration = lapData.getCurrent().getDuration();
                        // Lap times use the minutes-and-seconds form matching the "m:ss" header,
                        // while cumulative times above use h:mm:ss.
                        laterNotes.append(Units.formatDuration(duration.getMinutes(), duration.getSeconds()));
                        if (track.getDistance() > 0.0) {
                            laterNotes.append(", ");
                            laterNotes.append(Units.formatDecimal(Units.convertFromMetric(units.localisedKmphUnit(), lapData.getCurrent().getAverageSpeed()), 1));
                        }
                        laterNotes.append("\n");
                    }

                    StringBuilder earlierNotes = new StringBuilder();
                    earlierNotes.append("\n\n");
                    if (lapDistance > 0.0) {
                        // Summed lap distance divided by summed lap seconds. For example, laps of
                        // 500 and 700 lasting 100 s and 140 s give 1200 / 240 = 5 before unit
                        // conversion.
                        float speed = lapDistance / totalDuration.getTimeInSeconds();
                        // With more than one lap the summary is labelled as average speed and
                        // average pace. A single lap gets the shorter speed and pace line.
                        if (lapCount > 1) {
                            earlierNotes.append(getText(R.string.average_speed));
                            earlierNotes.append(": ");
                            earlierNotes.append(Units.formatDecimal(Units.convertFromMetric(units.localisedKmphUnit(), speed), 1));
                            earlierNotes.append(" ");
                            earlierNotes.append(units.getLocalisedNameForLocalisedUnit("kmph"));
                            earlierNotes.append(".\n");
                            earlierNotes.append(getText(R.string.average_pace));
                            earlierNotes.append(": ");
                            earlierNotes.append(ApiTools.calculateAndFormatPace(units, speed));
                            earlierNotes.append(" ");
                            earlierNotes.append(getString(units.isMetric() ? R.string.minpkm : R.string.minpmi));
                        } else {
                            earlierNotes.append(getText(R.string.speed));
                            earlierNotes.append(" ");
                            earlierNotes.append(Units.formatDecimal(Units.convertFromMetric(units.localisedKmphUnit(), speed), 1));
                            earlierNotes.append(" ");
                            earlierNotes.append(units.getLocalisedNameForLocalisedUnit("kmph"));
                            earlierNotes.append(", ");
                            earlierNotes.append(getString(R.string.pace).toLowerCase());
                            earlierNotes.append(" ");
                            earlierNotes.append(ApiTools.calculateAndFormatPace(units, speed));
                            earlierNotes.append(" ");
                            earlierNotes.append(getString(units.isMetric() ? R.string.minpkm : R.string.minpmi));
                        }
                        earlierNotes.append(".\n\n");
                    }

                    // The summary goes before the lap table in the final notes.
                    trainingLog.setNotes(earlierNotes.append(laterNotes).toString());
                }
            }

            // Set even when empty, so a log with zero duration still carries an empty value list.
            trainingLog.setSportParamValues(values);

            activity.addTrainingLog(trainingLog);
        } else {
            Log.e(TAG, "Tracker service is null.");
        }
    }

    /**
     * Opens the slot dialog for one slot, with this fragment as its target so the dialog can reach
     * that slot and the preferences.
     */
    public class TrackerInfoOnClickListener implements View.OnClickListener {

        /**
         * Slot key from 1 to 4, used both as the key into infos and as the suffix of the stored
         * preference.
         */
        private int key;

        public TrackerInfoOnClickListener(int key) {
            this.key = key;
        }

        @Override
        public void onClick(View view) {
            TrackerInfoDialogFragment fragment = TrackerInfoDialogFragment.newInstance(key);
            fragment.setTargetFragment(TrackerFragment.this, TRACKER_INFO);
            fragment.show(getFragmentManager(), TrackerInfoDialogFragment.TAG);
        }
    }

    /**
     * The label, value and unit views of one slot and the content type it currently shows.
     */
    private static class TrackerInfo {
        private TextView text;
        private TextView value;
        private TextView unit;
        private int type;
    }

    /**
     * Lets the user pick what one slot shows. The clicked position becomes the slot's type, is
     * stored under "trackerInfo" plus the slot key, and the tracker view is refreshed.
     */
    public static class TrackerInfoDialogFragment extends DialogFragment {

        public static final String TAG = "TrackerFragment.TrackerInfoDialogFragment";

        /**
         * The slot key travels in the arguments, so it is kept when the dialog is recreated.
         */
        public static TrackerInfoDialogFragment newInstance(int key) {
            TrackerInfoDialogFragment fragment = new TrackerInfoDialogFragment();
            Bundle args = new Bundle();
            args.putInt("key", key);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            args.setClassLoader(getActivity().getClassLoader());

            int key = args.getInt("key");
            // The slot is read directly from the target fragment's live infos array.
            TrackerFragment fragment = (TrackerFragment) getTargetFragment();
            TrackerInfo info = null;
            if (fragment != null) {
                info = fragment.infos.get(key);
            }

            String title = getString(R.string.tracker_info_title);
            String[] trackerInfoOptions = getResources().getStringArray(R.array.tracker_info_options);
            String[] steps = new String[]{getString(R.string.steps), getString(R.string.lap_steps)};

            // Step options exist only on devices reporting a step counter, and they are appended
            // after the resource options. Their positions therefore come after every option in the
            // array.
            boolean hasStepCounterSensor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                    getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);

            String[] trackerInfos;
            if (hasStepCounterSensor) {
                List<String> list = new ArrayList<>();
                list.addAll(Arrays.asList(trackerInfoOptions));
                list.addAll(Arrays.asList(steps));
                trackerInfos = new String[list.size()];
                list.toArray(trackerInfos);
            } else {
                trackerInfos = trackerInfoOptions;
            }

            // The dialog preselects the slot's current type. Choosing an option writes into the
            // same slot object the fragment holds, so the change shows as soon as initTrackerView
            // runs.
            final TrackerInfo finalInfo = info;
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setSingleChoiceItems(trackerInfos, info.type, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (fragment != null) {
                                finalInfo.type = i;
                                SharedPreferences.Editor editor = fragment.prefs.edit();
                                editor.putInt("trackerInfo" + key, finalInfo.type);
                                editor.apply();
                                fragment.initTrackerView();
                            }
                            // The dialog closes after any choice. Cancel changes nothing.
                            dismiss();
                        }
                    })
                    .setNegativeButton(getText(R.string.cancel), null)
                    .create();
        }
    }

    /**
     * Lets the user pick the map type. The stored GoogleMap constant is mapped to a list position
     * for preselection and back again on a click, then the choice is stored and applied through
     * setMapType.
     */
    public static class MapTypeDialogFragment extends DialogFragment {

        public static final String TAG = "TrackerFragment.MapTypeDialogFragment";

        public static MapTypeDialogFragment newInstance() {
            return new MapTypeDialogFragment();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final TrackerFragment fragment = (TrackerFragment) getTargetFragment();

            String title = getString(R.string.map_type);
            String[] options = getResources().getStringArray(R.array.map_type_options);

            // A list position is needed for preselection. An unrecognised stored type preselects
            // position 1.
            int checkedItem;
            switch (fragment.prefs.getInt("mapType", DEFAULT_MAP_TYPE)) {
                case GoogleMap.MAP_TYPE_NORMAL: {
                    checkedItem = 0;
                    break;
                }
                case GoogleMap.MAP_TYPE_SATELLITE: {
                    checkedItem = 1;
                    break;
                }
                case GoogleMap.MAP_TYPE_TERRAIN: {
                    checkedItem = 2;
                    break;
                }
                case GoogleMap.MAP_TYPE_HYBRID: {
                    checkedItem = 3;
                    break;
                }
                default: {
                    checkedItem = 1;
                    break;
                }
            }

            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setSingleChoiceItems(options, checkedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (fragment != null) {
                                int mapType;
                                // Positions 0 to 3 map to normal, satellite, terrain and hybrid,
                                // in the same order as the switch above. Any other position stores
                                // the normal type.
                                switch (i) {
                                    case 0: {
                                        mapType = GoogleMap.MAP_TYPE_NORMAL;
                                        break;
                                    }
                                    case 1: {
                                        mapType = GoogleMap.MAP_TYPE_SATELLITE;
                                        break;
                                    }
                                    case 2: {
                                        mapType = GoogleMap.MAP_TYPE_TERRAIN;
                                        break;
                                    }
                                    case 3: {
                                        mapType = GoogleMap.MAP_TYPE_HYBRID;
                                        break;
                                    }
                                    default: {
                                        mapType = GoogleMap.MAP_TYPE_NORMAL;
                                        break;
                                    }
                                }
                                SharedPreferences.Editor editor = fragment.prefs.edit();
                                editor.putInt("mapType", mapType);
                                editor.apply();
                                fragment.setMapType();
                            }
                            dismiss();
                        }
                    })
                    .setNegativeButton(getText(R.string.cancel), null)
                    .create();
        }
    }
}
