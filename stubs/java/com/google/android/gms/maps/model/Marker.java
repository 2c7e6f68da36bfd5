// Stand-in for play-services-maps' com.google.android.gms.maps.model.Marker (Google Maps is not on
// these machines; the stand-in replaces the whole artifact): a marker on a map; changes redraw the map.
package com.google.android.gms.maps.model;

/**
 * Icon, anchor and alpha are fixed once the marker is made, since this stub has no setters for
 * them, whereas the Maps SDK's Marker also offers setIcon, setAnchor and setAlpha.
 */
public final class Marker {

    /** What a marker needs from the map holding it. */
    public interface Host {
        void invalidateMap();

        void removeMarker(Marker marker);

        boolean isInfoWindowShown(Marker marker);

        void hideInfoWindow(Marker marker);
    }

    private final Host host;
    private LatLng position;
    private String title;
    private String snippet;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private final float alpha;
    private boolean visible;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        alpha = options.alpha;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.invalidateMap();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        host.invalidateMap();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        host.invalidateMap();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) host.hideInfoWindow(this);
        host.invalidateMap();
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public void remove() {
        host.removeMarker(this);
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getAlpha() {
        return alpha;
    }
}
