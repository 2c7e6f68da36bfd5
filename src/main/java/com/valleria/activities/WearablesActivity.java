/*
 * Shows the wearables layout and adds an options menu whose info item opens a support page through
 * an ACTION_VIEW intent. The launch helper starts this screen from any Context.
 */
package com.valleria.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import com.valleria.R;
import com.valleria.utilities.Log;
import com.valleria.utilities.UtilsKt;

public class WearablesActivity extends HeiaActionBarActivity {
    private static final Class TAG = WearablesActivity.class;

    public static void launch(Context activity) {
        Intent intent = new Intent(activity, WearablesActivity.class);
        activity.startActivity(intent);
    }

    public WearablesActivity() {
        super(R.layout.wearables);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Starting WearablesActivity.");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wearables, menu);

        // Binds the wearables_info menu item to openWearablesInfo.
        addMenuAction(menu, R.id.wearables_info, this::openWearablesInfo);

        return true;
    }

    public void openWearablesInfo() {

        // The address is built by UtilsKt.formatSupportUrl from a template with a %s placeholder,
        // then handed to whatever app handles ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UtilsKt.formatSupportUrl("https://support.fitapp.example%s/connecting-a-wearable")));
        startActivity(intent);

    }

}
