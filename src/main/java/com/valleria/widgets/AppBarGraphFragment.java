/*
 * Base fragment for a compact app-bar graph of daily statistics over the last seven days, today
 * included. onCreateView inflates the layout, prepares the plot and draws placeholder values from
 * api().offlineDailyStats; onViewCreated, onResume and updateDailyActivity then call
 * fetchAndRenderStats. That method requests the same seven-day window from the API and, on the
 * main thread, passes the result to a subclass-built StatisticsHandler, which renderStats uses to
 * fill the text views and the plot. Every request is held in one shared CompositeSubscription
 * until onDestroy.
 */
package com.valleria.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.valleria.R;
import com.valleria.content.api.DailyStatistic;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.services.fit.DailyActivity;
import com.valleria.utilities.GraphUtils;
import com.valleria.utilities.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class AppBarGraphFragment extends Fragment {

    /**
     * Saved under the key "dailyActivity" in onSaveInstanceState and restored in onViewCreated.
     */
    protected DailyActivity dailyActivity;

    /**
     * Each call to fetchAndRenderStats adds one subscription here; clearing it in onDestroy
     * unsubscribes them, so late results are not delivered.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Needs an attached activity, since getActivity() is dereferenced; fetchAndRenderStats checks
     * for that before calling it.
     */
    protected ValleRiaAPI2 api() {
        return ValleRiaAPI2.get(getActivity().getApplication());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.appbar_graph, container, false);

        // A tap anywhere on the graph layout calls executeGraphAction, which does nothing unless a
        // subclass overrides it.
        rootView.findViewById(R.id.layout_appbar_graph).setOnClickListener(view -> executeGraphAction());

        XYPlot graph = rootView.findViewById(R.id.graph_appbar_chart);
        GraphUtils.initializeGraph(graph);

        // minusDays(6) with a count of 7 covers today plus the six days before it, the same window
        // that fetchAndRenderStats requests.
        renderPlaceholderStats(api().offlineDailyStats(DateTime.now().minusDays(6), 7), rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores only when the field is still null, so a value already passed to
        // updateDailyActivity is not overwritten by the saved copy.
        if (savedInstanceState != null && dailyActivity == null) {
            dailyActivity = savedInstanceState.getParcelable("dailyActivity");
        }
        fetchAndRenderStats();
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchAndRenderStats();
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("dailyActivity", dailyActivity);
    }

    public void updateDailyActivity(DailyActivity dailyActivity) {
        this.dailyActivity = dailyActivity;

        // Before the view exists, the value is only stored; onViewCreated fetches and renders once
        // the view is created.
        if (getView() == null) {
            return;
        }

        fetchAndRenderStats();
    }

    protected void executeGraphAction() {

    }

    protected abstract StatisticsHandler createStatisticsHandler(Collection<DailyStatistic> dailyStats);

    /**
     * For example, days = 3 gives [0, 0, 0], and zero or a negative count gives an empty list.
     */
    protected ArrayList<Number> makeZeroNumberSeries(int days) {
        ArrayList<Number> result = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            result.add(0);
        }
        return result;
    }

    /**
     * Returns a List with 7 Strings containing single letter abbreviations for the weekdays of the last seven days,
     * ending with the current day.
     *
     * @return List of weekday identifiers.
     */
    protected List<String> makeWeekdayLabelsForLast7Days() {
        List<LocalDate> lastSevenDays = new ArrayList<>();
        // If today is a Wednesday, this starts on the previous Thursday, and the loop adds
        // Thursday through Wednesday in order.
        LocalDate day = LocalDate.now().minusDays(6);
        for (int i = 0; i < 7; i++) {
            lastSevenDays.add(day);
            day = day.plusDays(1);
        }
        return makeWeekdayLabels(lastSevenDays);
    }

    protected List<String> makeWeekdayLabels(Collection<LocalDate> days) {
        List<String> weekdayLabels = new ArrayList<>();
        DateTimeFormatter format = DateTimeFormat.forPattern("EEE").withLocale(Locale.getDefault());
        for (LocalDate date : days) {
            // Keeps the first letter of the locale's short weekday name, uppercased, so "Mon"
            // becomes "M"; in English, Tuesday and Thursday both give "T".
            weekdayLabels.add(format.print(date).substring(0, 1).toUpperCase());
        }
        return weekdayLabels;
    }

    protected List<String> extractDaysOfWeekFromStats(Collection<DailyStatistic> dailyStats) {
        List<String> weekdayLabels = new ArrayList<>();
        DateTimeFormatter format = DateTimeFormat.forPattern("EEE").withLocale(Locale.getDefault());
        for (DailyStatistic dailyStat : dailyStats) {
            // Labels follow the statistics' own dates in the collection's iteration order, so
            // there is one label per statistic rather than a fixed seven.
            weekdayLabels.add(format.print(dailyStat.getDateAsDate()).substring(0, 1).toUpperCase());
        }
        return weekdayLabels;
    }

    protected abstract void renderPlaceholderStats(List<DailyStatistic> offlineDailyStats, View rootView);

    public void fetchAndRenderStats() {
        if (getActivity() == null) {
            return;
        }
        DateTime since = DateTime.now().minusDays(6);
        // Results are observed on the main thread because rendering touches views; on failure the
        // error is only logged and the current display stays as it is.
        subscriptions.add(
                api().dailyStats(since, 7)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::createHandlerAndRenderStats,
                                e -> Log.w(getClass(), "Failed to get daily stats: " + e, e)));
    }

    protected void createHandlerAndRenderStats(Collection<DailyStatistic> dailyStats) {
        StatisticsHandler statisticsHandler = createStatisticsHandler(dailyStats);

        // getView() is null once the view is gone, and renderStats then returns without drawing.
        renderStats(statisticsHandler, extractDaysOfWeekFromStats(dailyStats), getView());
    }

    protected void renderStats(StatisticsHandler statisticsHandler, List<String> daysOfWeek, View rootView) {
        if (rootView == null) {
            return;
        }
        TextView textViewGraphType = rootView.findViewById(R.id.text_view_graph_type);
        textViewGraphType.setText(statisticsHandler.getGraphType());

        // INVISIBLE hides the plot but keeps its layout space.
        rootView.findViewById(R.id.layout_plot_holder).setVisibility(statisticsHandler.hasData() ? View.VISIBLE : View.INVISIBLE);

        TextView textViewStatValue = rootView.findViewById(R.id.text_view_stat_value_latest);
        if (!statisticsHandler.hasData()) {
            textViewStatValue.setText(getString(R.string.no_data_available));
            // Returning here leaves the average text and the plot as they were last drawn.
            return;
        }
        textViewStatValue.setText(statisticsHandler.getLatestValue());

        String averageValue = statisticsHandler.getAverageValue();
        if (averageValue != null) {
            TextView textViewAverageStatValue = rootView.findViewById(R.id.text_view_stat_value_average);
            textViewAverageStatValue.setText(getString(R.string.average) + " " + averageValue);
        }

        XYPlot plot = rootView.findViewById(R.id.graph_appbar_chart);
        // Removes the previous series before renderGraph adds new ones.
        plot.clear();

        if (statisticsHandler.useIntegerRangeLabels()) {
            // With "#", a range value of 12.6 is labelled "13"; with "0.0", it is labelled "12.6".
            plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.RIGHT).setFormat(new DecimalFormat("#"));
        } else {
            plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.RIGHT).setFormat(new DecimalFormat("0.0"));
        }
        GraphUtils.setDomainLabels(plot, daysOfWeek);

        statisticsHandler.renderGraph(plot);

        plot.redraw();
    }

    /**
     * An inner class, so each handler is bound to its fragment instance; by default it reports
     * data and uses whole-number range labels.
     */
    public abstract class StatisticsHandler {

        protected StatisticsHandler() {
        }

        public abstract String getLatestValue();

        public abstract String getAverageValue();

        public abstract String getGraphType();

        public abstract void renderGraph(XYPlot plot);

        public boolean useIntegerRangeLabels() {
            return true;
        }

        public boolean hasData() {
            return true;
        }
    }

}
