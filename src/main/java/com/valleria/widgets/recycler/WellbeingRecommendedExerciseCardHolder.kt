/*
 * Fills the recommended-exercises card from a WellbeingItemVm.WeeklyExercisesStats. The instance
 * bind inflates the layout into the card and passes it, with the stored activity, to the companion
 * bind. That bind builds two progress rows from the weekly model, endurance and strength/mobility,
 * and two "today" rows for steps and sleep through configureTodayStats. It then connects the data
 * area and question mark to the model's callbacks, and the steps and sleep buttons to MainActivity
 * screens. The activity is used only by those two button listeners.
 */
package com.valleria.widgets.recycler

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.valleria.R
import com.valleria.activities.MainActivity
import com.valleria.models.DailyStats
import com.valleria.models.ProgressData
import com.valleria.models.WellbeingItemVm
import com.valleria.models.configureProgress
import com.valleria.models.enduranceValueText
import com.valleria.models.mobilityTimesText

class WellbeingRecommendedExerciseCardHolder(
	val activity: Activity,
	itemView: View
) : WellbeingCardHolder(itemView) {
	fun bind(stats: WellbeingItemVm.WeeklyExercisesStats) {
		bind(
			activity,
			addContentView(R.layout.wellbeing_recommended_exercises),
			stats
		)
	}

	companion object {
		fun bind(
			activity: Activity,
			contentView: View,
			stats: WellbeingItemVm.WeeklyExercisesStats
		) {
			val icon = contentView.findViewById<ImageView>(R.id.icon)
			val title = contentView.findViewById<TextView>(R.id.title)
			val statsEndurance = contentView.findViewById<View>(R.id.stats_endurance)
			val statsMobility = contentView.findViewById<View>(R.id.stats_mobility)
			val todaySteps = contentView.findViewById<View>(R.id.today_steps)
			// Both today rows use the same child id R.id.button, so each lookup is scoped to its
			// own row to get two different buttons.
			val todayStepsButton = todaySteps.findViewById<Button>(R.id.button)
			val todaySleep = contentView.findViewById<View>(R.id.today_sleep)
			val todaySleepButton = todaySleep.findViewById<Button>(R.id.button)
			val todayText = contentView.findViewById<TextView>(R.id.today_text)
			val questionMark = contentView.findViewById<View>(R.id.question_mark)

			contentView.findViewById<View>(R.id.layout_data).setOnClickListener { stats.onTapped?.invoke() }

			icon.setImageResource(stats.icon)

			val context = contentView.context
			title.text = context.getString(stats.title)
			// Produces the label "<today string>: ", which sits in front of the today rows.
			todayText.text = String.format("%s: ", context.getString(R.string.today))

			statsEndurance.configureProgress(ProgressData(
				title = context.getString(R.string.endurance),
				value = stats.weekly.enduranceValueText(context),
				progress = stats.weekly.enduranceProgress()
			))

			statsMobility.configureProgress(ProgressData(
				title = context.getString(R.string.strength_mobility),
				value = stats.weekly.mobilityTimesText(context),
				progress = stats.weekly.mobilityProgress()
			))

			todaySteps.configureTodayStats(R.drawable.wellbeing_steps, stats.steps)
			todaySleep.configureTodayStats(R.drawable.wellbeing_sleep, stats.sleep)
			// For any Activity other than MainActivity, the as? cast yields null and the tap does
			// nothing.
			todayStepsButton.setOnClickListener { (activity as? MainActivity)?.showWellbeingSteps() }
			todaySleepButton.setOnClickListener { (activity as? MainActivity)?.showWellbeingSleep() }

			questionMark.setOnClickListener { stats.onInfoButtonTapped?.invoke() }
		}

		/**
		 * Every lookup runs inside the given row view. Because the rows share child ids, searching
		 * the whole card would return the wrong row's views.
		 */
		private fun View.configureTodayStats(icon: Int, data: DailyStats) {
			val button = findViewById<Button>(R.id.button)
			button.text = data.value
			findViewById<ImageView>(R.id.icon).setImageResource(icon)
			// INVISIBLE keeps the done-icon's space, so the row layout stays the same whether or
			// not the goal was reached.
			findViewById<View>(R.id.icon_done).visibility = if (data.reached) {
				View.VISIBLE
			} else {
				View.INVISIBLE
			}
		}
	}
}
