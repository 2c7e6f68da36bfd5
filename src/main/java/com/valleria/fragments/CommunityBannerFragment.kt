package com.valleria.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.valleria.ValleRiaApplication
import com.valleria.content.api.Banner

/**
 * One page of the community banner pager: the image of the Banner given in the arguments. A tap
 * opens the banner's link, if it has one, and is reported to analytics.
 */
class CommunityBannerFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val banner: Banner? = arguments?.getParcelable(BANNER)
        val imageView = ImageView(inflater.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.adjustViewBounds = true
        if (banner != null) {
            Glide.with(this).load(banner.imageUrl).into(imageView)
            val url = banner.url
            if (!url.isNullOrEmpty()) {
                imageView.setOnClickListener {
                    (requireActivity().application as? ValleRiaApplication)?.sendEvent("banner", banner.type)
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }
        return imageView
    }

    companion object {
        private const val BANNER = "Banner"
    }
}
