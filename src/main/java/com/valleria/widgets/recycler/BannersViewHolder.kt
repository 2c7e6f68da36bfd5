/*
 * Shows a RecyclerView row of swipeable banners. bind loads the banners into a BannersAdapter that
 * is backed by the activity's support fragment manager, attaches the page listener and a circle
 * indicator, and returns to the first page. The activity must be a FragmentActivity, or the cast
 * at construction throws.
 */
package com.valleria.widgets.recycler

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.valleria.R
import com.valleria.content.api.Banner
import me.relex.circleindicator.CircleIndicator

class BannersViewHolder(itemView: View,  val activity: Activity) : RecyclerView.ViewHolder(itemView) {
    private val pager: ViewPager = itemView.findViewById(R.id.banner_pager)
    private val indicator: CircleIndicator = itemView.findViewById(R.id.graph_pager_indicator)
    private val adapter: BannersAdapter = BannersAdapter((activity as FragmentActivity).supportFragmentManager)
    private val pagerListener = CommunityBannerPagerListener(activity)

    fun bind(banners: List<Banner>) {
        // Drops every page-change listener left from an earlier bind before the new ones are
        // attached.
        pager.clearOnPageChangeListeners()
        adapter.setBanners(banners)
        pager.adapter = adapter
        pager.removeOnPageChangeListener(pagerListener)
        pager.addOnPageChangeListener(pagerListener)
        // Keeps up to ten pages on each side of the current one alive, so banner fragments are not
        // destroyed while swiping.
        pager.offscreenPageLimit = 10
        indicator.setViewPager(pager)
        pager.currentItem = 0
    }
}
