/*
 * Fills a weekly-target card from a WellbeingItemVm.WeeklyTarget. The instance bind inflates the
 * layout with addContentView and hands the result to the companion bind, which can also be called
 * on any view that has the same child ids. The companion bind sets the images, texts and two
 * progress rows. It shows either the placeholder text or the data block, never both, and connects
 * the footer button and question mark to the model's optional callbacks.
 */
package com.valleria.widgets.recycler

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.valleria.R
import com.valleria.models.WellbeingItemVm
import com.valleria.models.configureProgress

class WellbeingOwnWeeklyTargetCardHolder(itemView: View) : WellbeingCardHolder(itemView) {
	fun bind(stats: WellbeingItemVm.WeeklyTarget) {
		bind(
			addContentView(R.layout.wellbeing_own_weekly_target),
			stats
		)
	}

	companion object {
		fun bind(contentView: View, stats: WellbeingItemVm.WeeklyTarget) {
			val backgroundImage = contentView.findViewById<ImageView>(R.id.background_image)
			val icon = contentView.findViewById<ImageView>(R.id.icon)
			val layoutData = contentView.findViewById<View>(R.id.layout_data)
			val title = contentView.findViewById<TextView>(R.id.title)
			val noDataPlaceholder = contentView.findViewById<TextView>(R.id.no_data_placeholder)
			val targetLastWeek = contentView.findViewById<View>(R.id.target_last_week)
			val targetThisWeek = contentView.findViewById<View>(R.id.target_this_week)
			val buttonFooter = contentView.findViewById<Button>(R.id.button_footer)
			val questionMark = contentView.findViewById<View>(R.id.question_mark)
			val textFooter = contentView.findViewById<TextView>(R.id.text_footer)

			backgroundImage.setImageResource(stats.background)
			icon.setImageResource(stats.icon)

			title.text = stats.title

			noDataPlaceholder.text = stats.noDataPlaceholder
			// The placeholder shows only for non-empty text, so both null and "" hide it.
			noDataPlaceholder.visibility = if (stats.noDataPlaceholder.isNullOrEmpty()) {
				View.GONE
			} else {
				View.VISIBLE
			}
			// The data block takes the opposite visibility of the placeholder. For example, with
			// the placeholder text "No data" the placeholder is VISIBLE and the data block is
			// GONE.
			layoutData.visibility = if (noDataPlaceholder.visibility == View.GONE) {
				View.VISIBLE
			} else {
				View.GONE
			}

			textFooter.text = stats.footerText

			targetLastWeek.configureProgress(stats.lastWeek)
			targetThisWeek.configureProgress(stats.thisWeek)

			buttonFooter.text = stats.footerButton
			// A null onTapped turns the tap into a no-op instead of failing.
			buttonFooter.setOnClickListener {
				stats.onTapped?.invoke()
			}

			// The question mark is hidden when there is no info callback, so its listener can only
			// be reached when a callback exists.
			questionMark.visibility = if (stats.onInfoButtonTapped == null) {
				View.GONE
			} else {
				View.VISIBLE
			}
			questionMark.setOnClickListener {
				stats.onInfoButtonTapped?.invoke()
			}
		}
	}
}
