/*
 * Header row for the survey list, which renders the given description string as Markdown into its
 * single text view on each bind.
 */
package com.valleria.widgets.recycler

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.utilities.setMarkdown

class SurveyQuestionsHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.recurring_survey_description)

    fun bind(description: String) {
        title.setMarkdown(description)
    }
}
