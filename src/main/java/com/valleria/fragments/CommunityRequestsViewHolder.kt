/*
 * Holds one section of a community list, which is a header title above a horizontal, snapping
 * strip of request cards. The section's own CommunityRequestsAdapter is created in init and given
 * the whole item view, so it can hide the section and set the badge. refresh sets the title for
 * the given type and then reloads the adapter.
 */
package com.valleria.fragments

import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.valleria.R
import com.valleria.activities.MainActivity
import com.valleria.utilities.SpacerItemDecoration

class CommunityRequestsViewHolder(itemView: View, activity: MainActivity) : RecyclerView.ViewHolder(itemView) {
    val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)
    val adapter: CommunityRequestsAdapter
    /**
     * Any type other than friend requests gets the people-you-may-know title.
     */
    fun refresh(type: CommunitiesVm.RequestsType) {
        @StringRes val titleRes: Int =
            if (type == CommunitiesVm.RequestsType.FRIEND_REQUESTS) R.string.friend_requests else R.string.pymk
        val title: TextView = itemView.findViewById(R.id.text_view_entries_header)
        title.isAllCaps = true
        title.setText(titleRes)
        adapter.refresh(type)
    }

    init {
        // The strip scrolls sideways, and PagerSnapHelper settles it on one card at a time.
        val layoutManager = LinearLayoutManager(itemView.context)
        adapter = CommunityRequestsAdapter(activity, itemView)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // The dimension is converted to whole pixels and applied to the left and right sides, with
        // no top or bottom gap.
        val dp = activity.resources.getDimension(R.dimen.four_dp).toInt()
        recyclerView.addItemDecoration(SpacerItemDecoration(dp, 0, dp, 0))
        PagerSnapHelper().attachToRecyclerView(recyclerView)
    }
}
