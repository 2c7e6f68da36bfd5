/*
 * Binds one row of a statistics list: either a header text, or a card with title, average and
 * target texts above a chart drawn with MPAndroidChart. The item layout holds both a bar chart and
 * a line chart. Each chart-binding path styles one of them and hides the other with GONE. Texts
 * passed as null are hidden instead of shown empty. Both chart paths disable touch and the legend,
 * and keep the left axis hidden while its range copies the visible right axis.
 */
package com.valleria.activities

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.LineData
import com.valleria.R

class StatisticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        /**
         * Bar width in x-axis units; with one unit between entries, 0.5 leaves a gap as wide as
         * each bar.
         */
        private const val BAR_WIDTH = 0.5f
        private const val GRID_LINE_WIDTH = 0.5f
        private const val TARGET_WIDTH = 1.0f
        private const val DASH_LENGTH = 10.0f
        /**
         * Both charts pass LABEL_COUNT+1 to the right axis, giving 4 y labels.
         */
        private const val LABEL_COUNT = 3
    }

    /**
     * A null title hides the header view.
     */
    fun bindHeader(title: String?) {
        setText(R.id.text_view_entries_header, title)
    }

    fun bindBarData(data: StatsBarData) {
        setText(R.id.title, itemView.context.getString(data.titleId))
        setText(R.id.average, data.average)
        setText(R.id.target, data.target)
        setupBarChart(data)
    }

    fun bindLineData(data: StatsLineData) {
        setText(R.id.title, itemView.context.getString(data.titleId))
        setText(R.id.average, data.average)
        setText(R.id.target, data.target)
        setupLineChart(data)
    }

    /**
     * If the id is missing or is not a TextView, nothing happens; null text sets GONE, any other
     * text sets VISIBLE, so a recycled row gets its visibility back.
     */
    private fun setText(id: Int, text: String?) {
        val view = itemView.findViewById<View>(id)
        (view as? TextView)?.text = text
        (view as? TextView)?.visibility = if (text == null) View.GONE else View.VISIBLE
    }

    private fun setupLineChart(data: StatsLineData) {
        val chart = itemView.findViewById<BarChart>(R.id.stats_bar_chart)
        val lineChart = itemView.findViewById<LineChart>(R.id.stats_line_chart)

        chart.visibility = View.GONE

        val lightGray = ContextCompat.getColor(itemView.context, R.color.light_gray)
        val gray = ContextCompat.getColor(itemView.context, R.color.gray)

        lineChart.noDataText = itemView.context.getString(R.string.no_data_available)
        lineChart.noDataTextColor = lightGray
        lineChart.description = null
        lineChart.setDrawBorders(false)
        lineChart.setDrawGridBackground(false)

        lineChart.xAxis.setDrawGridLines(false)
        // 0.3 × 255 = 76.5, truncated to 76, so the axis line is about 30% opaque gray.
        lineChart.xAxis.axisLineColor = ColorUtils.setAlphaComponent(gray, 0.3.times(255).toInt())
        lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        lineChart.xAxis.textSize = 10f
        lineChart.xAxis.textColor = gray
        lineChart.xAxis.valueFormatter = data.xValueFormatter
        lineChart.xAxis.granularity = 1f
        // One forced, evenly spaced label per entry; with no data the count is 0.
        lineChart.xAxis.setLabelCount(data.chartData?.entryCount ?: 0, true)

        lineChart.axisRight.setDrawAxisLine(false)
        lineChart.axisRight.setLabelCount(LABEL_COUNT+1)
        lineChart.axisRight.gridColor = lightGray
        lineChart.axisRight.gridLineWidth = GRID_LINE_WIDTH
        lineChart.axisRight.textColor = gray
        lineChart.axisRight.setDrawZeroLine(false)
        lineChart.axisRight.setDrawAxisLine(false)

        if (data.chartData != null) {
            // The min/max are recalculated before reading yMax, so the ceiling matches the current
            // entries.
            data.chartData.calcMinMax()
            // Leaves 20% headroom above the highest point, e.g. yMax 50 gives 60; with no data the
            // previous maximum stays.
            lineChart.axisRight.axisMaximum = data.chartData.yMax * 1.2f
        }
        lineChart.axisRight.axisMinimum = 0f
        if (data.yValueFormatter != null) {
            lineChart.axisRight.valueFormatter = data.yValueFormatter
        }

        lineChart.axisLeft.isEnabled = false
        // Data sets plot against the left axis by default, so copying the range keeps points
        // aligned with the right-axis labels.
        lineChart.axisLeft.axisMinimum = lineChart.axisRight.axisMinimum
        lineChart.axisLeft.axisMaximum = lineChart.axisRight.axisMaximum

        lineChart.legend.isEnabled = false

        lineChart.setTouchEnabled(false)
        if (data.chartData != null) {
            val lineData = LineData(data.chartData)
            lineData.setDrawValues(false)
            lineChart.data = lineData
        } else {
            lineChart.data = null
        }
    }

    private fun setupBarChart(data: StatsBarData) {
        val barChart = itemView.findViewById<BarChart>(R.id.stats_bar_chart)
        itemView.findViewById<LineChart>(R.id.stats_line_chart).visibility = View.GONE

        val lightGray = ContextCompat.getColor(itemView.context, R.color.light_gray)
        val gray = ContextCompat.getColor(itemView.context, R.color.gray)

        barChart.noDataText = itemView.context.getString(R.string.no_data_available)
        barChart.noDataTextColor = lightGray
        barChart.setFitBars(true)
        barChart.description = null
        barChart.setDrawBorders(false) // remove outline
        barChart.setDrawGridBackground(false)

        barChart.xAxis.setDrawGridLines(false)
        barChart.xAxis.axisLineColor = ColorUtils.setAlphaComponent(gray, 0.3.times(255).toInt())
        barChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        barChart.xAxis.textSize = 10f
        barChart.xAxis.textColor = gray
        barChart.xAxis.valueFormatter = data.xValueFormatter
        barChart.xAxis.granularity = 1f

        if (data.chartData != null) {
            // Half a unit of padding on each side keeps the end bars whole, e.g. x from 0 to 6
            // gives an axis from -0.5 to 6.5.
            barChart.xAxis.axisMinimum = data.chartData.xMin-0.5f
            barChart.xAxis.axisMaximum = data.chartData.xMax+0.5f
        }
        if (data.xLabelCount != null) {
            barChart.xAxis.setLabelCount(data.xLabelCount)
        }

        barChart.axisRight.setDrawAxisLine(false)
        barChart.axisRight.setLabelCount(LABEL_COUNT)
        barChart.axisRight.gridColor = lightGray
        barChart.axisRight.gridLineWidth = GRID_LINE_WIDTH
        barChart.axisRight.textColor = gray
        barChart.axisRight.setDrawZeroLine(false)
        // This replaces the earlier label count with 4 forced labels spread evenly between minimum
        // and maximum.
        barChart.axisRight.setLabelCount(LABEL_COUNT+1, true)
        barChart.axisRight.granularity = 1f
        barChart.axisRight.setDrawAxisLine(false)

        barChart.extraRightOffset = 10f
        if (data.yValueFormatter != null) {
            barChart.axisRight.valueFormatter = data.yValueFormatter
        }
        barChart.axisLeft.isEnabled = false
        barChart.legend.isEnabled = false

        barChart.setTouchEnabled(false)

        if (data.chartData != null) {
            val barData = BarData(data.chartData)
            barData.barWidth = BAR_WIDTH
            barData.setDrawValues(false)
            barChart.data = barData

            // the left axis follows the range of the right axis
            barChart.axisRight.axisMinimum = data.yMin ?: minOf(0f, data.chartData.yMin)
            barChart.axisLeft.axisMinimum = barChart.axisRight.axisMinimum
            if (data.targetValue == null) {
                barChart.axisRight.axisMaximum = data.yMax ?: data.chartData.yMax
            } else {
                // With a target, yMax is ignored and the ceiling covers the target and the data,
                // e.g. target 8 with data max 6 gives 8, so the dashed line stays visible.
                barChart.axisRight.axisMaximum = data.targetValue!!.let { y ->  maxOf(y, data.chartData.yMax)}
            }
            barChart.axisLeft.axisMaximum = barChart.axisRight.axisMaximum
        } else {
            barChart.data = null
        }
        // Clears the target line of whatever item this recycled holder showed before.
        barChart.axisRight.removeAllLimitLines()
        if (data.targetValue != null) {
            // The empty label draws the line without text.
            val yLimit = LimitLine(data.targetValue, "")
            yLimit.lineColor = lightGray
            yLimit.enableDashedLine(DASH_LENGTH, DASH_LENGTH, 0f)
            yLimit.lineWidth = 1f
            barChart.axisRight.addLimitLine(yLimit)
        }
        barChart.axisRight.setDrawLimitLinesBehindData(false)

        // Bars grow upward over 500 ms each time the row is bound.
        barChart.animateY(500)
    }
}
