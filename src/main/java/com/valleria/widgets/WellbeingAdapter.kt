/*
 * Feeds a RecyclerView with a mixed list of wellbeing view models, mapping each model's runtime
 * subtype to a view type and a matching holder. setItems replaces the whole list and redraws
 * everything. getItemViewType picks an ItemType ordinal, and onCreateViewHolder turns that ordinal
 * back into an enum entry to inflate a layout and build a holder. onBindViewHolder then hands the
 * item to that holder only when the subtype matches. Section titles are also reported as sticky
 * headers through the StickyHeaders interface.
 */
package com.valleria.widgets

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.databinding.EntriesHeaderLargeBinding
import com.valleria.databinding.WellbeingCardImageBinding
import com.valleria.databinding.WellbeingCardLineBinding
import com.valleria.models.WellbeingItemVm
import com.valleria.widgets.recycler.HeaderHolder
import com.valleria.widgets.recycler.WellbeingImageCardHolder
import com.valleria.widgets.recycler.WellbeingLineCardHolder
import com.valleria.widgets.recycler.WellbeingOwnWeeklyTargetCardHolder
import com.valleria.widgets.recycler.WellbeingRecommendedExerciseCardHolder
import com.valleria.widgets.recycler.WellbeingWeeklyStreakCardHolder
import com.jay.widget.StickyHeaders
import java.util.Locale
import kotlin.math.max
import rx.functions.Action0

class WellbeingAdapter(val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaders {
    /**
     * setItems copies the caller's elements into this list, so later changes to the caller's list
     * do not reach the adapter until setItems is called again.
     */
    private var items: MutableList<WellbeingItemVm> = ArrayList()
    /**
     * Cached once so onCreateViewHolder can turn an ordinal back into its enum entry; values()
     * builds a new array on every call.
     */
    private val viewTypeValues = ItemType.values()

    fun setItems(items: List<WellbeingItemVm>) {
        this.items.clear()
        this.items.addAll(items)
        // Every position is treated as changed, so no per-item animations run.
        notifyDataSetChanged()
    }

    // Position of the weekly streak card for the given stats type, or 0 when there is none
    fun getStatsPosition(statsType: WellbeingItemVm.StatsType): Int {
        val position = items.indexOfFirst {
            it is WellbeingItemVm.WeeklyStreak && it.statsType == statsType
        }
        // indexOfFirst gives -1 when nothing matches, which is clamped to 0. A match at the first
        // position also gives 0, so callers cannot tell the two cases apart.
        return max(0, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewTypeValues[viewType]) {
            ItemType.SECTION_HEADER -> {
                val binding = EntriesHeaderLargeBinding.inflate(layoutInflater, parent, false)
                HeaderHolder(binding)
            }
            ItemType.IMAGE -> {
                val binding = WellbeingCardImageBinding.inflate(layoutInflater, parent, false)
                WellbeingImageCardHolder(binding)
            }
            ItemType.LINE -> {
                val binding = WellbeingCardLineBinding.inflate(layoutInflater, parent, false)
                WellbeingLineCardHolder(binding)
            }
            // The three stats-style holders all inflate the same wellbeing_card_stats layout; the
            // holder class decides how it is filled.
            ItemType.STATS -> {
                val view = layoutInflater.inflate(R.layout.wellbeing_card_stats, parent, false)
                WellbeingWeeklyStreakCardHolder(view)
            }
            ItemType.WEEKLY_TARGET -> {
                val view = layoutInflater.inflate(R.layout.wellbeing_card_stats, parent, false)
                WellbeingOwnWeeklyTargetCardHolder(view)
            }
            ItemType.RECOMMENDED_EXERCISES -> {
                val view = layoutInflater.inflate(R.layout.wellbeing_card_stats, parent, false)
                WellbeingRecommendedExerciseCardHolder(activity, view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        val item = items[position]
        // Dispatch is by holder class, and each branch also checks the item's subtype. A
        // mismatched pair skips bind and leaves the holder showing whatever it held before, rather
        // than throwing.
        when (holder) {
            is HeaderHolder -> {
                if (item is WellbeingItemVm.SectionTitle)
                    // A null title or a null tap callback is passed on as null. A present callback
                    // is wrapped in an rx Action0 that invokes it.
                    holder.bind(
                        item.title?.uppercase(Locale.getDefault()),
                        item.caption,
                        false,
                        item.onTapped?.let { onTapped -> Action0 { onTapped() } }
                    )
            }
            is WellbeingImageCardHolder -> {
                if (item is WellbeingItemVm.PointSystem) {
                    holder.bind(item)
                }
            }
            is WellbeingLineCardHolder -> {
                if (item is WellbeingItemVm.Line) {
                    holder.bind(item)
                }
            }
            is WellbeingWeeklyStreakCardHolder -> {
                if (item is WellbeingItemVm.WeeklyStreak) {
                    holder.bind(item)
                }
            }
            is WellbeingOwnWeeklyTargetCardHolder -> {
                if (item is WellbeingItemVm.WeeklyTarget) {
                    holder.bind(item)
                }
            }
            is WellbeingRecommendedExerciseCardHolder -> {
                if (item is WellbeingItemVm.WeeklyExercisesStats) {
                    holder.bind(item)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Any other WellbeingItemVm subtype throws NotImplementedError, so each subtype placed in
        // the list needs a branch here and in onBindViewHolder.
        return when (item) {
            is WellbeingItemVm.SectionTitle -> ItemType.SECTION_HEADER.ordinal
            is WellbeingItemVm.PointSystem -> ItemType.IMAGE.ordinal
            is WellbeingItemVm.Line -> ItemType.LINE.ordinal
            is WellbeingItemVm.WeeklyStreak -> ItemType.STATS.ordinal
            is WellbeingItemVm.WeeklyTarget -> ItemType.WEEKLY_TARGET.ordinal
            is WellbeingItemVm.WeeklyExercisesStats -> ItemType.RECOMMENDED_EXERCISES.ordinal
            else -> throw NotImplementedError()
        }
    }

    /**
     * Ordinals serve as view type ids. Because onCreateViewHolder uses its when as an expression,
     * adding an entry forces a new branch there.
     */
    enum class ItemType {
        SECTION_HEADER,
        IMAGE,
        LINE,
        STATS,
        WEEKLY_TARGET,
        RECOMMENDED_EXERCISES
    }

    override fun isStickyHeader(position: Int): Boolean
    {
        // Uses the same subtype test as the SECTION_HEADER view type, so exactly the header rows
        // stick.
        return items[position] is WellbeingItemVm.SectionTitle
    }
}
