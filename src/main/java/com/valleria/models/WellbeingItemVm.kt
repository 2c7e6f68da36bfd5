/*
 * A sealed hierarchy of view-model items for a wellbeing screen, each subtype carrying the display
 * data for one kind of row or card. Every subtype hands an optional tap callback to the base
 * class. The week-calendar subtypes pass null there and carry an Int-taking callback instead. Some
 * subtypes add small helpers: a presence check, an all-days check, or an empty factory.
 */
package com.valleria.models

import com.valleria.R
import com.valleria.content.api.WeeklyExercises

/**
 * Subtypes that expose a tap action redeclare onTapped as an override and pass it up, so callers
 * can read onTapped from any item without knowing its subtype.
 */
sealed class WellbeingItemVm(open val onTapped: (() -> Unit)?) {
	/**
	 * Only WeeklyStreak stores one of these values, in statsType.
	 */
	enum class StatsType {
		SLEEP,
		STEPS,
		RECOMMENDED_EXERCISES,
		WEEKLY_TARGETS
	}

	data class SectionTitle(
		val title: String?,
		val caption: String? = null,
		override val onTapped: (() -> Unit)? = null
	) : WellbeingItemVm(onTapped)

	data class PointSystem(
		val imageUrl: String?,
		val placeholder: Int?,
		val height: Int,
		val adText: String,
		val readMore: (() -> Unit)?,
		override val onTapped: (() -> Unit)?
	) : WellbeingItemVm(onTapped) {
		/**
		 * Only imageUrl decides this, so an item with a placeholder but a null imageUrl reports no
		 * point system.
		 */
		fun hasPointSystem() = imageUrl != null
	}

	data class Line(
		val title: LabelData?,
		val details: LabelData? = null,
		val imageUrl: String? = null,
		val placeholder: Int? = null,
		val score: LabelData? = null,
		val showScoreAsBadge: Boolean = false,
		val bottomMargin: Int? = null,
		override val onTapped: (() -> Unit)? = null,
		val iconRes: Int? = null,
		val label: LabelData? = null,
		val padding: Int? = null,
		val numberOfLines: Int? = null
	) : WellbeingItemVm(onTapped) {
		/**
		 * Positional shortcut that sets score to null, showScoreAsBadge to false and bottomMargin
		 * to null. iconRes, label and padding keep their null defaults.
		 */
		constructor(title: LabelData?, details: LabelData?, imageUrl: String?, placeholder: Int?, numberOfLines: Int?, onTapped: (() -> Unit)?) :
			this(title, details, imageUrl, placeholder, null, false, null, onTapped, numberOfLines = numberOfLines)
	}

	data class WeeklyStreak(
		val background: Int,
		val icon: Int,
		val title: String? = null,
		val noDataPlaceholder: String? = null,
		val yearTitle: String? = null,
		val yearValue: String? = null,
		val yearProgress: Int = 0,
		val weekTitle: String? = null,
		val weekValue: String? = null,
		val weekStreak: List<StreakValue>? = null,
		val footerText: String?,
		val footerButton: String?,
		val statsType: StatsType,
		val onInfoButtonTapped: (() -> Unit)? = null,
		override val onTapped: (() -> Unit)?
	) : WellbeingItemVm(onTapped)

	data class WeeklyTarget(
		val background: Int,
		val icon: Int,
		val title: String? = null,
		val noDataPlaceholder: String? = null,
		val lastWeek: ProgressData? = null,
		val thisWeek: ProgressData? = null,
		val footerText: String? = null,
		val footerButton: String?,
		val onInfoButtonTapped: (() -> Unit)? = null,
		override val onTapped: (() -> Unit)?
	) : WellbeingItemVm(onTapped)

	data class WeeklyExercisesStats(
		val icon: Int = R.drawable.running,
		val title: Int,
		val weekly: WeeklyExercises,
		val steps: DailyStats,
		val sleep: DailyStats,
		val onInfoButtonTapped: (() -> Unit)? = null,
		override val onTapped: (() -> Unit)? = null
	) : WellbeingItemVm(onTapped) {
		companion object {
			/**
			 * Zero-state card: steps show "0" and sleep shows "-", both with the flag false, and
			 * the icon falls back to the running drawable.
			 */
			fun empty() = WeeklyExercisesStats(
				title = R.string.weekly_exercise,
				weekly = WeeklyExercises.empty(),
				steps = DailyStats("0", false),
				sleep = DailyStats("-", false)
			)
		}
	}

	/**
	 * The base onTapped is always null here, and taps go through onTappedIdx instead.
	 */
	data class WeekCalendarStreak(
		val week: List<StreakValue.Value>,
		val date: String,
		val index: Int,
		val colorId: Int,
		val onTappedIdx: ((Int) -> Unit)?
	) : WellbeingItemVm(null) {
		/**
		 * A null reached counts as not done, and an empty week returns true because all is true on
		 * an empty list.
		 */
		fun isAllWeekDone() = week.all { it.reached == true }
	}

	data class WeekCalendarProgress(
		val progress: StreakValue.Progress,
		val date: String,
		val index: Int,
		val color: Int,
		val onTappedIdx: ((Int) -> Unit)?
	) : WellbeingItemVm(null)

	data class WeekCalendarWeeklyExercises(
		val endurance: Pair<StreakValue.Progress, Int>,
		val mobility: Pair<StreakValue.Progress, Int>,
		val date: String,
		val index: Int,
		val onTappedIdx: ((Int) -> Unit)?
	) : WellbeingItemVm(null)

	data class WeekCalendarHeader(
		val title: LabelData?,
		val details: LabelData?,
		val icon: Int,
		val legend: List<Pair<Int, String>>,
		val labels: List<String>
	) : WellbeingItemVm(null)

	/**
	 * This is the only calendar item that keeps a plain onTapped.
	 */
	data class WeekCalendarFooter(override val onTapped: (() -> Unit)? = null) : WellbeingItemVm(onTapped)
}
