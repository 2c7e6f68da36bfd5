package com.valleria.utilities

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.valleria.R
import com.valleria.content.Gpx
import com.valleria.content.Units
import com.valleria.content.api.ApiTools
import com.valleria.widgets.MapWindowAdapter

/**
 * Draws the GPX route on this MapView (start and end markers, lap markers), fits the camera to the
 * route and, once the map has loaded, passes a snapshot of it to [onSnapshot]. The snapshot is
 * also cached under [cacheKey] when one is given. A route without points draws nothing.
 */
fun MapView.makeMapSnapshot(context: Context, gpx: Gpx, cacheKey: String?, onSnapshot: (Bitmap) -> Unit) {
    getMapAsync { googleMap ->
        MapsInitializer.initialize(context)

        // The MapView may be reused, so the previous route is cleared first.
        googleMap.clear()
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL)

        val points = gpx.trackPoints.map { LatLng(it.latitude, it.longitude) }
        if (points.isEmpty()) {
            return@getMapAsync
        }
        val builder = LatLngBounds.builder()
        points.forEach { builder.include(it) }
        val bounds = builder.build()

        googleMap.addPolyline(PolylineOptions()
                .color(ContextCompat.getColor(context, R.color.route_color))
                .addAll(points))

        googleMap.addMarker(MarkerOptions()
                .position(points.first())
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker))
                .alpha(0.75f))
        // Without laps the end gets a marker; with laps each lap end gets one.
        if (points.size > 1 && gpx.laps.isEmpty()) {
            googleMap.addMarker(MarkerOptions()
                    .position(points.last())
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker))
                    .alpha(0.75f))
        }

        googleMap.setInfoWindowAdapter(MapWindowAdapter(LayoutInflater.from(context)))
        val units = Units(context)
        gpx.laps.filter { it.endPoint != null }.forEach {
            googleMap.addMarker(ApiTools.buildLapMarkerOptions(context, units, it))
        }

        // 12dp of padding around the route.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))

        // The snapshot waits for the map to load so the tiles are in it.
        googleMap.setOnMapLoadedCallback {
            googleMap.snapshot { bitmap ->
                if (bitmap != null) {
                    cacheKey?.let { ImageTools.addBitmapToMemoryCache(it, bitmap) }
                    onSnapshot(bitmap)
                }
            }
        }
    }
}
