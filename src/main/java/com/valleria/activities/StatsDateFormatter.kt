package com.valleria.activities

import com.github.mikephil.charting.formatter.ValueFormatter
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class StatsDateFormatter(val dates: List<LocalDate>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val patternString = when {
            dates.size <= 7 -> "EEE" //7 days, just show day of the week
            dates.size <= 31 -> "dd.MM." //1 month, show date of each day
            else -> "MM/yyyy" //more than month, show month per year of each day
        }
        // The chart x value is used as an index into dates; fractions truncate and an index past
        // the list throws.
        return dates[value.toInt()].toString(DateTimeFormat.forPattern(patternString))
    }
}
