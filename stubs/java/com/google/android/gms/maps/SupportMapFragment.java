// Stand-in for play-services-maps' com.google.android.gms.maps.SupportMapFragment (Google Maps is not
// on these machines; the stand-in replaces the whole artifact): a Fragment whose view is a MapView;
// getMapAsync callbacks made before the view exists wait for it, and its map is destroyed with the
// fragment.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private MapView mapView;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        mapView.onCreate(savedInstanceState);
        for (OnMapReadyCallback callback : pending) mapView.getMapAsync(callback);
        pending.clear();
        return mapView;
    }

    /** The map lives until the fragment is destroyed, also past onDestroyView. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) mapView.destroyed = true;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mapView != null) mapView.getMapAsync(callback);
        else pending.add(callback);
    }
}
