// Stand-in for play-services-maps' com.google.android.gms.maps.model.BitmapDescriptorFactory (Google
// Maps is not on these machines; the stand-in replaces the whole artifact).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
