/*
 * Models one row of the library list: an empty-state row, a titled section header, or one row
 * holding a whole category's items.
 */
package com.valleria.widgets

import com.valleria.content.api.LibraryItem

/**
 * The adapter uses this type's ordinal as the row's RecyclerView view type.
 */
sealed class LibraryItemModel(open val type: LibraryItemsAdapter.LibraryItemType) {

    data class NoItems(override val type: LibraryItemsAdapter.LibraryItemType) :
        LibraryItemModel(type)

    data class Header(
        override val type: LibraryItemsAdapter.LibraryItemType,
        val title: String
    ) : LibraryItemModel(type)

    data class Items(
        override val type: LibraryItemsAdapter.LibraryItemType,
        val items: List<LibraryItem>
    ) : LibraryItemModel(type)
}
