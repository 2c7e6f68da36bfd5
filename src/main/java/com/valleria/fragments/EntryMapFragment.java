/*
 * Shows either a GPS track or a single place on a terrain map, in a map fragment that can hand its
 * gestures to an enclosing scroll view. For a track, newInstance writes the GPX to a cache file
 * and passes only the file path in the arguments. onCreate reads that path from saved state or the
 * arguments and parses the track. onViewCreated configures the map once it is ready and draws the
 * track through showTrack. onSaveInstanceState keeps the path for recreation, and onDestroy
 * deletes the file unless the activity is only changing configuration. setMapScrolling is the
 * single switch that turns map gestures, parent scrolling and the overlay icon on or off together.
 */
package com.valleria.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.NYXDigital.NiceSupportMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.valleria.R;
import com.valleria.content.Gpx;
import com.valleria.content.LapData;
import com.valleria.content.TrackPoint;
import com.valleria.content.Units;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.Place;
import com.valleria.utilities.Log;
import com.valleria.widgets.MapWindowAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EntryMapFragment extends NiceSupportMapFragment {
	public static final int VIEW_ENTRY = 1;
	public static final int EDIT_ENTRY = 2;
	public static final int NEW_ENTRY = 3;
	
	private static final long ANIMATION_DURATION = 2000;

	/**
	 * Tag passed to Log when building the track bounds fails or the map view is missing.
	 */
	private static final Class TAG = EntryMapFragment.class;
	/**
	 * Fixed name inside the cache directory, so each WriteToFile call replaces the previous
	 * content at the same path.
	 */
	private static final String TEMP_FILE_NAME = "gpxTempXml.txt";

	// Padding added to the LatlngBounds the the camera has to fit
	private static final int TRACK_PADDING = 12; // in dp

	/**
	 * Zoom level used when centring on a single place.
	 */
	private static final float DEFAULT_ZOOM = 15f;

	/**
	 * Parsed track, or null for place instances or when parsing fails; showTrack reads its points
	 * and laps.
	 */
	private Gpx gpx;
	/**
	 * Absolute path of the cached GPX file; null for place instances. It is saved to instance
	 * state and deleted in onDestroy.
	 */
	private String gpxFile;
	private boolean allowScroll;
	/**
	 * Null until onCreateView runs; showTrack draws nothing while it is null.
	 */
	private View mapView;
	/**
	 * Overlay icon that setMapScrolling switches between the move_on and move_off images.
	 */
	private ImageView move;

	/**
	 * Serializes the track points and laps with ApiTools.createGpx, labelled with the app name,
	 * into the cache file. On an IOException it prints the stack trace and still returns the path,
	 * which getGpxFromFile then fails to parse and turns into null.
	 */
	private static String WriteToFile(Gpx gpx, Context context) {
		String trackGpx = ApiTools.createGpx(context.getString(R.string.app_name),
				gpx.getTrackPoints(), gpx.getLaps());

		final File path = context.getCacheDir();
		final File file = new File(path.getPath() + "/" + TEMP_FILE_NAME);
		try {
			final FileWriter fw = new FileWriter(file);
			fw.write(trackGpx);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file.getAbsolutePath();
	}

	/**
	 * Writes the file before the fragment exists, so only the short path string and the scroll
	 * flag travel in the arguments Bundle.
	 */
	public static EntryMapFragment newInstance(Gpx gpx, boolean canScroll, Context context) {
		final String gpxXml = WriteToFile(gpx, context);

		final EntryMapFragment fragment = new EntryMapFragment();
		final Bundle args = new Bundle();
		args.putString("gpx", gpxXml);
		args.putBoolean("allowScroll", canScroll);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * No "gpx" key is set here, so gpxFile stays null: no track is parsed, saved or deleted, and
	 * only the place marker is drawn.
	 */
	public static EntryMapFragment newInstance(Place place, int type) {
		final EntryMapFragment fragment = new EntryMapFragment();
		final Bundle args = new Bundle();
		args.putParcelable("place", place);
		args.putInt("type", type);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Any exception, including a missing file or bad XML, yields null, and onViewCreated then
	 * skips drawing the track.
	 */
	private Gpx getGpxFromFile(String gpxFilename) {
		try {
			final File gpxFile = new File(gpxFilename);
			final FileInputStream fp = new FileInputStream(gpxFile);
			final Gpx gpx = Gpx.parse(fp);
			fp.close();

			return gpx;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Gives the Bundle the app's class loader so the Place parcelable stored by newInstance
		// can be unmarshalled.
		getArguments().setClassLoader(TrackPoint.class.getClassLoader());

		gpxFile = null;
		gpx = null;
		// A recreated fragment takes the path from the trackBundle written in onSaveInstanceState.
		// A first start takes it from the arguments.
		if (savedInstanceState != null) {
			savedInstanceState.setClassLoader(TrackPoint.class.getClassLoader());

			if (savedInstanceState.getBundle("trackBundle") != null) {
				final Bundle trackBundle = savedInstanceState.getBundle("trackBundle");
				gpxFile = trackBundle.getString("gpx");
				allowScroll = trackBundle.getBoolean("allowScroll", false);
			}
			// Removed before savedInstanceState is passed to super.onCreate below.
			savedInstanceState.remove("trackBundle");
		} else {
			gpxFile = getArguments().getString("gpx");
			allowScroll = getArguments().getBoolean("allowScroll", false);
			// After the first read the arguments no longer hold the path, so later recreations
			// depend on the saved trackBundle.
			getArguments().remove("gpx");
		}

		if (gpxFile != null) {
			gpx = getGpxFromFile(gpxFile);
		}

		mapView = null;

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Starts with the parent allowed to scroll; setMapScrolling changes this once the map is
		// ready.
		setPreventParentScrolling(false);
		mapView = super.onCreateView(inflater, container, savedInstanceState);

		// The overlay is added after the map view in the FrameLayout, so it is drawn on top of the
		// map.
		final View overlayView = inflater.inflate(R.layout.entry_map_overlay, container, false);
		move = (ImageView) overlayView.findViewById(R.id.image_view_entry_map_overlay_move);

		final FrameLayout frameLayout = new FrameLayout(getActivity());
		frameLayout.addView(mapView);
		frameLayout.addView(overlayView);

		return frameLayout;
	}

	@Override
	public void onDestroy() {
		// On a configuration change the recreated fragment reads the same path from saved state,
		// so the file must survive until then.
		if (gpxFile != null && !getActivity().isChangingConfigurations()) {
			final File file = new File(gpxFile);
			file.delete();
		}

		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getMapAsync(map -> {
			final Bundle args = getArguments();
			final UiSettings uiSettings = map.getUiSettings();

			// Every gesture and control starts disabled; setMapScrolling below re-enables zoom and
			// scroll only when scrolling is allowed.
			uiSettings.setCompassEnabled(false);
			uiSettings.setRotateGesturesEnabled(false);
			uiSettings.setTiltGesturesEnabled(false);
			uiSettings.setMyLocationButtonEnabled(false);
			uiSettings.setScrollGesturesEnabled(false);
			uiSettings.setZoomGesturesEnabled(false);
			uiSettings.setZoomControlsEnabled(false);

			if (args.containsKey("place")) {
				final Place place = args.getParcelable("place");
				// An id of -1 skips both the camera move and the marker, so the map keeps its
				// default camera.
				if (place.getId() != -1) {
					final LatLng placeLatLng = new LatLng(place.getLatitude(), place.getLongitude());

					map.moveCamera(CameraUpdateFactory.newLatLngZoom(placeLatLng, DEFAULT_ZOOM));
					// The anchor puts the point 22% across the icon's bottom edge on the place's
					// coordinates.
					map.addMarker(new MarkerOptions()
							.position(new LatLng(place.getLatitude(), place.getLongitude()))
							.title(place.getName())
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.small_place_marker))
							.anchor(0.22f, 1f)
					);
				}
			}

			move.setVisibility(allowScroll ? View.GONE : View.INVISIBLE);
			setMapScrolling(uiSettings, allowScroll);

			// Toggles scrolling on each map tap unless allowScroll holds. With allowScroll false,
			// a tap while scrolling is off turns it on, and the next tap turns it off. With
			// allowScroll true, scrolling always stays on.
			map.setOnMapClickListener(latLng -> setMapScrolling(uiSettings,
                    !uiSettings.isScrollGesturesEnabled() || allowScroll));

			// Returning false keeps the map's default marker-click handling, such as showing the
			// info window.
			map.setOnMarkerClickListener(marker -> {
                setMapScrolling(uiSettings, true);
                return false;
            });

			map.setOnInfoWindowClickListener(marker -> {
				setMapScrolling(uiSettings, false);
				marker.hideInfoWindow();
			});

			map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

			// Null for place instances or when the cached file could not be parsed.
			if (gpx != null) {
				showTrack();
			}
		});
	}

	/**
	 * Replaces the drawn track. gpxFile is not changed, so a recreated fragment reloads whatever
	 * file that path names.
	 */
	public void showTrack(Gpx gps) {
		this.gpx = gps;
		showTrack();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (gpxFile != null) {
			final Bundle trackBundle = new Bundle();
			trackBundle.putString("gpx", gpxFile);
			trackBundle.putBoolean("allowScroll", allowScroll);
			outState.putBundle("trackBundle", trackBundle);
		}

		// Guarantees the bundle handed to super is never empty.
		if (outState.isEmpty()) {
			outState.putBoolean("bug:fix", true);
		}

		super.onSaveInstanceState(outState);
	}

	private void showTrack() {
		// Draws once the map is ready, and only after onCreateView has set mapView.
		getMapAsync(map -> {
			if (mapView != null) {
				final List<LatLng> latLngList = getPoints();
				final LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
				for (LatLng l : latLngList) {
					boundsBuilder.include(l);
				}

				LatLngBounds bounds;
				// build throws when no point was included, so an empty track logs an error and
				// adds no polyline or markers.
				try {
					bounds = boundsBuilder.build();
				} catch (IllegalStateException e) {
					Log.e(TAG, "could not build LatLngBounds", e);
					return;
				}
				// as we cannot move the camera to the bounds before the map view has been
				// drawn, we wait with moving the camera until it is drawn.
				final int padding = (int) (TRACK_PADDING * getResources().getDisplayMetrics().density);
				// A zero-sized view cannot fit bounds yet, so the move waits for the first camera
				// change. The listener removes itself so it runs once, and isAdded skips it for a
				// detached fragment. Padding is converted from dp to pixels, for example 12 dp at
				// density 2.0 gives 24 px.
				if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
					map.setOnCameraChangeListener(position -> {
                        if (isAdded()) {
                            map.setOnCameraChangeListener(null);
                            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                        }
                    });
				} else {
					map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
				}

				map.addPolyline(new PolylineOptions().color(getResources().getColor(R.color.route_color)).addAll(latLngList));

				// The start marker is centred on the first point.
				if (latLngList.size() > 0) {
					map.addMarker(new MarkerOptions().title(getString(R.string.start_point))
							.position(latLngList.get(0))
							.anchor(0.5f, 0.5f)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker))
							.alpha(0.75f)
					);

					// An end marker is added only for two or more points and no laps. It uses the
					// start icon.
					if (latLngList.size() > 1 && gpx.getLaps().isEmpty()) {
						map.addMarker(new MarkerOptions().title(getString(R.string.end_point))
								.position(latLngList.get(latLngList.size() - 1))
								.anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker))
								.alpha(0.75f)
						);
					}
				}

				// set InfoWindowAdapter so we can display the description
				final MapWindowAdapter adapter = new MapWindowAdapter(getActivity().getLayoutInflater());
				// The adapter renders the info windows, including the lap descriptions added
				// below.
				map.setInfoWindowAdapter(adapter);

				// add waypoints with description to map
				final Units units = new Units(getActivity());
				// Laps without an end point get no marker.
				for (LapData l : gpx.getLaps()) {
					if (l.getEndPoint() != null) {
						map.addMarker(ApiTools.buildLapMarkerOptions(getActivity(), units, l));
					}
				}
			} else {
				Log.w(TAG, "Map is not available in showTrack.");
			}
		});
	}

	/**
	 * One LatLng per track point, in track order; an empty track gives an empty list.
	 */
	private List<LatLng> getPoints() {
		final ArrayList<LatLng> list = new ArrayList<>();
		for (final TrackPoint p : gpx.getTrackPoints()) {
			list.add(new LatLng(p.getLatitude(), p.getLongitude()));
		}

		return list;
	}

	/**
	 * Enables all map scrolling and zoom gestures<br>
	 * OR disables all map scrolling event and sets them to parent scrollView.
	 *
	 * @param scrolling Are scrolling gestures enabled
	 */
	private void setMapScrolling(UiSettings uiSettings, boolean scrolling) {
		uiSettings.setZoomGesturesEnabled(scrolling);
		uiSettings.setScrollGesturesEnabled(scrolling);
		setPreventParentScrolling(scrolling);

		// The overlay icon always mirrors the current gesture state.
		move.setImageResource(scrolling ? R.drawable.move_on : R.drawable.move_off);
	}

}
