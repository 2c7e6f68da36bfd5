/*
 * Lets a form field expose the view that holds its entered value.
 */
package com.valleria.widgets

import android.view.View

interface EditEntryFieldView {
    val valueView: View
}
