/*
 * Lays out a fixed list of seven rows: a date-range header, then steps, sleep and resting
 * heart-rate bar charts, separated by spacers. `setItems` stores one week of `DailyStatistic` and
 * redraws everything. Each chart row is rebuilt at bind time by `statsData`. That method colours
 * each bar against an optional target, and it works out the average and target labels.
 */
package com.valleria.activities

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.valleria.R
import com.valleria.content.api.DailyStatistic
import com.valleria.utilities.KotlinHelpers
import com.valleria.utilities.Tools

import org.joda.time.DateTime

class DailyStatsAdapter(val context: Context) : StatisticsAdapter() {
    /**
     * Cached so that `onCreateViewHolder` can turn the ordinal from `getItemViewType` back into an
     * `ItemType`.
     */
    private val viewTypeValues = ItemType.values()
    private var stats = emptyList<DailyStatistic>()
    private var dates = ""

    fun setItems(stats: List<DailyStatistic>, from: DateTime, to: DateTime) {
        // A null week string becomes an empty header.
        dates = KotlinHelpers.stringWeek(from.toLocalDate(), to.toLocalDate()) ?: ""
        this.stats = stats
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Positions 2, 4 and 6 fall through to spacers. `onBindViewHolder` leaves those rows
        // unbound.
        return when (position) {
            0 -> ItemType.HEADER.ordinal
            1 -> ItemType.STEPS.ordinal
            3 -> ItemType.SLEEP.ordinal
            5 -> ItemType.RESTHR.ordinal
            else -> ItemType.SPACER.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatisticsViewHolder {
        return when (viewTypeValues[viewType]) {
            ItemType.SPACER -> StatisticsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.statistics_spacer, parent, false))
            ItemType.HEADER -> StatisticsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.entries_header_large, parent, false))
            ItemType.SLEEP, ItemType.STEPS, ItemType.RESTHR -> StatisticsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.stats_graph_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: StatisticsViewHolder, position: Int) {
        when (position) {
            0 -> holder.bindHeader(dates)
            1 -> holder.bindBarData(stepsData())
            3 -> holder.bindBarData(sleepData())
            5 -> holder.bindBarData(restingHRData())
        }
    }

    override fun getItemCount(): Int {
        return 7
    }

    private fun stepsData(): StatsBarData {
        // A missing value is charted as 0 and also pulls the average down.
        val values = stats.map { it.steps ?: 0 }
        return statsData(R.string.steps, me?.dailyStepsTarget, values)
    }

    private fun sleepData(): StatsBarData {
        val values = stats.map { it.sleep ?: 0 }
        return statsData(R.string.sleep_noun, me?.sleepTarget, values, StatsTimeFormatter())
    }

    private fun restingHRData(): StatsBarData {
        val values = stats.map { it.restingHeartRate ?: 0 }
        return statsData(R.string.resting_heart_rate, null, values)
    }

    private fun statsData(titleId: Int,
                          target: Int?,
                          data: List<Int>,
                          yValueFormatter: ValueFormatter? = null): StatsBarData {
        val yVals = ArrayList<BarEntry>()
        var barColors = ArrayList<Int>()
        // Bars are only shown when at least one value is non-zero
        var hasData = data.filter { it == 0 }.size < data.size
        // Bar index i is day i in `stats`, which is why the date formatter below is built from the
        // same list.
        data.forEachIndexed { index, value ->
            yVals.add(BarEntry(index.toFloat(), value.toFloat()))
            // The elvis operator binds tighter than the comparison, so this tests `value > (target
            // ?: 0)`. With a target of 10000, a day of 10000 gets the alert colour and 10001 gets
            // the primary colour. With no target, every non-zero day gets the primary colour.
            val color = if (value > target ?: 0) R.color.primary_color else R.color.alert_color
            barColors.add(Tools.getColor(context, color))
        }
        val dataSet = BarDataSet(yVals, "")
        dataSet.setColors(barColors)

        // The average is truncated: 7000, 8000 and 8500 give 7833. An empty list averages to NaN,
        // which `toInt` turns into 0.
        val rawAverageVal = data.average().toInt()
        var averageVal = yValueFormatter?.getFormattedValue(rawAverageVal.toFloat())
        if (averageVal == null) averageVal = rawAverageVal.toString()

        var targetVal = target?.let { yValueFormatter?.getFormattedValue(it.toFloat()) }
        if (targetVal == null) targetVal = target?.toString()

        // A zero average hides the average label entirely.
        val average = if (rawAverageVal == 0) null else String.format("%s: %s", context.getString(R.string.average), averageVal)
        val targetLabel = if (target == null) null else String.format(context.getString(R.string.current_target), targetVal)

        val targetLineValue = target?.toFloat()
        // When every value is zero, or the list is empty, no bar data is passed, although the
        // labels may still be set.
        val barData = if (hasData) dataSet else null

        val dates = stats.map { it.getDateAsDate() }
        return StatsBarData(titleId, average, targetLabel, targetLineValue, barData, StatsDateFormatter(dates), yValueFormatter, null, null)
    }

    enum class ItemType {
        HEADER,
        STEPS,
        SLEEP,
        RESTHR,
        SPACER
    }
}
