/*
 * Binds a row of two community buttons, filling each view from a CommunityButton. The icon comes
 * from a URL or a resource, the status icon and badge are optional, the title and background are
 * colored by enabled state, and taps call the button's callback. Buttons with corner radii get a
 * shaped background, and rounded bottom corners hide the bottom separator.
 */
package com.valleria.widgets.recycler

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.valleria.R
import com.valleria.content.api.ApiTools
import com.valleria.databinding.CommunityButtonBinding
import com.valleria.databinding.CommunityButtonsBinding
import com.valleria.fragments.CommunitiesVm.Row
import com.valleria.fragments.CommunityButton
import com.valleria.utilities.Tools
import com.valleria.widgets.toVisibility

class CommunityRowsViewHolder(val binding: CommunityButtonsBinding): androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
    fun bind(row: Row) {
        bind(binding.button1, row.button1)
        bind(binding.button2, row.button2)
    }

    private fun bind(binding: CommunityButtonBinding, button: CommunityButton) {
        // Bind the icon
        binding.icon.let { icon ->
            when (button.iconUrl.isNullOrEmpty()) {
                // With no URL, the local resource is shown directly.
                true -> icon.setImageResource(button.iconId)
                // Otherwise the icon is downloaded at the default avatar size, and iconId is
                // passed along as well.
                false -> ApiTools.downloadAvatar(itemView.context, button.iconUrl, icon, ApiTools.getDefaultAvatarSize(itemView.context), button.iconId)
            }
        }

        // Bind the status icon
        binding.imageViewStatus.apply {
            // A null statusIconId sets the view to GONE, so it takes no space in the layout.
            button.statusIconId?.let { statusIconId ->
                setImageResource(statusIconId)
                visibility = View.VISIBLE
            } ?: run {
                visibility = View.GONE
            }
        }

        // Bind the title
        binding.apply {
            title.text = button.title
            // Disabled buttons get the dimmer text color, and the same enabled flag picks the
            // background color below.
            title.setTextColor(Tools.getColor(itemView.context, when (button.enabled) {
                true -> R.color.dark_gray
                false -> R.color.community_button_text_disabled
            }))
        }

        // Bind the badge
        binding.badge.apply {
            button.badge?.let { badge ->
                text = badge
                visibility = View.VISIBLE
            } ?: run {
                visibility = View.GONE
            }
        }

        // See if we should hide the bottom separator
        var hideBottomSeparator = false
        button.radii?.let{ radii ->
            hideBottomSeparator = when (radii.size) {
                // radii uses GradientDrawable's eight-value layout, an x then y radius per corner,
                // clockwise from top-left, so index 5 is the bottom-right y radius and 7 the
                // bottom-left. For example, 0,0,0,0,12,12,0,0 hides the separator, and an array of
                // any other size keeps it.
                8 -> //Hide the separator if there is a round corner on the bottom.
                    radii[7] > 0f || radii[5] > 0f
                else -> false
            }
        }
        binding.bottomSeparator.apply {
            visibility = (!hideBottomSeparator).toVisibility()
        }

        // Determine the background color
        val backgroundColor = Tools.getColor(itemView.context, when(button.enabled) {
            true -> R.color.white
            false -> R.color.program_agenda_background
        })

        // Set the tap listener
        binding.root.setOnClickListener {
            // A null onTapped makes the tap do nothing, though the row still becomes clickable.
            button.onTapped?.invoke()
        }

        // Determine if we are dealing with rounded corners, in which case we need to create
        // a GradientDrawable
        button.radii?.let{ radii ->
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.setColor(backgroundColor)
            shape.cornerRadii = radii
            val drawable: Drawable = shape
            binding.root.background = drawable
        } ?: {
            // Set the normal color
            binding.root.setBackgroundColor(backgroundColor)
        }()
    }
}
