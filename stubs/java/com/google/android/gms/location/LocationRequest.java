// Stand-in for play-services-location's com.google.android.gms.location.LocationRequest (the fused
// provider of Google Play services is not on these machines): the accuracy and update interval wanted.
package com.google.android.gms.location;

public final class LocationRequest {

    /** Fixes from GPS. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** Fixes from the network provider. */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long intervalMillis = 60 * 60 * 1000L;
    private long fastestIntervalMillis = intervalMillis;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public LocationRequest setInterval(long millis) {
        intervalMillis = millis;
        return this;
    }

    public long getInterval() {
        return intervalMillis;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestIntervalMillis = millis;
        return this;
    }

    public long getFastestInterval() {
        return fastestIntervalMillis;
    }
}
