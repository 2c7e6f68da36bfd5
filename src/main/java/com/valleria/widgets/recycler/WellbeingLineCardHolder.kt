/*
 * Binds a line-style wellbeing item to a card row: bottom margin, icon, title, details and score
 * texts, an optional red badge behind the score, and an arrow that shows only when the row has a
 * tap action.
 */
package com.valleria.widgets.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.databinding.WellbeingCardLineBinding
import com.valleria.models.WellbeingItemVm
import com.valleria.utilities.Tools

class WellbeingLineCardHolder(
    private val binding: WellbeingCardLineBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: WellbeingItemVm.Line) {
        (binding.cardRoot.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin =
                Tools.convertDpToPixels(itemView.context, item.bottomMargin ?: 16)
            // Assigning the params back makes the card apply the changed margin.
            binding.cardRoot.layoutParams = this
        }

        // A set iconRes takes priority over the item's placeholder.
        binding.icon.setIconWithPlaceholder(item.imageUrl, item.iconRes ?: item.placeholder, true)
        binding.title.setData(item.title, R.color.dark_gray)
        // Details fall back to the label when absent.
        binding.details.setData(item.details ?: item.label, R.color.grey_color)
        binding.score.setData(item.score, R.color.action_color)
        binding.score.background =
            if (item.showScoreAsBadge) Tools.getDrawable(itemView.context, R.drawable.circle_red) else null

        binding.root.setOnClickListener { item.onTapped?.invoke() }

        // The arrow is hidden exactly when a tap would do nothing.
        binding.arrow.visibility = if (item.onTapped == null) View.GONE else View.VISIBLE
    }
}
