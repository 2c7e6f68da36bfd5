/*
 * Entry create/edit screen using the memo layout. createGoal opens the same screen with a goal
 * flag set.
 */
package com.valleria.activities;

import android.content.Context;
import android.content.Intent;

import com.valleria.R;

public class MemoAndGoalCreateOrEditActivity extends EntryCreateOrEditActivity {

    /**
     * Starts the screen with the boolean extra CreateEditTrainingGoal set to true. The plain
     * constructor path carries no such extra.
     */
    public static void createGoal(Context context) {
        Intent i = new Intent(context, MemoAndGoalCreateOrEditActivity.class);
        i.putExtra("CreateEditTrainingGoal", true);
        context.startActivity(i);
    }

    public MemoAndGoalCreateOrEditActivity() {
        super(R.layout.memo_create_or_edit_activity);
    }
}
