package com.valleria.fragments

import com.valleria.widgets.EntryDatePicker

/**
 * Shows a date picker and passes the selected date to the fragment.
 */
internal class ShowDatePickerAction(private val fragment: TrainingLogCreateOrEditFragment) : () -> Unit {
    override fun invoke() {
        // The picked date goes to fragment.dateSelected(), which applies it to the entry.
        EntryDatePicker(fragment.context, fragment.date, true) {
            // Set the changed values.
            fragment.dateSelected(it)
        }
                .show()
    }
}
