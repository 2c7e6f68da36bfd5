// Stand-in for play-services-location's com.google.android.gms.location.LocationCallback (the fused
// provider of Google Play services is not on these machines): receives fixes and availability changes.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
