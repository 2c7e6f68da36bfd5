/*
 * Binds a point-system wellbeing item to an image card: image with placeholder, Markdown ad text,
 * tap and read-more callbacks, and a row height taken from the item.
 */
package com.valleria.widgets.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valleria.databinding.WellbeingCardImageBinding
import com.valleria.models.WellbeingItemVm
import com.valleria.utilities.setMarkdown

class WellbeingImageCardHolder(private val binding: WellbeingCardImageBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: WellbeingItemVm.PointSystem) {
        binding.image.setIconWithPlaceholder(item.imageUrl, item.placeholder, false)
        // With no onTapped callback, a tap on the image does nothing.
        binding.image.setOnClickListener { item.onTapped?.invoke() }
        // The placeholder view is hidden when the item has a point system and shown otherwise.
        binding.placeholderView.visibility = if (item.hasPointSystem()) View.GONE else View.VISIBLE
        binding.textView.setMarkdown(item.adText)
        binding.buttonReadMore.setOnClickListener {
            item.readMore?.invoke()
        }
        // Each bind writes the item's height, so a recycled row never keeps an earlier item's
        // height.
        binding.root.layoutParams.height = item.height
    }
}
