// Part of the stand-in for play-services-fitness (not served): the in-process store of the data
// points and sessions that the History and Sessions clients read. Google's servers hold this data on a
// device; here a test (or the app) inserts it. It starts empty.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.List;

public final class FitnessStore {

    private static final List<DataPoint> points = new ArrayList<>();
    private static final List<Session> sessions = new ArrayList<>();

    private FitnessStore() {
    }

    public static synchronized void insert(DataPoint... dataPoints) {
        for (DataPoint p : dataPoints) points.add(p);
    }

    public static synchronized void insert(Session session) {
        sessions.add(session);
    }

    public static synchronized void clear() {
        points.clear();
        sessions.clear();
    }

    static synchronized List<DataPoint> points() {
        return new ArrayList<>(points);
    }

    static synchronized List<Session> sessions() {
        return new ArrayList<>(sessions);
    }
}
