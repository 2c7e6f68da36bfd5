/*
 * Binds a mixed list of WeeklySummaryBreakDown and PointSystemMyPoints rows into one shared row
 * layout. Items are held as Any and onBindViewHolder picks the fields by runtime type. Only
 * point-system rows show an arrow and open WellbeingScoreActivity when tapped.
 */
package com.valleria.activities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.PointSystemMyPoints
import com.valleria.content.api.WeeklySummaryBreakDown

class WeeklySummaryBreakDownsAdapter: RecyclerView.Adapter<WeeklySummaryItemViewHolder>() {
    private val items: ArrayList<Any> = arrayListOf()
    /**
     * Replaces the whole list and redraws all rows; the incoming list is copied into items.
     */
    fun setItems(data: List<Any>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeeklySummaryItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.weekly_summary_breakdown_item, parent, false)
        return WeeklySummaryItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: WeeklySummaryItemViewHolder, position: Int) {
        val item = items[position]
        // Items of any other type keep whatever the recycled holder showed before; only their
        // divider is updated.
        if (item is WeeklySummaryBreakDown) {
            holder.title.text = item.title
            holder.description.text = item.description
            holder.result.text = item.result
            holder.icon.setImageResource(getItemIconResId(item.kind))
            holder.arrow.visibility = View.GONE
            // The listener is cleared because a holder recycled from a point-system row would
            // otherwise still open WellbeingScoreActivity.
            holder.itemView.setOnClickListener(null)
        } else if (item is PointSystemMyPoints) {
            holder.title.text = item.title
            holder.description.text = item.pointsBalance
            holder.result.text = item.pointsEarned.toString()
            holder.icon.setImageResource(getItemIconResId("wellbeing_score"))
            holder.arrow.visibility = View.VISIBLE
            holder.itemView.setOnClickListener {
                WellbeingScoreActivity.launchWithMyPoints(it.context, item)
            }
        }
        // Hides the divider only on the last row: with 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        holder.divider.visibility = if (position < itemCount - 1) View.VISIBLE else View.GONE
    }

    /**
     * Unknown kinds fall back to the wellbeing score icon, the same one used for
     * "wellbeing_score".
     */
    @DrawableRes
    private fun getItemIconResId(kind: String) = when (kind) {
        "steps" -> R.drawable.ic_weekly_summary_steps
        "sleep" -> R.drawable.ic_weekly_summary_sleep
        "exercises" -> R.drawable.ic_weekly_summary_exercises
        "weight" -> R.drawable.ic_weekly_summary_weight
        "wellbeing_score" -> R.drawable.ic_weekly_summary_wellbeing_score
        else -> R.drawable.ic_weekly_summary_wellbeing_score
    }
}
