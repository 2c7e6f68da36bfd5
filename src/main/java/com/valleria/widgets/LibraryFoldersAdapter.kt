/*
 * Shows a flat list of library rows in which section titles become sticky header rows and items
 * become folder cards. The top-level functions build such lists from folders, program folders and
 * libraries. The view type is the ordinal of ItemType: getItemViewType derives it from the item's
 * class, and onCreateViewHolder maps it back. onBindViewHolder then dispatches on the holder's
 * class, so these three must stay in step. Setting items redraws the whole list.
 */
package com.valleria.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.ContentLibrary
import com.valleria.content.api.LibraryFolder
import com.valleria.content.api.ProgramFolder
import com.valleria.databinding.EntriesHeaderLargeBinding
import com.valleria.widgets.recycler.HeaderHolder
import com.jay.widget.StickyHeaders
import java.util.Locale

class LibraryFoldersAdapter(
    val listener: ((LibraryItemVm) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaders {

    enum class ItemType { SECTION_HEADER, FOLDER }

    /**
     * Cached once so that view type ints can be turned back into enum values by index.
     */
    private val viewTypeValues = ItemType.values()

    private val libraryItems = ArrayList<LibraryItemVm>()

    /**
     * The getter returns a copy, so callers can change the backing list only through the setter.
     */
    var items: List<LibraryItemVm>
        get() = libraryItems.toList()

        set(value) {
            libraryItems.clear()
            libraryItems.addAll(value)

            notifyDataSetChanged()
        }

    /**
     * Returns -1 when the item is not in the list; matching uses LibraryItemVm equality.
     */
    fun positionOf(item: LibraryItemVm) = libraryItems.indexOf(item)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewTypeValues[viewType]) {
            ItemType.SECTION_HEADER -> {
                val binding = EntriesHeaderLargeBinding.inflate(inflater, parent, false)
                HeaderHolder(binding)
            }
            ItemType.FOLDER -> {
                val view = inflater.inflate(R.layout.library_folder_list_item, parent, false)
                LibraryFolderViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderHolder -> {
                // Headers show the title upper-cased in the default locale.
                holder.bind(libraryItems[position].title.toUpperCase(Locale.getDefault()), null, false, null)
            }
            is LibraryFolderViewHolder -> {
                // The cast holds because a folder holder is created only for positions whose item
                // is an Item.
                holder.bind(libraryItems[position] as LibraryItemVm.Item, listener)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = libraryItems[position]

        return when (item) {
            is LibraryItemVm.SectionTitle -> {
                ItemType.SECTION_HEADER.ordinal
            }
            is LibraryItemVm.Item -> {
                ItemType.FOLDER.ordinal
            }
        }
    }

    override fun getItemCount(): Int {
        return libraryItems.size
    }

    override fun isStickyHeader(position: Int): Boolean {
        // Example: a SectionTitle at position 0 gives the SECTION_HEADER ordinal, so that row
        // sticks.
        return ItemType.SECTION_HEADER.ordinal == getItemViewType(position)
    }
}

/**
 * The when has no else branch, so it must name every LibraryItemType.
 */
fun LibraryItemType.acronym(): String {
    return when (this) {
        LibraryItemType.PROGRAM_FOLDER -> "P"
        LibraryItemType.LIBRARY -> "L"
        LibraryItemType.FOLDER -> "F"
    }
}

/**
 * Each folder becomes an Item with no section header; without a context the action label falls
 * back to "GO".
 */
fun getLibraryItemsVm(libraryFolders: List<LibraryFolder>, context: Context?): List<LibraryItemVm> {
    return libraryFolders.map {
        LibraryItemVm.Item(
            LibraryListItem(it.id, it.backgroundImageUrl, it.name, it.description, LibraryItemType.FOLDER, it),
            context?.getString(R.string.open) ?: "GO"
        )
    }
}

fun getLibraryItemsVm(
    programFolders: List<ProgramFolder>,
    libraries: List<ContentLibrary>,
    context: Context?
): List<LibraryItemVm> {
    // Example: 2 program folders and 3 libraries give 7 rows, a header and 2 items followed by a
    // header and 3 items; with no program folders the same libraries give 3 rows.
    val list = ArrayList<LibraryItemVm>()

    if (programFolders.isNotEmpty()) {
        // Without a context the header text falls back to "-".
        list.add(LibraryItemVm.SectionTitle(context?.getString(R.string.courses) ?: "-", LibraryItemType.PROGRAM_FOLDER))
        list.addAll(programFolders.map {
            LibraryItemVm.Item(
                LibraryListItem(it.id, it.bannerUrl, it.title, it.description, LibraryItemType.PROGRAM_FOLDER, it),
                context?.getString(R.string.open) ?: "GO"
            )
        })
    }

    if (libraries.isNotEmpty()) {
        // The libraries get their own header only when courses are listed above them
        if (programFolders.isNotEmpty()) {
            list.add(LibraryItemVm.SectionTitle(context?.getString(R.string.content) ?: "-", LibraryItemType.LIBRARY))
        }
        list.addAll(libraries.map {
            LibraryItemVm.Item(
                LibraryListItem(it.id, it.backgroundImageUrl, it.name, it.description, LibraryItemType.LIBRARY, it),
                context?.getString(R.string.open) ?: "GO"
            )
        })
    }

    return list
}
