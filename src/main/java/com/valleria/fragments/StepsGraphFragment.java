/*
 * Steps variant of the app-bar graph. Its handler turns daily statistics into two aligned bar
 * series split at the daily step target (a preference, default 10000), plus today's steps, an
 * average of the other days and a y-axis maximum. Placeholder rendering uses the same handler with
 * weekday labels for the last seven days.
 */
package com.valleria.fragments;

import android.view.View;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYPlot;
import com.valleria.R;
import com.valleria.content.api.DailyStatistic;
import com.valleria.utilities.GraphUtils;
import com.valleria.utilities.Preferences;
import com.valleria.widgets.AppBarGraphFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StepsGraphFragment extends AppBarGraphFragment {

	@Override
	protected StatisticsHandler createStatisticsHandler(Collection<DailyStatistic> dailyStatistics) {
		return new StepsStatisticsHandler(dailyStatistics);
	}

	@Override
	protected void renderPlaceholderStats(List<DailyStatistic> stats, View graphView) {
		renderStats(
				new StepsStatisticsHandler(stats),
				makeWeekdayLabelsForLast7Days(),
				graphView
		);
	}

	protected class StepsStatisticsHandler extends StatisticsHandler {
		private int max = 0;
		/**
		 * Field initializers run before the constructor body. todaysSteps starts from the
		 * superclass's dailyActivity and is overwritten if a statistic is for today.
		 */
		private int todaysSteps = dailyActivity != null ? dailyActivity.steps : 0;
		private int average = 0;
		private ArrayList<Number> positiveSeries = new ArrayList<>();
		private ArrayList<Number> negativeSeries = new ArrayList<>();
		private int dailyStepsTarget = Preferences.getInt(getActivity(), "dailyStepsTarget", 10000);

		public StepsStatisticsHandler(Collection<DailyStatistic> stats) {
			// The axis maximum starts at the target so the target line always fits, and it grows
			// to the largest day.
			max = dailyStepsTarget;

			if (stats != null)
				produceStepsSeries(stats);
			else {
				// Without statistics, both series are seven zeros and the average stays 0.
				positiveSeries = makeZeroNumberSeries(7);
				negativeSeries = makeZeroNumberSeries(7);
			}
		}

		@Override
		public String getGraphType() {
			return getString(R.string.steps);
		}

		@Override
		public String getAverageValue() {
			return String.valueOf(average);
		}

		@Override
		public String getLatestValue() {
			return String.valueOf(todaysSteps);
		}

		@Override
		public void renderGraph(XYPlot graph) {
			GraphUtils.addPositiveBarGraphSeries(graph, positiveSeries);
			GraphUtils.addNegativeBarGraphSeries(graph, negativeSeries);
			GraphUtils.addTargetSeries(graph, dailyStepsTarget);

			// The range step equals max, so the fixed y-axis from 0 to max is divided only at its
			// two ends.
			graph.setRangeStep(StepMode.INCREMENT_BY_VAL, max);
			graph.setRangeBoundaries(0, BoundaryMode.FIXED, max, BoundaryMode.FIXED);
		}

		// Days reaching the target go to the positive series, the rest to the negative one;
		// the average covers the six days before today
		private void produceStepsSeries(Collection<DailyStatistic> stats) {
			int averageTemp = 0;
			for (DailyStatistic stat : stats) {
				// A missing step count counts as zero for both the series and the average.
				int steps = stat.steps != null ? stat.steps : 0;

				if (stat.isForToday())
					todaysSteps = steps;

				// Every day adds one entry to each series, with null in the one it doesn't belong
				// to, so the positions stay aligned. With a 10000 target, 12000 goes only to the
				// positive series and 8000 only to the negative one.
				positiveSeries.add(steps >= dailyStepsTarget ? steps : null);
				negativeSeries.add(steps < dailyStepsTarget ? steps : null);

				averageTemp += stat.isForToday() ? 0 : steps;

				if (steps > max)
					max = steps;
			}

			// Integer division by a fixed 6, regardless of how many days were summed. For example,
			// non-today days totalling 45003 give 7500.
			average = averageTemp / 6;
		}
	}
}
