/*
 * Turns each inner list of DailyStatistic into one ViewPager page of per-day rows for either sleep
 * or steps, chosen by statsType. For each day, instantiateItem adds a row with the shifted date
 * and the formatted value. The checkmark is coloured when the value meets target. An average row
 * follows, plus a total row for steps. Each row comes from createLine, which picks visibility and
 * checkmark tint. The page root is both added to the container and returned as the page key, which
 * isViewFromObject and destroyItem rely on.
 */
package com.valleria.fragments

import android.app.Activity
import android.graphics.PorterDuff
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.PagerAdapter

import com.valleria.R
import com.valleria.activities.dateFormat
import com.valleria.activities.formatMinutes
import com.valleria.activities.formatSteps
import com.valleria.content.api.DailyStatistic
import com.valleria.databinding.WellbeingDailyDetailsLineBinding
import com.valleria.databinding.WellbeingWeekDetailsPageBinding
import com.valleria.models.WellbeingItemVm
import com.valleria.models.daysOffset
import com.valleria.models.isSleep
import com.valleria.models.isSteps
import com.valleria.utilities.Tools

class WellbeingStatsPagerAdapter(private val context: Activity,
                                 private val statsType: WellbeingItemVm.StatsType,
                                 private val stats: List<List<DailyStatistic>>,
                                 private val target: Int) : PagerAdapter() {

    /**
     * One page per inner list; an empty outer list gives no pages.
     */
    override fun getCount(): Int = this.stats.size

    /**
     * instantiateItem returns the root view itself as the key, so plain equality identifies the
     * page.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(this.context)
        val binding = WellbeingWeekDetailsPageBinding.inflate(inflater, container, false)

        binding.title.text = context.getString(getTitle(this.statsType))
        binding.icon.setImageResource(getIcon(this.statsType))

        val pageStats = stats[position]
        binding.lines.removeAllViews()

        var sum = 0
        var count = 0

        // The same colour tints every checkmark on the page; only the rows with reached set to
        // true show it.
        val color = if (statsType.isSteps()) R.color.steps_purple else R.color.sleep_dark_blue

        pageStats.forEach {
            // Null entries add no row and are left out of the sum and count.
            if (it != null) {
                // The stored date is shifted by daysOffset for the stats type before formatting,
                // so the label may differ from dateAsDate.
                val date = it.dateAsDate.plusDays(statsType.daysOffset()).toString(dateFormat())

                val value = if (statsType.isSleep()) it.sleep else it.steps

                // Days without a value show "-" and are not counted. For values 300, null, 500,
                // sum is 800, count is 2 and the average is 400.
                val v = if (value == null) "-" else {
                    sum += value
                    count++
                    if (statsType.isSleep()) {
                        it.sleep.formatMinutes(context)
                    } else {
                        it.steps.formatSteps()
                    }
                }

                // A missing value counts as 0 here, so it is marked reached only when target is 0
                // or less.
                val reached = (value ?: 0) >= target

                binding.lines.addView(createLine(
                        context, inflater, binding.lines, date, v, reached,
                        checkmarkColorId = color))
            }
        }

        // Integer division truncates (sum 10 over 3 days gives 3), and coerceAtLeast(1) turns a
        // page with no values into an average of 0 instead of dividing by zero.
        val avg = sum / count.coerceAtLeast(1)
        // The average row never shows a checkmark. It draws a separator only for steps, because
        // only steps get a total row beneath it.
        binding.lines.addView(createLine(context, inflater, binding.lines,
                Tools.capitalize(context.getString(R.string.avg)),
                if (statsType.isSleep()) avg.formatMinutes(context) else avg.formatSteps(),
                false,
                bottomSeparator = statsType.isSteps(),
                checkmarkColorId = color))

        if (statsType.isSteps()) {
            binding.lines.addView(createLine(context, inflater, binding.lines,
                    context.getString(R.string.total),
                    sum.formatSteps(), false, false,
                    checkmarkColorId = color))
        }

        // The page must be attached here; destroyItem later removes this same view.
        container.addView(binding.root)
        return binding.root
    }

    private fun createLine(context: Activity,
                           inflater: LayoutInflater,
                           parent: ViewGroup,
                           date: String?,
                           value: String? = null,
                           reached: Boolean = false,
                           bottomSeparator: Boolean = true,
                           @ColorRes
                           checkmarkColorId: Int) : View {
        // Inflated against parent with attachToRoot false, so the caller adds the row itself.
        val binding = WellbeingDailyDetailsLineBinding.inflate(inflater, parent, false)

        binding.date.text = date
        // A null label or value collapses with GONE rather than showing empty text.
        binding.date.visibility = if (date == null) View.GONE else View.VISIBLE

        binding.value.text = value
        binding.value.visibility = if (value == null) View.GONE else View.VISIBLE

        val drawable = ContextCompat.getDrawable(context, R.drawable.option_checkmark)
        if (drawable != null) {
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            // Unreached rows get a transparent tint, so the checkmark keeps its space but cannot
            // be seen. SRC_IN keeps only the drawable's shape, filled with the tint.
            wrappedDrawable.setTint(Tools.getColor(context, if (reached) checkmarkColorId else R.color.transparent))
            wrappedDrawable.setTintMode(PorterDuff.Mode.SRC_IN)

            val checkmark : ImageView = binding.checkmark
            checkmark.setImageDrawable(wrappedDrawable)
        }

        // The separator visibility is applied 300 ms later on the UI thread's Handler; until then
        // it keeps the layout's default.
        context.runOnUiThread {
            Handler().postDelayed({
                binding.bottomSeparator.visibility = if (bottomSeparator) View.VISIBLE else View.INVISIBLE
            }, 300)
        }

        return binding.root
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so pages
     * are destroyed and rebuilt from the current lists.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
