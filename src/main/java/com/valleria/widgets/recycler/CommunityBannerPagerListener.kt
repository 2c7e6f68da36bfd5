/*
 * Listens to the community banner pager and sends one analytics event for each selected page, with
 * the page index in the label. Scrolling and changes in scroll state are ignored.
 */
package com.valleria.widgets.recycler

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.valleria.ValleRiaApplication

/**
 * Reports to analytics when the user swipes to another community banner.
 */
class CommunityBannerPagerListener(private val activity: Activity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * The label is "banner-swipe-" plus the zero-based position, so the third banner gives
     * "banner-swipe-2". Nothing is sent if the application is not a ValleRiaApplication.
     */
    override fun onPageSelected(position: Int) {
        (activity.application as? ValleRiaApplication)?.sendEvent("banner", "banner-swipe-$position")
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
