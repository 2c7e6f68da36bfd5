/*
 * Plots seven days of exercise counts as bars above zero, with sick days drawn as bars of one
 * range step below zero. The handler derives its series, today's value, the average and the axis
 * range from the daily statistics. It falls back to all-zero weeks when there are none. The base
 * fragment obtains the handler through createStatisticsHandler, while renderPlaceholderStats
 * builds one directly and renders it with weekday labels.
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
import com.valleria.widgets.AppBarGraphFragment;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExerciseCountGraphFragment extends AppBarGraphFragment {
    protected class ExerciseCountStatisticsHandler extends StatisticsHandler {
        private ArrayList<Number> countSeries = new ArrayList<>();
        private ArrayList<Number> sickDaysSeries = new ArrayList<>();
        /**
         * Starts at 1 so an all-zero week still gets a visible axis: (1 + 1) / 2 * 2 = 2, with a
         * step of 1.
         */
        private int max = 1;
        private int today = 0;
        private double average = 0.0;
        private int rangeStep = 1;

        public ExerciseCountStatisticsHandler(Collection<DailyStatistic> stats) {
            super();
            if (stats != null) {
                produceSeries(stats);
            } else {
                // With no statistics produceSeries never runs, so max stays 1 and rangeStep 1,
                // giving a range of -1 to 1.
                countSeries = makeZeroNumberSeries(7);
                sickDaysSeries = makeZeroNumberSeries(7);
            }
        }

        @Override
        public String getGraphType() {
            return getString(R.string.exercise_count);
        }

        @Override
        public String getAverageValue() {
            return new DecimalFormat("0.0").format(average);
        }

        @Override
        public String getLatestValue() {
            return String.valueOf(today);
        }

        @Override
        public void renderGraph(XYPlot plot) {
            // The same zero is the baseline for both bar series and the range origin.
            final Integer zero = 0;

            GraphUtils.addPositiveBarGraphSeries(plot, countSeries, zero);
            GraphUtils.addNegativeBarGraphSeries(plot, sickDaysSeries, zero);
            plot.setUserRangeOrigin(zero);
            plot.setRangeStep(StepMode.INCREMENT_BY_VAL, rangeStep);
            // The lower bound of -rangeStep equals the sick-day bar height, so those bars fill
            // exactly the negative band.
            plot.setRangeBoundaries(-rangeStep, BoundaryMode.FIXED, max, BoundaryMode.FIXED);
            // Right-edge labels show numbers above zero and the sick-day text for the negative
            // tick.
            plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.RIGHT).setFormat(new ExerciseCountAndSickDayFormat());
        }

        private void produceSeries(Collection<DailyStatistic> stats) {
            int sum = 0;

            for (DailyStatistic day : stats) {
                int exerciseCount = 0;
                if (day.exerciseCount != null) {
                    exerciseCount = day.exerciseCount;
                }
                // Today's count is left out of the sum, and the average divides by 6. For example,
                // past days summing to 9 give 1.5.
                sum += (day.isForToday() ? 0 : exerciseCount);

                max = Math.max(exerciseCount, max);
                // Overwritten each day, so it ends as the count of the last statistic in iteration
                // order.
                today = exerciseCount;

                countSeries.add(exerciseCount);
            }

            average = (double) sum / 6.0;
            // Integer division rounds max up to an even number so the step below is whole. For
            // example, 5 gives 6 with step 3, and 4 stays 4 with step 2.
            max = (max + 1) / 2 * 2;
            rangeStep = max / 2;
            // A second pass is needed because sick-day bar heights depend on the final rangeStep.
            for (DailyStatistic day : stats) {
                sickDaysSeries.add(day.sickDay ? -rangeStep : 0);
            }
        }

        public class ExerciseCountAndSickDayFormat extends Format {
            @Override
            public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
                int value = ((Number) object).intValue();

                // Only the sick-day tick is below zero, so any negative value is labelled with the
                // sick-day string.
                if (value < 0) {
                    buffer.append(getString(R.string.sick_day));
                } else {
                    buffer.append(String.valueOf(value));
                }

                return buffer;
            }

            @Override
            public Object parseObject(String string, ParsePosition position) {
                // Parsing is not supported; the format is used only to produce labels.
                return null;
            }
        }
    }

    @Override
    protected StatisticsHandler createStatisticsHandler(Collection<DailyStatistic> stats) {
        return new ExerciseCountStatisticsHandler(stats);
    }

    @Override
    protected void renderPlaceholderStats(List<DailyStatistic> statistics, View view) {
        final ExerciseCountGraphFragment.ExerciseCountStatisticsHandler stats = new ExerciseCountGraphFragment.ExerciseCountStatisticsHandler(statistics);
        renderStats(stats, makeWeekdayLabelsForLast7Days(), view);
    }
}
