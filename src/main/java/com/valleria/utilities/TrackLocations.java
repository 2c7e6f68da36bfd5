/*
 * Holds a recorded track of Location fixes in memory and converts it to JSON, map points and
 * TrackPoints. The instance methods that touch the list are synchronized, so fixes can be added on
 * one thread while another reads them. When an add pushes the list past nextTrimLimit, trim drops
 * fixes that lie too close to the last kept one and raises the limit. locationFromJSON and
 * locationToJSON use the same six keys, so an array from toJSON can be passed back to the
 * constructor to restore a track.
 */
package com.valleria.utilities;

import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.valleria.content.TrackPoint;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackLocations {
    /**
     * Size above which the first trim happens, and the lowest value the trim limit is ever set to.
     */
    private static final int MINIMUM_TRIM_SIZE = 5000;

    private LinkedList<Location> locations = new LinkedList<>();
    /**
     * Size the list must exceed before add trims it; trim sets it again each time it runs.
     */
    private int nextTrimLimit = MINIMUM_TRIM_SIZE;

    public TrackLocations() {
    }

    /**
     * A null array gives an empty track, and a missing object at an index becomes a default fix.
     * Restored fixes are not trimmed here; the next add that finds the list over the limit trims
     * them.
     */
    public TrackLocations(JSONArray previousLocations) {
        for (int i = 0; previousLocations != null && i < previousLocations.length(); i++) {
            locations.add(locationFromJSON(previousLocations.optJSONObject(i)));
        }
    }

    public synchronized void add(Location location) {
        locations.add(location);
        if (locations.size() > nextTrimLimit) {
            trim();
        }
    }

    public synchronized boolean isEmpty() {
        return locations.isEmpty();
    }

    public synchronized JSONArray toJSON() throws JSONException {
        JSONArray array = new JSONArray();
        for (Location location : locations) {
            array.put(locationToJSON(location));
        }
        return array;
    }

    public synchronized List<LatLng> toPointList() {
        List<LatLng> list = new ArrayList<>();
        Collections.each(locations, location -> list.add(new LatLng(location.getLatitude(), location.getLongitude())));
        return list;
    }

    public synchronized List<TrackPoint> toTrackPoints() {
        List<TrackPoint> list = new ArrayList<>();
        Collections.each(locations, location -> list.add(locationToTrackPoint(location)));
        return list;
    }

    /**
     * Each missing key falls back to the value a new Location already holds, and the provider is
     * always GPS whatever produced the data. A null object gives a default fix rather than null.
     */
    public static Location locationFromJSON(JSONObject data) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        if (data != null) {
            location.setAccuracy((float) data.optDouble("accuracy", location.getAccuracy()));
            location.setAltitude(data.optDouble("altitude", location.getAltitude()));
            location.setLatitude(data.optDouble("latitude", location.getLatitude()));
            location.setLongitude(data.optDouble("longitude", location.getLongitude()));
            location.setSpeed((float) data.optDouble("speed", location.getSpeed()));
            location.setTime(data.optLong("time", location.getTime()));
        }
        return location;
    }

    /**
     * A null location gives null instead of an object.
     */
    public static JSONObject locationToJSON(Location location) throws JSONException {
        if (location == null) {
            return null;
        }
        JSONObject data = new JSONObject();
        data.put("accuracy", location.getAccuracy());
        data.put("altitude", location.getAltitude());
        data.put("latitude", location.getLatitude());
        data.put("longitude", location.getLongitude());
        data.put("speed", location.getSpeed());
        data.put("time", location.getTime());
        return data;
    }

    /**
     * Copies only position, altitude and time; accuracy and speed are left out.
     */
    public static TrackPoint locationToTrackPoint(Location location) {
        TrackPoint point = new TrackPoint();
        point.setLatitude(location.getLatitude());
        point.setLongitude(location.getLongitude());
        point.setAltitude(location.getAltitude());
        point.setTime(location.getTime());
        return point;
    }

    /**
     * The threshold grows with list size in whole meters by integer division; e.g. 5001 fixes give
     * 10 m and 10000 give 20 m.
     */
    private int getFilterLimitMeters() {
        return locations.size() / 500;
    }

    private static final Class TAG = TrackLocations.class;

    /**
     * Has no lock of its own and is only called from add, which holds the instance lock.
     */
    private void trim() {
        int initialSize = locations.size();
        long startTime = System.currentTimeMillis();

        int limit = getFilterLimitMeters();
        Location lastLocation = null;
        for (ListIterator<Location> iter = locations.listIterator(); iter.hasNext(); ) {
            Location location = iter.next();
            // Keeps the first fix, the last fix (no next element) and each fix at least limit
            // meters from the previous kept one. With 10 m, a fix 4 m from the last kept fix is
            // removed. Removing through a LinkedList iterator avoids shifting the remaining
            // elements.
            if (lastLocation == null || lastLocation.distanceTo(location) >= limit || !iter.hasNext()) {
                lastLocation = location;
            } else {
                iter.remove();
            }
        }

        // Trim again once 2000 more locations have been added, but never below the minimum trim size
        int next = locations.size() + 2000;
        // For example, trimming 5001 fixes to 3200 sets the next limit to 5200, while trimming to
        // 1000 gives 3000, raised to 5000.
        nextTrimLimit = Math.max(next, MINIMUM_TRIM_SIZE);

        Log.i(TAG, "Trimmed location list from " + initialSize + " to " + locations.size() + " elements in " +
                (System.currentTimeMillis() - startTime) + " milliseconds");
    }
}
