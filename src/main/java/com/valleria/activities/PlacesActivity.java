/*
 * Screen that shows the places layout on the action bar base; PLACE_EXTRA is a public intent key.
 */
package com.valleria.activities;

import com.valleria.R;

public class PlacesActivity extends HeiaActionBarActivity {
    public final static String PLACE_EXTRA = "com.valleria.activities.PlacesActivity.PLACE";
    private final static String TAG = "PlacesActivity";

    public PlacesActivity() {
        super(R.layout.places);
    }

}
