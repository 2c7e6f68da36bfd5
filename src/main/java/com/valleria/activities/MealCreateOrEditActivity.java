/*
 * Entry create/edit screen using the meal layout. MEAL_WELLNESS_TYPE is an extra key.
 */
package com.valleria.activities;

import com.valleria.R;

public class MealCreateOrEditActivity extends EntryCreateOrEditActivity {

    public static final String MEAL_WELLNESS_TYPE = "MealWellnessType";

    public MealCreateOrEditActivity() {
        super(R.layout.meal_create_or_edit_activity);
    }
}
