/*
 * Fills one library card from a LibraryItemVm.Item with a background image, a title, a description
 * and a "new" badge, and forwards taps on the card to an optional listener.
 */
package com.valleria.widgets

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valleria.R

class LibraryFolderViewHolder(
    itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

    private val cardRoot: CardView = itemView.findViewById(R.id.card_root)
    private val backgroundImage: ImageView = itemView.findViewById(R.id.background_image)
    private val titleText: TextView = itemView.findViewById(R.id.title)
    private val descriptionText: TextView = itemView.findViewById(R.id.description)
    private val newBadge: TextView = itemView.findViewById(R.id.badge_new)

    fun bind(item: LibraryItemVm.Item, listener : ((LibraryItemVm) -> Unit)?) {
        // For a null or empty URL, any pending Glide load and the drawable are cleared so that a
        // recycled card does not keep the previous item's image.
        if (!item.item.backgroundImageUrl.isNullOrEmpty()) {
            Glide.with(itemView).load(item.item.backgroundImageUrl).into(backgroundImage)
        } else {
            Glide.with(itemView).clear(backgroundImage)
            backgroundImage.setImageDrawable(null)
        }

        titleText.text = item.title
        descriptionText.text = item.item.description
        newBadge.visibility = if (item.isNew) View.VISIBLE else View.GONE

        cardRoot.setOnClickListener {
            // With a null listener the tap is ignored.
            listener?.invoke(item)
        }
    }
}
