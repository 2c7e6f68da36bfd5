/*
 * Resting heart rate graph for the app bar graph host; its handler turns daily statistics into one
 * bar series plus latest and average readings. produceSeries keeps one entry per day, with null
 * for days without a reading, while tracking the min, max, sum and count of present values.
 * renderGraph then fixes the y range from those extremes. With null stats, seven zero bars are
 * used and hasData reports false.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RestingHeartRateGraphFragment extends AppBarGraphFragment {
    protected class RestingHeartRateStatisticsHandler extends StatisticsHandler {
        private ArrayList<Number> series = new ArrayList<>();
        private Integer today;
        private Double average;
        private int max;
        private int min;

        public RestingHeartRateStatisticsHandler(Collection<DailyStatistic> stats) {
            super();

            max = 0;
            // Starting points for the running extremes: any reading lowers min below 210 or raises
            // max above 0.
            min = 210;


            if (stats != null) {
                produceSeries(stats);
            } else {
                series = makeZeroNumberSeries(7);
            }
        }

        @Override
        public String getGraphType() {
            return getString(R.string.resting_heart_rate);
        }

        @Override
        public String getAverageValue() {
            // One decimal place, so an average of 62.333 shows as 62.3. Null means no day had a
            // reading.
            return average == null ? null : new DecimalFormat("0.0").format(average);
        }

        @Override
        public String getLatestValue() {
            return today == null ? "" : String.valueOf(today);
        }

        @Override
        public boolean hasData() {
            return average != null;
        }

        public void renderGraph(XYPlot plot) {
            GraphUtils.addPositiveBarGraphSeries(plot, series);

            // The lower bound is 10 below the minimum, rounded down to a multiple of ten: min 58
            // gives 48, then 40. Minimums of 10 or less are used as they are.
            int yRangeMin = min > 10 ? (min - 10) / 10 * 10 : min;

            // A step equal to the whole span puts range ticks only at the two bounds, for example
            // 40 and 72 when max is 72.
            plot.setRangeStep(StepMode.INCREMENT_BY_VAL, max - yRangeMin);
            plot.setRangeBoundaries(yRangeMin, BoundaryMode.FIXED, max, BoundaryMode.FIXED);

        }

        private void produceSeries(Collection<DailyStatistic> stats) {
            Integer sum = null;
            int n = 0;

            for (DailyStatistic s : stats) {
                Integer rhr = s.restingHeartRate;
                max = rhr != null ? Math.max(max, rhr) : max;

                if (rhr != null) {
                    sum = sum != null ? sum + rhr : rhr;
                    n++;
                }

                min = rhr != null ? Math.min(min, rhr) : min;

                if (rhr != null) {
                    // today ends as the last non-null reading, so a missing final day still shows
                    // the previous value.
                    today = rhr;
                }

                series.add(rhr);
            }

            if (sum != null) {
                average = (double) sum / n;
            }
        }
    }

    @Override
    protected StatisticsHandler createStatisticsHandler(Collection<DailyStatistic> stats) {
        return new RestingHeartRateStatisticsHandler(stats);
    }

    @Override
    protected void renderPlaceholderStats(List<DailyStatistic> stats, View view) {
        renderStats(new RestingHeartRateStatisticsHandler(stats), makeWeekdayLabelsForLast7Days(), view);
    }
}
