/*
 * Opens the training log create-or-edit screen, giving its layout to the shared entry base class;
 * launch starts it with no extras.
 */
package com.valleria.activities;

import android.content.Context;
import android.content.Intent;

import com.valleria.R;

public class TrainingLogCreateOrEditActivity extends EntryCreateOrEditActivity {

    public TrainingLogCreateOrEditActivity() {
        super(R.layout.training_log_create_or_edit_activity);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TrainingLogCreateOrEditActivity.class));
    }

}
