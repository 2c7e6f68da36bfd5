// Stand-in for play-services-maps' com.google.android.gms.maps.MapsInitializer (Google Maps is not on
// these machines; the stand-in replaces the whole artifact): the plain map needs no set-up, so this
// always reports success (ConnectionResult.SUCCESS, 0).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
