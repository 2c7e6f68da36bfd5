/*
 * Holds the calendar footer view; it has no data to bind.
 */
package com.valleria.activities

import androidx.recyclerview.widget.RecyclerView
import com.valleria.databinding.WellbeingCalendarFooterBinding

class WellbeingCalendarFooterHolder(binding: WellbeingCalendarFooterBinding) :
    RecyclerView.ViewHolder(binding.root)
