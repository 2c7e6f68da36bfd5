// Stand-in for play-services-maps' com.google.android.gms.maps.model.Polyline (Google Maps is not on
// these machines; the stand-in replaces the whole artifact): a line on a map; changes redraw the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final Marker.Host host;
    private List<LatLng> points;
    private final int color;

    public Polyline(Marker.Host host, PolylineOptions options) {
        this.host = host;
        points = new ArrayList<>(options.points);
        color = options.color;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        host.invalidateMap();
    }

    public int getColor() {
        return color;
    }
}
