/*
 * Looks up the child views of one weekly summary row once, so WeeklySummaryBreakDownsAdapter can
 * fill them on each bind without repeated findViewById calls.
 */
package com.valleria.activities

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R

class WeeklySummaryItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.icon)
    val title: TextView = itemView.findViewById(R.id.title)
    val description: TextView = itemView.findViewById(R.id.description)
    val result: TextView = itemView.findViewById(R.id.result)
    val arrow: View = itemView.findViewById(R.id.arrow)
    val divider: View = itemView.findViewById(R.id.divider)
}
