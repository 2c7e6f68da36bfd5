/*
 * Static helpers for Kotlin and Java callers. They total a workout's phase durations, format two
 * dates as a locale short-date range, and test whether a date falls in a range that includes both
 * ends.
 */
package com.valleria.utilities

import com.valleria.content.WorkoutPhase
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import java.util.Locale

/**
 * Helpers called as KotlinHelpers.x from both Kotlin and Java.
 */
object KotlinHelpers {
    @JvmStatic
    fun workoutTotalDuration(workout: List<WorkoutPhase>): Long {
        // COUNTDOWN phases are left out of the total, and each duration is converted to Int before
        // summing.
        return workout.filterNot { it.type == WorkoutPhase.Type.COUNTDOWN }
                .sumBy { it.duration.toInt() }.toLong()
    }

    @JvmStatic
    fun stringWeek(startDate: LocalDate?, endDate: LocalDate?): String {
        if (startDate != null && endDate != null) {
            val startDateString = DateTimeFormat.shortDate().withLocale(Locale.getDefault()).print(startDate)
            val endDateString = DateTimeFormat.shortDate().withLocale(Locale.getDefault()).print(endDate)
            return "$startDateString - $endDateString"
        }
        // If either date is null, the result is an empty string.
        return ""
    }

    @JvmStatic
    fun isDateBetweenDates(date: LocalDate, start: LocalDate, end: LocalDate): Boolean {
        // Both ends count: with start 1 Mar and end 3 Mar, the date 3 Mar returns true.
        if ((date.isEqual(start) || date.isEqual(end)) || (date.isAfter(start) && date.isBefore(end))) {
            return true
        }
        return false
    }
}
