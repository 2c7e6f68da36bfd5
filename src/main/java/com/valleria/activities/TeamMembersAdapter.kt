/*
 * Adapter that shows a list of team members in a RecyclerView, with each row opening that member's
 * user screen when tapped.
 */
package com.valleria.activities

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.TeamMember

class TeamMembersAdapter(val activity: Activity) : RecyclerView.Adapter<TeamMemberViewHolder>() {

    private val members = ArrayList<TeamMember>()

    /**
     * Copies the given list, so later changes to the caller's list don't reach the adapter, then
     * redraws every row.
     */
    fun setItems(members: List<TeamMember>) {
        this.members.clear()
        this.members.addAll(members)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamMemberViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.friend_list_item, parent, false)
        return TeamMemberViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: TeamMemberViewHolder, position: Int) {
        val member = members[position]
        holder.bind(member)
        // Set again on each bind, so a recycled row opens the member now at its position.
        holder.itemView.setOnClickListener {
            UserActivity.launch(activity, member.id, member.fullName())
        }
    }

    override fun getItemCount(): Int {
        return members.size
    }
}
