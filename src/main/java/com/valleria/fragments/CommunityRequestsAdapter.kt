/*
 * Shows a horizontal, paged list of user cards that are either friend requests or
 * people-you-may-know suggestions, and lets each card add or remove a user. refresh records the
 * list type and reloads from the first page. More pages are fetched while scrolling, and every
 * result passes through onUsers, which rebuilds the list and the visibility of the surrounding
 * section. The card callbacks run API calls through a Progress and the main-thread scheduler, then
 * replace or drop the matching row. Their subscriptions are kept in one CompositeSubscription.
 */
package com.valleria.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.valleria.R
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.activities.MainActivity
import com.valleria.content.api.CompactUser
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.rx.Progress
import com.valleria.widgets.recycler.BaseRequestViewHolder
import com.valleria.widgets.recycler.FriendCandidateViewHolder

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.subscriptions.CompositeSubscription

class CommunityRequestsAdapter(val activity: MainActivity, private val parentView: View) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only by refresh; getUsers reads it, so refresh must run before any page is requested.
     */
    lateinit var type: CommunitiesVm.RequestsType
    /**
     * All pages loaded so far, in arrival order; its size decides the next page number in
     * getUsers.
     */
    private var users: MutableList<CompactUser> = ArrayList()
    private val progress = Progress(Action0 { showProgress() }, Action0 { hideProgress() })
    private var subscriptions = CompositeSubscription()

    /**
     * Switching type always resets, so rows of the old type are cleared when the first page of the
     * new one arrives.
     */
    fun refresh(type: CommunitiesVm.RequestsType) {
        this.type = type
        getUsers(true)
    }

    private fun getUsers(reset: Boolean) {
        // Pages hold 50 users each; the next page follows the ones already loaded
        val page = (if (reset) 0 else users.size / 50) + 1
        // A type that matches neither branch requests nothing, and the list keeps its current
        // rows.
        if (type == CommunitiesVm.RequestsType.PYMK) {
            activity.getPeopleYouMightKnow(page) { users -> onUsers(reset, users, type) }
        } else if (type == CommunitiesVm.RequestsType.FRIEND_REQUESTS) {
            activity.getFriendsRequests(page) { users -> onUsers(reset, users, type) }
        }
    }

    /**
     * The type is passed with each result, not read from the field, so a response is labelled with
     * the type it was requested for. On reset the old rows are dropped before the new page is
     * appended.
     */
    private fun onUsers(reset: Boolean, result: List<CompactUser>, type: CommunitiesVm.RequestsType) {
        if (reset) {
            users.clear()
        }
        users.addAll(result)
        // An empty list hides the whole section and its header instead of showing an empty strip.
        parentView.visibility = if (users.isEmpty()) View.GONE else View.VISIBLE
        parentView.findViewById<View>(R.id.header_view).visibility =
            if (users.isEmpty()) View.GONE else View.VISIBLE
        val badge = parentView.findViewById<TextView>(R.id.text_view_badge)
        // Only friend requests show a count badge, and it holds the number of loaded rows. For
        // example, 50 loaded requests show "50", even if more pages remain.
        if (type == CommunitiesVm.RequestsType.FRIEND_REQUESTS) {
            badge.visibility = if (users.isEmpty()) View.GONE else View.VISIBLE
            badge.text = users.size.toString()
        } else {
            badge.visibility = View.GONE
        }
        notifyDataSetChanged()
    }

    /**
     * Every row uses the same friend-candidate layout, and its two buttons route to addFriend and
     * removeFriend.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.friend_candidate_list_item, parent, false)
        return FriendCandidateViewHolder(
            activity,
            itemView,
            { user -> addFriend(user) },
            { user -> removeFriend(user) }
        )
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseRequestViewHolder<*>).bind(users[position])
        // Binding the third-last row loads the next page before the user reaches the end. With 50
        // users, binding position 47 requests page 2, unless the API reports that the list already
        // holds the last page.
        if (position == users.size - 3 && !ValleRiaAPI2.isLastPage(users)) {
            getUsers(false)
        }
    }

    private fun hideProgress() {
    }

    private fun showProgress() {
    }

    /**
     * Null users are ignored. The user's relation state is captured before the call, so
     * friendAdded can tell whether this call created a new request.
     */
    private fun addFriend(user: CompactUser?) {
        user ?: return
        val observable: Observable<CompactUser> = progress
            .start<CompactUser>(activity.api.addFriend(user.id), "add-friend")
        subscriptions.add(observable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result: CompactUser -> friendAdded(user.hasNoFriendRelation(), result) },
                { e -> HeiaLoadingSupport.handleException(activity, e) }
            )
        )
    }

    /**
     * Replaces the row with the server's copy of the user, so the card shows the new relation
     * state.
     */
    private fun friendAdded(hadNoEarlierFriendRelation: Boolean, user: CompactUser) {
        updateUser(user)
        if (hadNoEarlierFriendRelation) {
            // The list may have recycled this row (parentView) by now, so the snackbar sits on the screen's content.
            val snackbar: Snackbar = Snackbar.make(activity.findViewById<View>(android.R.id.content), R.string.friendship_requested, Snackbar.LENGTH_LONG)
            // Withdrawing passes the returned user, so removeFriend chooses its endpoint from the
            // relation state after the add.
            snackbar.setAction(R.string.withdraw) { removeFriend(user) }
            snackbar.show()
        }
    }

    /**
     * A user with no friend relation is a suggestion, so only the suggestion entry is dismissed.
     * Any other user has the friendship or request removed.
     */
    private fun removeFriend(user: CompactUser?) {
        user ?: return
        val observable: Observable<Void>
        if (user.hasNoFriendRelation()) {
            observable = progress.start<Void>(activity.api.removePymkEntry(user.id), "remove-pymk")
        } else {
            observable = progress.start<Void>(activity.api.removeFriend(user.id), "remove-friend")
        }
        subscriptions.add(observable.observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            { friendRemoved(user) },
            { e -> HeiaLoadingSupport.handleException(activity, e) }
        )
        )
    }

    /**
     * Replaces only the first row equal to the updated user, and notifies that single position. If
     * no row matches, nothing changes.
     */
    private fun updateUser(updatedUser: CompactUser) {
        for ((position, user) in users.withIndex()) {
            if (user == updatedUser) {
                users[position] = updatedUser
                notifyItemChanged(position)
                break
            }
        }
    }

    /**
     * Removes the first matching row with an item-removed notification. The badge and the section
     * visibility are left unchanged here.
     */
    private fun friendRemoved(removedUser: CompactUser) {
        for ((position, user) in users.withIndex()) {
            if (user == removedUser) {
                users.removeAt(position)
                notifyItemRemoved(position)
                break
            }
        }
    }
}
