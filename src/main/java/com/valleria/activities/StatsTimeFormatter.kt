package com.valleria.activities

import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Locale

/**
 * Formats a sleep value in minutes as hours and minutes, e.g. 450 as "7:30".
 */
class StatsTimeFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val minutes = value.toInt()
        return String.format(Locale.getDefault(), "%d:%02d", minutes / 60, minutes % 60)
    }
}
