/*
 * An entry create-or-edit screen that only supplies the wellness layout resource.
 */
package com.valleria.activities

import com.valleria.R

class WellnessEntryCreateOrEditActivity : EntryCreateOrEditActivity(R.layout.wellness_entry_create_or_edit_activity)
