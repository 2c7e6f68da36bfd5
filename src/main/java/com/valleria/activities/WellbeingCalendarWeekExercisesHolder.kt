package com.valleria.activities

import androidx.recyclerview.widget.RecyclerView
import com.valleria.databinding.WellbeingWeekExercisesProgressBinding
import com.valleria.models.WellbeingItemVm
import com.valleria.models.setValueAndColor

/**
 * One week of the weekly exercises calendar: the week's date with an endurance and a mobility
 * progress bar, each in its own colour. A tap passes the week's index on.
 */
class WellbeingCalendarWeekExercisesHolder(private val binding: WellbeingWeekExercisesProgressBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(data: WellbeingItemVm.WeekCalendarWeeklyExercises) {
        binding.date.text = data.date
        binding.progressEndurance.setValueAndColor(data.endurance.first.progress, data.endurance.second)
        binding.progressMobility.setValueAndColor(data.mobility.first.progress, data.mobility.second)
        binding.root.setOnClickListener { data.onTappedIdx?.invoke(data.index) }
    }
}
