package com.valleria.activities

import androidx.annotation.StringRes
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * A wrapper for line chart data. It contains collection of data points and texts related to this metric.
 */
data class StatsLineData(@StringRes val titleId: Int,
                         val average: String?,
                         val target: String?,
                         val targetValue: Float?,
                         val chartData: LineDataSet?,
                         val xValueFormatter: ValueFormatter,
                         val yValueFormatter: ValueFormatter?)
