/*
 * Fills one team-member list row with the member's avatar and full name, hides the description
 * line, and shows a right arrow tinted with the light action color. Each value is set again on
 * every bind, so a reused row keeps nothing from the member it showed before.
 */
package com.valleria.activities

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import com.valleria.R
import com.valleria.content.api.ApiTools
import com.valleria.content.api.TeamMember
import com.valleria.utilities.Tools
import com.valleria.widgets.recycler.BindableViewHolder

/**
 * View holder for the team members list.
 */
class TeamMemberViewHolder(itemView: View) : BindableViewHolder<TeamMember>(itemView) {

    private val icon = itemView.findViewById<ImageView>(R.id.image_view_friends_list_item)
    private val name = itemView.findViewById<TextView>(R.id.text_view_friends_list_item)
    private val description = itemView.findViewById<TextView>(R.id.text_view_description)
    private val extraActions = itemView.findViewById<ImageView>(R.id.image_view_friend_actions)

    override fun bind(member: TeamMember?) {
        // A null member or avatar URL is passed as an empty URL, with default_avatar as the
        // fallback drawable.
        ApiTools.downloadAvatar(itemView.context, member?.avatarUrl ?: "", icon, ApiTools.getDefaultAvatarSize(itemView.context), R.drawable.default_avatar)
        // A dot is shown when the member is null or has no full name.
        name.text = member?.fullName() ?: "."
        description.visibility = View.GONE
        extraActions.setImageResource(R.drawable.ic_arrow_right)
        ImageViewCompat.setImageTintList(extraActions, ColorStateList.valueOf(Tools.getColor(itemView.context, R.color.action_color_light)))
    }
}
