package com.valleria.widgets

/**
 * One row of the library list. [data] is the wrapped LibraryFolder, ProgramFolder or
 * ContentLibrary, as told by [kind].
 */
data class LibraryListItem(
    val id: Long,
    val backgroundImageUrl: String?,
    val title: String,
    val description: String?,
    val kind: LibraryItemType,
    val data: Any
)
