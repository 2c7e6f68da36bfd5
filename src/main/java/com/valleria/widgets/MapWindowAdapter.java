/*
 * Supplies the contents of Google Maps marker info windows. getInfoWindow returns null, so the map
 * keeps its default frame and asks getInfoContents for the inside. getInfoContents inflates one
 * layout on first use and reuses that single view for every marker, refilling the title and
 * snippet each time.
 */
package com.valleria.widgets;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.valleria.R;

public class MapWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private LayoutInflater inflater = null;
    private View contents = null;
    private TextView title;
    private TextView snippet;

    public MapWindowAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Inflated lazily only once; later calls reuse the same view and its cached TextViews.
        if(contents == null) {
            contents = inflater.inflate(R.layout.map_marker_info, null);
            title = (TextView) contents.findViewById(R.id.text_view_map_marker_info_title);
            snippet = (TextView) contents.findViewById(R.id.text_view_map_marker_info_snippet);
        }

        title.setText(marker.getTitle());
        // A null or empty snippet hides the line entirely rather than showing a blank row.
        if(!TextUtils.isEmpty(marker.getSnippet())) {
            snippet.setVisibility(View.VISIBLE);
            snippet.setText(marker.getSnippet());
        } else {
            snippet.setVisibility(View.GONE);
        }

        return contents;
    }
}
