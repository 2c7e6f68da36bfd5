/*
 * Fills one row of point history: the week label built from the start and end dates, the total
 * points and an up or down icon. The icon depends only on how earned points compare with expired
 * points.
 */
package com.valleria.activities

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.Points
import com.valleria.utilities.KotlinHelpers

class WellBeingScorePointHistoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var week: TextView = itemView.findViewById(R.id.week)
    var icon: ImageView = itemView.findViewById(R.id.icon)
    var result: TextView = itemView.findViewById(R.id.result)
    var divider: View = itemView.findViewById(R.id.divider)
    fun bind(item: Points) {
        week.text = KotlinHelpers.stringWeek(item.startDate, item.endDate)
        result.text = item.pointsTotal.toString()
        // For example, 10 earned and 4 expired shows the up icon; equal values pass resource 0, so
        // no icon is shown.
        icon.setImageResource(
                when {
                    item.pointsEarned < item.pointsExpired -> R.drawable.ic_weekly_summary_points_down
                    item.pointsEarned > item.pointsExpired -> R.drawable.ic_weekly_summary_points_up
                    else -> 0
                }
        )
    }
}
