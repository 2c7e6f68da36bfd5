/*
 * Entry create/edit screen using the megaphone layout. ORGANISATION is an extra key.
 */
package com.valleria.activities;

import com.valleria.R;

public class MegaphoneCreateOrEditActivity extends EntryCreateOrEditActivity {
    public static final String ORGANISATION = "Organisation";

    public MegaphoneCreateOrEditActivity() {
        super(R.layout.megaphone_create_or_edit_activity);
    }

}
