/*
 * Shows a dialog with a paged view of wellbeing statistics, built from an arguments bundle that
 * the companion's bundle or bundleList creates. onCreateView inflates the binding and registers
 * the dialog as its own page listener. onViewCreated then reads the arguments, picks a pager
 * adapter by stats type, wires the buttons and jumps to the start page. The shared binding and
 * adapter fields must both be set before updateArrowsVisibility runs, since it reads the adapter's
 * page count.
 */
package com.valleria.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valleria.R
import com.valleria.activities.WellbeingStatisticsActivity
import com.valleria.content.api.DailyStatistic
import com.valleria.databinding.WellbeingWeekDetailsDialogBinding
import com.valleria.models.WellbeingItemVm.StatsType
import com.valleria.models.isRecommendation
import com.valleria.models.isSleep
import com.valleria.models.isSteps
import com.valleria.models.isWeekTarget

class WellbeingStatsDialog : DialogFragment(), ViewPager.OnPageChangeListener {
    lateinit var binding: WellbeingWeekDetailsDialogBinding
    lateinit var adapter: PagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WellbeingWeekDetailsDialogBinding.inflate(inflater, container, false)
        binding.viewPagerDetails.addOnPageChangeListener(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewData()
    }

    private fun setViewData() {
        val arguments = arguments
        // The stats type is stored as an enum ordinal; with no arguments the lookup falls back to
        // ordinal 0.
        val statsType = StatsType.values()[arguments?.getInt(STATS_TYPE) ?: 0]

        // Steps and sleep share one adapter and are the only types given the target. Fourteen
        // stored entries become two pages; ten become pages of seven and three.
        if (statsType.isSteps() || statsType.isSleep()) {
            // Daily statistics are grouped into pages of one week each
            adapter = WellbeingStatsPagerAdapter(
                requireActivity(),
                statsType,
                arguments?.getParcelableArrayList<DailyStatistic>(STATS)?.chunked(7) ?: emptyList(),
                arguments?.getInt(TARGET) ?: 0,
            )
        } else if (statsType.isWeekTarget()) {
            // Unlike the steps and sleep branch, the stored list is passed unchunked and has no
            // empty fallback.
            adapter = WellbeingWeekTargetPagerAdapter(
                requireActivity(),
                arguments?.getParcelableArrayList(STATS)!!
            )
        } else if (statsType.isRecommendation()) {
            adapter = WellbeingWeeklyExercisesPagerAdapter(
                requireActivity(),
                arguments?.getParcelableArrayList(STATS)!!
            )
        }

        val pager = binding.viewPagerDetails
        pager.adapter = adapter
        binding.textViewOk.setOnClickListener {
            dismiss()
        }

        binding.prevArrow.setOnClickListener {
            // Arrows move one page at a time; arrow visibility then refreshes through
            // onPageSelected.
            binding.viewPagerDetails.currentItem = currentPage() - 1
        }

        binding.nextArrow.setOnClickListener {
            binding.viewPagerDetails.currentItem = currentPage() + 1
        }

        // Set only after the adapter is attached so the index refers to its pages.
        pager.currentItem = arguments?.getInt(START_INDEX) ?: 0
        // Called directly so the arrows match the start page without relying on a page-change
        // callback.
        updateArrowsVisibility()
    }

    private fun currentPage() = binding.viewPagerDetails.currentItem

    override fun getTheme() = R.style.RoundedCornersDialog

    /**
     * Any scroll hides the host's progress indicator, but only when the host is a
     * WellbeingStatisticsActivity.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        (requireActivity() as? WellbeingStatisticsActivity)?.hideProgress()
    }

    override fun onPageSelected(position: Int) {
        updateArrowsVisibility()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun updateArrowsVisibility() {
        // With three pages, page 0 hides only the previous arrow and page 2 hides only the next
        // arrow; INVISIBLE keeps the arrows' layout space.
        binding.prevArrow.visibility = if (currentPage() > 0) View.VISIBLE else View.INVISIBLE
        binding.nextArrow.visibility =
            if (currentPage() + 1 < adapter.count) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        const val STATS_TYPE = "statsType"
        const val START_INDEX = "startIndex"
        const val STATS = "stats"
        const val TARGET = "target"

        /**
         * Weeks are flattened into one list and setViewData re-chunks it by seven, so every inner
         * list needs exactly seven entries to keep its week boundaries; a null target is stored as
         * 0.
         */
        fun bundle(
            statsType: StatsType,
            stats: List<List<DailyStatistic?>>,
            target: Int?,
            startIndex: Int
        ): Bundle {
            return Bundle().apply {
                putInt(STATS_TYPE, statsType.ordinal)
                putInt(START_INDEX, startIndex)
                putInt(TARGET, target ?: 0)
                putParcelableArrayList(STATS, ArrayList(stats.flatten()))
            }
        }

        /**
         * No target is stored here, so reading it later yields 0.
         */
        fun <T : Parcelable> bundleList(
            statsType: StatsType,
            list: List<T>,
            startIndex: Int
        ): Bundle {
            return Bundle().apply {
                putInt(STATS_TYPE, statsType.ordinal)
                putInt(START_INDEX, startIndex)
                putParcelableArrayList(STATS, ArrayList(list))
            }
        }
    }
}
