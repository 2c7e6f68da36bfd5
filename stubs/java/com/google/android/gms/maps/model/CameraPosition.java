// Stand-in for play-services-maps' com.google.android.gms.maps.model.CameraPosition (Google Maps is
// not on these machines; the stand-in replaces the whole artifact): where the camera looks and its zoom.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
