/*
 * Maps each stats type to a title string and an icon, and turns a "year-week" value into the
 * Monday of that week. weekToDate builds the date with a Calendar in the default time zone. It
 * then wraps the result in a Joda DateTime.
 */
package com.valleria.fragments

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.valleria.R
import com.valleria.content.api.WeeklyTarget
import com.valleria.models.WellbeingItemVm.StatsType
import org.joda.time.DateTime
import java.util.Calendar
import java.util.TimeZone

@StringRes
fun getTitle(statsType: StatsType) =
    when(statsType) {
        StatsType.SLEEP -> R.string.sleep_noun
        StatsType.STEPS -> R.string.steps
        StatsType.RECOMMENDED_EXERCISES -> R.string.this_week
        StatsType.WEEKLY_TARGETS -> R.string.weekly_target
    }

@DrawableRes
fun getIcon(statsType: StatsType) =
    when(statsType) {
        StatsType.SLEEP -> R.drawable.wellbeing_stats_sleep
        StatsType.STEPS -> R.drawable.wellbeing_stats_steps
        StatsType.RECOMMENDED_EXERCISES -> R.drawable.wellbeing_stats_running_blue
        StatsType.WEEKLY_TARGETS -> R.drawable.wellbeing_stats_running_green
    }

// week is given as "year-week"
fun WeeklyTarget.weekToDate(): DateTime {
    val yearWeek = week.split('-')
    // The first part is the year and the second the week number; a value without '-' or with
    // non-numeric parts throws.
    return weekToDate(yearWeek[0].toInt(), yearWeek[1].toInt())
}

/**
 * Week numbering follows the default locale's Calendar rules, so the same week number can give a
 * different Monday under another locale.
 */
fun weekToDate(year: Int, week: Int): DateTime {
    val cal = Calendar.getInstance().apply {
        timeZone = TimeZone.getDefault()
        set(Calendar.YEAR, year)
        set(Calendar.WEEK_OF_YEAR, week)
        set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 1)
    }
    return DateTime(cal.time)
}
