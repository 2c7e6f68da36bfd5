/*
 * Fills the wellbeing calendar header from a WeekCalendarHeader: an icon, a title, details, a row
 * of legend entries and a row of labels. The legend and label views are rebuilt from the data on
 * each bind.
 */
package com.valleria.activities

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.databinding.WellbeingCalendarHeaderBinding
import com.valleria.databinding.WellbeingCalendarLegendBinding
import com.valleria.databinding.WellbeingLegendLabelBinding
import com.valleria.models.WellbeingItemVm
import com.valleria.widgets.recycler.setData

class WellbeingCalendarHeaderHolder(private val binding: WellbeingCalendarHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(data: WellbeingItemVm.WeekCalendarHeader) {
        binding.icon.setImageResource(data.icon)
        binding.title.setData(data.title, R.color.dark_gray)
        binding.details.setData(data.details, R.color.grey_color)
        // Row views are inflated with this inflater and no parent, so layout params are set by
        // addView or, for labels, explicitly.
        val inf = binding.root.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The views are cleared first because holders are reused; without this, each bind would
        // add legend entries after the old ones.
        binding.legends.removeAllViews()
        data.legend.forEach {
            val legendBinding = WellbeingCalendarLegendBinding.inflate(inf)
            // Each legend pair gives its text as second and a drawable resource as first, drawn at
            // the start side of the text.
            legendBinding.root.text = it.second
            legendBinding.root.setCompoundDrawablesRelativeWithIntrinsicBounds(it.first, 0, 0, 0)
            binding.legends.addView(legendBinding.root)
        }
        binding.labels.removeAllViews()
        data.labels.forEach {
            // Zero width with weight 1 gives each label an equal share, so seven labels each take
            // a seventh of the row.
            val p = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
            val labelBinding = WellbeingLegendLabelBinding.inflate(inf)
            labelBinding.root.text = it
            labelBinding.root.layoutParams = p
            binding.labels.addView(labelBinding.root)
        }
    }
}
