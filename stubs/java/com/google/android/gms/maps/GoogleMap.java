// Stand-in for play-services-maps' com.google.android.gms.maps.GoogleMap (Google Maps is not on these
// machines; the stand-in replaces the whole artifact): a plain map with no tiles. It keeps markers,
// polylines, circles, the map type and the camera (target and zoom, Web Mercator projection), draws
// them on a background coloured by map type, shows a marker's info window when it is tapped, calls the
// click, long-click, marker, info-window and camera listeners, reports when it has been laid out
// ("loaded"), and snapshots what it draws to a bitmap. A camera fit to bounds waits for the map's size.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its markers, polylines, circles and camera in memory and paints them itself each time
 * MapView draws, with no tiles, labels, tilt or bearing, while MapView feeds it sizes, taps, long
 * presses, drags and double taps. A camera fit to bounds that arrives before the view has a size
 * waits in pendingUpdate until onSized applies it, where the real GoogleMap throws
 * IllegalStateException instead. A double tap zooms in one level about the centre, not about the
 * tapped point as the real map does.
 */
public final class GoogleMap implements Marker.Host {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        /** True when the click was handled and the info window should not open. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface InfoWindowAdapter {
        /** A whole window, or null for the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The contents of the default frame, or null for title and snippet. */
        View getInfoContents(Marker marker);
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<OnMapLoadedCallback> loadedCallbacks = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private CameraUpdate pendingUpdate;
    private boolean loaded;
    private Marker infoWindowMarker;
    private RectF infoWindowRect;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        circles.add(circle);
        view.invalidate();
        return circle;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
        infoWindowMarker = null;
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /** Moves at once; the plain map does not animate. */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        view.invalidate();
    }

    /** Called once the map has a size and has been drawn (at once if that already happened). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback == null) return;
        if (loaded) main.post(callback::onMapLoaded);
        else loadedCallbacks.add(callback);
    }

    /** The map as drawn now, or null while it has no size. */
    public void snapshot(SnapshotReadyCallback callback) {
        main.post(() -> {
            Bitmap bitmap = null;
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                draw(new Canvas(bitmap));
            }
            callback.onSnapshotReady(bitmap);
        });
    }

    // Marker.Host

    @Override
    public void invalidateMap() {
        view.invalidate();
    }

    @Override
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) infoWindowMarker = null;
        view.invalidate();
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return infoWindowMarker == marker;
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            view.invalidate();
        }
    }

    // Called by MapView

    void onSized() {
        if (pendingUpdate != null) {
            CameraUpdate update = pendingUpdate;
            pendingUpdate = null;
            apply(update);
        } else {
            cameraChanged();
        }
        if (!loaded) {
            loaded = true;
            for (OnMapLoadedCallback callback : loadedCallbacks) main.post(callback::onMapLoaded);
            loadedCallbacks.clear();
        }
    }

    void onTap(float x, float y) {
        if (infoWindowMarker != null && infoWindowRect != null && infoWindowRect.contains(x, y)) {
            if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
            return;
        }
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isVisible() && markerRect(marker).contains(x, y)) {
                if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
                // When the marker listener does not consume the click, only the info window opens
                // here and the camera stays put, unlike the real map, which also moves the camera
                // to centre the marker.
                infoWindowMarker = marker;
                view.invalidate();
                return;
            }
        }
        if (infoWindowMarker != null) {
            infoWindowMarker = null;
            view.invalidate();
        }
        if (mapClickListener != null) mapClickListener.onMapClick(fromScreen(x, y));
    }

    void onLongPress(float x, float y) {
        if (mapLongClickListener != null) mapLongClickListener.onMapLongClick(fromScreen(x, y));
    }

    void onDrag(float dx, float dy) {
        if (!uiSettings.isScrollGesturesEnabled()) return;
        target = fromScreen(view.getWidth() / 2f + dx, view.getHeight() / 2f + dy);
        view.invalidate();
        cameraChanged();
    }

    void onDoubleTap() {
        if (!uiSettings.isZoomGesturesEnabled()) return;
        zoom = Math.min(MAX_ZOOM, zoom + 1);
        view.invalidate();
        cameraChanged();
    }

    // Camera and projection

    private void apply(CameraUpdate update) {
        if (update.bounds != null) {
            int w = view.getWidth();
            int h = view.getHeight();
            if (w == 0 || h == 0) {
                pendingUpdate = update;
                return;
            }
            double x0 = mercatorX(update.bounds.southwest.longitude);
            double x1 = mercatorX(update.bounds.northeast.longitude);
            double y0 = mercatorY(update.bounds.northeast.latitude);
            double y1 = mercatorY(update.bounds.southwest.latitude);
            double availableW = Math.max(1, w - 2 * update.padding);
            double availableH = Math.max(1, h - 2 * update.padding);
            double scale = Math.min(x1 > x0 ? availableW / (x1 - x0) : Double.MAX_VALUE,
                    y1 > y0 ? availableH / (y1 - y0) : Double.MAX_VALUE);
            zoom = clampZoom((float) (Math.log(scale / worldBase()) / Math.log(2)));
            target = new LatLng(latitudeOf((y0 + y1) / 2), (x0 + x1) / 2 * 360 - 180);
        } else {
            target = update.target;
            if (!Float.isNaN(update.zoom)) zoom = clampZoom(update.zoom);
        }
        view.invalidate();
        cameraChanged();
    }

    private void cameraChanged() {
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(getCameraPosition());
    }

    private static float clampZoom(float z) {
        return Float.isNaN(z) ? MAX_ZOOM : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    /** The world's width in px at zoom 0. */
    private double worldBase() {
        return 256 * view.getResources().getDisplayMetrics().density;
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }

    private static double latitudeOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private double worldSize() {
        return worldBase() * Math.pow(2, zoom);
    }

    PointF toScreen(LatLng p) {
        double world = worldSize();
        return new PointF((float) ((mercatorX(p.longitude) - mercatorX(target.longitude)) * world + view.getWidth() / 2.0),
                (float) ((mercatorY(p.latitude) - mercatorY(target.latitude)) * world + view.getHeight() / 2.0));
    }

    LatLng fromScreen(float x, float y) {
        double world = worldSize();
        double mx = mercatorX(target.longitude) + (x - view.getWidth() / 2.0) / world;
        double my = mercatorY(target.latitude) + (y - view.getHeight() / 2.0) / world;
        return new LatLng(latitudeOf(my), mx * 360 - 180);
    }

    // Drawing

    void draw(Canvas canvas) {
        Context context = view.getContext();
        switch (mapType) {
            case MAP_TYPE_NONE: break;
            case MAP_TYPE_SATELLITE:
            case MAP_TYPE_HYBRID: canvas.drawColor(Color.rgb(46, 59, 42)); break;
            case MAP_TYPE_TERRAIN: canvas.drawColor(Color.rgb(232, 228, 208)); break;
            default: canvas.drawColor(Color.rgb(242, 239, 233));
        }
        double metersPerPx = 40075016.686 / worldSize();
        for (Circle circle : circles) {
            if (!circle.isVisible() || circle.getCenter() == null) continue;
            PointF c = toScreen(circle.getCenter());
            float r = (float) (circle.getRadius() / (metersPerPx * Math.cos(Math.toRadians(circle.getCenter().latitude))));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(c.x, c.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(c.x, c.y, r, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        // Every polyline is stroked 10 px wide here, whatever width its options give, while the
        // real map draws each polyline at its own width and uses 10 px only as the default.
        paint.setStrokeWidth(10f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : polylines) {
            List<LatLng> points = line.getPoints();
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = toScreen(points.get(i));
                if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
            }
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
        }
        for (Marker marker : markers) {
            if (!marker.isVisible() || marker.getPosition() == null) continue;
            RectF r = markerRect(marker);
            Drawable icon = icon(marker);
            if (icon != null) {
                icon.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
                icon.setAlpha((int) (marker.getAlpha() * 255));
                icon.draw(canvas);
            } else {
                // A marker with no icon, or whose icon resource fails to load, is drawn as a red
                // dot 16 dp across, where the real map draws its default red pin.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                paint.setAlpha((int) (marker.getAlpha() * 255));
                canvas.drawOval(r, paint);
                paint.setAlpha(255);
            }
        }
        infoWindowRect = null;
        if (infoWindowMarker != null && infoWindowMarker.isVisible()) drawInfoWindow(canvas, context, infoWindowMarker);
    }

    private Drawable icon(Marker marker) {
        if (marker.getIcon() == null) return null;
        try {
            return view.getContext().getDrawable(marker.getIcon().getResourceId()).mutate();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private RectF markerRect(Marker marker) {
        PointF p = toScreen(marker.getPosition());
        Drawable icon = icon(marker);
        float density = view.getResources().getDisplayMetrics().density;
        float w = icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 16 * density;
        float h = icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 16 * density;
        float left = p.x - marker.getAnchorU() * w;
        float top = p.y - marker.getAnchorV() * h;
        return new RectF(left, top, left + w, top + h);
    }

    private void drawInfoWindow(Canvas canvas, Context context, Marker marker) {
        View content = null;
        boolean framed = true;
        if (infoWindowAdapter != null) {
            content = infoWindowAdapter.getInfoWindow(marker);
            framed = content == null;
            if (content == null) content = infoWindowAdapter.getInfoContents(marker);
        }
        if (content == null) {
            if (marker.getTitle() == null && marker.getSnippet() == null) return;
            TextView text = new TextView(context);
            text.setTextColor(Color.BLACK);
            text.setText(marker.getTitle() == null ? marker.getSnippet()
                    : marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            content = text;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(unspecified, unspecified);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        float pad = framed ? 8 * view.getResources().getDisplayMetrics().density : 0;
        RectF anchor = markerRect(marker);
        float w = content.getMeasuredWidth() + 2 * pad;
        float h = content.getMeasuredHeight() + 2 * pad;
        float left = anchor.centerX() - w / 2;
        float top = anchor.top - h;
        infoWindowRect = new RectF(left, top, left + w, top + h);
        if (framed) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRect(infoWindowRect, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(Color.GRAY);
            canvas.drawRect(infoWindowRect, paint);
        }
        canvas.save();
        canvas.translate(left + pad, top + pad);
        content.draw(canvas);
        canvas.restore();
    }
}
