package com.valleria.activities

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.databinding.WellbeingStreakDayBinding
import com.valleria.databinding.WellbeingWeekStreakBinding
import com.valleria.models.WellbeingItemVm
import com.valleria.utilities.Tools

/**
 * One week of the streak calendar: the week's date and one mark per day, in the same seven equal
 * columns as the calendar header's day labels. Reached days take the week's colour. A tap passes
 * the week's index on.
 */
class WellbeingCalendarWeekStreakHolder(private val binding: WellbeingWeekStreakBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(data: WellbeingItemVm.WeekCalendarStreak) {
        binding.date.text = data.date
        val inflater = LayoutInflater.from(binding.root.context)
        // Cleared first, as a recycled holder still holds the previous week's days.
        binding.weekStreak.removeAllViews()
        data.week.forEach { day ->
            val dayView = WellbeingStreakDayBinding.inflate(inflater, binding.weekStreak, false).root
            dayView.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
            dayView.setImageResource(imageForDay(day.reached))
            if (day.reached == true) {
                dayView.setColorFilter(Tools.getColor(dayView.context, data.colorId))
            } else {
                dayView.clearColorFilter()
            }
            binding.weekStreak.addView(dayView)
        }
        binding.root.setOnClickListener { data.onTappedIdx?.invoke(data.index) }
    }

    /**
     * A null day lies in the future or outside the range.
     */
    @DrawableRes
    private fun imageForDay(reached: Boolean?) = when (reached) {
        null -> R.drawable.target_future
        true -> R.drawable.target_achieved
        false -> R.drawable.target_missed
    }
}
