/*
 * Shows the current week's progress toward a weekly target as a bar chart of the days from Monday
 * to today, plus a total and a percent-of-target text, and lets the user change the target through
 * a dialog. Data comes either from the offline target store in renderPlaceholderStats or from an
 * API request in createHandlerAndRenderStats. Both paths trim daily statistics to the week with
 * filterThisWeek and go through renderStatsWithTarget, which records the target in a field, draws
 * the graph with the inner handler and fills the info texts. The dialog opened by
 * executeGraphAction works only once that field is set, and saving a target calls
 * fetchAndRenderStats to redraw.
 */
package com.valleria.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.valleria.R;
import com.valleria.content.Units;
import com.valleria.content.api.DailyStatistic;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.WeeklyTarget;
import com.valleria.utilities.GraphUtils;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;
import com.valleria.view.Dialogs;
import com.valleria.widgets.AppBarGraphFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.joda.time.LocalDate;

import rx.android.schedulers.AndroidSchedulers;

public class WeeklyTargetGraphFragment extends AppBarGraphFragment {

    private static final Class TAG = WeeklyTargetGraphFragment.class;


    /**
     * Unit keys in the same order as the radio buttons in the target dialog's unit group; the
     * dialog code maps a button's child index to and from this array, so reordering either one
     * changes which unit is saved.
     */
    private static final String[] units = {
            "hours",
            "exercises",
            "distance",
    };

    /**
     * Target last passed to renderStatsWithTarget; it stays null until then, which keeps
     * executeGraphAction from opening the dialog. The placeholder path with a default target does
     * not set it.
     */
    private WeeklyTarget weeklyTarget;


    @Override
    protected void renderPlaceholderStats(List<DailyStatistic> dailyStatistics, View view) {

        // Reads at most one stored target for the current year and week, with no network request.
        List<WeeklyTarget> weeklyTarget = api().offlineWeeklyTargets(WeeklyTarget.currentYearAndWeek(), 1);

        // Without statistics or a stored target, draws an empty hours chart: the default target
        // has a unit, so the handler reports data, and with no statistics its series is all zeros,
        // one per day from Monday to today.
        if ((dailyStatistics == null) || (weeklyTarget == null) || (weeklyTarget.isEmpty())) {
            WeeklyTarget defaultTarget = new WeeklyTarget();
            defaultTarget.unit = "hours";
            defaultTarget.realAmount = 0.0;
            defaultTarget.week = WeeklyTarget.currentYearAndWeek();

            renderStats(this.new WeeklyTargetStatisticsHandler(null, defaultTarget),
                    makeWeekdayLabels(getDatesForThisWeek()),
                    view
            );
        } else {
            // Labels are passed as null so that renderStatsWithTarget derives them from the
            // filtered statistics.
            renderStatsWithTarget(
                    Tools.firstCollectionElement(weeklyTarget),
                    filterThisWeek(dailyStatistics),
                    null,
                    view
            );
        }
    }


    /**
     * Joda weeks start on Monday, so on a Wednesday this yields Mon, Tue and Wed (3 dates) and on
     * a Sunday 7. Its size sets the length of the zero series when there are no statistics.
     */
    protected ArrayList<LocalDate> getDatesForThisWeek() {
        ArrayList<LocalDate> dates = new ArrayList<>();
        for (LocalDate date = LocalDate.now().withDayOfWeek(org.joda.time.DateTimeConstants.MONDAY);
             !date.isAfter(LocalDate.now());
             date = date.plusDays(1)) {
            dates.add(date);
        }
        return dates;
    }


    @Override
    protected void executeGraphAction() {
        // There is nothing to edit until a real target has been rendered.
        if (weeklyTarget == null) {
            return;
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.weekly_target_dialog, null);
        initializeWeeklyTargetDialogView(view);
        createAndShowWeeklyTargetDialog(view);
    }


    /** Prepares the dialog view with the unit labels and the current target values. */
    private void initializeWeeklyTargetDialogView(View weeklyTargetDialogView) {
        RadioButton hourButton = (RadioButton) weeklyTargetDialogView.findViewById(R.id.radio_button_weekly_target_hours);
        // Quantity 2 selects the plural form of the hours label.
        hourButton.setText(getResources().getQuantityString(R.plurals.hours, 2));

        RadioGroup unitSwitch = (RadioGroup) weeklyTargetDialogView.findViewById(R.id.radio_button_group_weekly_target_unit);
        // Only the first units.length children are read, so the group must hold at least that many
        // RadioButtons, in units order.
        for (int i = 0; i < units.length; i++) {
            RadioButton button = (RadioButton) unitSwitch.getChildAt(i);

            // Make the first character uppercase
            String unitString = button.getText().toString();
            button.setText(unitString.substring(0, 1).toUpperCase() + (unitString.substring(1)));

            // Preselects the button for the current unit; if the stored unit is not in units, no
            // button is checked.
            if (units[i].equals(weeklyTarget.unit)) {
                unitSwitch.check(button.getId());
            }
        }

        if (weeklyTarget.targetAmount != null) {
            TextView targetAmount = (TextView) weeklyTargetDialogView.findViewById(R.id.edit_text_weekly_target_amount);
            targetAmount.setText(String.valueOf(weeklyTarget.targetAmount));
        }

    }

    private void createAndShowWeeklyTargetDialog(View dialogView) {
        Dialogs.createAndShowManuallyDismissedDialog(getActivity(), dialogView, dialog -> {
            RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_button_group_weekly_target_unit);

            int activeRadioButtonId = radioGroup.getCheckedRadioButtonId();
            // The dialog is dismissed manually, so returning here leaves it open until a unit is
            // chosen.
            if (activeRadioButtonId == -1) {
                return; //No button selected
            }
            View activeRadioButton = radioGroup.findViewById(activeRadioButtonId);
            int buttonIndex = radioGroup.indexOfChild(activeRadioButton);
            String unit = units[buttonIndex];

            try {
                TextView amountEditText = (TextView) dialog.findViewById(R.id.edit_text_weekly_target_amount);
                // Parsing comes before dismiss, so text that is not a number throws, the exception
                // is swallowed and the dialog stays open: "2.5" is saved as 2.5, while "abc" keeps
                // the dialog up.
                double amount = Double.valueOf(amountEditText.getText().toString());

                ValleRiaAPI2.get(getActivity().getApplication())
                        .setCurrentWeeklyTarget(unit, amount)
                        .subscribe(
                                target -> fetchAndRenderStats(),
                                err -> Log.e(TAG, "Failed to set weekly target", err)
                        );
                // The dialog closes as soon as the request starts; the chart redraws only later,
                // when the save succeeds and fetchAndRenderStats runs. A failed save is only
                // logged.
                dialog.dismiss();
            } catch (Exception nfe) {
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Swaps the generic stat info block for the weekly-target block whose text views
        // addStatInfoTexts fills.
        view.findViewById(R.id.layout_stat_info_generic).setVisibility(View.GONE);
        view.findViewById(R.id.layout_stat_info_weekly_target).setVisibility(View.VISIBLE);
        return view;
    }


    @Override
    protected void createHandlerAndRenderStats(Collection<DailyStatistic> dailyStatistics) {

        // The subscription is kept in subscriptions, and results are delivered on the main thread
        // because rendering touches views.
        subscriptions.add(ValleRiaAPI2.get(getActivity().getApplication())
                .weeklyTargets(WeeklyTarget.currentYearAndWeek(), 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        weeklyTarget -> {
                            // An empty result leaves whatever is already drawn, such as the
                            // placeholder. getView() is read when the result arrives and may be
                            // null by then, in which case renderStatsWithTarget draws nothing.
                            if (!weeklyTarget.isEmpty()) {
                                renderStatsWithTarget(
                                        Tools.firstCollectionElement(weeklyTarget),
                                        filterThisWeek(dailyStatistics),
                                        null,
                                        getView()
                                );
                            }
                        },
                        err -> Log.e(TAG, "Failed to get weekly target", err)
                )
        );
    }


    /**
     * Needs both a view and a target; otherwise it draws nothing and leaves the stored target
     * unchanged.
     */
    private void renderStatsWithTarget(WeeklyTarget weeklyTarget, Collection<DailyStatistic> dailyStatistics, List<String> dateLabels, View view) {

        if ((view == null) || (weeklyTarget == null)) {
            return;
        }

        List<String> daysOfThisWeek = dateLabels == null
                ? extractDaysOfWeekFromStats(dailyStatistics)
                : dateLabels;

        // Stored before drawing so that the dialog opened by executeGraphAction edits this target.
        this.weeklyTarget = weeklyTarget;
        super.renderStats(new WeeklyTargetStatisticsHandler(dailyStatistics, weeklyTarget), daysOfThisWeek, view);

        addStatInfoTexts(view, weeklyTarget);
    }

    private void addStatInfoTexts(View weeklyTargetStats, WeeklyTarget weeklyTarget) {

        // A target without a unit counts as undefined: the total view shows a tap prompt and the
        // percent view is left as it was.
        if (weeklyTarget.unit == null) {
            TextView realTexView = (TextView) weeklyTargetStats.findViewById(R.id.text_view_stat_value_weekly_total);
            realTexView.setText(getString(R.string.tap_to_define_target));
            return;
        }
        // A missing realAmount counts as 0. The total comes from the target's realAmount, not from
        // a sum of the plotted days.
        double realAmount = (weeklyTarget.realAmount != null) ? weeklyTarget.realAmount : 0.0;
        String unit = getLocalizedUnit(weeklyTarget.unit);
        String formattedString = getFormattedAmount(weeklyTarget.unit, realAmount);

        TextView totalTextView = (TextView) weeklyTargetStats.findViewById(R.id.text_view_stat_value_weekly_total);
        totalTextView.setText(formattedString + " " + unit);

        // For example, 3.5 real against a 5.0 target gives 0.7, shown as "70% of target". A
        // missing or zero target, or zero progress, shows 0%.
        double fraction = ((weeklyTarget.targetAmount == null) || (weeklyTarget.targetAmount == 0) || (realAmount == 0)) ? 0 : (realAmount / weeklyTarget.targetAmount);
        // The percent is not capped, so 6 against a target of 5 reads 120%.
        String percentString = String.valueOf((int) Math.round(fraction * 100.0)) + "% " +  getString(R.string.of_target);
        TextView percentTextView = (TextView) weeklyTargetStats.findViewById(R.id.text_view_stat_value_weekly_percent);
        percentTextView.setText(percentString);
    }


    private Collection<DailyStatistic> filterThisWeek(Collection<DailyStatistic> dailyStatistics) {

        ArrayList<DailyStatistic> thisWeekStats = new ArrayList<>();
        boolean mondayReached = false;
        // Statistics are taken in the collection's iteration order: every entry before the first
        // Monday is skipped and every entry from it onward is kept. For example, Sat, Sun, Mon,
        // Tue yields Mon, Tue, and a collection with no Monday yields an empty list.
        for (DailyStatistic stat : dailyStatistics) {

            //Only render full weeks, i.e. start weeks from Monday.
            if (!mondayReached && (stat.getDateAsDate().getDayOfWeek() != org.joda.time.DateTimeConstants.MONDAY)) {
                continue;
            }
            // Today's entry takes its step count from dailyActivity; the steps are written to the
            // object returned by DailyStatistic.duplicate rather than to the collection's element.
            if (stat.isForToday() && dailyActivity != null) {
                stat = DailyStatistic.duplicate(stat);
                stat.steps = dailyActivity.steps;
            }
            mondayReached = true;
            thisWeekStats.add(stat);
        }
        return thisWeekStats;
    }


    /**
     * Hours go through the duration formatter, distance gets one decimal (3.27 gives "3.3") and
     * other units are truncated, so 4.9 exercises show as "4".
     */
    private String getFormattedAmount(String unit, double realAmount) {
        switch(unit) {
            case "hours":
                return Tools.getDisplayStringForDuration(realAmount);
            case "distance":
                return new DecimalFormat("0.0").format(realAmount);
            default:
                return String.valueOf((int) realAmount);
        }
    }


    /**
     * Maps a unit key to its localized display name in lower case; distance uses the localized
     * name for km. An unknown key gives an empty string, so the total shows just the number
     * followed by a space.
     */
    private String getLocalizedUnit(String unitType) {
        String unit;

        switch(unitType) {
            case "distance":
                unit = new Units(getActivity()).getLocalisedNameForLocalisedUnit("km");
                break;
            case "hours":
                // Quantity 8 picks the plural form used for larger counts.
                unit = getResources().getQuantityString(R.plurals.hours, 8);
                break;
            case "steps":
                unit =  getString(R.string.steps);
                break;
            case "exercises":
                unit =  getString(R.string.exercises);
                break;
            case "wellness_entries":
                unit =  getString(R.string.wellness_entries);
                break;
            default:
                unit = "";
        }
        return unit.toLowerCase();
    }

    /**
     * No handler is built here; this class creates WeeklyTargetStatisticsHandler itself in
     * renderStatsWithTarget and renderPlaceholderStats.
     */
    @Override
    protected AppBarGraphFragment.StatisticsHandler createStatisticsHandler(Collection<DailyStatistic> dailyStatistics) {
        return null;
    }

    /**
     * Builds the bar series and the fixed y-axis range for the week; if the target has no unit,
     * the series stays empty and hasData reports false.
     */
    protected class WeeklyTargetStatisticsHandler extends StatisticsHandler {

        String unit;
        /**
         * Starts at 1 so that a week of all zeros still gets a 0..1 range; produceSeries raises it
         * to the largest daily amount.
         */
        private double max = 1;
        private double rangeStep;
        private ArrayList<Number> series = new ArrayList();

        public WeeklyTargetStatisticsHandler(Collection<DailyStatistic> dailyStatistics, WeeklyTarget weeklyTarget) {
            if ((unit = weeklyTarget.unit) != null) {
                if (dailyStatistics != null) {
                    produceSeries(dailyStatistics);
                } else {
                    series = makeZeroNumberSeries(getDatesForThisWeek().size());
                }
                calculateRangeValues();
            }
        }

        @Override
        public String getGraphType() {
            return "";
        }

        @Override
        public String getAverageValue() {
            return null;
        }

        @Override
        public String getLatestValue() {
            return "";
        }

        @Override
        public boolean hasData() {
            return (unit != null);
        }

        @Override
        public void renderGraph(XYPlot mainChart) {
            GraphUtils.addPositiveBarGraphSeries(mainChart, series);
            mainChart.setRangeStep(StepMode.INCREMENT_BY_VAL, rangeStep);
            mainChart.setRangeBoundaries(0.0, BoundaryMode.FIXED, max, BoundaryMode.FIXED);
            // For hours, right-axis labels are formatted as durations rather than decimal numbers.
            if (unit.equals("hours")) {
                mainChart.getGraph().getLineLabelStyle(XYGraphWidget.Edge.RIGHT).setFormat(new GraphUtils.DurationFormat());
            }
        }

        @Override
        public boolean useIntegerRangeLabels() {
            // Only distance gets fractional axis labels.
            return ! "distance".equals(unit);
        }

        /**
         * Rounds max up to a whole number, then tries to split it into 3 and then 2 equal steps,
         * keeping the first that fits; if neither fits, the whole range is a single step.
         */
        private void calculateRangeValues() {
            rangeStep = max = Math.ceil(max);

            for (int i=3; i>1; --i) {
                // For hours, a step fits if its length in minutes, rounded, is a multiple of 20 or
                // 30. Max 1 gives 60/3 = 20 minutes, so the step is 1/3 hour; max 5 gives 100
                // minutes, which is also accepted at i = 3.
                if (unit.equals("hours")) {
                    double minuteGridStepCandidate = rangeStep * 60 / i;
                    if ((Math.round(minuteGridStepCandidate) % 20 == 0) || (Math.round(minuteGridStepCandidate) % 30 == 0)) {
                        rangeStep = rangeStep / i;
                        return;
                    }
                } else {
                    // Other units need whole steps. The cast applies to rangeStep, so for max 6,
                    // 6/3*3 = 6 and the step becomes 2. For max 7, neither 3 nor 2 divides it and
                    // the step stays 7.
                    if ((int) rangeStep / i * i == rangeStep) {
                        rangeStep = rangeStep / i;
                        return;
                    }
                }
            }
        }

        private void produceSeries(Collection<DailyStatistic> statistics) {
            for (DailyStatistic stat : statistics) {
                double amount;

                switch(unit) {
                    case "hours":
                        // exerciseDuration is divided by 60, so 90 becomes 1.5 on the hour axis; a
                        // missing value counts as 0, as for the other units.
                        amount = ((stat.exerciseDuration != null) ? stat.exerciseDuration : 0) / 60.0;
                        break;
                    case "distance":
                        amount = (stat.distance != null) ? stat.distance : 0;
                        break;
                    case "steps":
                        amount = (stat.steps != null) ? stat.steps : 0;
                        break;
                    case "exercises":
                        amount = (stat.exerciseCount != null) ? stat.exerciseCount : 0;
                        break;
                    case "wellness_entries":
                        amount = (stat.wellnessEntryCount != null) ? stat.wellnessEntryCount : 0;
                        break;
                    default:
                        amount = 0;
                        break;
                }

                // Keeps max at least as large as every amount so that each bar fits under the
                // fixed upper boundary.
                max = Math.max(amount, max);
                series.add(amount);
            }
        }
    }
}
