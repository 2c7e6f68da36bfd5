/*
 * Lets the user pick or create a place near their position, shown both as a list and as markers on
 * an embedded map. Network and GPS fixes are pushed into gpsLocationSubject, reduced through
 * betterLocation and replayed by allGpsLocations; locations then keeps a new position only once it
 * lies more than MAX_DISTANCE from the last kept one, and merges in points the user long-presses
 * on the map. While the fragment is resumed, each emitted location starts a nearby search whose
 * results fill PlaceAdapter and the MapFragment's markers. Picking a place, or creating one
 * through AddDialogFragment, hands it back to the hosting activity as its result and finishes it.
 * Location updates start only after the permission check reports success in onActivityResult.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.NYXDigital.NiceSupportMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valleria.R;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.activities.PermissionActivity;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.Place;
import com.valleria.rx.Observables;
import com.valleria.rx.Progress;
import com.valleria.utilities.Collections;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class PlacesFragment extends ListFragment {

    private static final Class TAG = PlacesFragment.class;

    private SwipeRefreshLayout swipes;
    private PlaceAdapter adapter;
    /**
     * Progress is given the two callbacks that show and hide the swipe spinner around work started
     * with startOne.
     */
    private Progress progress = new Progress(this::showProgress, this::dismissProgress);
    private LocationManager locationManager;
    /**
     * Last chosen position, used to seed AddDialogFragment; written by the listener, by
     * getLocations and by the map subscription in onResume, and null until a first fix arrives, in
     * which case adding a place does nothing.
     */
    private Location targetLocation = null;
    /**
     * Raw fixes from the LocationListener and the last-known fixes from getLocations enter here.
     */
    private PublishSubject<Location> gpsLocationSubject = PublishSubject.create();
    /**
     * Map long-press positions enter here and join locations after the distance filter, so they
     * are never dropped for being close.
     */
    private PublishSubject<Location> selectedLocationSubject = PublishSubject.create();
    /**
     * replay(1) makes every later subscriber, such as the ones re-added in each onResume, start
     * with the most recent fix; nothing flows until connect() in onViewCreated.
     */
    private ConnectableObservable<Location> allGpsLocations;
    /**
     * Not connectable: each subscription runs its own distance filter, seeded by the fix that
     * allGpsLocations replays.
     */
    private Observable<Location> locations;
    /**
     * clear() in onPause unsubscribes everything but leaves the container usable, so onResume can
     * add to it again.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * In milliseconds, matching differences of Location.getTime(): 1000 * 60 * 2 = 120000.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    /**
     * Meters, as reported by Location.getAccuracy(); a fix better than this stops further location
     * updates.
     */
    private static final float ACCEPTABLE_ACCURACY = 50f;
    /**
     * Meters, as returned by Location.distanceTo().
     */
    protected static final float MAX_DISTANCE = 1000f;
    /**
     * Request codes given to setTargetFragment for the map and the add dialog.
     */
    private static final int SHOW_MAP = 1;
    private static final int ADD = 2;

    public PlacesFragment() {
        // Each fix is combined with the one kept so far through betterLocation;
        // distinctUntilChanged then suppresses consecutive repeats, such as when betterLocation
        // keeps the previous fix.
        allGpsLocations = Observables.scanMap(gpsLocationSubject.asObservable(), this::betterLocation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .replay(1);

        // Example: with a kept fix at A, a new fix 300 m away keeps A, and distinctUntilChanged
        // swallows the repeat, so no new search; a fix 1200 m away replaces A and triggers one.
        locations = Observables.scanMap(allGpsLocations, (lastAccepted, current)
                -> current.distanceTo(lastAccepted) > MAX_DISTANCE ? current : lastAccepted)
                .mergeWith(selectedLocationSubject.asObservable())
                .distinctUntilChanged();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The outcome of this check arrives in onActivityResult under REQUEST_LOCATION_PERMISSION.
        PermissionActivity.Companion.launchLocationPermissionCheck(this);
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data){
        // Result of the location permission check
        if (requestCode == PermissionActivity.REQUEST_LOCATION_PERMISSION) {
            // Any other result never registers for updates, so no search runs and the list stays
            // empty apart from restored state.
            if (resultCode == Activity.RESULT_OK) {
                getLocations();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Registers one listener on both providers with minimum time and distance of 0, so every
     * update is delivered, then seeds the stream with the better of the two last-known fixes.
     * Either of them may be null: betterLocation then returns the other, and if both are null
     * nothing is emitted. A SecurityException from a missing permission is reported with a toast
     * instead of propagating.
     */
    private void getLocations() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            Location locationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Location locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            targetLocation = betterLocation(locationGPS, locationNetwork);
            if (targetLocation != null) {
                gpsLocationSubject.onNext(targetLocation);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "No permission to use location.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.place_list, container, false);
        adapter = new PlaceAdapter(getActivity());
        // Restoring before setListAdapter lets the first layout show the saved places and add row.
        adapter.restore(savedInstanceState);
        setListAdapter(adapter);

        swipes = (SwipeRefreshLayout) root.findViewById(R.id.swipe_layout);
        swipes.setColorSchemeResources(R.color.refresh1);
        // Pull-to-refresh is off; the layout only serves as the progress spinner driven by
        // showProgress and dismissProgress.
        swipes.setEnabled(false);
        root.requestTransparentRegion(root);
        return root;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        // After recreation the FragmentManager restores the map fragment itself, so adding it
        // again would stack a second map.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            MapFragment mapFragment = new MapFragment();
            mapFragment.setTargetFragment(this, SHOW_MAP);
            transaction.add(R.id.layout_place_list_map, mapFragment);

            transaction.commit();
        }

        // Subscribing before connect() lets this subscriber see the very first fix; the progress
        // indicator is tied to this stream under the key initial-load.
        subscriptions.add(progress.startOne(allGpsLocations, "initial-load")
                .subscribe(it -> {}, it -> HeiaLoadingSupport.handleException(getActivity(), it)));

        allGpsLocations.connect();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        // Guards against clicks outside the adapter's current rows.
        if (adapter.isEmpty() || position >= adapter.getCount()) {
            return;
        }
        Place place = adapter.getItem(position);
        // An id of -1 marks the add-new-location row rather than a real place.
        if (place.getId() == -1) {
            addPlace();
        } else {
            setResult(place);
        }
    }

    private void addPlace() {
        // targetLocation can still be null here; the dialog then opens, but its add button is
        // ignored by addPlace(Location, String).
        DialogFragment newFragment = AddDialogFragment.newInstance(targetLocation);
        newFragment.setTargetFragment(this, ADD);
        newFragment.show(getFragmentManager(), "PlacesFragment.AddDialogFragment");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        adapter.save(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-subscribed on every resume, so the replayed latest fix starts a fresh search each
        // time the fragment returns to the foreground.
        ValleRiaAPI2 api = ValleRiaAPI2.get(getActivity().getApplication());

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.layout_place_list_map);

        // switchMap drops the search for an older location as soon as a newer one arrives, so only
        // results for the latest location reach setPlaces; the key embeds the location so each
        // search is tracked separately.
        subscriptions.add(locations
                .switchMap(location -> progress.startOne(api.nearby(location), "search_" + location.toString()))
                .subscribe(this::setPlaces, error -> HeiaLoadingSupport.handleException(getActivity(), error)));

        // Without a map fragment, locations still drive searches, but targetLocation is then
        // updated only by the listener and updates are never stopped for accuracy.
        if(mapFragment != null) {
            subscriptions.add(locations
                    .subscribe(newTargetLocation -> {
                        mapFragment.updateLocation(newTargetLocation);
                        targetLocation = newTargetLocation;
                        // Example: a fix accurate to 30 m stops listening, one at 80 m keeps it.
                        // Long-pressed points carry no accuracy and pass this test only
                        // negatively; the long-press handler stops updates itself.
                        if (newTargetLocation.hasAccuracy() && newTargetLocation.getAccuracy() < ACCEPTABLE_ACCURACY) {
                            removeLocationUpdates();
                        }
                    }, this::handleError));
        }
    }


    private static void logLocationChange(Location location) {
        Log.d(TAG, "Current location changed: " + location);
    }

    private void handleError(final Throwable it) {
        HeiaLoadingSupport.handleException(getActivity(), it);
    }

    @Override
    public void onPause() {
        // Stops searches and map updates while paused; onResume subscribes again.
        subscriptions.clear();
        super.onPause();
    }

    @Override
    public void onDestroy(){
        // Nulling the manager turns a later removeLocationUpdates into a no-op.
        if (locationManager != null){
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
        super.onDestroy();
    }

    /**
     * Fixes arriving while the fragment is not resumed are discarded, not queued, so they neither
     * change targetLocation nor reach the stream.
     */
    private LocationListener locationListener = new LocationListener() {

        public void onLocationChanged(Location location) {
            if (isResumed()) {
                targetLocation = location;
                gpsLocationSubject.onNext(location);
            }
        }

        public void onStatusChanged(String provider, int status, Bundle extras) { }

        public void onProviderEnabled(String provider) { }

        public void onProviderDisabled(String provider) { }
    };
    
    private void showProgress() {
        Tools.setRefreshing(swipes, true);
    }

    private void dismissProgress() {
        // Re-enables the rows that addPlace disabled when its request ends.
        adapter.setDisabled(false);

        if (swipes != null) {
            Tools.setRefreshing(swipes, false);
        }
    }

    private void setPlaces(Collection<Place> places) {
        // The add row is always shown after a search, even when it returns no places.
        adapter.set(places, true);

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.layout_place_list_map);
        if(mapFragment != null) {
            mapFragment.updatePlaces(places);
        }
    }

    /**
     * Returns the place to the hosting activity under the PLACE extra key and finishes it; used
     * for list clicks, map info-window clicks and a successfully created place.
     */
    private void setResult(final Place place) {
        Intent data = new Intent();
        data.putExtra("com.valleria.activities.PlacesActivity.PLACE", place);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private void addPlace(final Location location, final String name) {
        // Ignores the request when there is no location, the name is empty or null, or an add is
        // already running under the same key.
        if (location == null || TextUtils.isEmpty(name) || progress.isOngoing("add-place")) {
            return;
        }

        // Rows stay disabled until dismissProgress runs, so the user cannot pick or add another
        // place meanwhile.
        adapter.setDisabled(true);
        ValleRiaAPI2 api = ValleRiaAPI2.get(getActivity().getApplication());
        subscriptions.add(progress.startOne(api.addPlace(new Place(location, name)), "add-place")
                .subscribe(this::setResult, it -> HeiaLoadingSupport.handleException(getActivity(), it)));
    }

    /**
     * A fix more than two minutes newer wins outright and one more than two minutes older loses;
     * within that window accuracy decides. Example: old fix at 0 s with 20 m, new fix at 90 s with
     * 150 m: the new one is less accurate by 130, which is not over 200, so it wins only if both
     * share a provider. Accuracy differences are cast to int, so a 0.5 m gap counts as equal and
     * the newer fix wins.
     */
    private Location betterLocation(Location oldLocation, Location newLocation) {
        if (newLocation == null) {
            return oldLocation;
        }
        if (oldLocation == null) {
            return newLocation;
        }
        long timeDelta = newLocation.getTime() - oldLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;
        if (isSignificantlyNewer) {
            return newLocation;
        }
        if (isSignificantlyOlder) {
            return oldLocation;
        }
        int accuracyDelta = (int) (newLocation.getAccuracy() - oldLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isFromSameProvider = isSameProvider(newLocation.getProvider(), oldLocation.getProvider());
        if (isMoreAccurate) {
            return newLocation;
        } else if (isNewer && !isLessAccurate) {
            return newLocation;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return newLocation;
        }
        return oldLocation;
    }

    /**
     * Null-safe provider comparison: two null providers count as the same.
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Also called from the map's long-press so a later GPS fix cannot replace the user's chosen
     * point.
     */
    private void removeLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Backs the list with the latest search results plus an optional trailing add row.
     */
    private static class PlaceAdapter extends BaseAdapter {

        private List<Place> places = new ArrayList<>();
        private List<Place> filteredPlaces = null;
        private boolean showAddButton = false;
        private boolean disabled = false;
        private LayoutInflater layoutInflater;
        private Context context;

        public PlaceAdapter(final Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            int count = filteredPlaces != null ? filteredPlaces.size() : this.places.size();
            // Example: three places with the add button give four rows, the last being the add
            // row.
            return showAddButton ? count + 1 : count;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Must be false because isEnabled can reject rows.
            return false;
        }

        @Override
        public boolean isEnabled(final int position) {
            // Applies to every row at once, including the add row.
            return !disabled;
        }

        @Override
        public Place getItem(final int position) {
            // The trailing add row is represented by a new Place() built on each call.
            if (showAddButton && position == getCount() - 1) {
                return new Place();
            }
            return filteredPlaces != null ? filteredPlaces.get(position) : places.get(position);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            Place place = getItem(position);
            View view = convertView;
            if (convertView == null) {
                view = layoutInflater.inflate(R.layout.place_list_item, parent, false);
            }
            // The row layout's root must be a TextView for this cast.
            TextView textView = (TextView) view;
            textView.setText(place.getId() == -1 ? context.getText(R.string.add_new_location) : place.getName());
            return view;
        }

        public void set(final Collection<Place> places, final boolean showAddButton) {
            this.showAddButton = showAddButton;
            // Copies the collection so later changes to the caller's one do not alter the rows;
            // null gives an empty list.
            this.places = places != null ? new ArrayList<>(places) : new ArrayList<>();

            notifyDataSetChanged();
        }

        public void setDisabled(final boolean disabled) {
            this.disabled = disabled;
            notifyDataSetChanged();
        }

        public void save(final Bundle outState) {
            // Only places and the two flags are saved; restore reads the same keys.
            outState.putParcelableArrayList("places", new ArrayList<>(places));
            outState.putBoolean("showAddButton", showAddButton);
            outState.putBoolean("disabled", disabled);
        }

        public void restore(final Bundle savedInstanceState) {
            if (savedInstanceState != null) {
                places = savedInstanceState.getParcelableArrayList("places");
                showAddButton = savedInstanceState.getBoolean("showAddButton");
                disabled = savedInstanceState.getBoolean("disabled");
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks for a name and adds a place at the location captured when the dialog was created.
     */
    public static class AddDialogFragment extends DialogFragment {

        public static final String TAG = "PlacesFragment.AddDialogFragment";
        private Location location;

        public static AddDialogFragment newInstance(Location location) {
            AddDialogFragment fragment = new AddDialogFragment();
            // Also kept in the arguments so onCreate can recover it after the dialog is recreated.
            fragment.location = location;
            Bundle args = new Bundle();
            args.putParcelable("location", location);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
            if (getArguments() != null) {
                location = getArguments().getParcelable("location");
            }
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            String title = getString(R.string.add_new_location);
            View view = getActivity().getLayoutInflater().inflate(R.layout.place_list_add, null);
            EditText editText = (EditText) view.findViewById(R.id.edit_text_place_list_add);
            // The positive button casts the target fragment to PlacesFragment; an empty name is
            // ignored there, and the dialog closes either way.
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setInverseBackgroundForced(true)
                    .setView(view)
                    .setNegativeButton(getText(R.string.cancel), null)
                    .setPositiveButton(getText(R.string.add_location), (dialog, whichButton) ->
                            ((PlacesFragment) getTargetFragment()).addPlace(location, editText.getText().toString()))
                    .create();
        }
    }

    /**
     * Shows the current position with an accuracy circle and one marker per place, and reports
     * info-window clicks and long-presses back to PlacesFragment.
     */
    public static class MapFragment extends NiceSupportMapFragment {

        private static final float DEFAULT_ZOOM = 13;
        private static final long ANIMATION_DURATION = 2000;
        private static final Class TAG = MapFragment.class;

        private Marker positionMarker;
        private Circle accuracyCircle;
        /**
         * Maps each marker on the map to its place so an info-window click can return that place.
         */
        private Map<Marker, Place> placeMarkers;
        /**
         * Used only for the first camera move; later moves keep whatever zoom the map has.
         */
        private float zoom = DEFAULT_ZOOM;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            placeMarkers = new HashMap<>();
        }

        @Override
        public void onViewCreated(final View view, final Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            Fragment targetFragment = getTargetFragment();

            // Map listeners are wired only when the target check passes; otherwise the map shows
            // but clicks and long-presses do nothing.
            if(targetFragment != null && targetFragment.getClass().isAssignableFrom(PlacesFragment.class)) {
                PlacesFragment placesFragment = (PlacesFragment) targetFragment;

                getMapAsync(googleMap -> {
                    if (googleMap == null)  {
                        Log.w(TAG, "Map is not available in onViewCreated.");
                        return;
                    }

                    UiSettings uiSettings = googleMap.getUiSettings();
                    uiSettings.setCompassEnabled(false);
                    uiSettings.setRotateGesturesEnabled(false);
                    uiSettings.setTiltGesturesEnabled(false);
                    uiSettings.setMyLocationButtonEnabled(false);
                    uiSettings.setZoomControlsEnabled(false);

                    if (savedInstanceState != null) {
                        // Restores the zoom saved in onSaveInstanceState, falling back to
                        // DEFAULT_ZOOM.
                        zoom = savedInstanceState.getFloat("mapZoom", DEFAULT_ZOOM);
                    }

                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    // Only markers from the latest updatePlaces are in placeMarkers.
                    googleMap.setOnInfoWindowClickListener(marker -> placesFragment.setResult(placeMarkers.get(marker)));
                    // The chosen point is fed to selectedLocationSubject, which merges into
                    // locations after the distance filter, so it always starts a search.
                    googleMap.setOnMapLongClickListener(location -> {
                        placesFragment.removeLocationUpdates();
                        Location newLocation = new Location(getTag());
                        newLocation.setLatitude(location.latitude);
                        newLocation.setLongitude(location.longitude);
                        placesFragment.selectedLocationSubject.onNext(newLocation);
                    });
                });
            }
        }

        @Override
        public void onSaveInstanceState(final Bundle outState) {
            getMapAsync(googleMap ->  {
                if (googleMap == null)  {
                    Log.w(TAG, "Map is not available in onSaveInstanceState.");
                    return;
                }
                outState.putFloat("mapZoom", googleMap.getCameraPosition().zoom);
            });
            super.onSaveInstanceState(outState);
        }

        /**
         * The circle and marker are created on the first call and moved on later ones.
         */
        public void updateLocation(Location location) {
            getMapAsync(googleMap -> {
                PlacesFragment placesFragment = (PlacesFragment) getTargetFragment();
                if (googleMap == null || placesFragment == null || location == null) {
                    Log.w(TAG, "Map is not available in updateLocation.");
                    return;
                }
                LatLng target = new LatLng(location.getLatitude(), location.getLongitude());
                if (accuracyCircle == null) {
                    accuracyCircle = googleMap.addCircle(new CircleOptions()
                            .center(target)
                            .strokeColor(Color.WHITE)
                            .strokeWidth(1f)
                            .fillColor(Tools.getColor(getContext(), R.color.blue_transparent)));
                } else {
                    accuracyCircle.setCenter(target);
                }
                // Radius equals the fix's accuracy in meters; fixes without accuracy, such as
                // long-pressed points, hide the circle.
                if (location.hasAccuracy()) {
                    accuracyCircle.setVisible(true);
                    accuracyCircle.setRadius(location.getAccuracy());
                } else {
                    accuracyCircle.setVisible(false);
                }
                if (positionMarker == null) {
                    positionMarker = googleMap.addMarker(new MarkerOptions()
                            .position(target)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
                    // The first position jumps straight to the stored zoom; later ones animate and
                    // keep the current zoom.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
                } else {
                    positionMarker.setPosition(target);
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(target));
                }
            });
        }

        public void updatePlaces(Collection<Place> places) {
           getMapAsync(googleMap -> {
                if (googleMap == null) {
                    Log.w(TAG, "Map is not available in updatePlaces.");
                    return;
                }

                // Every old place marker is removed before adding the new set, so markers never
                // accumulate across searches.
                Collections.each(placeMarkers.keySet(), Marker::remove);
                placeMarkers.clear();

                for (Place place : places) {
                    // Skips the id -1 entry that marks the add row.
                    if(place.getId() != -1) {
                        Marker marker = googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(place.getLatitude(), place.getLongitude()))
                                .title(place.getName())
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.small_place_marker))
                                .anchor(0.22f, 1.0f));

                        placeMarkers.put(marker, place);
                    }
                }
            });
        }
    }

}
