/*
 * Holds a heading row's section_title view, found once when built; bind copies a SectionTitle's
 * text into it.
 */
package com.valleria.activities

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R

class SectionTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var title: TextView = itemView.findViewById(R.id.section_title)

    fun bind(sectionTitle: SectionTitle) {
        title.text = sectionTitle.title
    }
}
