/*
 * Screen that shows the log_sleep_activity layout with the shared base setup. launch starts it
 * with no extras.
 */
package com.valleria.activities;

import android.content.Context;
import android.content.Intent;

import com.valleria.R;

public class LogSleepActivity extends HeiaActionBarActivity {

    public static void launch(Context context) {
        Intent i = new Intent(context, LogSleepActivity.class);
        context.startActivity(i);
    }

    public LogSleepActivity() {
        super(R.layout.log_sleep_activity);
    }

}
