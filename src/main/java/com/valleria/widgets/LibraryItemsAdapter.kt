/*
 * Groups library items into categories and shows each non-empty category as a sticky header
 * followed by one row holding all its cards. setItems copies the list and buckets it per category,
 * sorting programs ongoing-first and then by title. It then rebuilds the flat row list, which
 * every RecyclerView callback reads by position. A row's view type is the ordinal of the nested
 * LibraryItemType, and onCreateViewHolder maps it back through the enum's values array. The
 * subscriptions, Vimeo adapter, ongoing check and click callback are passed through to each card
 * row's holder.
 */
package com.valleria.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valleria.R
import com.valleria.content.api.LibraryItem
import com.valleria.utilities.Collections
import com.valleria.video.vimeo.VimeoAdapter
import com.valleria.widgets.LibraryItemsAdapter.LibraryItemType.*
import com.valleria.widgets.recycler.HeaderViewHolder
import com.valleria.widgets.recycler.LibraryItemCardsViewHolder
import com.valleria.widgets.recycler.SectionHeader
import com.jay.widget.StickyHeaders

import rx.subscriptions.CompositeSubscription

class LibraryItemsAdapter(
    val context: Context,
    private val subscriptions: CompositeSubscription,
    private val vimeoAdapter: VimeoAdapter,
    private val programOngoing: (id: Long) -> Boolean,
    private val onItemClicked: (item: LibraryItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaders {

    /**
     * Cached once so onCreateViewHolder can turn a view-type ordinal back into its constant
     * without rebuilding the array on each call.
     */
    private val viewTypeValues: Array<LibraryItemType> = LibraryItemType.values()
    private val visibleItems = ArrayList<LibraryItemModel>()
    /**
     * Fixes the section order: surveys, programs, workouts, videos. HEADER and NO_ITEMS are never
     * buckets.
     */
    private val visibleCategories = arrayOf(SURVEY, PROGRAM, WORKOUT, VIDEO)
    private val libraryItems = ArrayList<LibraryItem>()
    private val itemsPerType = HashMap<LibraryItemType, ArrayList<LibraryItem>>()

    /**
     * Bucketing must run before the row rebuild, because updateVisibleItems reads only
     * itemsPerType.
     */
    fun setItems(items: List<LibraryItem>) {
        libraryItems.clear()
        libraryItems.addAll(items)
        populateResultsPerType()
        updateVisibleItems()
    }

    private fun populateResultsPerType() {
        itemsPerType.clear()

        // Looping over categories on the outside keeps each bucket in input order. Each item lands
        // in exactly one bucket, because getItemTypeIdentifier returns a single type.
        visibleCategories.forEach { category ->
            libraryItems.forEach {
                if (getItemTypeIdentifier(it) == category) {
                    // Buckets are created lazily, so a category with no items has no entry at all.
                    if (itemsPerType[category] == null) itemsPerType[category] = ArrayList()
                    itemsPerType[category]!!.add(it)
                }
            }
        }

        // Only the program bucket is re-sorted; the other buckets keep input order.
        val sortedList =
            Collections.sorted(itemsPerType[PROGRAM], Comparator(this::programComparator))
        itemsPerType[PROGRAM] = ArrayList(sortedList)
    }

    // Ongoing programs come first, the rest are ordered by title.
    private fun programComparator(a: LibraryItem, b: LibraryItem): Int {
        // If only a is ongoing, xor is true and a gets -1, so it sorts first. If both or neither
        // are ongoing, the titles decide, so "Abs" comes before "Core".
        val programOngoing = programOngoing(a.program.id)
        return if (programOngoing xor this.programOngoing(b.program.id)) if (programOngoing) -1 else 1
            else a.program.title.compareTo(b.program.title)
    }

    /**
     * Flags are checked in this order, so an item flagged as both program and video counts as a
     * program, and an item with no flag also falls into PROGRAM.
     */
    private fun getItemTypeIdentifier(item: LibraryItem): LibraryItemType {
        return when {
            item.isProgram -> PROGRAM
            item.isVideo -> VIDEO
            item.isSurvey -> SURVEY
            item.isWorkout -> WORKOUT
            else -> PROGRAM
        }
    }

    /**
     * Adds a header row and then a cards row for each non-empty category.
     */
    private fun updateVisibleItems() {
        visibleItems.clear()
        visibleCategories.forEach {
            val categoryItems = itemsPerType[it]
            // The null-safe check skips categories that have no bucket as well as ones with an
            // empty bucket.
            if (categoryItems?.isNotEmpty() == true) {
                val size = categoryItems.size
                visibleItems.add(
                    LibraryItemModel.Header(
                        HEADER,
                        getTitleByItemType(context, it, size)
                    )
                )
                visibleItems.add(
                    LibraryItemModel.Items(
                        it,
                        categoryItems
                    )
                )
            }
        }

        // For example, 2 surveys and 3 videos give header, cards, header, cards, plus a trailing
        // empty-titled header, for 5 rows. With no rows at all, a single NO_ITEMS placeholder is
        // shown instead.
        if (visibleItems.isEmpty())
            visibleItems.add(LibraryItemModel.NoItems(NO_ITEMS))
        else
            visibleItems.add(LibraryItemModel.Header(HEADER, ""))

        // Redraws every row, since no finer change tracking is kept.
        notifyDataSetChanged()
    }

    // region RecyclerView
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every category type shares the cards layout. NO_ITEMS reuses HeaderViewHolder with its
        // own layout.
        return when (viewTypeValues[viewType]) {
            NO_ITEMS -> HeaderViewHolder(
                inflater.inflate(
                    R.layout.library_no_items,
                    parent, false
                )
            )

            HEADER -> HeaderViewHolder(
                inflater.inflate(
                    R.layout.content_library_list_header, parent,
                    false
                )
            )

            else -> LibraryItemCardsViewHolder(
                inflater.inflate(
                    R.layout.content_library_kind_list,
                    parent, false
                ), subscriptions, vimeoAdapter, programOngoing, onItemClicked
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = visibleItems[position]

        // Holder and model are matched by type. The NO_ITEMS row matches neither branch, so its
        // inflated layout is left unbound.
        if (holder is HeaderViewHolder && item is LibraryItemModel.Header) {
            holder.bind(SectionHeader(item.title))
        } else if (holder is LibraryItemCardsViewHolder && item is LibraryItemModel.Items) {
            holder.bind(item.items)
        }
    }

    override fun getItemCount(): Int = visibleItems.size
    /**
     * onCreateViewHolder uses this ordinal to index viewTypeValues.
     */
    override fun getItemViewType(position: Int): Int = visibleItems[position].type.ordinal

    override fun isStickyHeader(position: Int): Boolean {
        // Every header row sticks, including the trailing blank one.
        return visibleItems[position].type == HEADER
    }
    // endregion

    enum class LibraryItemType {
        /**
         * Reordering these constants changes the view-type ordinals.
         */
        HEADER, PROGRAM, SURVEY, VIDEO, WORKOUT, NO_ITEMS
    }
}
