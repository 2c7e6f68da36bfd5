/*
 * Builds the view-model rows for the wellbeing screen, along with the formatting and progress-bar
 * helpers those rows use. buildItems concatenates the points, goals, top-sports, weight, logs and
 * data-source sections, each from its own get…Section function, which usually returns a
 * SectionTitle followed by Line or card items. The goals section also embeds the weekly-target
 * card, the recommended-exercise card, and the steps and sleep streak cards, all derived from the
 * same daily statistics list. Cards carry tap and info lambdas that open activities or
 * AlertDialogs against the passed MainActivity, and the info dialogs can store a hero-card choice
 * through setHeroCard. The View and ProgressBar extensions at the end render ProgressData values
 * into layouts.
 */
package com.valleria.models

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.valleria.ValleRiaApplication
import com.valleria.R
import com.valleria.activities.EntryActivity
import com.valleria.activities.MainActivity
import com.valleria.activities.MemoAndGoalCreateOrEditActivity
import com.valleria.activities.RecurringSurveyResultsActivity
import com.valleria.activities.StatisticsActivity
import com.valleria.activities.TopSportsActivity
import com.valleria.activities.TrainingLogActivity
import com.valleria.activities.TrainingLogCreateOrEditActivity
import com.valleria.activities.UserEditActivity
import com.valleria.activities.WearablesActivity
import com.valleria.activities.WeightCreateOrEditActivity
import com.valleria.activities.WellbeingScoreActivity
import com.valleria.activities.WellbeingStatisticsActivity
import com.valleria.content.Duration
import com.valleria.content.Units
import com.valleria.content.api.ApiTools
import com.valleria.content.api.DailyStatistic
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.PointSystem
import com.valleria.content.api.SurveyResult
import com.valleria.content.api.TopSport
import com.valleria.content.api.UpdateNotifier
import com.valleria.content.api.User
import com.valleria.content.api.WeeklyExercises
import com.valleria.content.api.WeeklyTarget
import com.valleria.content.api.WeightEntry
import com.valleria.utilities.Preferences
import com.valleria.utilities.Tools
import com.valleria.utilities.formatSupportUrl
import java.text.DecimalFormat
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import rx.Observable

/**
 * Wraps the receiver in a LabelData, leaving every styling argument at its default unless passed;
 * for example, the "new" badges pass a white color and a 10f text size.
 */
fun String.toLabelData(color: (Int)? = null, expandable: Boolean = false, font: (Int)? = null, textSize: (Float)? = null, bold: Boolean = false): LabelData {
    return LabelData(this, color, expandable, font, textSize, bold)
}

/**
 * Number of days by which a card's data lags today: sleep returns 1, matching getSleepSection,
 * which moves its whole week window back one day; every other type returns 0.
 */
fun WellbeingItemVm.StatsType.daysOffset(): Int {
    return when (this) {
        WellbeingItemVm.StatsType.STEPS, WellbeingItemVm.StatsType.WEEKLY_TARGETS, WellbeingItemVm.StatsType.RECOMMENDED_EXERCISES -> 0
        WellbeingItemVm.StatsType.SLEEP -> 1
    }
}

fun WellbeingItemVm.StatsType.isSteps(): Boolean {
    return this == WellbeingItemVm.StatsType.STEPS
}

fun WellbeingItemVm.StatsType.isSleep(): Boolean {
    return this == WellbeingItemVm.StatsType.SLEEP
}

fun WellbeingItemVm.StatsType.isWeekTarget(): Boolean {
    return this == WellbeingItemVm.StatsType.WEEKLY_TARGETS
}

fun WellbeingItemVm.StatsType.isRecommendation(): Boolean {
    return this == WellbeingItemVm.StatsType.RECOMMENDED_EXERCISES
}

/**
 * Fixed identifier per type; the when has no else, so adding a StatsType constant needs a case
 * here and in daysOffset.
 */
fun WellbeingItemVm.StatsType.name(): String {
    return when (this) {
        WellbeingItemVm.StatsType.STEPS -> "Steps"
        WellbeingItemVm.StatsType.SLEEP -> "Sleep"
        WellbeingItemVm.StatsType.WEEKLY_TARGETS -> "WeeklyTarget"
        WellbeingItemVm.StatsType.RECOMMENDED_EXERCISES -> "RecommendedExercises"
    }
}

/**
 * getWeeklyTargetSection reads the first element of this list as last week and the last element as
 * the current week.
 */
fun weeklyTargetsObservable(api: ValleRiaAPI2): Observable<List<WeeklyTarget>> {
    return api.weeklyTargets(WeeklyTarget.pastTwoWeeks(), 2)
}

fun recommendedTargetsObservable(api: ValleRiaAPI2): Observable<WeeklyExercises> {
    return api.weeklyExercises()
}

/**
 * Adds sections in a fixed display order. dailyStats is used only inside the goal section, which
 * also produces the steps and sleep cards, and onWeeklyTargetTapped is passed through to the
 * weekly-target card.
 */
fun buildItems(activity: MainActivity,
               user: User?,
               pointSystems: List<PointSystem>?,
               recurringSurveyResults: List<SurveyResult>?,
               topSports: List<TopSport>?,
               dailyStats: List<DailyStatistic>?,
               lastWeight: WeightEntry?,
               weeklyTargets: List<WeeklyTarget>?,
               recommended: WeeklyExercises,
               onWeeklyTargetTapped: (context: Context, currentWeek: WeeklyTarget?) -> Unit): List<WellbeingItemVm> {

    val items = mutableListOf<WellbeingItemVm>()

    items.addAll(getPointsSection(activity, pointSystems, recurringSurveyResults))
    items.addAll(getGoalSection(activity, user, weeklyTargets, recommended, dailyStats, onWeeklyTargetTapped))
    items.addAll(getTopSportsSection(activity, topSports))
    items.addAll(getWeightSection(activity, lastWeight))
    items.addAll(getLogsSection(activity))
    items.addAll(getWearablesSection(activity))

    return items
}

/**
 * Splits one statistics list between two cards: steps drop the first entry and sleep drop the
 * last, so the windows are offset by one entry. With entries for Mon to Thu, steps see Tue to Thu
 * and sleep see Mon to Wed. A null list stays null and yields both placeholder cards.
 */
fun getDailyStatsSection(activity: MainActivity, user: User?, dailyStats: List<DailyStatistic>?): List<WellbeingItemVm> {
    return mutableListOf<WellbeingItemVm>().apply {
        add(getStepsSection(activity, dailyStats?.drop(1), user))
        add(getSleepSection(activity, dailyStats?.dropLast(1), user))
    }
}

/**
 * Builds the sleep streak card. If no night has sleep above zero, it returns a placeholder whose
 * tap opens the wearables screen; otherwise it fills year and week summaries, a seven-cell week
 * strip, last night's text, and the info and tap actions.
 */
fun getSleepSection(activity: MainActivity,
                    dailyStats: List<DailyStatistic>?,
                    user: User?): WellbeingItemVm.WeeklyStreak {
    // Elvis binds tighter than the comparison, so this reads (sleep ?: 0) > 0, and a null sleep
    // counts as untracked.
    val tracked = dailyStats?.count { it.sleep ?: 0 > 0 } ?: 0
    // Target in minutes, defaulting to 480 when the user or the target is missing; the info dialog
    // formats it with getDisplayStringForMinutes.
    val target = user?.sleepTarget ?: 480
    if (dailyStats == null || tracked == 0) {
        val tap = {
            WearablesActivity.launch(activity)
        }
        // Placeholder card: the title, summaries and strip are null and the progress is 0; only
        // the prompt, the no-data text and the start label are set.
        return WellbeingItemVm.WeeklyStreak(
                R.drawable.wellbeing_background_sleep,
                R.drawable.wellbeing_sleep,
                null,
                activity.getString(R.string.no_sleep_placeholder),
                null,
                null,
                0,
                null,
                null,
                null,
                activity.getString(R.string.no_data),
                activity.getString(R.string.start),
                WellbeingItemVm.StatsType.SLEEP,
                null,
                tap)
    }
    else {
        // Counts nights strictly above the target, while getWeekTargets counts a night equal to
        // the target as reached.
        val overTarget = dailyStats.count { it.sleep ?: 0 > target }

        // Both ends of the window move back one day, so the strip runs from the Sunday before this
        // Monday up to yesterday.
        val thisMonday = thisMonday().minusDays(1)
        val today = LocalDate.now().minusDays(1)

        // Passing steps = false means the sleep strip never shows a partial Progress cell, only
        // reached, missed or future cells.
        val weekStats = getWeekTargets(dailyStats, thisMonday, today, false, target)

        val trackedThisWeek = weekStats.count { it.isNotFuture }
        val targetsMetThisWeek = weekStats.count { it.isReached }

        val title = activity.getString(R.string.wellbeing_sleep_title)

        val thisYearLabel = activity.getString(R.string.this_year)
        val thisYearSummary = String.format("%d / %d %s", overTarget, dailyStats.size, activity.resources.getQuantityString(R.plurals.nights, dailyStats.size))
        // Integer percent of listed nights above target; the list size cannot be zero here because
        // tracked > 0. Example: 90 of 360 nights gives 25.
        val thisYearProgress = overTarget * 100 / dailyStats.size

        val weekLabel = activity.getString(R.string.this_week)
        // Met nights are counted against non-future cells; for example, 3 met out of 5 elapsed
        // cells gives "3 / 5" followed by the nights plural.
        val weekTargetSummary = String.format("%d / %d %s", targetsMetThisWeek, trackedThisWeek, activity.resources.getQuantityString(R.plurals.nights, trackedThisWeek))
        val lastNight = getLastNightSleepText(activity, dailyStats)

        val more = activity.getString(R.string.more)

        val type = WellbeingItemVm.StatsType.SLEEP

        // The make-hero button appears only when sleep is not already the preferred hero card;
        // edit target opens the user editor with the current user.
        val info = {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.sleep).capitalize(Locale.getDefault()))
            builder.setMessage(activity.getString(R.string.sleep_info, Tools.getDisplayStringForMinutes(activity,target)))
            if (Preferences.preferredHeroCard(activity) != HeroCard.SLEEP) {
                builder.setPositiveButton(R.string.make_hero) { _,_ ->
                    setHeroCard(activity, HeroCard.SLEEP)
                }
            }
            builder.setNegativeButton(R.string.edit_target) { _,_ ->
                UserEditActivity.launch(activity, user)
            }
            builder.setNeutralButton(R.string.ok, null)
            builder.create().show()
        }
        val tap = {
            WellbeingStatisticsActivity.launchSleep(activity)
        }

        return WellbeingItemVm.WeeklyStreak(
                R.drawable.wellbeing_background_sleep,
                R.drawable.wellbeing_sleep,
                title,
                null,
                thisYearLabel,
                thisYearSummary,
                thisYearProgress,
                weekLabel,
                weekTargetSummary,
                weekStats,
                lastNight,
                more,
                type,
                info,
                tap)
    }
}

/**
 * Joda weeks start on Monday, so on a Sunday this returns the Monday six days earlier and never a
 * future date.
 */
fun thisMonday(): LocalDate {
    return LocalDate.now().withDayOfWeek(DateTimeConstants.MONDAY)
}

/**
 * Returns exactly seven cells starting at startOfWeek. Days after currentDate become Value(null).
 * Other days look up the stat with that exact date, and a missing day or value becomes
 * Value(false). Otherwise the cell is Value(value >= target), except for the steps case below.
 */
fun getWeekTargets(stats: List<DailyStatistic>, startOfWeek: LocalDate, currentDate: LocalDate, steps: Boolean, target: Int): List<StreakValue> {
    return (0..6).map {
        val day = startOfWeek.plusDays(it)
        if (day.isAfter(currentDate)) {
            StreakValue.Value(null)
        }
        else {
            val thisDay = stats.firstOrNull { it.getDateAsDate() == day }
            val value = (if (steps) thisDay?.steps else thisDay?.sleep)
            // Steps only: an entry dated today that is still below target becomes a percent, e.g.
            // 2500 of 5000 gives Progress(50). The check uses LocalDate.now(), not currentDate,
            // and is reached only when value < target.
            if (steps && thisDay?.getDateAsDate() == LocalDate.now() && (value ?: 0) < target) {
                StreakValue.Progress((value ?: 0) * 100/target)
            }
            else {
                StreakValue.Value(value?.let { it >= target } ?: false)
            }
        }
    }
}
/**
 * Finds today's entry by date; a missing entry or null steps shows the no-data text, while 0 steps
 * shows "0".
 */
fun getTodayStepsText(context: Context, dailyStats: List<DailyStatistic>): String {
    val thisDay = dailyStats.firstOrNull { it.getDateAsDate() == LocalDate.now() }
    val value = thisDay?.steps
    val text = when(value) {
        null -> context.getString(R.string.no_data)
        else -> value.toString()
    }
    return context.getString(R.string.steps_today, text)
}
/**
 * Finds the entry dated yesterday and formats its sleep minutes; a missing entry or null sleep
 * shows the no-data text.
 */
fun getLastNightSleepText(context: Context, dailyStats: List<DailyStatistic>): String {
    val yesterday = dailyStats.firstOrNull { it.getDateAsDate() == LocalDate.now().plusDays(-1) }
    val value = yesterday?.sleep
    val text = when(value) {
        null -> context.getString(R.string.no_data)
        else -> Tools.getDisplayStringForMinutes(context, value)
    }
    return context.getString(R.string.sleep_last_night, text)
}
/**
 * Steps counterpart of getSleepSection: the target defaults to 5000, the strip runs from this
 * Monday to today with today's cell as partial progress, and the last-line text shows today's
 * steps.
 */
fun getStepsSection(activity: MainActivity,
                    dailyStats: List<DailyStatistic>?,
                    user: User?): WellbeingItemVm.WeeklyStreak {

    val target = user?.dailyStepsTarget ?: 5000
    
    val tracked = dailyStats?.count { it.steps ?: 0 > 0 } ?: 0
    if (dailyStats == null || tracked == 0) {
        val tap = {
            WearablesActivity.launch(activity)
        }
        return WellbeingItemVm.WeeklyStreak(
                R.drawable.wellbeing_background_steps,
                R.drawable.wellbeing_steps,
                null,
                activity.getString(R.string.no_steps_placeholder),
                null,
                null,
                0,
                null,
                null,
                null,
                activity.getString(R.string.no_data),
                activity.getString(R.string.start_counting),
                WellbeingItemVm.StatsType.STEPS,
                null,
               tap)
    }
    else {
        // Strictly above the target, unlike the >= test used for the week strip.
        val overTarget = dailyStats.count { it.steps ?: 0 > target }

        // Unlike sleep, the window is not shifted, so the strip ends on today.
        val thisMonday = thisMonday()
        val today = LocalDate.now()

        val weekStats = getWeekTargets(dailyStats, thisMonday, today, true, target)

        val trackedThisWeek = weekStats.count { it.isNotFuture }
        val targetsMetThisWeek = weekStats.count { it.isReached }

        val title = activity.getString(R.string.wellbeing_steps_title)

        val thisYearLabel = activity.getString(R.string.this_year)
        val thisYearSummary = String.format("%d / %d %s", overTarget, dailyStats.size, activity.resources.getQuantityString(R.plurals.days, dailyStats.size))
        // Example: 60 days above target out of 240 listed days gives 25.
        val thisYearProgress = overTarget * 100 / dailyStats.size

        val weekLabel = activity.getString(R.string.this_week)
        val weekTargetSummary = String.format("%d / %d %s", targetsMetThisWeek, trackedThisWeek, activity.resources.getQuantityString(R.plurals.days, trackedThisWeek))
        val todaySteps = getTodayStepsText(activity, dailyStats)

        val more = activity.getString(R.string.more)

        val type = WellbeingItemVm.StatsType.STEPS

        // Same dialog shape as the sleep card, with the steps target inserted into the message and
        // STEPS as the hero choice.
        val info = {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.steps).capitalize(Locale.getDefault()))
            builder.setMessage(activity.getString(R.string.steps_info, target))
            if (Preferences.preferredHeroCard(activity) != HeroCard.STEPS) {
                builder.setPositiveButton(R.string.make_hero) { _,_ ->
                    setHeroCard(activity, HeroCard.STEPS)
                }
            }
            builder.setNegativeButton(R.string.edit_target) { _,_ ->
                UserEditActivity.launch(activity, user)
            }
            builder.setNeutralButton(R.string.ok, null)
            builder.create().show()
        }
        val tap = {
            WellbeingStatisticsActivity.launchSteps(activity)
        }

        return WellbeingItemVm.WeeklyStreak(
                R.drawable.wellbeing_background_steps,
                R.drawable.wellbeing_steps,
                title,
                null,
                thisYearLabel,
                thisYearSummary,
                thisYearProgress,
                weekLabel,
                weekTargetSummary,
                weekStats,
                todaySteps,
                more,
                type,
                info,
                tap)
    }
}

/**
 * Returns a Weight title and one row. With a last entry, the row shows a label, a short localized
 * date and the value, and tapping opens weight statistics. Without one, it shows a log-weight
 * prompt that opens the weight editor.
 */
fun getWeightSection(context: Context, lastWeight: WeightEntry?): List<WellbeingItemVm> {
    val result = mutableListOf<WellbeingItemVm>()
    val title =
            WellbeingItemVm.SectionTitle(context.getString(R.string.weight), null, null)
    result.add(title)

    var onTap:(() -> Unit)
    var titleLabel: LabelData? = null
    var dateLabel: LabelData? = null
    var weightLabel: LabelData? = null
    // Both branches keep the weight icon.
    var iconId: Int? = R.drawable.wellbeing_weight

    if (lastWeight != null) {
        // One decimal plus the localized kg name; for example, 81.26 formats as "81.3" followed by
        // the unit.
        val toShow = DecimalFormat("0.0").format(lastWeight.value) + " " + Units(context).getLocalisedNameForLocalisedUnit("kg")

        titleLabel = context.getString(R.string.my_weight).toLabelData()
        dateLabel = DateTimeFormat
                .shortDate()
                .withLocale(Locale.getDefault())
                .print(lastWeight.createdAt)
                .toLabelData()
        weightLabel = toShow.toLabelData()

        onTap = {
            StatisticsActivity.showWeights(context)
        }
    } else {
        titleLabel = context.getString(R.string.log_weight).toLabelData()
        onTap = {
            WeightCreateOrEditActivity.launch(context)
        }
    }

    val weightItem = WellbeingItemVm.Line(
            titleLabel,
            dateLabel,
            null,
            iconId,
            weightLabel,
            false,
            null,
            onTap
    )

    result.add(weightItem)
    return result
}

/**
 * Returns a title with the current year, then five rows for the training, wellness, achievements,
 * notes and sick-days logs, each opening a TrainingLogActivity variant.
 */
fun getLogsSection(context: Context): List<WellbeingItemVm> {
    val result = mutableListOf<WellbeingItemVm>()

    // Logs
    val title =
            WellbeingItemVm.SectionTitle(
                    context.getString(R.string.all_my_data),
                    DateTime.now().year.toString(),
                    null
            )
    result.add(title)

    // The notes and sick-days rows show a "new" badge until their Preferences flag is set by
    // tapping the row.
    val logData = mutableListOf(
            WellbeingItemVm.Line(
                    context.getString(R.string.training_log).toLabelData(),
                    null,
                    null,
                    R.drawable.wellbeing_training_log,
                    null,
                    false,
                    8,
                    { TrainingLogActivity.launch(context) }
            ),
            WellbeingItemVm.Line(
                    context.getString(R.string.wellness_log).toLabelData(),
                    null,
                    null,
                    R.drawable.wellness_log,
                    null,
                    false,
                    8,
                    { TrainingLogActivity.launchWellnessLog(context) }
            ),
            WellbeingItemVm.Line(
                    context.getString(R.string.my_achievements).toLabelData(),
                    null,
                    null,
                    R.drawable.achievement,
                    null,
                    false,
                    8,
                    { TrainingLogActivity.launchMedalsLog(context) }
            ),
            WellbeingItemVm.Line(
                    context.getString(R.string.my_notes).toLabelData(),
                    null,
                    null,
                    R.drawable.ic_notes,
                    if (Preferences.isNotesSuggested(context)) null else context.getString(R.string.new_badge).toLabelData(color = R.color.white, textSize = 10f),
                    true,
                    8,
                    {
                        // Stores the seen flag before notifying, so the wellbeing refresh and
                        // tab-badge updates read the new flag and drop the badge; the log opens
                        // last.
                        Preferences.setNotesSuggested(context)
                        UpdateNotifier.notify(UpdateNotifier.Type.WELLBEING_REFRESH)
                        UpdateNotifier.notify(UpdateNotifier.Type.WELLBEING_TAB_BADGE)
                        TrainingLogActivity.launchNotesLog(context)
                    }
            ),
            WellbeingItemVm.Line(
                    context.getString(R.string.my_sick_days).toLabelData(),
                    null,
                    null,
                    R.drawable.ic_sick_day,
                    if (Preferences.isSickDaysSuggested(context)) null else context.getString(R.string.new_badge).toLabelData(color = R.color.white, textSize = 10f),
                    true,
                    8,
                    {
                        // Same order as the notes row: store the flag, send both notifications,
                        // then open the sick-days log.
                        Preferences.setSickDaysSuggested(context)
                        UpdateNotifier.notify(UpdateNotifier.Type.WELLBEING_REFRESH)
                        UpdateNotifier.notify(UpdateNotifier.Type.WELLBEING_TAB_BADGE)
                        TrainingLogActivity.launchSickDaysLog(context)
                    }
            )
    )

    result.addAll(logData)

    return result
}

/**
 * Returns a data-sources title and a single row opening the wearables screen; this row passes 20
 * where the log rows pass 8.
 */
fun getWearablesSection(context: Context): List<WellbeingItemVm> {
    val result = mutableListOf<WellbeingItemVm>()
    // Data sources
    val title =
            WellbeingItemVm.SectionTitle(
                    context.getString(R.string.data_sources),
                    null,
                    null
            )
    result.add(title)

    result.add(WellbeingItemVm.Line(
            context.getString(R.string.wearables_and_fit).toLabelData(),
            null,
            null,
            R.drawable.wearable_circle,
            null,
            false,
            20,
            { WearablesActivity.launch(context) }
    ))

    return result
}

/**
 * Returns an optional points section: a point-system card unless Tools.isMarsMars() is true, then
 * a row for the latest recurring survey result if there is one.
 */
fun getPointsSection(context: Context, pointSystems: List<PointSystem>?, recurringSurveyResults: List<SurveyResult>?): List<WellbeingItemVm> {
    val result = mutableListOf<WellbeingItemVm>()
    if (!Tools.isMarsMars()) {
        val pointSystem = pointSystems?.firstOrNull()
        val metrics = context.getResources().getDisplayMetrics()

        val imageUrl = pointSystem?.imageUrl
        // Fills the {resolution} placeholder with 1242x516; when there is no image URL, the card
        // gets null.
        val imageUrlTransformed = if (pointSystem != null && imageUrl != null) imageUrl.replace("{resolution}", "1242x516") else null

        // With an image, the height follows roughly the 516/1242 ratio against the screen width (a
        // 1080 px wide screen gives 448 px); without one, it falls back to the general card height
        // dimension.
        val imageHeight = if (imageUrl != null) (metrics.widthPixels * 0.415).toInt() else context.getResources().getDimension(R.dimen.general_card_height_dp).toInt()


        result.add(WellbeingItemVm.PointSystem(
                imageUrlTransformed,
                R.drawable.points_system_background,
                imageHeight,
                context.getString(R.string.point_system_ad),
                {
                    // Opens a form in the browser, picking the first form when the device language
                    // is "fi" and the second otherwise.
                    val formUrl = if (Tools.getDeviceSupportedLanguage() == "fi") "https://share.hsforms.com/FORM_ID_FI_PLACEHOLDER" else "https://share.hsforms.com/FORM_ID_EN_PLACEHOLDER"
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(formUrl))
                    context.startActivity(browserIntent)
                },
                {
                    // Without a point system, tapping the card does nothing.
                    if (pointSystem != null) {
                        WellbeingScoreActivity.launchWithPointSystem(context, pointSystem, true)
                    }
                }
        ))
    }

    if (!recurringSurveyResults.isNullOrEmpty()) {
        // Treats the last list element as the latest result; tapping the row opens the results
        // screen with the whole list.
        val lastResult = recurringSurveyResults.last()
        val title = lastResult.title.toLabelData()
        val date = DateTimeFormat
                .shortDate()
                .withLocale(Locale.getDefault())
                .print(lastResult.date).toLabelData()
        val image = lastResult.survey.iconUrl

        result.add(WellbeingItemVm.Line(
                title,
                date,
                image,
                R.drawable.ic_recurring_survey,
                lastResult.userScore.toString().toLabelData(),
                false,
                8,
                { RecurringSurveyResultsActivity.launch(context, recurringSurveyResults) }
        ))
    }

    // The title is inserted at index 0 only when something was added, so an empty points section
    // disappears entirely.
    if (result.isNotEmpty()) {
        result.add(0, WellbeingItemVm.SectionTitle(context.getString(R.string.my_wellbeing_points), null, null))
    }

    return result
}

/**
 * Order is title, training-goal row, weekly-target card, recommended-exercise card, then the steps
 * and sleep streak cards from getDailyStatsSection.
 */
fun getGoalSection(mainActivity: MainActivity,
                   user: User?,
                   weeklyTargets: List<WeeklyTarget>?,
                   recommendedExercises: WeeklyExercises?,
                   dailyStats: List<DailyStatistic>?,
                   onWeeklyTargetTapped: (context: Context, currentWeek: WeeklyTarget?) -> Unit): List<WellbeingItemVm> {
    val result = mutableListOf<WellbeingItemVm?>()

    // Training goal section
    val title = WellbeingItemVm.SectionTitle(
            mainActivity.getString(R.string.my_goals),
            null,
            null
    )

    result.add(title)

    // Goal

    val goalNotes = user?.trainingGoal?.notes

    // A missing or empty goal note shows an add prompt. The else branch runs only when the note is
    // non-empty, so user and trainingGoal are non-null there.
    val goalItem =
            if (goalNotes.isNullOrEmpty()) {
                WellbeingItemVm.Line(
                        mainActivity.getString(R.string.add_training_goal).toLabelData(),
                        null,
                        null,
                        R.drawable.no_wellbeing_goal,
                        mainActivity.getString(R.string.plus_add).toLabelData(),
                        false,
                        0,
                        { MemoAndGoalCreateOrEditActivity.createGoal(mainActivity) }
                )
            }
            else {
                WellbeingItemVm.Line(
                        user!!.trainingGoal!!.notes!!.toLabelData(expandable = true),
                        DateTimeFormat
                            .shortDate()
                            .withLocale(Locale.getDefault())
                            .print(user.trainingGoal!!.date).toLabelData(),
                        null,
                        R.drawable.training_goal,
                        null,
                        false,
                        0,
                        { EntryActivity.launch(mainActivity, user.trainingGoal!!) }
                )
            }
    result.add(goalItem)
    result.add(getWeeklyTargetSection(mainActivity, weeklyTargets, onWeeklyTargetTapped))
    result.add(buildRecommendedExerciseData(mainActivity, recommendedExercises, dailyStats, user))
    result.addAll(getDailyStatsSection(mainActivity, user, dailyStats))

    return result.filterNotNull()
}

/**
 * Saves the hero preference, reports a hero event named by eventName, then switches to the home
 * tab.
 */
fun setHeroCard(activity: MainActivity, heroCard: HeroCard) {
    Preferences.setHeroCard(activity, heroCard)
    (activity.application as ValleRiaApplication).sendEvent("hero", heroCard.eventName())
    activity.switchToHomeTab()
}

/**
 * When the latest week has a target, the card shows last week's and this week's progress and a
 * summary. Otherwise it shows a placeholder whose tap calls onWeeklyTargetTapped with null to
 * create a target.
 */
fun getWeeklyTargetSection(activity: MainActivity,
                           weeklyTargets: List<WeeklyTarget>?,
                           onWeeklyTargetTapped: (context: Context, currentWeek: WeeklyTarget?) -> Unit): WellbeingItemVm.WeeklyTarget {
    val info = {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.weekly_target)
        builder.setMessage(builder.context.getString(R.string.weekly_target_explained))
        if (Preferences.preferredHeroCard(builder.context) != HeroCard.OWN_TARGET) {
            builder.setPositiveButton(R.string.make_hero) { _,_ ->
                setHeroCard(activity, HeroCard.OWN_TARGET)
            }
        }
        builder.setNegativeButton(R.string.change_target) { _,_ ->
            val currentWeek = weeklyTargets?.lastOrNull()
            // Passes the latest week, which is null when weeklyTargets is null or empty.
            onWeeklyTargetTapped(activity, currentWeek)
        }
        builder.setNeutralButton(R.string.ok, null)
        builder.create().show()
    }
    val currentWeek = weeklyTargets?.lastOrNull()
    return if (currentWeek?.hasTarget() == true) {
        WellbeingItemVm.WeeklyTarget(
                R.drawable.exercise_target_bg,
                R.drawable.running,
                activity.getString(R.string.weekly_target_card_title),
                null,
                weeklyTargets?.firstOrNull()?.progressData(activity, R.string.last_week),
                weeklyTargets?.lastOrNull()?.progressData(activity, R.string.this_week),
                weeklyTargets?.lastOrNull()?.shortSummary(activity, activity.getString(R.string.this_week)),
                activity.getString(R.string.more),
                info,
                { WellbeingStatisticsActivity.launchWeeklyTarget(activity) })
    } else {
        WellbeingItemVm.WeeklyTarget(
                R.drawable.exercise_target_bg,
                R.drawable.running,
                null,
                activity.getString(R.string.no_weekly_target),
                null,
                null,
                " ",
                activity.getString(R.string.create_weekly_target),
                info,
                {
                    onWeeklyTargetTapped(activity, null)
                })
    }
}
/**
 * Maps a stored ordinal back to a HeroCard; any index outside values(), such as -1, falls back to
 * RECOMMENDED. Reordering the HeroCard constants changes what stored ints mean.
 */
fun Int.toHeroCard(): HeroCard {
    return if (0 <= this && this < HeroCard.values().size) {
        HeroCard.values()[this]
    }
    else {
        HeroCard.RECOMMENDED
    }
}

/**
 * Event names sent by setHeroCard; the when has no else, so each HeroCard constant needs a case.
 */
fun HeroCard.eventName(): String {
    return when (this) {
        HeroCard.RECOMMENDED -> "hero_recommended"
        HeroCard.OWN_TARGET -> "hero_target"
        HeroCard.SLEEP -> "hero_sleep"
        HeroCard.STEPS -> "hero_steps"
    }
}

/**
 * Hours are turned into whole minutes before multiplying by 60 for Duration, dropping fractional
 * minutes; for example, 1.5 h gives 90 minutes and 5400. Zero gets its own "0 min" text.
 */
fun WeeklyTarget.getDurationText(context: Context, durationHours: Double): String {
    return if (durationHours == 0.0)
        "0 ${context.getString(R.string.min)}"
    else
        Duration((60.0 * durationHours).toInt() * 60).getFormatted(context)
}

/**
 * Value text depends on the unit: distance shows the real amount with the localized km unit, hours
 * shows done / target durations, and any other unit shows an exercise count.
 */
fun WeeklyTarget.progressData(context: Context, title: Int): ProgressData {
    return when (this.hasTarget()) {
        true -> {

            val valueText = when (this.unit) {
                "distance" -> {
                    Units(context).let {
                        "${this.realAmount.toInt()} ${it.getLocalisedNameForLocalisedUnit(it.localisedKmUnit())}"
                    }
                }
                "hours" -> {
                    "${getDurationText(context, this.realAmount)} / ${getDurationText(context,this.targetAmount)}"
                }
                else -> "${this.realAmount.toInt()} ${context.getString(R.string.exercises)}"
            }

            // Percent is 100 * real / max(target, 1.0), truncated; for example, 3 of 4 gives 75.
            // It can exceed 100, and the ProgressBar, whose max is 100, clamps it.
            ProgressData(context.getString(title),
                    valueText,
                    (100 * this.realAmount / Math.max(this.targetAmount, 1.0)).toInt()
            )
        }
        false -> {
            ProgressData(context.getString(title),
                    context.getString(R.string.no_target),
                    0)
        }
    }
}

/**
 * Lists the two measures other than the target's own unit; for example, a distance target
 * summarises exercises and duration. The result is the prefix, a colon, a newline, then the pair,
 * or null when the week has no target.
 */
fun WeeklyTarget.shortSummary(context: Context, prefix: String): String? {
    return when (this.hasTarget()) {
        true -> {
            val units = Units(context)

            val exercises = "${this.exerciseCount} ${context.getString(R.string.exercises)}"
            val distance = "${this.exerciseDistance.toInt()} ${units.getLocalisedNameForLocalisedUnit(units.localisedKmUnit())}"
            val duration = getDurationText(context, this.exerciseDurationHours)

            val value = when (unit) {
                "distance" -> {
                    exercises + ", " + duration
                }
                "hours" -> {
                    exercises + ", " + distance
                }
                else -> {
                    duration + ", " + distance
                }
            }

            "$prefix:\n$value"
        }
        false -> {
            null
        }
    }
}

/**
 * The title names the current year and links to all top sports. Rows are numbered from 1 in list
 * order, and a null or empty list shows a single add prompt that opens the training-log editor.
 */
fun getTopSportsSection(context: Context, topSports: List<TopSport>?): List<WellbeingItemVm> {
    val result = mutableListOf<WellbeingItemVm>()
    // Top sports
    val title =
            WellbeingItemVm.SectionTitle(
                    context.getString(R.string.my_top_exercises, DateTime.now().year),
                    context.getString(R.string.see_all),
                    { TopSportsActivity.launch(context) }
            )

    result.add(title)

    if (topSports.isNullOrEmpty()) {
        result.add(WellbeingItemVm.Line(
                context.getString(R.string.no_top_sport).toLabelData(),
                null,
                null,
                R.drawable.no_training_log,
                context.getString(R.string.plus_add).toLabelData(),
                false,
                null,
                { TrainingLogCreateOrEditActivity.launch(context) }
        ))
    }
    else {
        topSports.forEachIndexed { topSportIndex, topSport ->
            result.add(WellbeingItemVm.Line(
                    String.format("%d. %s",topSportIndex + 1, topSport.sport.name).toLabelData(),
                    topSport.detailsText(context).toLabelData(),
                    ApiTools.getImageUrlBySize(context,topSport.sport.iconUrl, 48),
                    null,
                    null,
                    false,
                    8,
                    { TrainingLogActivity.launch(context, topSport.sport) }
            ))
        }
    }

    return result
}

/**
 * Builds "count times" with the lowercase plural, then appends hours and distance only when each
 * is above zero, separated by commas.
 */
fun TopSport.detailsText(context: Context): String {
    val details = StringBuilder()

    details.append(this.count)
    details.append(" ")
    details.append(context.resources.getQuantityString(R.plurals.times, this.count).toLowerCase(Locale.getDefault()))

    if (this.hours > 0) {
        details.append(", ")
        details.append(this.hours)
        details.append(" ")
        details.append(context.getString(R.string.h))
    }

    val units = Units(context)
    if (this.distance > 0) {
        details.append(", ")
        details.append(this.distance)
        details.append(" ")
        details.append(units.getLocalisedNameForLocalisedUnit("km"))
    }

    return details.toString()
}

/**
 * Treats the last statistics entry as today and the one before it as yesterday, so todayStats must
 * be date-ordered with today last. Sleep comes from yesterday and steps from today. A null
 * exercises value becomes WeeklyExercises.empty().
 */
fun buildRecommendedExerciseData(activity: MainActivity,
                                 exercises: WeeklyExercises?,
                                 todayStats: List<DailyStatistic>?,
                                 me: User?): WellbeingItemVm.WeeklyExercisesStats {

    val yesterday = if (todayStats != null && todayStats.size >= 2) {
        todayStats[todayStats.size - 2]
    }
    else {
        null
    }
    val yesterdaySleep = yesterday?.sleep
    // With no yesterday entry or no sleep value, the text is "-"; otherwise the duration's hours
    // and minutes fill time_format_short.
    val todaySleepFormatted = if (yesterdaySleep != null) {
        val duration = Duration(yesterdaySleep * 60)
        activity.getString(R.string.time_format_short, duration.hours, duration.minutes)
    }
    else {
        "-"
    }
    // Elvis binds tighter than <=, so this compares (sleepTarget ?: 0) with (sleep ?: 0); a
    // missing user target of 0 always counts as met.
    val sleepData = DailyStats(todaySleepFormatted, me?.sleepTarget ?: 0 <= (yesterday?.sleep ?: 0))

    val today = todayStats?.lastOrNull()
    // Missing steps for today display as "0".
    val todayStepsFormatted = (today?.steps ?: 0).toString()
    val stepData = DailyStats(todayStepsFormatted, me?.dailyStepsTarget ?: 0 <= (today?.steps ?: 0))


    return WellbeingItemVm.WeeklyExercisesStats(
            R.drawable.running,
            R.string.weekly_exercise,
            exercises ?: WeeklyExercises.empty(),
            stepData,
            sleepData,
            {
                // The make-hero button appears only when this card is not already the hero.
                // Read-more opens the support page in a browser, and the neutral button opens the
                // yearly weekly-exercise statistics.
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.weekly_exercise)
                builder.setMessage(activity.getString(R.string.weekly_exercise_info))
                if (Preferences.preferredHeroCard(activity) != HeroCard.RECOMMENDED) {
                    builder.setPositiveButton(R.string.make_hero) { _,_ ->
                        setHeroCard(activity, HeroCard.RECOMMENDED)
                    }
                }
                builder.setNegativeButton(R.string.read_more) { _,_ ->
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://support.fitness-app.example%s/weekly-exercise".formatSupportUrl())))
                }
                builder.setNeutralButton(R.string.show_yearly_stats) { _,_ ->
                    WellbeingStatisticsActivity.launchWeeklyExercises(builder.context)
                }
                builder.create().show()
            },
            {
                WellbeingStatisticsActivity.launchWeeklyExercises(activity)
            }
    )
}

/**
 * Takes minutes and multiplies by 60 for Duration; zero gets the plain "0 min" text.
 */
fun WeeklyExercises.formatDuration(context: Context, duration: Int): String {
    return if (duration == 0)
        "0 ${context.getString(R.string.min)}"
    else
        Duration(60 * duration).getFormatted(context)
}

/**
 * Returns an empty string when no endurance is recommended; otherwise "done / recommended"
 * durations.
 */
fun WeeklyExercises.enduranceValueText(context: Context): String {
    if (recommendedEnduranceDuration == 0)
        return ""

    return "${formatDuration(context, enduranceDuration)} / ${formatDuration(context, recommendedEnduranceDuration)}"
}

/**
 * Returns an empty string when no strength-and-mobility sessions are recommended; otherwise each
 * side gets its own plural form, so 1 done of 3 recommended mixes singular and plural.
 */
fun WeeklyExercises.mobilityTimesText(context: Context): String {
    if (recommendedStrengthAndMobilityCount == 0)
        return ""

    val left = String.format("%d %s", strengthAndMobilityCount, context.resources.getQuantityString(R.plurals.times, strengthAndMobilityCount))
    val right = String.format("%d %s", recommendedStrengthAndMobilityCount, context.resources.getQuantityString(R.plurals.times, recommendedStrengthAndMobilityCount))
    return "$left / $right"
}

/**
 * Fixes max at 100, so the argument is read as a percent and larger values are clamped by the
 * ProgressBar.
 */
fun ProgressBar.setProgressCapped(progress: Int) {
    max = 100

    // Non-zero progress is shown as at least 6
    val capped = if (progress > 0) Math.max(progress, 6) else 0
    // The animating setProgress overload needs API 24; the animate flag compares the current
    // progress with the uncapped argument.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        setProgress(capped, this.progress < progress) // animate increase only
    }
    else {
        setProgress(capped)
    }
}

/**
 * progressDrawable must be a LayerDrawable, or the cast throws. Layer drawableIndex, 1 by default,
 * is tinted with SRC_ATOP so only that layer takes the color.
 */
fun ProgressBar.setValueAndColor(progress: Int, colorId: Int, drawableIndex: Int = 1){
    setProgressCapped(progress)
    val progressDrawable = (this.progressDrawable as LayerDrawable).getDrawable(drawableIndex)
    val color = Tools.getColor(this.context, colorId)
    val filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color,
            BlendModeCompat.SRC_ATOP)
    progressDrawable.setColorFilter(filter)
}

/**
 * A null progressData clears both texts and resets the bar to 0; the view must contain all three
 * ids.
 */
fun View.configureProgress(progressData: ProgressData?) {
    findViewById<TextView>(R.id.progress_title).text = progressData?.title
    findViewById<TextView>(R.id.progress_value).text = progressData?.value
    findViewById<ProgressBar>(R.id.progress_bar).setProgressCapped(progressData?.progress ?: 0)
}
