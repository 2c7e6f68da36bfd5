/*
 * Plots seven days of exercise duration as bars, in minutes, along with today's duration and the
 * average of the earlier days. The handler converts each day's seconds to minutes and tracks the
 * largest value. It then rounds that value up and splits it into axis steps. With no statistics it
 * shows an all-zero week.
 */
package com.valleria.fragments;

import android.view.View;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.valleria.R;
import com.valleria.content.api.DailyStatistic;
import com.valleria.utilities.GraphUtils;
import com.valleria.utilities.Tools;
import com.valleria.widgets.AppBarGraphFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExerciseDurationGraphFragment extends AppBarGraphFragment {
    protected class ExerciseDurationStatisticsHandler extends StatisticsHandler {
        /**
         * Minimum axis top of one minute, used when every day is shorter.
         */
        private double max = 1.0;
        private double today = 0.0;
        private double average = 0.0;
        private ArrayList<Number> series = new ArrayList<>();
        private double rangeStep;

        public ExerciseDurationStatisticsHandler(Collection<DailyStatistic> stats) {
            super();
            if (stats != null) {
                produceSeries(stats);
            } else {
                // Even for this all-zero week calculateRangeValues runs, giving max 1 and step 1/3
                // of a minute (20 seconds).
                series = makeZeroNumberSeries(7);
            }

            calculateRangeValues();
        }

        @Override
        public String getGraphType() {
            return getString(R.string.exercise_duration);
        }

        @Override
        public String getAverageValue() {
            return Tools.getDisplayStringForDuration(average);
        }

        @Override
        public String getLatestValue() {
            return Tools.getDisplayStringForDuration(today);
        }

        @Override
        public void renderGraph(XYPlot rawPlot) {
            GraphUtils.addPositiveBarGraphSeries(rawPlot, series);
            // The step is a fraction of a minute, labelled by DurationFormat on the right edge.
            rawPlot.setRangeStep(StepMode.INCREMENT_BY_VAL, rangeStep);
            rawPlot.setRangeBoundaries(0.0, BoundaryMode.FIXED, max, BoundaryMode.FIXED);
            rawPlot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.RIGHT).setFormat(new GraphUtils.DurationFormat());
        }

        @Override
        public boolean useIntegerRangeLabels() {
            return false;
        }

        private void calculateRangeValues() {
            // After ceil, max is a whole number of minutes, so divisor 3 always yields 20 × max
            // seconds, which is a multiple of 20. The loop therefore ends with a step of max / 3.
            // For example, max 5 gives 100 seconds, with ticks at 0, 1:40, 3:20 and 5:00.
            max = Math.ceil(max);
            rangeStep = max;

            // prefer a step that lands on 20 or 30 second multiples
            for (int divisor = 3; divisor > 1; --divisor) {
                int value = (int) Math.round(rangeStep * 60.0 / divisor);
                if (value % 20 == 0 || value % 30 == 0) {
                    rangeStep = rangeStep / divisor;
                    break;
                }
            }
        }

        private void produceSeries(Collection<DailyStatistic> stats) {
            double sum = 0.0;

            for (DailyStatistic day : stats) {
                // Seconds become minutes after truncation to whole seconds; 5400 seconds gives
                // 90.0. A missing duration counts as 0.
                double exerciseDurationInMinutes = (day.exerciseDuration != null ? day.exerciseDuration.intValue() : 0) / 60.0;

                // Today is excluded from the sum, and the average always divides by 6.
                sum += (day.isForToday() ? 0.0 : exerciseDurationInMinutes);

                max = Math.max(exerciseDurationInMinutes, max);
                // Ends as the value of the last statistic in iteration order.
                today = exerciseDurationInMinutes;

                series.add(exerciseDurationInMinutes);
            }

            average = sum / 6.0;
        }
    }

    @Override
    protected StatisticsHandler createStatisticsHandler(Collection<DailyStatistic> stats) {
        return new ExerciseDurationStatisticsHandler(stats);
    }

    @Override
    protected void renderPlaceholderStats(List<DailyStatistic> statistics, View view) {
        final ExerciseDurationGraphFragment.ExerciseDurationStatisticsHandler stats = new ExerciseDurationGraphFragment.ExerciseDurationStatisticsHandler(statistics);
        renderStats(stats, makeWeekdayLabelsForLast7Days(), view);
    }
}
