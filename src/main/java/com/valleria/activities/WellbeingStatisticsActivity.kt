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

import org.joda.time.DateTime

import rx.android.schedulers.AndroidSchedulers.mainThread

class WellbeingStatisticsActivity : HeiaActionBarActivity(R.layout.statistics_activity) {

  companion object {
    /**
     * This class object serves both as the Intent target and as the log tag.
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

    private fun launchStats(context: Context, statsType: WellbeingItemVm.StatsType) {
      val intent = Intent(context, TAG)
      intent.putExtra(STATS_TYPE, statsType.ordinal)
      context.startActivity(intent)
    }
  }

  private val isDailyStats: Boolean get() = isSteps(statsType) || isSleep(statsType)

  private lateinit var api: ValleRiaAPI2
  private lateinit var adapter: WellbeingStatsAdapter
  private lateinit var progressBar: View
  private lateinit var recyclerView: RecyclerView
  private lateinit var statsType: StatsType

  private var selectedYear = DateTime.now().year
  private var currentUser: User? = null
  private var statsInWeeks: List<List<DailyStatistic>>? = null
  private var weeklyExercises: List<WeeklyExercises> = emptyList()
  private var weeklyTargets: List<WeeklyTarget> = emptyList()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The chosen year survives recreation. Without saved state it starts at the current year.
    selectedYear = savedInstanceState?.getInt(SELECTED_YEAR, DateTime.now().year) ?: DateTime.now().year
    // The type travels as an enum ordinal, so reordering StatsType changes what old intents open.
    // A missing extra falls back to ordinal 0.
    statsType = StatsType.values()[intent.getIntExtra(STATS_TYPE, 0)]
    setTitle()
    api = ValleRiaAPI2(application)
    adapter = WellbeingStatsAdapter(this)
    progressBar = findViewById(R.id.progress_bar)
    recyclerView = findViewById(R.id.recycler_view)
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

  override fun onResume() {
    super.onResume()
    showProgress()
    // This runs on every resume, so the data reloads each time. take(1) makes only the first user
    // emission trigger a load.
    support.subscribe(api.me().take(1).observeOn(mainThread()), { onMe(it) })
  }

  private fun onMe(me: User) {
    currentUser = me
    loadData()
  }

  private fun loadData() {
    showProgress()
    when (statsType) {
      // Weekly targets load daily stats first. onDailyStats then chains fetchWeeklyTargets,
      // because the targets are matched against statsInWeeks.
      STEPS, SLEEP, WEEKLY_TARGETS -> loadDailyStats()
      RECOMMENDED_EXERCISES -> loadWeeklyExercises()
    }
  }

  private fun loadWeeklyExercises() {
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
      // Sleep drops the last entry and passes 1 to chunkInWeeks. The other types drop the first
      // entry and use the default.
      onDailyStats(if (statsType == StatsType.SLEEP) chunkInWeeks(it.dropLast(1), 1) else chunkInWeeks(it.drop(1)))
    }, {
      Log.e(TAG, "Could not fetch the daily stats", it)
      hideProgress()
      Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
    })
  }

  private fun onDailyStats(weeks: List<List<DailyStatistic>>) {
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
    // The range spans ISO week-years, not calendar weeks. One week is added for each end of the
    // calendar year that falls in a neighbouring week-year. For example, 1 Jan 2021 was a Friday
    // in week 53 of week-year 2020.
    var numWeeks = weeksInYear(selectedYear)
    if (firstDayOfTheYear.weekyear().get() != selectedYear) {
      numWeeks += 1 // Accounts for the extra partial week of the previous year
    }
    if (lastDayOfTheYear.weekyear().get() != selectedYear) {
      numWeeks += 1 // Accounts for the extra partial week of the next year
    }
    // The start key is "weekyear-week" without zero padding, taken from 1 January. For 2021 this
    // gives "2020-53", and for 2019 "2019-1".
    support.subscribe(api.weeklyTargets(firstDayOfTheYear.weekyear().get().toString() + "-" + firstDayOfTheYear.weekOfWeekyear().get().toString(), numWeeks).observeOn(mainThread()), { onWeeklyTargets(it) }, {
      Log.e(TAG, "Could not fetch the weekly targets", it)
      hideProgress()
      Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
    })
  }

  private fun onWeeklyTargets(targets: List<WeeklyTarget>) {
    // Weeks with no matching target are skipped, so this list can be shorter than statsInWeeks.
    // The detail dialog indexes into this filtered list.
    weeklyTargets = statsInWeeks?.mapNotNull { weekStats ->
        matchingTarget(weekStats, targets)
    } ?: emptyList()
    setItems(buildWeeklyTargetsItems(targets, this, statsInWeeks, { showDetails(it) } ))
  }

  private fun showDetails(idx: Int) {
    (application as? ValleRiaApplication)?.sendEvent("wellbeing", "WellbeingWeeklyStats-" + Tools.capitalize(statsType.name))
    if (isDailyStats) {
      // No dialog opens before any weeks have loaded.
      statsInWeeks?.takeIf { it.isNotEmpty() }?.let { weeks ->
        showProgress()
        val dailyTarget = if (isSteps(statsType))
          currentUser?.dailyStepsTarget
        else
          currentUser?.sleepTarget
        WellbeingStatsDialog().apply {
          arguments = WellbeingStatsDialog.bundle(statsType, weeks, dailyTarget, idx)
          isCancelable = false
        }.show(supportFragmentManager, "STATS_DETAILS")
      }
    } else if (isWeekTarget(statsType)) {
      showProgress()
      WellbeingStatsDialog().apply {
        arguments = WellbeingStatsDialog.bundleList(statsType, weeklyTargets, idx)
        isCancelable = false
      }.show(supportFragmentManager, "STATS_DETAILS")
    } else if (isRecommendation(statsType)) {
      showProgress()
      WellbeingStatsDialog().apply {
        arguments = WellbeingStatsDialog.bundleList(statsType, weeklyExercises, idx)
        isCancelable = false
      }.show(supportFragmentManager, "STATS_DETAILS")
    }
  }

  private fun setItems(items: List<WellbeingItemVm>) {
    // The year header is always the first adapter item.
    adapter.setItems(listOf(headerItem()) + items)
    hideProgress()
  }

  private fun yearsToSelect(): List<String> {
    val currentUserCreatedAt = currentUser?.createdAt?.year ?: DateTime.now().year
    // Daily stats reach back to 2015, but never before the sign-up year. Other types start at
    // sign-up. With no user loaded, both bounds are the current year.
    val oldestVisible = if (isDailyStats) 2015 else currentUserCreatedAt
    // no statistic older than the sign-up
    oldestVisible.coerceAtLeast(currentUserCreatedAt)
    // Both ends of the range are inclusive. The year already shown is left out, so an empty list
    // hides the change-year action.
    return ((oldestVisible).coerceAtLeast(currentUserCreatedAt)).rangeTo(DateTime.now().year).filter { it != selectedYear }.map { it.toString() }
  }

  private fun headerItem() = SectionTitle(
    selectedYear.toString(),
    if (yearsToSelect().isNotEmpty()) getString(R.string.change_year) else null
  ) { promptYears() }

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
