/*
 * Shows one ViewPager page per WeeklyExercises entry: a titled card with the week's date range,
 * endurance and mobility figures, and checkmarks that appear after a short delay. The ViewPager
 * calls instantiateItem to build and attach a page and destroyItem to remove it. The page's root
 * view is also the key object, which isViewFromObject compares and destroyItem casts back to a
 * View.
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
import com.valleria.content.api.WeeklyExercises
import com.valleria.databinding.WellbeingWeekDetailsPageBinding
import com.valleria.databinding.WellbeingWeeklyExerciseDetailsBinding
import com.valleria.models.WellbeingItemVm
import com.valleria.models.enduranceValueText
import com.valleria.models.formatDuration
import com.valleria.models.mobilityTimesText
import org.joda.time.DateTime

class WellbeingWeeklyExercisesPagerAdapter(private val context: Activity, private val exercises: List<WeeklyExercises>) : PagerAdapter() {
    override fun getCount() = exercises.size

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Returning POSITION_NONE makes the ViewPager discard and rebuild every page on
     * notifyDataSetChanged, so changed exercise data is always redrawn.
     */
    override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val pageBinding = WellbeingWeekDetailsPageBinding.inflate(inflater, container, false)
        pageBinding.title.text = getString(getTitle(WellbeingItemVm.StatsType.RECOMMENDED_EXERCISES))
        pageBinding.icon.setImageResource(getIcon(WellbeingItemVm.StatsType.RECOMMENDED_EXERCISES))

        val item = exercises[position]

        // Clears the lines container so it holds only this week's exercise view.
        pageBinding.lines.removeAllViews()
        val exerciseBinding = WellbeingWeeklyExerciseDetailsBinding.inflate(inflater, pageBinding.lines, false)
        DateTime(weekToDate(item.year, item.week)).toLocalDateTime().also {
            val startDate = it.toString(dateFormat())
            // The range covers seven days inclusive, so a start on the 1st gives an end on the
            // 7th.
            val endDate = it.plusDays(6).toString(dateFormat())
            exerciseBinding.date.text = String.format("%s - %s", startDate, endDate)
        }
        exerciseBinding.valueEnduranceDuration.text = item.enduranceValueText(context)
        // The plural form is picked by the count, so 1 gives the singular form and 3 the plural
        // form.
        exerciseBinding.valueEnduranceCount.text = String.format("%d %s", item.enduranceCount, context.resources.getQuantityString(R.plurals.times, item.enduranceCount))
        exerciseBinding.valueMobilityCount.text = item.mobilityTimesText(context)
        exerciseBinding.valueMobilityDuration.text = item.formatDuration(context, item.strengthAndMobilityDuration)
        // Reveal the checkmarks shortly after the page has been laid out
        context.runOnUiThread {
            // Handler() binds to the current thread's looper, which runOnUiThread makes the main
            // one. Unreached checkmarks use INVISIBLE rather than GONE, so the layout keeps their
            // space.
            Handler().postDelayed({
                exerciseBinding.enduranceCheckmark.visibility = if (item.enduranceReached()) View.VISIBLE else View.INVISIBLE
                exerciseBinding.mobilityCheckmark.visibility = if (item.mobilityReached()) View.VISIBLE else View.INVISIBLE
            }, 300)
        }
        pageBinding.lines.addView(exerciseBinding.root)

        container.addView(pageBinding.root)
        return pageBinding.root
    }

    fun getString(resId: Int): String = context.getString(resId)

}
