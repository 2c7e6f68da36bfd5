/*
 * Binds one row of the wellbeing score list to either the weekly summary or a single breakdown
 * entry, showing the summary in bold. The label strings are read from resources once per holder.
 * Because holders are reused, each bind resets both typefaces and all three texts it shows.
 */
package com.valleria.activities

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valleria.R
import com.valleria.content.api.PointSystemMyPoints
import com.valleria.content.api.PointsBreakDown

class WellbeingScoreItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val pointsEarnedExpiredLabel = itemView.context.getString(R.string.points_earned_expired)
    private val totalScoreLabel = itemView.context.getString(R.string.total_score)
    var title: TextView = itemView.findViewById(R.id.title)
    var description: TextView = itemView.findViewById(R.id.description)
    var result: TextView = itemView.findViewById(R.id.result)
    var divider: View = itemView.findViewById(R.id.divider)

    fun bind(item: PointSystemMyPoints, fromAccount: Boolean) {
        title.setTypeface(Typeface.DEFAULT_BOLD)
        result.setTypeface(Typeface.DEFAULT_BOLD)
        // In account mode the row shows the total score label and the total. Otherwise it shows
        // the balance as the title and leaves the result empty.
        if (fromAccount) {
            title.text = totalScoreLabel
            result.text = item.pointsTotal.toString()
        } else {
            title.text = item.pointsBalance
            result.text = ""
        }
        // The label is a format string filled with the earned points and then the expired points,
        // and the result is wrapped in parentheses.
        description.text = StringBuilder()
                .append("(")
                .append(String.format(pointsEarnedExpiredLabel, item.pointsEarned, item.pointsExpired))
                .append(")")
    }

    fun bind(item: PointsBreakDown) {
        title.setTypeface(Typeface.DEFAULT)
        result.setTypeface(Typeface.DEFAULT)
        title.text = item.title
        // Null or empty details are shown as "-".
        description.text = if (!item.details.isNullOrEmpty()) item.details else "-"
        result.text = item.points
    }

}
