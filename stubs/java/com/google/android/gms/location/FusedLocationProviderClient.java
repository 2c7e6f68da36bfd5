// Stand-in for play-services-location's com.google.android.gms.location.FusedLocationProviderClient
// (the fused provider of Google Play services is not on these machines): fixes come from Android's
// LocationManager (GPS for high accuracy, else the network provider), which a test can feed. Each fix
// is delivered as a LocationResult; availability follows whether the provider is enabled.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix of any provider, or null. */
    public Task<Location> getLastLocation() {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return Tasks.forResult(best);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
                callback.onLocationAvailability(new LocationAvailability(true));
            }

            @Override
            public void onProviderDisabled(String p) {
                callback.onLocationAvailability(new LocationAvailability(false));
            }
        };
        // The library, given a null looper, calls back on the calling thread; here a null looper
        // sends every callback to the main thread instead.
        Looper target = looper != null ? looper : Looper.getMainLooper();
        listeners.put(callback, listener);
        // The library aims at the request's interval and treats the fastest interval as a floor;
        // here the fastest interval is passed as LocationManager's minimum time, so updates may
        // come at that rate.
        locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, listener, target);
        boolean enabled = locationManager.isProviderEnabled(provider);
        new Handler(target).post(() -> {
            if (listeners.get(callback) == listener) {
                callback.onLocationAvailability(new LocationAvailability(enabled));
            }
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
