/*
 * Supplies a ViewPager with one CommunityBannerFragment per Banner. The fragments are built up
 * front in setBanners, each carrying its Banner under the argument key "Banner", and getItem hands
 * them out by position. Only the current page's fragment is resumed.
 */
package com.valleria.widgets.recycler

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.valleria.content.api.Banner
import com.valleria.fragments.CommunityBannerFragment

class BannersAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val banners = ArrayList<CommunityBannerFragment>()

    fun setBanners(banners: List<Banner>) {
        this.banners.clear()
        this.banners.addAll(banners.map {
            val args = Bundle()
            args.putParcelable("Banner", it)
            CommunityBannerFragment().apply { arguments = args }
        })
        // Tells the pager that the page set changed, so it rebuilds its pages from the new list.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return banners.size
    }

    override fun getItem(position: Int): Fragment {
        return banners[position]
    }
}
