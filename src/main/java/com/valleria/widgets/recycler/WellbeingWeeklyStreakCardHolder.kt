/*
 * Fills the weekly streak card layout from a WellbeingItemVm.WeeklyStreak. The holder adds the
 * content layout through addContentView and passes it to the companion bind, which works on any
 * view with the same ids. That bind sets the images and texts and shows either the placeholder or
 * the data section. It then sets the year gauge and rebuilds the week row, one child per streak
 * value with flexible spacers between them. Last, it connects the footer button and question mark
 * to the model's callbacks.
 */
package com.valleria.widgets.recycler

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.valleria.R
import com.valleria.models.StreakValue
import com.valleria.models.WellbeingItemVm
import com.valleria.models.setProgressCapped
import com.valleria.utilities.Tools

class WellbeingWeeklyStreakCardHolder(itemView: View) : WellbeingCardHolder(itemView) {

    fun bind(stats: WellbeingItemVm.WeeklyStreak) {
        addContentView(R.layout.wellbeing_streak_progress).also {
            WellbeingWeeklyStreakCardHolder.bind(it, stats)
        }
    }

    companion object {
        /**
         * Looks up every view by id on each call and keeps no references, so the same content view
         * can be bound again with new stats.
         */
        fun bind(contentView: View, stats: WellbeingItemVm.WeeklyStreak) {
            val backgroundImage: ImageView = contentView.findViewById(R.id.background_image)
            val icon: ImageView = contentView.findViewById(R.id.icon)
            val layoutData: View = contentView.findViewById(R.id.layout_data)
            val title: TextView = contentView.findViewById(R.id.title)
            val noDataPlaceholder: TextView = contentView.findViewById(R.id.no_data_placeholder)
            val progressTitle: TextView = contentView.findViewById(R.id.progress_title)
            val progressValue: TextView = contentView.findViewById(R.id.progress_value)
            val progressBar: ProgressBar = contentView.findViewById(R.id.progress_bar)
            val textWeekTitle: TextView = contentView.findViewById(R.id.text_week_title)
            val textWeekValue: TextView = contentView.findViewById(R.id.text_week_value)
            val weekStreakLayout: LinearLayout = contentView.findViewById(R.id.week_streak)
            val textFooter: TextView = contentView.findViewById(R.id.text_footer)
            val buttonFooter: Button = contentView.findViewById(R.id.button_footer)
            val questionMark: View = contentView.findViewById(R.id.question_mark)

            backgroundImage.setImageResource(stats.background)
            icon.setImageResource(stats.icon)
            title.text = stats.title

            noDataPlaceholder.text = stats.noDataPlaceholder
            // The placeholder shows only for non-null, non-empty text, so both null and an empty
            // string hide it.
            noDataPlaceholder.visibility = when (stats.noDataPlaceholder?.isNotEmpty() == true) {
                true -> View.VISIBLE
                false -> View.GONE
            }
            // Derived from the placeholder's visibility just set above, so exactly one of
            // placeholder and data section is visible; this must run after the placeholder step.
            layoutData.visibility = when (noDataPlaceholder.visibility == View.GONE) {
                true -> View.VISIBLE
                false -> View.GONE
            }

            // first gauge
            progressTitle.text = stats.yearTitle
            progressValue.text = stats.yearValue
            progressBar.setProgressCapped(stats.yearProgress)

            // the second section is a LinearLayout with dynamic images in it, depending on the number of values
            textWeekTitle.text = stats.weekTitle
            textWeekValue.text = stats.weekValue

            // Clears children from any earlier bind so the row holds only this week's values;
            // without it a rebound view would keep appending. A null weekStreak leaves the row
            // empty.
            weekStreakLayout.removeAllViews()
            stats.weekStreak?.apply {
                forEachIndexed { index, streakValue ->
                    val firstLast = when {
                        index == 0 -> true
                        index == stats.weekStreak!!.size - 1 -> false
                        else -> null
                    }
                    createImageView(contentView.context, streakValue, firstLast, weekStreakLayout)
                    // A spacer goes after every value except the last, so 7 values give 6 spacers
                    // and the row alternates value, spacer, value.
                    if (index < stats.weekStreak!!.size - 1) {
                        weekStreakLayout.addView(createSpacerView(contentView.context))
                    }
                }
            }

            textFooter.text = stats.footerText
            buttonFooter.text = stats.footerButton
            // The button stays visible and clickable even when onTapped is null; the tap then does
            // nothing.
            buttonFooter.setOnClickListener {
                stats.onTapped?.invoke()
            }

            // The question mark is shown only when an info callback exists.
            questionMark.visibility = when (stats.onInfoButtonTapped == null) {
                true -> View.GONE
                false -> View.VISIBLE
            }
            questionMark.setOnClickListener {
                stats.onInfoButtonTapped?.invoke()
            }
        }

        /**
         * Zero width with weight 1 makes all spacers split the row's leftover width equally,
         * spreading the values evenly across it.
         */
        private fun createSpacerView(context: Context) = with(LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)) {
            gravity = Gravity.CENTER
            weight = 1f
            View(context).apply {
                layoutParams = this@with
            }
        }

        /**
         * Adds the created view straight to parent instead of returning it.
         */
        private fun createImageView(context: Context, streakValue: StreakValue, firstLast: Boolean?, parent: LinearLayout) {
            when (streakValue) {
                is StreakValue.Value -> {
                    val targetReached = streakValue.reached
                    val imageMargin = Tools.convertDpToPixels(context, 4)
                    with(LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                    ) {
                        gravity = Gravity.CENTER

                        // determine margins using the position and target reached information
                        // first element should have no start margin unless the target was not reached
                        // last element should have no end margin unless the target was not reached
                        marginStart = if (firstLast == true && targetReached != true) imageMargin else 0
                        marginEnd = if (firstLast == false && targetReached != true) imageMargin else 0

                        val imageView = ImageView(context).apply {
                            layoutParams = this@with
                            adjustViewBounds = true
                            scaleType = ImageView.ScaleType.FIT_CENTER
                            this.setImageResource(imageForTarget(targetReached))
                            this.contentDescription = context.getString(contentDescription(targetReached))
                        }
                        parent.addView(imageView)
                    }
                }
                else -> {
                    // Every StreakValue that is not a Value is handled as a Progress here.
                    val progress = streakValue as StreakValue.Progress
                    val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    // Inflated with a null parent, so the root's XML layout params are not
                    // applied; the params set below supply size and gravity instead.
                    val progressView = layoutInflater.inflate(R.layout.today_steps_progress_gauge, null)
                    val progressBar = progressView.findViewById<ProgressBar>(R.id.progress_bar)
                    // Set directly, not through setProgressCapped as the year gauge is.
                    progressBar.progress = progress.progress

                    // An 18dp square converted to pixels, e.g. density 2.0 gives 36px; toInt
                    // truncates any fraction.
                    val size = (18 * progressView.resources.displayMetrics.density).toInt()
                    val params = LinearLayout.LayoutParams(size, size)
                    params.gravity = Gravity.CENTER
                    progressView.layoutParams = params
                    parent.addView(progressView)
                }
            }
        }

        /**
         * A null reached state means a day still to come, true means achieved and false means
         * missed.
         */
        @DrawableRes
        private fun imageForTarget(targetReached: Boolean?) = when (targetReached) {
            null -> R.drawable.target_future
            true -> R.drawable.target_achieved
            false -> R.drawable.target_missed
        }

        /**
         * Gives the same three states as imageForTarget as text, used as the image's content
         * description.
         */
        @StringRes
        private fun contentDescription(targetReached: Boolean?) = when (targetReached) {
            null -> R.string.future_target
            true -> R.string.target_achieved
            false -> R.string.target_missed
        }
    }
}
