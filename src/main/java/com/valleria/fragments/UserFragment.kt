package com.valleria.fragments

import android.widget.Button

import com.valleria.widgets.toVisibility

/**
 * A null pair hides the button and leaves its old text and listener in place.
 */
private fun Button.setData(data: Pair<String, () -> Unit>?) {
    visibility = (data != null).toVisibility()
    if (data != null) {
        text = data.first
        setOnClickListener { data.second() }
    }
}
