// Stand-in for play-services-maps' com.google.android.gms.maps.model.Circle (Google Maps is not on
// these machines; the stand-in replaces the whole artifact): a circle on a map; changes redraw the map.
package com.google.android.gms.maps.model;

public final class Circle {

    private final Marker.Host host;
    private LatLng center;
    private double radius;
    private boolean visible = true;
    private final int strokeColor;
    private final float strokeWidth;
    private final int fillColor;

    public Circle(Marker.Host host, CircleOptions options) {
        this.host = host;
        center = options.center;
        radius = options.radius;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
        fillColor = options.fillColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        host.invalidateMap();
    }

    /** Radius in meters. */
    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        host.invalidateMap();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.invalidateMap();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }
}
