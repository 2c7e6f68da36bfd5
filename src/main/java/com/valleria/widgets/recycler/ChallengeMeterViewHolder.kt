package com.valleria.widgets.recycler

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valleria.content.api.Banner
import com.valleria.databinding.CommunityChallengeMeterBinding

/**
 * A community challenge (or placeholder) banner: title, text and meter image, with a button that
 * opens the banner's link. The button is hidden when the banner has no link.
 */
class ChallengeMeterViewHolder(itemView: View, private val activity: Activity) : RecyclerView.ViewHolder(itemView) {
    private val binding = CommunityChallengeMeterBinding.bind(itemView).meter

    fun bind(banner: Banner, onClick: (type: String, deeplink: String) -> Unit) {
        binding.title.text = banner.title
        binding.contentText.text = banner.content
        Glide.with(activity).load(banner.imageUrl).into(binding.imageViewMeterOrPs)

        val deeplink = banner.url
        if (deeplink.isNullOrEmpty()) {
            binding.bannerButton.visibility = View.GONE
            binding.bannerButton.setOnClickListener(null)
        } else {
            binding.bannerButton.visibility = View.VISIBLE
            binding.bannerButton.setOnClickListener { onClick(banner.type, deeplink) }
        }
    }
}
