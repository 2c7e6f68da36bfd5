/*
 * Holds what StatisticsViewHolder.bindBarData needs for one bar-chart card: label texts, optional
 * target and data set, formatters, and optional axis overrides.
 */
package com.valleria.activities

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.formatter.ValueFormatter

data class StatsBarData(
    val titleId: Int,
    val average: String?,
    val target: String?,
    val targetValue: Float?,
    val chartData: BarDataSet?,
    val xValueFormatter: ValueFormatter,
    val yValueFormatter: ValueFormatter?,
    val yMin: Float?,
    val yMax: Float?,
    val xLabelCount: Int? = null
)
