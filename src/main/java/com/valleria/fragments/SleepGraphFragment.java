/*
 * Sleep graph whose bars are split against the user's sleep target. Nights below it go to a
 * negative series and the others to a positive one, with a target line drawn across. Minutes from
 * the statistics are converted to hours for plotting and for duration strings. Instead of the
 * superclass handler path, createHandlerAndRenderStats first fetches the current user for the
 * target, then builds the handler and renders on the main thread. Placeholders use a fixed target
 * of 450 minutes.
 */
package com.valleria.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.valleria.R;
import com.valleria.activities.LogSleepActivity;
import com.valleria.content.api.DailyStatistic;
import com.valleria.content.api.User;
import com.valleria.utilities.GraphUtils;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;
import com.valleria.widgets.AppBarGraphFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SleepGraphFragment extends AppBarGraphFragment {
    protected class SleepStatisticsHandler extends StatisticsHandler {
        private ArrayList<Number> positiveSeries = new ArrayList<>();
        private ArrayList<Number> negativeSeries = new ArrayList<>();
        private Double today;
        private Double average;
        private int target;
        private double max;

        public SleepStatisticsHandler(Collection<DailyStatistic> stats, int sleepTarget) {
            super();

            target = sleepTarget;
            // The y maximum starts at the target in hours (450 minutes gives 7.5), so the target
            // line fits even when every night is shorter.
            max = sleepTarget / 60.0;

            if (stats != null) {
                produceSeries(stats);
            } else {
                positiveSeries = makeZeroNumberSeries(7);
                negativeSeries = makeZeroNumberSeries(7);
            }
        }

        @Override
        public String getGraphType() {
            return getString(R.string.sleep_noun);
        }

        @Override
        public String getAverageValue() {
            return average != null ? Tools.getDisplayStringForDuration(average) : null;
        }

        @Override
        public String getLatestValue() {
            return today == null ? "" : Tools.getDisplayStringForDuration(today);
        }

        @Override
        public boolean hasData() {
            return average != null;
        }

        @Override
        public boolean useIntegerRangeLabels() {
            // Range values are fractional hours, so the labels are not forced to integers.
            return false;
        }

        @Override
        public void renderGraph(XYPlot plot) {
            GraphUtils.addPositiveBarGraphSeries(plot, positiveSeries);
            GraphUtils.addNegativeBarGraphSeries(plot, negativeSeries);
            GraphUtils.addTargetSeries(plot, target / 60.0);

            // A step of the whole range leaves ticks only at 0 and max. The right-edge labels are
            // shown as durations through DurationFormat.
            plot.setRangeStep(StepMode.INCREMENT_BY_VAL, max);
            plot.setRangeBoundaries(0, BoundaryMode.FIXED, max, BoundaryMode.FIXED);
            plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.RIGHT).setFormat(new GraphUtils.DurationFormat());
        }

        private void produceSeries(Collection<DailyStatistic> stats) {
            Double sum = null;
            int n = 0;

            for (DailyStatistic s : stats) {
                Double sleep = s.sleep != null ? s.sleep / 60.0 : null;
                max = sleep != null ? Math.max(max, sleep) : max;

                if (sleep != null) {
                    sum = sum != null ? sum + sleep : sleep;
                    n++;
                }

                // today is overwritten for every day, so when the final day has no entry it is
                // null and the latest text is empty.
                today = sleep;

                if (sleep == null) {
                    negativeSeries.add(null);
                    positiveSeries.add(null);
                } else {
                    // The split compares raw minutes with the target in minutes, and a night
                    // exactly on target counts as positive. With a target of 450, 480 goes to the
                    // positive bars and 420 to the negative ones.
                    negativeSeries.add(s.sleep < target ? sleep : null);
                    positiveSeries.add(s.sleep < target ? null : sleep);
                }
            }

            if (sum != null) {
                // n counts only days with a value, so missing days do not pull the average down.
                average = sum / n;
            }
        }
    }

    private static final Class TAG = SleepGraphFragment.class;

    @Override
    protected void renderPlaceholderStats(List<DailyStatistic> stats, View view) {
        renderStats(new SleepStatisticsHandler(stats, 450), makeWeekdayLabelsForLast7Days(), view);
    }

    @Override
    protected void executeGraphAction() {
        startActivity(new Intent(getActivity(), LogSleepActivity.class));
    }

    @Override
    protected void createHandlerAndRenderStats(Collection<DailyStatistic> stats) {
        // If fetching the user fails, the error is only logged and nothing is rendered.
        api().me()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> renderStats(stats, user),
                        (Throwable t) -> {
                            Log.e(TAG, "Failed to get monthly stats", t);
                        });
    }

    protected void renderStats(Collection<DailyStatistic> stats, User user) {
        SleepStatisticsHandler statsHandler = new SleepStatisticsHandler(
                stats, user.getSleepTarget());

        renderStats(statsHandler, extractDaysOfWeekFromStats(stats), getView());

        // When no day has data, the latest-value text is replaced by a prompt to add one. getView
        // is null once the view is gone, and the check skips the update then.
        if (statsHandler.getAverageValue() == null && getView() != null) {
            ((TextView) getView().findViewById(R.id.text_view_stat_value_latest))
                    .setText(getString(R.string.tap_to_add_value));
        }
    }

    @Override
    protected StatisticsHandler createStatisticsHandler(Collection<DailyStatistic> stats) {
        // we do not use the superclass mechanism so we can fetch the user and handle the exception gracefully
        return null;
    }
}
