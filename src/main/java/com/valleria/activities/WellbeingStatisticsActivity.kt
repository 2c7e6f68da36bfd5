/*
 * Shows one year of wellbeing statistics for the kind picked by the STATS_TYPE extra: steps,
 * sleep, weekly targets or recommended exercises. On each resume it fetches the current user once,
 * then loads data for selectedYear. Steps, sleep and weekly targets use daily statistics split
 * into Monday-to-Sunday weeks; recommended exercises use a weekly exercises list. Weekly targets
 * also need a second request whose results are matched against the weeks already kept in
 * statsInWeeks. Top-level builder functions turn this data into summary lines, a calendar header,
 * one row per week (newest first) and a footer. Tapping a row opens WellbeingStatsDialog, and
 * picking another year reloads.
 */
package com.valleria.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.valleria.ValleRiaApplication
import com.valleria.R
import com.valleria.content.api.DailyStatistic
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.User
import com.valleria.content.api.WeeklyExercises
import com.valleria.content.api.WeeklyTarget
import com.valleria.fragments.WellbeingStatsDialog
import com.valleria.models.WellbeingItemVm
import com.valleria.models.WellbeingItemVm.SectionTitle
import com.valleria.models.WellbeingItemVm.StatsType
import com.valleria.models.WellbeingItemVm.StatsType.RECOMMENDED_EXERCISES
import com.valleria.models.WellbeingItemVm.StatsType.SLEEP
import com.valleria.models.WellbeingItemVm.StatsType.STEPS
import com.valleria.models.WellbeingItemVm.StatsType.WEEKLY_TARGETS
import com.valleria.models.isRecommendation
import com.valleria.models.isSleep
import com.valleria.models.isSteps
import com.valleria.models.isWeekTarget
import com.valleria.utilities.Log
import com.valleria.utilities.Tools
import com.jay.widget.StickyHeadersGridLayoutManager
import com.valleria.content.Units
import com.valleria.fragments.weekToDate
import com.valleria.models.LabelData
import com.valleria.models.StreakValue
import com.valleria.models.toLabelData
import com.valleria.utilities.weekDaysLabels
import java.text.DecimalFormat
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.Period
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

import rx.android.schedulers.AndroidSchedulers.mainThread

class WellbeingStatisticsActivity : HeiaActionBarActivity(R.layout.statistics_activity) {

  companion object {
    /**
     * The class object serves both as the Intent target in launchStats and as the log tag.
     */
    val TAG = WellbeingStatisticsActivity::class.java
    const val STATS_TYPE = "valleria.statsType"
    const val SELECTED_YEAR = "valleria.selectedYear"

    fun launchSteps(context: Context) {
      launchStats(context, WellbeingItemVm.StatsType.STEPS)
    }

    fun launchSleep(context: Context) {
      launchStats(context, WellbeingItemVm.StatsType.SLEEP)
    }

    fun launchWeeklyTarget(context: Context) {
      launchStats(context, WellbeingItemVm.StatsType.WEEKLY_TARGETS)
    }

    fun launchWeeklyExercises(context: Context) {
      launchStats(context, WellbeingItemVm.StatsType.RECOMMENDED_EXERCISES)
    }

    /**
     * The stats type travels as its ordinal, so it must match the StatsType.values() order that
     * onCreate reads it back with.
     */
    private fun launchStats(context: Context, statsType: WellbeingItemVm.StatsType) {
      val intent = Intent(context, TAG)
      intent.putExtra(STATS_TYPE, statsType.ordinal)
      context.startActivity(intent)
    }
  }

  /**
   * Only steps and sleep count as daily stats; WEEKLY_TARGETS also loads daily statistics but
   * takes the weekly-target branches instead.
   */
  private val isDailyStats: Boolean get() = statsType.isSteps() || statsType.isSleep()

  private lateinit var api: ValleRiaAPI2
  private lateinit var adapter: WellbeingStatsAdapter
  private lateinit var progressBar: View
  private lateinit var recyclerView: RecyclerView
  private lateinit var statsType: StatsType

  private var selectedYear = DateTime.now().year
  private var currentUser: User? = null
  /**
   * Each inner list holds seven day slots from Monday to Sunday, with null padding. onDailyStats
   * sets it, and onWeeklyTargets and showDetails read it.
   */
  private var statsInWeeks: List<List<DailyStatistic?>>? = null
  private var weeklyExercises: List<WeeklyExercises> = emptyList()
  private var weeklyTargets: List<WeeklyTarget> = emptyList()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Only the year is restored from the saved bundle. The stats type is always read from the
    // launching intent on the next line, even though onSaveInstanceState also saves it.
    selectedYear = savedInstanceState?.getInt(SELECTED_YEAR, DateTime.now().year) ?: DateTime.now().year
    // A missing extra falls back to ordinal 0, the first StatsType constant.
    statsType = StatsType.values()[intent.getIntExtra(STATS_TYPE, 0)]
    setTitle()
    api = ValleRiaAPI2(application)
    adapter = WellbeingStatsAdapter(this)
    progressBar = findViewById(R.id.progress_bar)
    recyclerView = findViewById(R.id.recycler_view)
    // Span count 1 gives a single column, so each item fills a full row.
    recyclerView.layoutManager = StickyHeadersGridLayoutManager<WellbeingStatsAdapter>(this, 1)
    recyclerView.adapter = adapter
    (application as? ValleRiaApplication)?.sendEvent("wellbeing", "WellbeingStats-" + Tools.capitalize(statsType.name))
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putInt(SELECTED_YEAR, selectedYear)
    outState.putInt(STATS_TYPE, statsType.ordinal)
    super.onSaveInstanceState(outState)
  }

  private fun setTitle() {
    val title = when (statsType) {
      STEPS -> R.string.steps
      SLEEP -> R.string.sleep_noun
      RECOMMENDED_EXERCISES -> R.string.weekly_exercise
      WEEKLY_TARGETS -> R.string.weekly_target
    }
    setTitle(title)
  }

  fun hideProgress() {
    progressBar.visibility = View.GONE
  }

  fun showProgress() {
    progressBar.visibility = View.VISIBLE
  }

  /**
   * The user is fetched again on every resume, and take(1) makes sure onMe, and so one data load,
   * runs at most once per subscription.
   */
  override fun onResume() {
    super.onResume()
    showProgress()
    support.subscribe(api.me().take(1).observeOn(mainThread()), { onMe(it) })
  }

  private fun onMe(me: User) {
    currentUser = me
    loadData()
  }

  /**
   * currentUser must already be set, because the builders dereference it; this is called from onMe
   * and after a year is picked.
   */
  private fun loadData() {
    showProgress()
    when (statsType) {
      // Weekly targets start with the daily statistics, and onDailyStats then chains to
      // fetchWeeklyTargets.
      STEPS, SLEEP, WEEKLY_TARGETS -> loadDailyStats()
      RECOMMENDED_EXERCISES -> loadWeeklyExercises()
    }
  }

  private fun loadWeeklyExercises() {
    // On failure the spinner is hidden and a generic toast is shown, and the list keeps its
    // previous items.
    support.subscribe(api.weeklyExercises(selectedYear).observeOn(mainThread()), { onWeeklyExercises(it) }, {
      Log.e(TAG, "Could not fetch the daily stats", it)
      hideProgress()
      Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
    })
  }

  private fun onWeeklyExercises(weeklyExercises: List<WeeklyExercises>) {
    this.weeklyExercises = weeklyExercises
    setItems(buildWeeklyExercisesItems(weeklyExercises, this, { showDetails(it) }))
  }

  private fun loadDailyStats() {
    support.subscribe(MainActivity.getDailyStats(api, selectedYear, currentUser?.createdAt).observeOn(mainThread()), {
      // For sleep the last entry is dropped and weeks are aligned one day after each entry's own
      // date, which matches the one-day label shift in buildDailySleepItems. The other types drop
      // the first entry and align weeks to their own dates.
      onDailyStats(if (statsType == StatsType.SLEEP) it.dropLast(1).chunkInWeeks(1) else it.drop(1).chunkInWeeks())
    }, {
      Log.e(TAG, "Could not fetch the daily stats", it)
      hideProgress()
      Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
    })
  }

  /**
   * The weeks are stored before branching because onWeeklyTargets and showDetails need them later.
   */
  private fun onDailyStats(weeks: List<List<DailyStatistic?>>) {
    statsInWeeks = weeks
    if (isDailyStats) {
      setItems(buildDailyStatsItems(weeks, statsType, currentUser, this, { showDetails(it) }))
    } else if (statsType === StatsType.WEEKLY_TARGETS){
      fetchWeeklyTargets()
    }
  }

  private fun fetchWeeklyTargets() {
    val firstDayOfTheYear = DateTime(selectedYear, 1, 1, 0, 0)
    val lastDayOfTheYear = DateTime(selectedYear, 12, 31, 0, 0)
    // Example for 2021: weeksInYear gives 52. January 1 falls in weekyear 2020, which adds one,
    // and December 31 is still in weekyear 2021. So 53 weeks are requested.
    var numWeeks = weeksInYear(selectedYear)
    if (firstDayOfTheYear.weekyear().get() != selectedYear) {
      numWeeks += 1 // Accounts for the extra partial week of the previous year
    }
    if (lastDayOfTheYear.weekyear().get() != selectedYear) {
      numWeeks += 1 // Accounts for the extra partial week of the next year
    }
    // The start key is "weekyear-week" without zero padding, for example "2020-53". matchingTarget
    // builds its keys the same way.
    support.subscribe(api.weeklyTargets(firstDayOfTheYear.weekyear().get().toString() + "-" + firstDayOfTheYear.weekOfWeekyear().get().toString(), numWeeks).observeOn(mainThread()), { onWeeklyTargets(it) }, {
      Log.e(TAG, "Could not fetch the weekly targets", it)
      hideProgress()
      Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
    })
  }

  /**
   * Only targets that match a stats week are kept, in week order, so their positions line up with
   * the count done in showDetails. The rows themselves are built from every returned target.
   */
  private fun onWeeklyTargets(targets: List<WeeklyTarget>) {
    weeklyTargets = statsInWeeks?.mapNotNull { weekStats ->
        weekStats.matchingTarget(targets)
    } ?: emptyList()
    setItems(buildWeeklyTargetsItems(targets, this, statsInWeeks, { showDetails(it) } ))
  }

  /**
   * idx is the week index the tapped row was built with: a position in statsInWeeks for steps,
   * sleep and targets, or in weeklyExercises for recommendations.
   */
  private fun showDetails(idx: Int) {
    (application as? ValleRiaApplication)?.sendEvent("wellbeing", "WellbeingWeeklyStats-" + Tools.capitalize(statsType.name))
    if (isDailyStats) {
      statsInWeeks?.takeIf { it.isNotEmpty() }?.let { weeks ->
        showProgress()
        // The dialog gets the user's steps or sleep target, and null if no user is loaded.
        val dailyTarget = if (statsType.isSteps())
          currentUser?.dailyStepsTarget
        else
          currentUser?.sleepTarget
        WellbeingStatsDialog().apply {
          arguments = WellbeingStatsDialog.bundle(statsType, weeks, dailyTarget, idx)
          // The spinner is shown here and is not hidden by this method. The dialog cannot be
          // dismissed by tapping outside or pressing back.
          isCancelable = false
        }.show(supportFragmentManager, "STATS_DETAILS")
      }
    } else if (statsType.isWeekTarget()) {
      showProgress()
      // Turns a stats week index into a position in weeklyTargets by counting earlier weeks that
      // have a target. For example, with idx 3 and no target in week 1, targetIdx is 2. If
      // statsInWeeks is null, idx is used as it stands.
      val targetIdx = statsInWeeks?.take(idx)?.count { it.matchingTarget(weeklyTargets) != null } ?: idx
      WellbeingStatsDialog().apply {
        arguments = WellbeingStatsDialog.bundleList(statsType, weeklyTargets, targetIdx)
        isCancelable = false
      }.show(supportFragmentManager, "STATS_DETAILS")
    } else if (statsType.isRecommendation()) {
      showProgress()
      WellbeingStatsDialog().apply {
        // Exercise rows were built with mapIndexed over weeklyExercises, so idx indexes it
        // directly.
        arguments = WellbeingStatsDialog.bundleList(statsType, weeklyExercises, idx)
        isCancelable = false
      }.show(supportFragmentManager, "STATS_DETAILS")
    }
  }

  private fun setItems(items: List<WellbeingItemVm>) {
    // The year header is always the first adapter item, ahead of whatever the builder returned.
    adapter.setItems(listOf(headerItem()) + items)
    hideProgress()
  }

  private fun yearsToSelect(): List<String> {
    // Without a loaded user, the sign-up year falls back to the current year, which leaves only
    // the current year in range.
    val signUpYear = currentUser?.createdAt?.year ?: DateTime.now().year
    val oldestVisible = if (isDailyStats) 2015 else signUpYear
    // no statistic older than the sign-up
    oldestVisible.coerceAtLeast(signUpYear)
    // The range runs from the later of the start year and the sign-up year up to the current year,
    // minus the year on screen. For example, sign-up in 2019, current year 2024 and 2024 selected
    // give 2019 to 2023.
    return ((oldestVisible).coerceAtLeast(signUpYear)).rangeTo(DateTime.now().year).filter { it != selectedYear }.map { it.toString() }
  }

  /**
   * The change-year action label is shown only when there is another year to choose; the click
   * handler opens promptYears.
   */
  private fun headerItem() = SectionTitle(
    selectedYear.toString(),
    if (yearsToSelect().isNotEmpty()) getString(R.string.change_year) else null
  ) { promptYears() }

  /**
   * The list is rebuilt inside the click handler, and it matches the shown one because
   * selectedYear is unchanged until that assignment.
   */
  private fun promptYears() {
    AlertDialog.Builder(this)
      .setTitle(R.string.select_year)
      .setItems(yearsToSelect().toTypedArray()) { _, which ->
        selectedYear = yearsToSelect()[which].toInt()

        loadData()
      }
      .create()
      .show()
  }
}

/**
 * Picks the steps or sleep builder and passes in isTargetReached for the matching metric as the
 * per-day test.
 */
fun buildDailyStatsItems(
    weeks: List<List<DailyStatistic?>>,
    statsType: WellbeingItemVm.StatsType,
    user: User?,
    context: Context,
    onTapped: (Int) -> Unit
): List<WellbeingItemVm> {
    return if (statsType.isSteps()) {
        buildDailyStepsItems(weeks, user, context, { it.isTargetReached(statsType, user) }, onTapped)
    } else {
        buildDailySleepItems(weeks, user, context, { it.isTargetReached(statsType, user) }, onTapped)
    }
}

/**
 * Builds the steps summary lines, the longest streak, a calendar header and one streak row per
 * week, newest first, then a footer.
 */
fun buildDailyStepsItems(
    weeks: List<List<DailyStatistic?>>,
    user: User?,
    context: Context,
    hasReachedTarget: (DailyStatistic) -> Boolean,
    onTapped: (Int) -> Unit
): List<WellbeingItemVm> {
    val items = mutableListOf<WellbeingItemVm>()
    // Null entries, from week padding or days without a value, stay in the list; they count as
    // zero in the total and are left out of the day count.
    val allSteps = weeks.flatten().map { it?.steps }
    // Weeks from chunkInWeeks always hold seven slots, so reduce always has input.
    val totalSteps = allSteps.reduce { acc, steps -> (acc ?: 0) + (steps ?: 0) }
    // Period.ZERO labels each week with the date of its first dated entry, unshifted.
    val streaks = weeks.buildStreaks(Period.ZERO, hasReachedTarget, R.color.steps_purple, onTapped)
    val (reachedDays, longestStreak) = streaks.reachedDaysAndLongestStreak()
    val validSteps = allSteps.filterNotNull()
    // Only days with a steps value count. With none, 1 is used so the label reads "0 / 1" and the
    // division stays valid.
    val nbrOfDays = if (validSteps.isEmpty()) 1 else validSteps.size
    // Integer division truncates; 12345 steps over 10 days gives 1234.
    val average = (totalSteps ?: 0) / nbrOfDays.coerceAtLeast(1)
    // Days over steps target (use the ones that have steps data)
    // Daily target achieved
    // Total steps
    // Daily average
    // Highest daily steps
    // Lowest daily steps (if there are daily steps)
    // Longest streak over step
    items.add(
        WellbeingItemVm.Line(
            "$reachedDays / $nbrOfDays".toLabelData(),
            iconRes = R.drawable.wellbeing_stats_trophy_steps,
            label = context.getString(R.string.days_over_steps_target).statsDetailsLabelData(),
            padding = 8
        )
    )
    items.add(
        WellbeingItemVm.Line(
            (totalSteps ?: 0).formatSteps().toLabelData(),
            iconRes = R.drawable.wellbeing_stats_steps,
            label = context.getString(R.string.total_steps).statsDetailsLabelData(),
            padding = 8
        )
    )
    items.add(
        WellbeingItemVm.Line(
            average.formatSteps().toLabelData(),
            iconRes = R.drawable.wellbeing_stats_steps,
            label = context.getString(R.string.total_average_steps).statsDetailsLabelData(),
            padding = 8
        )
    )
    val highestSteps = validSteps.maxOrNull()
    // The highest and lowest lines are left out when the value is missing or zero.
    if (highestSteps != null && highestSteps > 0) {
        items.add(
            WellbeingItemVm.Line(
                highestSteps.formatSteps().toLabelData(),
                iconRes = R.drawable.wellbeing_stats_steps_high,
                label = context.getString(R.string.most_daily_steps).statsDetailsLabelData(),
                padding = 8
            )
        )
    }
    val lowestSteps = validSteps.minOrNull()
    if (lowestSteps != null && lowestSteps > 0) {
        items.add(
            WellbeingItemVm.Line(
                lowestSteps.formatSteps().toLabelData(),
                iconRes = R.drawable.wellbeing_stats_steps_low,
                label = context.getString(R.string.least_daily_steps).statsDetailsLabelData(),
                padding = 8
            )
        )
    }
    val days = longestStreak
    // The plural form is picked by the streak length and lowercased in the device locale.
    val daysText = context.resources.getQuantityText(R.plurals.days, days).toString().lowercase(Locale.getDefault())
    items.add(
        WellbeingItemVm.Line(
            "$days $daysText".toLabelData(),
            iconRes = R.drawable.wellbeing_stats_chain_steps,
            label = context.getString(R.string.longest_streak).statsDetailsLabelData(),
            padding = 8
        )
    )
    items.add(
        WellbeingItemVm.WeekCalendarHeader(
            context.getString(R.string.steps_streaks).toLabelData(),
            context.getString(R.string.tap_on_streaks).toLabelData(),
            R.drawable.wellbeing_stats_calendar_steps,
            listOf(
                R.drawable.legend_dot_purple to context.getString(R.string.steps_daily_target, user!!.dailyStepsTarget.formatSteps())
            ),
            weekDaysLabels()
        )
    )
    // Streaks are built oldest first, so reversing them puts the newest week at the top.
    items.addAll(streaks.reversed())
    items.add(WellbeingItemVm.WeekCalendarFooter())
    return items
}

/**
 * Sleep version of the steps builder, with sleep values summed and formatted as durations via
 * formatMinutes.
 */
fun buildDailySleepItems(
    weeks: List<List<DailyStatistic?>>,
    user: User?,
    context: Context,
    hasReachedTarget: (DailyStatistic) -> Boolean,
    onTapped: (Int) -> Unit
): List<WellbeingItemVm> {
    val items = mutableListOf<WellbeingItemVm>()
    val allSleep = weeks.flatten().map { it?.sleep }
    val totalSleep = allSleep.reduce { acc, sleep -> (acc ?: 0) + (sleep ?: 0) }
    val validSleeps = allSleep.filterNotNull()
    val nbrOfDays = if (validSleeps.isEmpty()) 1 else validSleeps.size
    val average = (totalSleep ?: 0) / nbrOfDays.coerceAtLeast(1)
    // Period.days(1) labels each week one day after its first dated entry, in step with the sleep
    // offset used in chunkInWeeks.
    val streaks = weeks.buildStreaks(Period.days(1), hasReachedTarget, R.color.sleep_dark_blue, onTapped)
    val (reachedDays, longestStreak) = streaks.reachedDaysAndLongestStreak()
    // Number of days over sleep target
    // Average night sleep
    // Longest sleep
    // Shortest sleep (if there is sleep data)
    // Percentage of time sleeping
    // Longest streak
    items.add(
        WellbeingItemVm.Line(
            "$reachedDays / $nbrOfDays".toLabelData(),
            iconRes = R.drawable.wellbeing_stats_trophy_sleep,
            label = context.getString(R.string.nights_over_sleep_target).statsDetailsLabelData(),
            padding = 8
        )
    )
    items.add(
        WellbeingItemVm.Line(
            average.formatMinutes(context).toLabelData(),
            iconRes = R.drawable.wellbeing_stats_sleep,
            label = context.getString(R.string.avg_night_sleep).statsDetailsLabelData(),
            padding = 8
        )
    )
    val highestSleep = validSleeps.maxOrNull()
    if (highestSleep != null && highestSleep > 0) {
        items.add(
            WellbeingItemVm.Line(
                highestSleep.formatMinutes(context).toLabelData(),
                iconRes = R.drawable.wellbeing_stats_sleep_high,
                label = context.getString(R.string.longest_sleep).statsDetailsLabelData(),
                padding = 8
            )
        )
    }
    val lowestSleep = validSleeps.minOrNull()
    if (lowestSleep != null && lowestSleep > 0) {
        items.add(
            WellbeingItemVm.Line(
                lowestSleep.formatMinutes(context).toLabelData(),
                iconRes = R.drawable.wellbeing_stats_sleep_low,
                label = context.getString(R.string.shortest_sleep).statsDetailsLabelData(),
                padding = 8
            )
        )
    }
    // Share of the counted days' total time that was spent asleep. For example, 7 nights of 420
    // give 2940 * 100 / (7 * 1440) ≈ 29.17, shown as "29.2%".
    val sleepPercentage = (totalSleep ?: 0) * 100 / (nbrOfDays * 24 * 60f)
    if (sleepPercentage > 0) {
        items.add(
            WellbeingItemVm.Line(
                String.format("%.1f%%", sleepPercentage).toLabelData(),
                iconRes = R.drawable.wellbeing_stats_hourglass_sleep,
                label = context.getString(R.string.time_sleeping).statsDetailsLabelData(),
                padding = 8
            )
        )
    }
    val days = longestStreak
    val daysText = context.resources.getQuantityText(R.plurals.nights, days).toString().lowercase(Locale.getDefault())
    items.add(
        WellbeingItemVm.Line(
            "$days $daysText".toLabelData(),
            iconRes = R.drawable.wellbeing_stats_chain_sleep,
            label = context.getString(R.string.longest_streak).statsDetailsLabelData(),
            padding = 8
        )
    )
    items.add(
        WellbeingItemVm.WeekCalendarHeader(
            context.getString(R.string.sleep_streaks).toLabelData(),
            context.getString(R.string.tap_on_streaks).toLabelData(),
            R.drawable.wellbeing_stats_calendar_sleep,
            listOf(
                R.drawable.legend_dot_dark_blue to context.getString(R.string.steps_daily_target, user!!.sleepTarget.formatMinutes(context))
            ),
            weekDaysLabels()
        )
    )
    items.addAll(streaks.reversed())
    items.add(WellbeingItemVm.WeekCalendarFooter())
    return items
}

fun weeksInYear(year: Int): Int {
    // Day of the week of December 31st of year y (0 = Sunday)
    val p = { y: Int -> (y + y / 4 - y / 100 + y / 400) % 7 }
    // A year has 53 ISO weeks when December 31 is a Thursday (4), or when the previous December 31
    // is a Wednesday (3), meaning January 1 is a Thursday. For example, p(2020) is 4, so 2020 has
    // 53 weeks.
    return if (p(year) == 4 || p(year - 1) == 3) 53 else 52
}


/**
 * Builds the weekly-target summary from the targets and the exercise totals from the daily
 * statistics, then one progress row per week that has a matching target.
 */
private fun buildWeeklyTargetsItems(
    targets: List<WeeklyTarget>,
    context: Context,
    statsInWeeks: List<List<DailyStatistic?>>?,
    onTapped: (Int) -> Unit
): List<WellbeingItemVm> {
    val items = mutableListOf<WellbeingItemVm>()
    val targetsCount = targets.count { it.hasTarget() }
    val targetsReached = targets.count { it.targetAchieved() }
    // The achieved line is only added when at least one week has a target set.
    if (targetsCount > 0) {
        // Weekly target achieved
        val suffix = context.resources.getQuantityString(R.plurals.weeks, targetsReached)
        items.add(
            WellbeingItemVm.Line(
                "$targetsReached/$targetsCount $suffix".toLabelData(),
                iconRes = R.drawable.wellbeing_stats_trophy_green,
                label = context.getString(R.string.weekly_target_achieved).statsDetailsLabelData(),
                padding = 8
            )
        )
    }
    var totalDuration = 0
    var totalExercises = 0
    var totalDistance = 0.0
    // The totals add up every non-null day of every week, and missing fields count as zero.
    statsInWeeks?.let { stats ->
        stats.flatten().filterNotNull().forEach {
            totalDistance += it.distance ?: 0.0
            totalDuration += it.exerciseDuration ?: 0
            totalExercises += it.exerciseCount ?: 0
        }
    }
    // Number of exercises
    // Total duration
    // Total distance
    items.add(
        WellbeingItemVm.Line(
            totalExercises.toString().toLabelData(),
            iconRes = R.drawable.wellbeing_stats_running_green,
            label = context.getString(R.string.number_of_exercises).statsDetailsLabelData(),
            padding = 8
        )
    )
    items.add(
        WellbeingItemVm.Line(
            (totalDuration / 60).formatMinutes(context).toLabelData(),
            iconRes = R.drawable.wellbeing_stats_clock_green,
            label = context.getString(R.string.total_duration).statsDetailsLabelData(),
            padding = 8
        )
    )
    Units(context).let {
        items.add(
            WellbeingItemVm.Line(
                "${totalDistance.toInt()} ${it.getLocalisedNameForLocalisedUnit(it.localisedKmUnit())}".toLabelData(),
                iconRes = R.drawable.wellbeing_stats_ruler_green,
                label = context.getString(R.string.total_distance).statsDetailsLabelData(),
                padding = 8
            )
        )
    }
    // The calendar section is only added when there are weeks to show.
    if (!statsInWeeks.isNullOrEmpty()) {
        items.add(
            WellbeingItemVm.WeekCalendarHeader(
                context.getString(R.string.weekly_target).toLabelData(),
                context.getString(R.string.tap_on_progress).toLabelData(),
                R.drawable.wellbeing_stats_calendar_green,
                emptyList(),
                emptyList()
            )
        )
        // The index is the week's position in statsInWeeks, kept even when weeks without a target
        // are skipped; showDetails maps it back into weeklyTargets.
        val weekItems = statsInWeeks.mapIndexedNotNull { index, week ->
            week.matchingTarget(targets)?.let { target ->
                val value = if (target.hasTarget()) {
                    (100.0 * target.realAmount!! / target.targetAmount!!).toInt()
                } else {
                    0
                }
                val color = when (value) {
                    in 0..25 -> R.color.weekly_target_green_1
                    in 26..50 -> R.color.weekly_target_green_2
                    in 51..75 -> R.color.weekly_target_green_3
                    in 76..90 -> R.color.weekly_target_green_4
                    else -> R.color.weekly_target_green_5
                }
                WellbeingItemVm.WeekCalendarProgress(
                    StreakValue.Progress(value),
                    week.first { it?.dateAsDate != null }!!.dateAsDate.withDayOfWeek(DateTimeConstants.MONDAY).toString(dateFormat()),
                    index,
                    color,
                    onTapped
                )
            }
        }
        items.addAll(weekItems.reversed())
        items.add(WellbeingItemVm.WeekCalendarFooter())
    }
    return items
}

/**
 * Finds the target whose week key equals the "weekyear-weekOfWeekyear" of the list's first dated
 * entry. It returns null when there is no dated entry or no such target.
 */
fun List<DailyStatistic?>.matchingTarget(targets: List<WeeklyTarget>) = this.firstOrNull { it?.dateAsDate != null }?.dateAsDate?.let { date ->
    targets.firstOrNull { it.week == "${date.weekyear}-${date.weekOfWeekyear}" }
}

/**
 * Builds the endurance and mobility summary lines, a two-colour legend header and one row per
 * weekly exercises entry, newest first. Each row carries two progress values.
 */
@Suppress("IMPLICIT_CAST_TO_ANY")
fun buildWeeklyExercisesItems(
    weeklyExercises: List<WeeklyExercises>,
    context: Context,
    onTapped: (Int) -> Unit
): List<WellbeingItemVm> {
    val items = mutableListOf<WellbeingItemVm>()
    // endurance weekly target reached
    // Mobility weekly target reached
    // Total endurance exercises
    // Total endurance duration
    // Total mobility exercises
    // Total mobility duration
    val enduranceDurationAndMobilityCount = weeklyExercises.map { it.enduranceDuration to it.strengthAndMobilityCount }.fold(0 to 0) { acc, pair -> (acc.first + pair.first) to (acc.second + pair.second)}
    val endurance = weeklyExercises.count { it.enduranceReached() }
    val mobility = weeklyExercises.count { it.mobilityReached() }
    // Each "reached / total" line counts every weekly exercises entry as one week.
    items.add(
        WellbeingItemVm.Line(
            "%d/%d %s".format(
                endurance,
                weeklyExercises.size,
                context.resources.getQuantityString(R.plurals.weeks, endurance)
            ).toLabelData(),
            iconRes = R.drawable.wellbeing_stats_running_blue,
            label = context.getString(R.string.endurance_met).statsDetailsLabelData(),
            padding = 8
        )
    )
    items.add(
        WellbeingItemVm.Line(
            "%d/%d %s".format(
                mobility,
                weeklyExercises.size,
                context.resources.getQuantityString(R.plurals.weeks, mobility)
            ).toLabelData(),
            iconRes = R.drawable.wellbeing_stats_mobility_red,
            label = context.getString(R.string.mobility_met).statsDetailsLabelData(),
            padding = 8
        )
    )

    val totalEnduranceExercises = weeklyExercises.map { it.enduranceCount }.fold(0) { acc, count -> acc + count }
    items.add(
        WellbeingItemVm.Line(
            "%d %s".format(
                totalEnduranceExercises,
                context.resources.getQuantityString(R.plurals.times, totalEnduranceExercises)
            ).toLabelData(),
            iconRes = R.drawable.wellbeing_stats_running_blue,
            label = context.getString(R.string.total_endurance).statsDetailsLabelData(),
            padding = 8
        )
    )
    items.add(
        WellbeingItemVm.Line(
            "${enduranceDurationAndMobilityCount.first.formatMinutes(context)}".toLabelData(),
            iconRes = R.drawable.wellbeing_stats_running_blue,
            label = context.getString(R.string.total_endurance).statsDetailsLabelData(),
            padding = 8
        )
    )
    items.add(
        WellbeingItemVm.Line(
            "%d %s".format(
                enduranceDurationAndMobilityCount.second,
                context.resources.getQuantityString(R.plurals.times, enduranceDurationAndMobilityCount.second)
            ).toLabelData(),
            iconRes = R.drawable.wellbeing_stats_mobility_red,
            label = context.getString(R.string.total_mobility).statsDetailsLabelData(),
            padding = 8
        )
    )
    items.add(
        WellbeingItemVm.Line(
            "${weeklyExercises.map { it.strengthAndMobilityDuration }.fold(0) { acc, duration -> acc + duration }.formatMinutes(context)}".toLabelData(),
            iconRes = R.drawable.wellbeing_stats_mobility_red,
            label = context.getString(R.string.total_mobility).statsDetailsLabelData(),
            padding = 8
        )
    )
    items.add(
        WellbeingItemVm.WeekCalendarHeader(
            context.getString(R.string.weekly_exercise).toLabelData(),
            context.getString(R.string.tap_on_progress).toLabelData(),
            R.drawable.wellbeing_stats_calendar_blue,
            listOf(
                R.drawable.legend_dot_blue to context.getString(R.string.endurance),
                R.drawable.legend_dot_red to context.getString(R.string.strength_mobility)
            ),
            emptyList()
        )
    )
    // The index is the position in weeklyExercises, and showDetails uses it directly; the label is
    // built from the entry's year and week via weekToDate.
    val weekItems = weeklyExercises.mapIndexed { index, weeklyExercise ->
        WellbeingItemVm.WeekCalendarWeeklyExercises(
            StreakValue.Progress(weeklyExercise.enduranceProgress()) to R.color.primary_color,
            StreakValue.Progress(weeklyExercise.mobilityProgress()) to R.color.hh_red,
            weekToDate(weeklyExercise.year, weeklyExercise.week).toLocalDate().toString(dateFormat()),
            index,
            onTapped)
    }
    items.addAll(weekItems.reversed())
    items.add(WellbeingItemVm.WeekCalendarFooter())
    return items
}

/**
 * Missing steps or sleep count as 0 and the comparison includes equality, so 8000 steps against a
 * target of 8000 counts as reached. A target of 0 marks every day as reached, and a null user
 * marks none.
 */
fun DailyStatistic.isTargetReached(statsType: WellbeingItemVm.StatsType, user: User?): Boolean {
    user?.let {
        if (statsType == WellbeingItemVm.StatsType.STEPS) {
            if ((steps ?: 0) >= it.dailyStepsTarget) {
                return true
            }
        } else {
            if ((sleep ?: 0) >= it.sleepTarget) {
                return true
            }
        }
    }
    return false
}

// Splits the list into Monday-to-Sunday weeks, starting at the date of the first element plus dayOffset;
// the first and the last week are padded with nulls
fun List<DailyStatistic>.chunkInWeeks(dayOffset: Int = 0): List<List<DailyStatistic?>> {
    // The list must not be empty. The offset only shifts which weekday the first element is
    // treated as; elements are still taken from index 0.
    val workingDate = get(0).dateAsDate.plusDays(dayOffset)
    // For the first week we pad with null and fill with the next monday->sunday week
    val firstWeekNulls = (0 until workingDate.dayOfWeek - 1).map { null }
    val firstWeekFilled: MutableList<DailyStatistic?> = firstWeekNulls.toMutableList()
    val firstWeekEndIndex = 8 - workingDate.dayOfWeek
    firstWeekFilled.addAll(take(firstWeekEndIndex))
    // For the other week we fill until sunday and then pad with nulls
    val weeks = ArrayList(listOf<List<DailyStatistic?>>(firstWeekFilled) + drop(firstWeekEndIndex).chunked(7))
    // The last week is padded with trailing nulls up to seven slots, which also covers a first
    // week shorter than its remaining days.
    val last = weeks.removeAt(weeks.count() - 1)
    val rest = ((0 until (7 - last.size)).map { null })
    weeks.add(last + rest)
    return weeks
}

/**
 * Makes one streak row per week. Each day holds reached, not reached, or null for a padding slot,
 * and the label is the first dated entry shifted by dateOffset.
 */
fun List<List<DailyStatistic?>>.buildStreaks(
    dateOffset: Period,
    hasReachedTarget: (DailyStatistic) -> Boolean,
    colorId: Int,
    onTapped: (Int) -> Unit
): List<WellbeingItemVm.WeekCalendarStreak> {
    val weekStreaks = mutableListOf<WellbeingItemVm.WeekCalendarStreak>()
    forEachIndexed { index, week ->
        val dayValues = week.map {
            if (it != null) {
                StreakValue.Value(hasReachedTarget(it))
            } else {
                StreakValue.Value(null)
            }
        }
        weekStreaks.add(
            WellbeingItemVm.WeekCalendarStreak(
                dayValues,
                week.first { it?.date != null }!!.dateAsDate.plus(dateOffset).toString(dateFormat()),
                index,
                colorId,
                onTapped)
        )
    }
    return weekStreaks
}

/**
 * Produces labels such as "05.03." for March 5th.
 */
fun dateFormat(): DateTimeFormatter = DateTimeFormat.forPattern("dd.MM.")

/**
 * return Pair(Reached days, Longest streak)
 */
fun List<WellbeingItemVm.WeekCalendarStreak>.reachedDaysAndLongestStreak(): Pair<Int, Int> {
    // Walks all day values across weeks in order, so a streak runs on from Sunday to the next
    // Monday. Null values count as not reached and end a streak. For example, reached, reached,
    // missed, reached gives 3 reached days and a longest streak of 2.
    val weekValues = map { it.week }
    var longestStreak = 0
    var tmpStreak = 0
    var hasReachedTarget = false
    var reachedDays = 0
    weekValues.flatten().forEach {
        val currentDayReached = it.reached ?: false
        if (currentDayReached) {
            reachedDays++
            // Do we extend the prev streaks ?
            if (hasReachedTarget) {
                tmpStreak++
            } else {
                // We start a new streak so we record the last one if any
                longestStreak = maxOf(longestStreak, tmpStreak)
                tmpStreak = 1
            }
        }
        hasReachedTarget = currentDayReached
    }
    longestStreak = maxOf(longestStreak, tmpStreak)
    return Pair(reachedDays, longestStreak)
}

fun String.statsDetailsLabelData(): LabelData {
    // Detail labels under each summary value use grey 13sp text.
    return toLabelData(color = R.color.grey_color, textSize = 13f)
}

/**
 * Formats with the default locale's DecimalFormat but uses a space as the grouping separator, so
 * 12345 becomes "12 345".
 */
fun Int.formatSteps(): String = (DecimalFormat.getInstance() as DecimalFormat).let { format ->
    format
        .decimalFormatSymbols
        .apply { groupingSeparator = ' ' }
        .let {
            // The symbols getter returns a copy, so the changed symbols have to be set back for
            // the separator to take effect.
            format.decimalFormatSymbols = it
        }
    format.format(this)
}

fun Int.formatMinutes(context: Context): String = context.let {
    // Delegates to Tools.getDisplayStringForMinutes with the receiver as the minute count.
    Tools.getDisplayStringForMinutes(it, this)
}
