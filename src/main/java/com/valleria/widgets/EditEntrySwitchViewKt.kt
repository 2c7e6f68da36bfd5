/*
 * Helpers that map a Boolean to a view visibility, hiding with GONE and never INVISIBLE.
 */
@file:JvmName("EditEntrySwitchViewKt")

package com.valleria.widgets

import android.view.View

fun Boolean.toInvertedVisibility(): Int {
    return if (this) View.GONE else View.VISIBLE
}

fun Boolean.toVisibility(): Int {
    return if (this) View.VISIBLE else View.GONE
}
