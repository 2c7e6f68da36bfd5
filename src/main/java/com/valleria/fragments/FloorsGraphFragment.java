/*
 * Builds a bar graph of daily floor counts. The FloorsStatisticsHandler constructor turns the
 * statistics into a series, today's value, an average and a rounded axis maximum, and renderGraph
 * later pushes those values to the plot. The placeholder path builds the same handler and pairs it
 * with weekday labels for the last seven days.
 */
package com.valleria.fragments;

import android.view.View;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYPlot;
import com.valleria.R;
import com.valleria.content.api.DailyStatistic;
import com.valleria.utilities.GraphUtils;
import com.valleria.widgets.AppBarGraphFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shows a graph of how many floors the user climbed during the last week
 *
 */
public class FloorsGraphFragment extends AppBarGraphFragment {

    @Override
    protected AppBarGraphFragment.StatisticsHandler createStatisticsHandler(Collection<DailyStatistic> statistics) {
        return new FloorsStatisticsHandler(statistics);
    }

    @Override
    protected void renderPlaceholderStats(List<DailyStatistic> thisWeeksStats, View view) {
        renderStats(new FloorsStatisticsHandler(thisWeeksStats), makeWeekdayLabelsForLast7Days(), view);
    }

    protected class FloorsStatisticsHandler extends StatisticsHandler {
        /**
         * Starts at 1 so that an all-zero week still rounds up to a range of 10 instead of 0 (1 +
         * 9 = 10, then 10 / 10 * 10 = 10).
         */
        private int max = 1;
        private int rangeStep = 0;
        private int today = 0;
        private int average = 0;

        private ArrayList<Number> series = new ArrayList<>();

        public FloorsStatisticsHandler(Collection<DailyStatistic> statistics) {
            super();

            if (statistics != null) {
                produceSeries(statistics);
            } else {
                // With no statistics, seven zero bars are drawn, and max stays 1, so the axis
                // still runs from 0 to 10.
                this.series = makeZeroNumberSeries(7);
            }

            calculateRangeValues();
        }

        @Override
        public String getGraphType() {
            return FloorsGraphFragment.this.getString(R.string.floors);
        }

        @Override
        public String getAverageValue() {
            return String.valueOf(average);
        }

        @Override
        public String getLatestValue() {
            return String.valueOf(today);
        }

        @Override
        public void renderGraph(XYPlot plot) {
            GraphUtils.addPositiveBarGraphSeries(plot, series);
            plot.setRangeStep(StepMode.INCREMENT_BY_VAL, rangeStep);
            plot.setRangeBoundaries(0.0, BoundaryMode.FIXED, max, BoundaryMode.FIXED);
        }

        private void calculateRangeValues() {
            // round up to the next multiple of 10
            this.max = ((max + 9) / 10) * 10;
            // Half the rounded max, so the fixed range from 0 to max gets a middle tick: with max
            // 30, ticks fall at 0, 15 and 30.
            this.rangeStep = max / 2;
        }

        private void produceSeries(Collection<DailyStatistic> statistics) {
            int sum = 0;

            for (DailyStatistic statistic : statistics) {
                int value = statistic.floors != null ? statistic.floors : 0;

                // Today's value is left out of the sum, because the average below divides by six
                // earlier days.
                sum += statistic.isForToday() ? 0 : value;

                max = Math.max(value, max);
                // Overwritten on each pass, so it ends as the value of the last statistic in
                // iteration order.
                today = value;
                series.add(value);
            }

            // Truncating integer division: a sum of 20 over six days gives 3.
            average = sum / 6;
        }
    }
}
