// Stand-in for play-services-maps' com.google.android.gms.maps.model.BitmapDescriptor (Google Maps is
// not on these machines; the stand-in replaces the whole artifact): a marker image, as a drawable
// resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
