package com.valleria.activities

import androidx.recyclerview.widget.RecyclerView
import com.valleria.databinding.WellbeingWeekProgressBinding
import com.valleria.models.WellbeingItemVm
import com.valleria.models.setValueAndColor

/**
 * One week of the weekly target calendar: the week's date and its progress bar in the item's
 * colour. A tap passes the week's index on.
 */
class WellbeingCalendarWeekProgressHolder(private val binding: WellbeingWeekProgressBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(data: WellbeingItemVm.WeekCalendarProgress) {
        binding.date.text = data.date
        binding.progressBar.setValueAndColor(data.progress.progress, data.color)
        binding.root.setOnClickListener { data.onTappedIdx?.invoke(data.index) }
    }
}
