package com.valleria.activities

import com.github.mikephil.charting.formatter.ValueFormatter
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

// Formats an axis index as the two-digit month of the matching entry.
class MonthDateFormatter(
        private val months: List<DateTime>)
    : ValueFormatter() {

    /**
     * The axis value is truncated, so 2.7 shows months[2] and -0.5 shows months[0]; other
     * out-of-range values get an empty label.
     */
    override fun getFormattedValue(value: Float): String {
        val idx = value.toInt()
        return if (idx >= 0 && idx <= months.size - 1)
            months[idx].toString(DateTimeFormat.forPattern("MM"))
        else
            ""
    }
}
