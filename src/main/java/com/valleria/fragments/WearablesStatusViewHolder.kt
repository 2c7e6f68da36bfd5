/*
 * Fills a card with one inflated row for each connection entry, and the card's children are
 * rebuilt on every bind. Each row shows an optional icon, a markdown title with a colour, and
 * optional details, with a divider added between rows.
 */
package com.valleria.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.databinding.WearablesConnectionStatusBinding
import com.valleria.databinding.WearablesConnectionStatusItemBinding
import com.valleria.databinding.WeeklySummaryListDividerBinding
import com.valleria.utilities.Tools
import com.valleria.utilities.setMarkdown

class WearablesStatusViewHolder(private val binding: WearablesConnectionStatusBinding): RecyclerView.ViewHolder(binding.root) {

    fun bind(data: List<WearableConnectionData>) {
        // Recycled holders already hold rows from an earlier bind; clearing them first stops rows
        // from piling up.
        binding.cardRoot.removeAllViews()

        data.forEachIndexed { index, status ->
            val inflater = binding.root.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val itemBinding = WearablesConnectionStatusItemBinding.inflate(inflater, binding.cardRoot, true)

            status.icon?.let {
                itemBinding.icon.setImageResource(it)
            }
            // GONE rather than INVISIBLE, so a row without an icon takes no space for it.
            itemBinding.icon.visibility = if (status.icon != null) View.VISIBLE else View.GONE

            itemBinding.title.setMarkdown(status.title.text, true)
            // Entries without a colour fall back to dark gray.
            itemBinding.title.setTextColor(Tools.getColor(binding.cardRoot.context, status.title.textColor ?: R.color.dark_gray))

            itemBinding.details.setMarkdown(status.details?.text, true)
            // Details are hidden whenever the entry has none, whatever setMarkdown does with null
            // text.
            itemBinding.details.visibility = if (status.details != null) View.VISIBLE else View.GONE

            // Divider between rows, not after the last one
            if (index < data.size - 1) {
                // With three entries the card ends up with five children: three rows and two
                // dividers.
                WeeklySummaryListDividerBinding.inflate(inflater, binding.cardRoot, true)
            }
        }
    }
}
