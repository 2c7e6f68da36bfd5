/*
 * Shows monthly weight as a white line chart with a latest and an average weight, and opens the
 * weight entry screen as the graph action. Rendering goes through renderStatsWithMonthlyStats: the
 * placeholder passes no statistics and labels for the last five months, the inner handler turns
 * statistics into a series with a leading empty point and padded min/max bounds, and the base
 * class draws it. Month labels come from per-month string resources and fall back to the locale's
 * short month name.
 */
package com.valleria.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.valleria.R;
import com.valleria.activities.WeightCreateOrEditActivity;
import com.valleria.content.Units;
import com.valleria.content.api.DailyStatistic;
import com.valleria.content.api.MonthlyStatistic;
import com.valleria.widgets.AppBarGraphFragment;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class WeightGraphFragment extends AppBarGraphFragment {

    private static final Class TAG = WeightGraphFragment.class;

    @Override
    protected void renderPlaceholderStats(List<DailyStatistic> dailyStatistics, View view) {

        ArrayList<DateTime> months = new ArrayList<>();
        // Gives five labels, from four months ago to the current month.
        DateTime beginning = new DateTime().minusMonths(4);

        for (int i=0; i<5; ++i) {
            months.add(beginning);
            beginning = beginning.plusMonths(1);
        }

        renderStatsWithMonthlyStats(null, null, makeMonthLabels(months), view);
    }


    @Override
    protected AppBarGraphFragment.StatisticsHandler createStatisticsHandler(Collection<DailyStatistic> dailyStatistics) {
        return null;
    }

    @Override
    protected void executeGraphAction() {
        WeightCreateOrEditActivity.launch(requireContext());
    }


    private void renderStatsWithMonthlyStats(Collection<MonthlyStatistic> monthlyStats, Collection<DailyStatistic> dailyStatistics, List<String> months, View view) {
        AppBarGraphFragment.StatisticsHandler handler = new WeightStatisticsHandler(monthlyStats, dailyStatistics);

        super.renderStats(handler, months, view);

        XYPlot mainChart = (XYPlot) view.findViewById(R.id.graph_appbar_chart);
        // A fixed x-range of 0 to 6 fits the empty leading point at 0 and up to five months after
        // it.
        mainChart.setDomainBoundaries(0, 6, BoundaryMode.FIXED);

        // No average means no monthly weight was recorded, so the latest-value text becomes a
        // prompt to add one.
        if ((handler.getAverageValue() == null) && (view != null)) {
            TextView latestWeightTextView = (TextView) view.findViewById(R.id.text_view_stat_value_latest);
            latestWeightTextView.setText(getString(R.string.tap_to_add_value));
        }
    }


    @Override
    protected void createHandlerAndRenderStats(Collection<DailyStatistic> dailyStats) {}


    protected List<String> extractMonthsOfYearFromStats(Collection<MonthlyStatistic> monthlyStats) {
        ArrayList<DateTime> months = new ArrayList<>();
        for (MonthlyStatistic stat : monthlyStats) {
            months.add(stat.getDateAsDateTime());
        }
        return makeMonthLabels(months);
    }

    protected List<String> makeMonthLabels(Collection<DateTime> dates) {
        ArrayList<String> months = new ArrayList<>();
        // Fallback formatter giving the default locale's abbreviated month name.
        DateTimeFormatter shortMonthFormatter = DateTimeFormat.forPattern("MMM").withLocale(Locale.getDefault());

        for (DateTime date : dates) {
            String month = "";

            try { //prefer a translated short month name from the string resources
                // Looks up R.string.short_month_1 through short_month_12 by reflection; a missing
                // field leaves month empty, so the fallback formatter is used.
                Field translationIdField = R.string.class.getField("short_month_" + date.getMonthOfYear());
                month = getString(translationIdField.getInt(null));
            } catch (IllegalAccessException | NoSuchFieldException e) { }

            if (month.isEmpty()) {
                month = shortMonthFormatter.print(date);
            }
            months.add(month);
        }
        return months;
    }

    protected class WeightStatisticsHandler extends StatisticsHandler {

        private Double latest;
        private Double average;
        /**
         * Holds y values only, so each point's x position is its index; that is why index 0 is
         * kept empty by the constructor.
         */
        private ArrayList<Number> series = new ArrayList<>();

        /**
         * Start as sentinels so that the first recorded weight replaces both; produceSeries then
         * pads them.
         */
        private double min = 1000;
        private double max = 0;

        public WeightStatisticsHandler(Collection<MonthlyStatistic> monthlyStats, Collection<DailyStatistic> dailyStatistics) {
            series.add(null); //empty leading point before the first month

            if (monthlyStats != null) {
                produceSeries(monthlyStats);
                // Daily weights are read after the monthly pass, so the last non-null daily weight
                // overrides the monthly latest.
                for (DailyStatistic stat : dailyStatistics) {
                    if (stat.weight != null) {
                        latest = stat.weight;
                    }
                }
            } else {
                // Without monthly statistics, the series is replaced by five zeros, dropping the
                // leading null, with a fixed 0..100 range.
                series = makeZeroNumberSeries(5);
                min = 0;
                max = 100;
            }
        }

        @Override
        public String getGraphType() {
            return getString(R.string.weight);
        }

        @Override
        public String getAverageValue() {
            // A null average yields null, which renderStatsWithMonthlyStats checks to show the
            // add-value prompt; a null latest yields an empty string.
            return getWeightString(average, null);
        }

        @Override
        public String getLatestValue() {
            return getWeightString(latest, "");
        }

        @Override
        public boolean hasData() {
            return (average != null);
        }

        @Override
        public void renderGraph(XYPlot mainChart) {
            LineAndPointFormatter sf = new LineAndPointFormatter(
                    Color.WHITE,
                    Color.WHITE,
                    Color.TRANSPARENT,
                    new PointLabelFormatter(Color.WHITE)
            );

            XYSeries profileSeries = new SimpleXYSeries(
                    series,
                    SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
                    "<SeriesName>"
            );
            mainChart.addSeries(profileSeries, sf);
            mainChart.setRangeStep(StepMode.SUBDIVIDE, 3);
            mainChart.setRangeBoundaries(min, BoundaryMode.FIXED, max, BoundaryMode.FIXED);
        }

        @Override
        public boolean useIntegerRangeLabels() { return false; }

        private String getWeightString(Double weight, String undefined) {
            if (weight == null) { return undefined; }
            String unit = new Units(getActivity()).getLocalisedNameForLocalisedUnit("kg");
            // Formats to one decimal plus the localized kg name, so 72.34 gives "72.3 kg".
            return new DecimalFormat("0.0").format(weight) + " " + unit;
        }

        /**
         * A month without a weight adds a null point, which leaves a gap, and does not count
         * toward the average. Plotted values are rounded to one decimal, so 72.46 becomes 72.5.
         */
        private void produceSeries(Collection<MonthlyStatistic> statistics) {
            Double sum = null;
            int count = 0;

            for (MonthlyStatistic stat : statistics) {
                if (stat.weight != null) {
                    max = Math.max(max, stat.weight);
                    min = Math.min(min, stat.weight);
                    latest = stat.weight;
                    sum = sum != null ? sum + stat.weight : stat.weight;
                    ++count;
                }
                series.add(stat.weight != null? (Math.round(stat.weight*10) / 10.0) : null);
            }

            if (sum != null) {
                average = sum / count;
            }
            // Pads the range by at least 1 on each side and snaps it to whole numbers: weights
            // from 71.3 to 74.8 give a range of 70 to 76.
            max = Math.ceil(max + 1);
            min = Math.floor(min - 1);
        }
    }
}
