/*
 * Wraps a nested horizontal RecyclerView as a single row of an outer list. The constructor builds
 * a LibraryItemCardsAdapter from the passed callbacks. The init block wires it to a horizontal
 * layout manager, side spacing and snapping once per holder, so bind only swaps the item list.
 */
package com.valleria.widgets.recycler

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.LibraryItem
import com.valleria.utilities.SpacerItemDecoration
import com.valleria.video.vimeo.VimeoAdapter
import rx.subscriptions.CompositeSubscription

class LibraryItemCardsViewHolder constructor(
    itemView: View, subscriptions: CompositeSubscription,
    vimeoAdapter: VimeoAdapter, programOngoing: (Long) -> Boolean,
    onItemClicked: (LibraryItem) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val recyclerView: RecyclerView =
        itemView.findViewById(R.id.recycler_view)
    val adapter =
        LibraryItemCardsAdapter(itemView.context, subscriptions, vimeoAdapter,
            programOngoing, onItemClicked)

    init {
        val layoutManager = LinearLayoutManager(itemView.context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // getDimension returns pixels as a float, and toInt drops the fraction.
        val sideSpacing = itemView.context.resources.getDimension(R.dimen.four_dp).toInt()
        recyclerView.addItemDecoration(SpacerItemDecoration(sideSpacing, 0, sideSpacing, 0))
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
    }

    fun bind(items: List<LibraryItem>) {
        // A recycled row would otherwise keep the scroll offset of the list it showed before.
        recyclerView.scrollToPosition(0)
        adapter.setItems(items)
    }
}
