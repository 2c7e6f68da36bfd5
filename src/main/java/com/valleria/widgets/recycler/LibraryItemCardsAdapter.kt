/*
 * Binds a list of library items to card views, one card per item. The owner replaces the whole
 * list through setItems. Each bind decides whether the card shows an ongoing mark by asking the
 * programOngoing callback with the program id, then routes taps to onItemClicked.
 */
package com.valleria.widgets.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.LibraryItem
import com.valleria.video.vimeo.VimeoAdapter
import rx.subscriptions.CompositeSubscription

class LibraryItemCardsAdapter(
    val context: Context,
    val subscriptions: CompositeSubscription,
    val vimeoAdapter: VimeoAdapter,
    private val programOngoing: (Long) -> Boolean,
    private val onItemClicked: (LibraryItem) -> Unit
) : RecyclerView.Adapter<LibraryItemCardViewHolder>() {

    /**
     * Replaced as a whole and never changed in place; getItemCount and onBindViewHolder read it
     * directly.
     */
    var theItems: List<LibraryItem> = listOf()

    fun setItems(items: List<LibraryItem>) {
        theItems = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LibraryItemCardViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.content_item_card, parent, false)
        return LibraryItemCardViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return theItems.size
    }

    override fun onBindViewHolder(holder: LibraryItemCardViewHolder, position: Int) {
        val theItem = theItems[position]
        // Only program items are checked; for any other type the callback is not called and the
        // mark stays off.
        val showOngoingMark = theItem.isProgram() &&
                programOngoing(theItem.program.id)
        holder.bind(theItem, showOngoingMark, subscriptions, vimeoAdapter)
        // forward card clicks to the caller
        holder.itemView.setOnClickListener {
            onItemClicked(theItem)
        }
    }
}
