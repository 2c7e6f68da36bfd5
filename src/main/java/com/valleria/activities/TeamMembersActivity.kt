/*
 * Shows the members of a team. showMembers first asks the API for the current user. fetchMembers
 * then loads the team's members, puts the current user's entry first under the "me" label, and
 * hands the list to launch. launch starts this activity with the team and the members as intent
 * extras, and onCreate reads those extras back and feeds the members to a TeamMembersAdapter. All
 * the work is added to the caller's CompositeSubscription and run through its Progress, so the
 * caller owns cancelling it.
 */
package com.valleria.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.Team
import com.valleria.content.api.TeamMember
import com.valleria.content.api.User
import com.valleria.rx.Progress
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class TeamMembersActivity : HeiaActionBarActivity(R.layout.team_members_list, true) {

    companion object {

        private val TAG = TeamMembersActivity::class.java

        private val TEAM_EXTRA = "com.valleria.activities.TeamMembersActivity.TEAM"
        private val TEAM_MEMBERS_EXTRA = "com.valleria.activities.TeamMembersActivity.TEAM_MEMBERS"

        /**
         * A failed fetch of the current user is not fatal: the members are still loaded with a
         * null user, so no one is relabelled.
         */
        fun showMembers(activity: Activity, team: Team, subscriptions: CompositeSubscription, progress: Progress, api: ValleRiaAPI2) {
            subscriptions.add(progress.start(api.me(), "fetch-me")
                    .subscribe({ me -> fetchMembers(activity, me, team, subscriptions, progress, api)},
                            { e -> fetchMembers(activity, null, team, subscriptions, progress, api)}))
        }

        internal fun fetchMembers(activity: Activity, me: User?, team: Team, subscriptions: CompositeSubscription, progress: Progress, api: ValleRiaAPI2) {

            // Filled by onNext and read in doOnCompleted; observeOn keeps both on the main thread.
            val members = ArrayList<TeamMember>()

            subscriptions.add(progress.start(api.teamMembers(team.organisation.id, team.id).observeOn(AndroidSchedulers.mainThread()), "fetch-team-members")
                    .doOnCompleted {
                        // Move the current user to the top of the list, labelled as "me"
                        for (i in members.indices) {
                            val member = members[i]
                            // Example: members [A, B, C] with me = C become [C relabelled as me,
                            // A, B]; break stops the loop right after removeAt, since removing
                            // shifts the indices.
                            if (me != null && member.id == me.id) {
                                members.removeAt(i)
                                members.add(0, member.copy(member.id, activity.getString(R.string.me), null, member.avatarUrl))
                                break
                            }
                        }
                        // Runs only when the stream completes; on error handleException is called
                        // instead and no screen opens.
                        launch(activity, team, members)
                    }
                    .subscribe({ fetchedMembers: List<TeamMember>? ->
                        members.addAll(fetchedMembers ?: emptyList())
                    }) { e ->
                        HeiaLoadingSupport.handleException(activity, e)
                    })
        }

        fun launch(activity: Activity, team: Team, members: List<TeamMember>) {
            val intent = Intent(activity, TeamMembersActivity::class.java)
            intent.putExtra(TEAM_EXTRA, team)
            intent.putExtra(TEAM_MEMBERS_EXTRA, members.toTypedArray())
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(this)

        val adapter = TeamMembersAdapter(this)

        // A missing extra gives an empty list; each element is cast back to TeamMember.
        val teamMembersIntentArray = intent.getParcelableArrayExtra(TEAM_MEMBERS_EXTRA)
        val members = teamMembersIntentArray?.map { member -> member as TeamMember }
        adapter.setItems(members ?: listOf<TeamMember>())

        recyclerView.adapter = adapter

        val team = intent.getParcelableExtra<Team>(TEAM_EXTRA)
        title = team?.name
    }
}
