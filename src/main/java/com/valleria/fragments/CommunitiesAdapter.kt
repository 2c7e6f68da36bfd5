/*
 * Feeds a RecyclerView a mixed list of CommunitiesVm items, each shown by its own kind of view
 * holder. getItemViewType maps each item's subtype to an ItemType ordinal. onCreateViewHolder
 * turns that ordinal back into the enum value to pick and inflate a holder. onBindViewHolder then
 * checks the holder's kind and casts the item to the matching subtype.
 */
package com.valleria.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleria.ValleRiaApplication
import com.valleria.R
import com.valleria.activities.MainActivity
import com.valleria.databinding.CommunityButtonsBinding
import com.valleria.databinding.EntriesHeaderLargeBinding
import com.valleria.databinding.WellbeingCardLineBinding
import com.valleria.widgets.recycler.BannersViewHolder
import com.valleria.widgets.recycler.ChallengeMeterViewHolder
import com.valleria.widgets.recycler.CommunityRowsViewHolder
import com.valleria.widgets.recycler.HeaderHolder
import com.valleria.widgets.recycler.WellbeingLineCardHolder
import java.util.Locale
import rx.functions.Action0

class CommunitiesAdapter(val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val viewTypeValues = ItemType.values()
    private var items: List<CommunitiesVm> = listOf()

    fun setItems(items: List<CommunitiesVm>) {
        // The list is replaced, not merged, so notifyDataSetChanged rebinds every visible row.
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        // For example, an InfoMessage item gets view type 5 from getItemViewType, and
        // viewTypeValues[5] is INFO_MESSAGE, which gives a WellbeingLineCardHolder.
        val type = viewTypeValues[viewType]
        return when (type) {
            ItemType.SECTION_HEADER ->
                HeaderHolder(EntriesHeaderLargeBinding.inflate(layoutInflater, parent, false))
            ItemType.BUTTONS ->
                CommunityRowsViewHolder(CommunityButtonsBinding.inflate(layoutInflater, parent, false))
            ItemType.AD_BANNERS ->
                BannersViewHolder(
                    layoutInflater.inflate(R.layout.communities_banners_pager, parent, false)
                    , activity)
            // Requests rows need the adapter's activity to be a MainActivity, since it is cast
            // here.
            ItemType.REQUESTS ->
                CommunityRequestsViewHolder(layoutInflater.inflate(R.layout.community_requests_items, parent, false), activity as MainActivity)
            ItemType.CHALLENGE ->
                ChallengeMeterViewHolder(layoutInflater.inflate(R.layout.community_challenge_meter, parent, false), activity)
            ItemType.INFO_MESSAGE ->
                WellbeingLineCardHolder(WellbeingCardLineBinding.inflate(layoutInflater, parent, false))
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vm = items[position]
        // Each cast below holds because the holder was created for this position's view type, so
        // each holder kind pairs with one CommunitiesVm subtype.
        if (holder is HeaderHolder) {
            vm as CommunitiesVm.SectionTitle
            // The title is uppercased in the default locale, and a badge tap, if present, is
            // wrapped as an Action0.
            holder.bind(vm.title.uppercase(Locale.getDefault()), vm.badgeText, vm.isBadge, vm.onBadgeTapped?.let { Action0(it) })
        } else if (holder is CommunityRowsViewHolder) {
            holder.bind(vm as CommunitiesVm.Row)
        } else if (holder is BannersViewHolder) {
            holder.bind((vm as CommunitiesVm.AdBanners).adBanners)
        } else if (holder is CommunityRequestsViewHolder) {
            holder.refresh((vm as CommunitiesVm.Requests).type)
        } else if (holder is ChallengeMeterViewHolder) {
            // A tap first sends a "banner" event with the banner type, then opens the deeplink
            // with an ACTION_VIEW intent.
            holder.bind((vm as CommunitiesVm.Challenge).banner) { type, deeplink ->
                    (activity.application as ValleRiaApplication).sendEvent("banner", type)
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)))
                }
        } else if (holder is WellbeingLineCardHolder) {
            holder.bind((vm as CommunitiesVm.InfoMessage).data)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // This when has no else branch, so a new CommunitiesVm subtype needs a branch here.
        return when (items[position]) {
            is CommunitiesVm.SectionTitle -> ItemType.SECTION_HEADER.ordinal
            is CommunitiesVm.AdBanners -> ItemType.AD_BANNERS.ordinal
            is CommunitiesVm.Row -> ItemType.BUTTONS.ordinal
            is CommunitiesVm.Requests -> ItemType.REQUESTS.ordinal
            is CommunitiesVm.Challenge -> ItemType.CHALLENGE.ordinal
            is CommunitiesVm.InfoMessage -> ItemType.INFO_MESSAGE.ordinal
        }
    }

    /**
     * Only the ordinals serve as view types, so a new entry needs matching branches in the create
     * and type methods.
     */
    enum class ItemType {
        SECTION_HEADER, AD_BANNERS, BUTTONS, REQUESTS, CHALLENGE, INFO_MESSAGE
    }
}
