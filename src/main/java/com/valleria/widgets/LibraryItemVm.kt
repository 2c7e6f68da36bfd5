/*
 * A row is either a kind-tagged section title or an item whose title comes from the wrapped item.
 */
package com.valleria.widgets

sealed class LibraryItemVm(open val title: String) {
    data class SectionTitle(override val title: String, val kind: LibraryItemType) :
        LibraryItemVm(title)

    data class Item(
        val item: LibraryListItem,
        val actionText: String,
        val isNew: Boolean = false
    ) : LibraryItemVm(item.title)
}
