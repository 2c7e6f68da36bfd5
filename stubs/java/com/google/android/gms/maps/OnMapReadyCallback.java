// Stand-in for play-services-maps' com.google.android.gms.maps.OnMapReadyCallback (Google Maps is not
// on these machines; the stand-in replaces the whole artifact).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
