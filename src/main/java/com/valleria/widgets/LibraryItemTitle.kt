package com.valleria.widgets

import android.content.Context
import com.valleria.R
import java.util.Locale

/**
 * Section header for a category of library items with its item count, e.g. "Workouts (7)", as
 * ContentLibraryAdapter does. Rows without a category get an empty title.
 */
fun getTitleByItemType(context: Context, type: LibraryItemsAdapter.LibraryItemType, count: Int): String {
    val titleId = when (type) {
        LibraryItemsAdapter.LibraryItemType.PROGRAM -> R.string.programs
        LibraryItemsAdapter.LibraryItemType.SURVEY -> R.string.surveys
        LibraryItemsAdapter.LibraryItemType.VIDEO -> R.string.videos
        LibraryItemsAdapter.LibraryItemType.WORKOUT -> R.string.workouts
        else -> return ""
    }
    return String.format(Locale.getDefault(), "%s (%d)", context.getString(titleId), count)
}
