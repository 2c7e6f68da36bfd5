/*
 * Supplies the weight_create_or_edit_activity layout to EntryCreateOrEditActivity and offers a
 * launch helper that starts this screen from any Context.
 */
package com.valleria.activities;

import android.content.Context;
import android.content.Intent;

import com.valleria.R;

public class WeightCreateOrEditActivity extends EntryCreateOrEditActivity {
	public WeightCreateOrEditActivity() {
		super(R.layout.weight_create_or_edit_activity);
	}

	public static void launch(Context activity) {
		Intent intent = new Intent(activity, WeightCreateOrEditActivity.class);
		activity.startActivity(intent);
	}
}
