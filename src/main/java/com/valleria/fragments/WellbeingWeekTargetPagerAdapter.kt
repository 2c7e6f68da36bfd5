/*
 * Builds one ViewPager page per WeeklyTarget. Each page has a header row with the week's date
 * range and a target row, or a "no target" row when hasTarget is false. Then come exercise,
 * duration and distance rows. When a target exists, instantiateItem drops the one of these rows
 * whose metric the target already measures, so that figure appears once. The unit string chooses
 * how the achieved and target amounts are formatted. Rows come from createLine, which sets
 * visibility at once and defers the checkmark and separator by 300 ms. The page root doubles as
 * the page key for isViewFromObject and destroyItem.
 */
package com.valleria.fragments

import android.app.Activity
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.valleria.R
import com.valleria.activities.dateFormat
import com.valleria.content.Duration
import com.valleria.content.Units
import com.valleria.content.api.WeeklyTarget
import com.valleria.databinding.WellbeingWeekDetailsPageBinding
import com.valleria.databinding.WellbeingWeeklyTargetLineBinding
import com.valleria.models.WellbeingItemVm
import com.valleria.models.getDurationText
import com.valleria.utilities.Tools

class WellbeingWeekTargetPagerAdapter(private val context: Activity,
                                      private val targets: List<WeeklyTarget>) : PagerAdapter() {

    override fun getCount(): Int = this.targets.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(this.context)
        val binding = WellbeingWeekDetailsPageBinding.inflate(inflater, container, false)

        binding.title.text =  getString(getTitle(WellbeingItemVm.StatsType.WEEKLY_TARGETS))
        binding.icon.setImageResource(getIcon(WellbeingItemVm.StatsType.WEEKLY_TARGETS))

        val target = targets[position]
        binding.lines.removeAllViews()

        // The end is 6 days after the start, so the label spans seven calendar days inclusive.
        val weekStart = target.weekToDate().toLocalDateTime()
        val weekEnd = weekStart.plusDays(6)

        val weekStartDate = weekStart.toString(dateFormat())
        val weekEndDate = weekEnd.toString(dateFormat())
        // Header row has no value, so its value view is GONE.
        binding.lines.addView(createLine(context, inflater, "$weekStartDate - $weekEndDate",
                bottomSeparator = false))

        // Only the strings "distance" and "hours" get special formatting; every other unit is
        // shown as whole exercise counts.
        if (target.hasTarget()) {
            val achievement =
                    when (target.unit) {
                        "distance" -> {
                            // String.format with no locale uses the default locale for the decimal
                            // separator, e.g. 12.345 becomes "12.3".
                            val format = "%.1f / %.1f %s"
                            val units = Units(context)
                            val distanceUnit = units.getLocalisedNameForLocalisedUnit(units.localisedKmUnit())
                            String.format(format, target.realAmount, target.targetAmount, distanceUnit)
                        }
                        "hours" -> {
                            // Zero is written out directly as "0" plus the minute unit rather than
                            // passed through Duration.
                            val achieved = if (target.realAmount == 0.0) "0 ${context.getString(R.string.min)}"
                            else {
                                // Amounts are hours: hours times 60 gives minutes, truncated to
                                // Int, times 60 gives seconds. 1.5 gives 90 minutes, then 5400
                                // seconds. 0.01 truncates to 0 minutes.
                                val achievedSeconds = (target.realAmount * 60.0).toInt() * 60 // Seconds
                                Duration(achievedSeconds).getFormatted(context)
                            }
                            val targetText = if (target.targetAmount == 0.0) "0 ${context.getString(R.string.min)}"
                            else {
                                val targetSeconds = (target.targetAmount * 60.0).toInt() * 60 // Seconds
                                Duration(targetSeconds).getFormatted(context)
                            }
                            "$achieved / $targetText"
                        }
                        else -> {
                            "${target.realAmount.toInt()} / ${target.targetAmount.toInt()} ${context.getString(R.string.exercises)}"
                        }
                    }
            // The target row's checkmark follows targetAchieved(), and it keeps a separator below.
            binding.lines.addView(createLine(context, inflater, getString(R.string.target),
                    achievement, target.targetAchieved(), true))
        } else {
            // A null label hides the date view, so only the no-target text shows.
            binding.lines.addView(createLine(context, inflater, null, getString(R.string.no_target_set),
                    bottomSeparator = true))
        }

        // Exercise count row; a null count is shown as "0".
        if (!target.hasTarget() || target.unit != "exercises") {
            binding.lines.addView(createLine(context, inflater, Tools.capitalize(getString(R.string.exercises)),
                    if (target.exerciseCount == null) "0" else "${target.exerciseCount}",
                    bottomSeparator = false))
        }

        // Duration row, skipped for hour targets; a null duration counts as 0.0 hours.
        if (!target.hasTarget() || target.unit != "hours") {
            binding.lines.addView(createLine(context, inflater, Tools.capitalize(getString(R.string.duration)),
                    target.getDurationText(context, target.exerciseDurationHours ?: 0.0),
                    bottomSeparator = false))
        }

        // The distance row is skipped for distance targets.
        if (!target.hasTarget() || target.unit != "distance") {
            val units = Units(context)
            val format = "%.1f %s"
            // A null distance is shown as 0.0 in the same unit name as distance targets.
            val distance = target.exerciseDistance ?: 0.0
            val distUnit = units.getLocalisedNameForLocalisedUnit(units.localisedKmUnit())
            binding.lines.addView(createLine(context, inflater, Tools.capitalize(getString(R.string.distance)),
                    String.format(format, distance, distUnit),
                    bottomSeparator = false))
        }

        container.addView(binding.root)
        return binding.root
    }

    /**
     * Resolves strings through the Activity given to the constructor.
     */
    fun getString(resId: Int): String = context.getString(resId)

    private fun createLine(context: Activity,
                           inflater: LayoutInflater,
                           date: String?,
                           value: String? = null,
                           reached: Boolean = false,
                           bottomSeparator: Boolean = true) : View {
        // Inflated with no parent, so the XML root's layout attributes are not turned into
        // LayoutParams; addView supplies the container's defaults.
        val binding = WellbeingWeeklyTargetLineBinding.inflate(inflater)

        binding.date.text = date
        // Null label or value hides the view with GONE.
        binding.date.visibility = if (date == null) View.GONE else View.VISIBLE

        binding.value.text = value
        binding.value.visibility = if (value != null) View.VISIBLE else View.GONE

        // Both the checkmark and the separator keep their layout defaults for 300 ms, then switch
        // to VISIBLE or INVISIBLE. INVISIBLE keeps the space.
        context.runOnUiThread {
            Handler().postDelayed({
                binding.checkmark.visibility = if (reached) View.VISIBLE else View.INVISIBLE
                binding.bottomSeparator.visibility = if (bottomSeparator) View.VISIBLE else View.INVISIBLE
            }, 300)
        }

        return binding.root
    }

    /**
     * Removes the root view that instantiateItem returned for this position.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
