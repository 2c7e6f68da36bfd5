/*
 * Shows the user's monthly weights as a single bar chart card. setWeights stores the list and
 * triggers a rebind, and onBindViewHolder turns the stored list into a StatsBarData through
 * getStatsData. That method builds one bar per month, works out the vertical axis range with
 * padding, and adds a subtitle with the latest recorded weight.
 */
package com.valleria.activities

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.valleria.R
import com.valleria.content.Units
import com.valleria.content.api.MonthlyStatistic
import com.valleria.utilities.Tools
import java.text.DecimalFormat
import kotlin.math.min

class MonthlyStatsAdapter(val context: Context): StatisticsAdapter() {
  /**
   * Replaced as a whole by setWeights; each entry becomes one bar, in list order.
   */
  var monthlyStats: List<MonthlyStatistic> = listOf()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatisticsViewHolder {
    val v: View = LayoutInflater.from(parent.context).inflate(R.layout.stats_graph_item, parent, false)
    return StatisticsViewHolder(v)
  }

  override fun onBindViewHolder(holder: StatisticsViewHolder, position: Int) {
    // The chart data is rebuilt from monthlyStats on every bind instead of being cached.
    holder.bindBarData(getStatsData())
  }

  fun setWeights(stats: List<MonthlyStatistic>) {
    monthlyStats = stats
    notifyDataSetChanged()
  }

  /**
   * Bar x positions are list indexes, so MonthDateFormatter gets the dates in the same order to
   * label each index.
   */
  private fun getStatsData(): StatsBarData {
    val barEntries = arrayListOf<BarEntry>()
    var minWeight: Float = Float.MAX_VALUE
    var maxWeight: Float = 0f

    monthlyStats.forEachIndexed { i, weight ->
      val value: Float = weight.weight?.toFloat() ?: 0f
      // A null weight still gets a bar at height 0, but it is left out of the axis range so empty
      // months do not pull the minimum down to zero.
      if (value > 0) {
        minWeight = minOf(value, minWeight)
        maxWeight = maxOf(value, maxWeight)
      }
      barEntries.add(BarEntry(i.toFloat(), value))
    }

    // No positive weight was found, so the sentinel is reset to give a 0..0 range before padding.
    if (minWeight == Float.MAX_VALUE) minWeight = 0f
    val dataSet: BarDataSet? = if (!barEntries.isEmpty()) BarDataSet(barEntries, null) else null
    dataSet?.color = Tools.getColor(context, R.color.primary_color)

    if (dataSet !== null) {
      // The padding is the data spread capped at 5, or 5 when the spread is zero. For weights 70
      // and 73 the margin is 3, giving 67..76; a single weight of 80 gives 75..85.
      val margin = min(maxWeight - minWeight, 5f).takeIf { it != 0f } ?: 5f
      minWeight -= margin
      maxWeight += margin
    }

    // Takes the newest entry that has a weight, skipping trailing null months; no such entry
    // leaves the subtitle null.
    val lastValue = if (!monthlyStats.isEmpty()) {
      monthlyStats.findLast { it.weight != null }
    } else {
      null
    }?.let {
      DecimalFormat("0.00").format(it.weight) + " " + Units(context).getLocalisedNameForLocalisedUnit("kg")
    }

    val subtitle: String? = lastValue?.let { context.getString(R.string.last_measurement, it) }

    val datesData = monthlyStats.map { it.dateAsDateTime }
    val dateValueFormatter = MonthDateFormatter(datesData)

    return StatsBarData(
        R.string.weight,
        subtitle,
        null,
        null,
        dataSet,
        dateValueFormatter,
        null,
        minWeight,
        maxWeight,
        barEntries.size
    )
  }

  /**
   * The adapter always holds exactly one chart item, whatever the number of months.
   */
  override fun getItemCount(): Int = 1
}
