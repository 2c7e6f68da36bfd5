// Stand-in for play-services-location's com.google.android.gms.location.LocationAvailability (the
// fused provider of Google Play services is not on these machines): whether fixes can come now.
package com.google.android.gms.location;

public final class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
