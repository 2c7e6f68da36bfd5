// Stand-in for play-services-location's com.google.android.gms.location.LocationServices (the fused
// provider of Google Play services is not on these machines): hands out the LocationManager-backed
// FusedLocationProviderClient.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
