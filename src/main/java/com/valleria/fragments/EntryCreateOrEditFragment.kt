package com.valleria.fragments

import com.valleria.R
import com.valleria.widgets.EditEntrySwitchView

fun createEntryNotes(title: String?, notes: String?, defaultTitle: String = ""): String? {
    // A blank title falls back to defaultTitle, so (" ", "x", "Walk") gives "Walk\nx".
    val combinedTitle: String = title?.trim().takeIf { !it.isNullOrEmpty() } ?: defaultTitle.trim()
    val combinedNotes = notes?.trim() ?: ""
    return when {
        // With no title, only the trimmed notes are returned, possibly an empty string.
        combinedTitle.isEmpty() -> combinedNotes
        else -> "$combinedTitle\n$combinedNotes"
    }
}

fun setPrivacy(switchView: EditEntrySwitchView, isPrivate: Boolean) {
    switchView.bind(
            R.string.private_entry,
            isPrivate,
            R.string.private_entry_explained,
            R.color.alert_color
    )
}
