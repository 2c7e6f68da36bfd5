/*
 * Shows a list of wellbeing view-model items as RecyclerView rows of seven kinds and keeps
 * section-title rows pinned as sticky headers. setItems replaces the backing list. getItemViewType
 * maps each item's subclass to an ItemType ordinal, and onCreateViewHolder turns that ordinal back
 * into a holder over a freshly inflated binding. onBindViewHolder then passes the item at each
 * position to its matching holder.
 */
package com.valleria.activities

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleria.databinding.EntriesHeaderLargeBinding
import com.valleria.databinding.WellbeingCalendarFooterBinding
import com.valleria.databinding.WellbeingCalendarHeaderBinding
import com.valleria.databinding.WellbeingCardLineBinding
import com.valleria.databinding.WellbeingWeekExercisesProgressBinding
import com.valleria.databinding.WellbeingWeekProgressBinding
import com.valleria.databinding.WellbeingWeekStreakBinding
import com.valleria.models.WellbeingItemVm
import com.valleria.widgets.recycler.HeaderHolder
import com.valleria.widgets.recycler.WellbeingLineCardHolder
import com.jay.widget.StickyHeaders
import java.util.Locale
import rx.functions.Action0

class WellbeingStatsAdapter(val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaders {
    /**
     * Each value's ordinal is used as the integer view type, and both getItemViewType and
     * onCreateViewHolder depend on it, so the two mappings must list the same values.
     */
    enum class ItemType {
        HEADER,
        LINE,
        CALENDAR_HEADER,
        CALENDAR_WEEK_STREAK,
        CALENDAR_WEEK_PROGRESS,
        CALENDAR_WEEK_EXERCISES,
        CALENDAR_FOOTER
    }

    /**
     * Adapter-owned list: setItems copies entries into it, so later changes to the caller's list
     * are not shown until setItems runs again.
     */
    private var items: ArrayList<WellbeingItemVm> = ArrayList()

    /**
     * Clears before refilling, then notifyDataSetChanged rebinds every row; an empty list leaves
     * zero rows.
     */
    fun setItems(items: List<WellbeingItemVm>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        val type = when (item) {
            is WellbeingItemVm.SectionTitle -> ItemType.HEADER
            is WellbeingItemVm.Line -> ItemType.LINE
            is WellbeingItemVm.WeekCalendarHeader -> ItemType.CALENDAR_HEADER
            is WellbeingItemVm.WeekCalendarFooter -> ItemType.CALENDAR_FOOTER
            is WellbeingItemVm.WeekCalendarStreak -> ItemType.CALENDAR_WEEK_STREAK
            is WellbeingItemVm.WeekCalendarProgress -> ItemType.CALENDAR_WEEK_PROGRESS
            is WellbeingItemVm.WeekCalendarWeeklyExercises -> ItemType.CALENDAR_WEEK_EXERCISES

            else -> TODO("Not supported. Check your model")
        }

        return type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // viewType is the ordinal from getItemViewType, so values()[viewType] recovers the same
        // value; the when covers all seven values, so each branch returns.
        when (ItemType.values()[viewType]) {
            ItemType.HEADER -> {
                return HeaderHolder(EntriesHeaderLargeBinding.inflate(inflater, parent, false))
            }

            ItemType.LINE -> {
                return WellbeingLineCardHolder(WellbeingCardLineBinding.inflate(inflater, parent, false))
            }

            ItemType.CALENDAR_HEADER -> {
                return WellbeingCalendarHeaderHolder(WellbeingCalendarHeaderBinding.inflate(inflater, parent, false))
            }

            ItemType.CALENDAR_WEEK_STREAK -> {
                return WellbeingCalendarWeekStreakHolder(WellbeingWeekStreakBinding.inflate(inflater, parent, false))
            }

            ItemType.CALENDAR_FOOTER -> {
                return WellbeingCalendarFooterHolder(WellbeingCalendarFooterBinding.inflate(inflater, parent, false))
            }
            ItemType.CALENDAR_WEEK_PROGRESS -> {
                return WellbeingCalendarWeekProgressHolder(WellbeingWeekProgressBinding.inflate(inflater, parent, false))
            }
            ItemType.CALENDAR_WEEK_EXERCISES -> {
                return WellbeingCalendarWeekExercisesHolder(WellbeingWeekExercisesProgressBinding.inflate(inflater, parent, false))
            }
        }
    }

    /**
     * Binding requires both the holder and the item to be of the expected type; on a mismatch the
     * row is left as is. WellbeingCalendarFooterHolder has no branch, so footer rows keep their
     * inflated layout.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        if (holder is HeaderHolder) {
            if (item is WellbeingItemVm.SectionTitle) {
                // The title is upper-cased in the device's default locale, and a null title stays
                // null; a present tap callback is wrapped as an RxJava Action0.
                holder.bind(item.title?.toUpperCase(Locale.getDefault()), item.caption, false, item.onTapped?.let { Action0(it) })
            }
        } else if (holder is WellbeingLineCardHolder) {
            if (item is WellbeingItemVm.Line) {
                holder.bind(item)
            }
        } else if (holder is WellbeingCalendarHeaderHolder) {
            if (item is WellbeingItemVm.WeekCalendarHeader) {
                holder.bind(item)
            }
        } else if (holder is WellbeingCalendarWeekStreakHolder) {
            if (item is WellbeingItemVm.WeekCalendarStreak) {
                holder.bind(item)
            }
        } else if (holder is WellbeingCalendarWeekProgressHolder) {
            if (item is WellbeingItemVm.WeekCalendarProgress) {
                holder.bind(item)
            }
        } else if (holder is WellbeingCalendarWeekExercisesHolder) {
            if (item is WellbeingItemVm.WeekCalendarWeeklyExercises) {
                holder.bind(item)
            }
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun isStickyHeader(position: Int): Boolean {
        // Only section-title rows stick. Reusing getItemViewType keeps this in step with the type
        // mapping, including throwing for unsupported items.
        return getItemViewType(position) == ItemType.HEADER.ordinal
    }


}
