/*
 * Holds a filtered list of score-screen items and maps each one to one of three row layouts by its
 * type. setItems keeps only the four supported types and redraws the whole list. getItemViewType
 * and onCreateViewHolder pick the holder for each type. onBindViewHolder casts the item to match
 * its holder and hides the divider on the final row. fromAccount reaches only the points summary
 * row.
 */
package com.valleria.activities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.PointSystemMyPoints
import com.valleria.content.api.Points
import com.valleria.content.api.PointsBreakDown

/**
 * Rows of the wellbeing score screen: the points summary (PointSystemMyPoints), its breakdown
 * (PointsBreakDown), section titles (SectionTitle) and the weekly history (Points). Items of any
 * other type are not shown.
 */
class WellbeingPointsAdapter(private val fromAccount: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: ArrayList<Any> = arrayListOf()

    fun setItems(data: List<Any>) {
        items.clear()
        // Filtering here lets the casts in onBindViewHolder rely on each item being one of these
        // four types.
        items.addAll(data.filter { it is PointSystemMyPoints || it is PointsBreakDown || it is SectionTitle || it is Points })
        notifyDataSetChanged()
    }

    /**
     * PointSystemMyPoints and PointsBreakDown share TYPE_SCORE and one layout; onBindViewHolder
     * tells them apart with an is check.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is SectionTitle -> TYPE_SECTION_TITLE
        is Points -> TYPE_HISTORY
        else -> TYPE_SCORE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_SECTION_TITLE -> SectionTitleViewHolder(inflater.inflate(R.layout.wellbeing_score_section_title, parent, false))
            TYPE_HISTORY -> WellBeingScorePointHistoryItemViewHolder(inflater.inflate(R.layout.wellbeing_score_history_item, parent, false))
            else -> WellbeingScoreItemViewHolder(inflater.inflate(R.layout.wellbeing_score_item, parent, false))
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The divider is hidden on the last row.
        val dividerVisibility = if (position < itemCount - 1) View.VISIBLE else View.GONE
        when (holder) {
            is SectionTitleViewHolder -> holder.bind(item as SectionTitle)
            is WellBeingScorePointHistoryItemViewHolder -> {
                holder.bind(item as Points)
                holder.divider.visibility = dividerVisibility
            }
            is WellbeingScoreItemViewHolder -> {
                if (item is PointSystemMyPoints) holder.bind(item, fromAccount) else holder.bind(item as PointsBreakDown)
                holder.divider.visibility = dividerVisibility
            }
        }
    }

    companion object {
        private const val TYPE_SCORE = 0
        private const val TYPE_SECTION_TITLE = 1
        private const val TYPE_HISTORY = 2
    }
}
