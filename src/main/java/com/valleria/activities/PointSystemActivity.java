/*
 * Shows a point system screen titled from the PointSystem object passed in the intent under the
 * POINT_SYSTEM key.
 */
package com.valleria.activities;

import android.os.Bundle;

import com.valleria.R;
import com.valleria.content.api.PointSystem;

public class PointSystemActivity extends HeiaActionBarActivity {
    public static final String POINT_SYSTEM = "PointSystem";

    public PointSystemActivity() {
        super(R.layout.point_system_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra is required; without it, reading the title fails with a null reference.
        PointSystem pointSystem = getIntent().getParcelableExtra(POINT_SYSTEM);
        setTitle(pointSystem.title);
    }
}
