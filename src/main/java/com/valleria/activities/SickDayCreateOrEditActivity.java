package com.valleria.activities;

import com.valleria.R;

/**
 * Sick-day create or edit screen: the entry base class with its own layout.
 */
public class SickDayCreateOrEditActivity extends EntryCreateOrEditActivity {

    public SickDayCreateOrEditActivity() {
        super(R.layout.sick_day_create_or_edit_activity);
    }
}
