/*
 * Shows one survey question as a title, a Markdown description and a rating bar with one step per
 * option, and reports each pick through the shared listener as the question id and the chosen
 * option. Every bind builds a new rating bar and swaps it into the options container.
 */
package com.valleria.widgets.recycler

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.Question
import com.valleria.content.api.QuestionOption
import com.valleria.utilities.setMarkdown
import com.valleria.widgets.DynamicallyResizingRatingBar

class SurveyQuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    SurveyQuestionViewer {
    private val title: TextView = itemView.findViewById(R.id.title)
    private val question: TextView = itemView.findViewById(R.id.question)
    private val optionsView: LinearLayout = itemView.findViewById(R.id.options_view)

    override var listener: ((Long, QuestionOption?) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun bind(questionData: Question) {
        title.text = questionData.title
        question.setMarkdown(questionData.description)

        val ratingBar =
            DynamicallyResizingRatingBar(
                itemView.context,
                questionData.options.size,
                -1
            ) {
                // The callback's value is used as an option index with getOrNull, so an index
                // outside the list reports null instead of throwing.
                listener?.invoke(questionData.id, questionData.options.getOrNull(it))
            }

        // Clearing first keeps exactly one rating bar in the container when a recycled holder is
        // bound to another question.
        optionsView.removeAllViews()
        optionsView.addView(ratingBar)

    }


}
