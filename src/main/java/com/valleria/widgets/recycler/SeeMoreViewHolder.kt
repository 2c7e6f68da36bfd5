/*
 * Sets the label of a see-more row from either a string resource or a plain string, shown in upper
 * case.
 */
package com.valleria.widgets.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.widgets.RoundedBorderTextView
import java.util.Locale

class SeeMoreViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(stringId: Int) {
        val viewAll = itemView.context.getString(stringId)
        bind(viewAll)
    }

    fun bind(text: String) {
        val seeMore = itemView.findViewById<View>(R.id.see_more_text_view) as RoundedBorderTextView
        // Upper-cased with the device's default locale.
        seeMore.text = text.uppercase(Locale.getDefault())
    }
}
