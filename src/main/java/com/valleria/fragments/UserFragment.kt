/*
 * Shows a user's profile: avatar, name, location and counts, the latest training log and goal,
 * this year's top sports, and friendship buttons and menu items. The user comes from the saved
 * state, or from the launching intent (own profile, an id, or a compact user shown at once while
 * the full user loads). Once a User is loaded, userInfoFetched fills the header and starts the
 * three section fetches. A forbidden profile instead gets a notice and buttons driven by
 * requestStatus. Friendship actions pass through FriendDialogFragment, which calls addFriend or
 * removeFriend on this fragment; those update the status and redraw the buttons and the menu.
 */
package com.valleria.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.valleria.R
import com.valleria.activities.ConversationActivity
import com.valleria.activities.EntryActivity
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.activities.TopSportsActivity
import com.valleria.activities.TrainingLogActivity
import com.valleria.activities.UserEditActivity
import com.valleria.content.Units
import com.valleria.content.api.ApiTools
import com.valleria.content.api.CompactUser
import com.valleria.content.api.TopSport
import com.valleria.content.api.TrainingGoal
import com.valleria.content.api.TrainingLog
import com.valleria.content.api.UpdateNotifier
import com.valleria.content.api.User
import com.valleria.content.api.ValleRiaAPIException
import com.valleria.databinding.UserDetailsBinding
import com.valleria.utilities.Tools
import com.valleria.utilities.toString
import com.valleria.widgets.EditEntrySportView
import com.valleria.widgets.toInvertedVisibility

import com.valleria.widgets.toVisibility
import java.util.Locale
import org.joda.time.LocalDate
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Null hides the button; otherwise its label and click action are replaced. A hidden button keeps
 * whatever listener it had before.
 */
private fun Button.setData(data: Pair<String, () -> Unit>?) {
    visibility = (data != null).toVisibility()
    if (data != null) {
        text = data.first
        setOnClickListener { data.second() }
    }
}

class UserFragment : RefreshableAPIFragment() {

    /**
     * Null until a profile loads or is restored; many methods below use user!! and so must only
     * run after userInfoFetched.
     */
    private var user: User? = null
    /**
     * -1 means no user id is known yet; toggleFriendshipStatus does nothing in that state.
     */
    private var userId: Long = -1
    /**
     * The name shown in the friend dialog; it falls back to "N.N." there when unset.
     */
    private var userNameString: String? = null
    private var editMenuItem: MenuItem? = null
    private var removeFriendMenuItem: MenuItem? = null
    // The friendship status of a profile that is not public (no user is loaded), as the last friend request left it.
    private var requestStatus = "not_friend"

    /**
     * Set in onCreateView; using it before the view exists throws.
     */
    lateinit var binding: UserDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The set lives in the companion object, so it is shared by all instances and filled only
        // by the first one created.
        if (updateNotifierTypes.isEmpty()) {
            updateNotifierTypes.add(UpdateNotifier.Type.TRAINING_LOG)
            updateNotifierTypes.add(UpdateNotifier.Type.TRAINING_GOAL)
            updateNotifierTypes.add(UpdateNotifier.Type.FRIENDSHIP)
            updateNotifierTypes.add(UpdateNotifier.Type.ME)
        }

        // class loader is needed to unparcel the app's own classes
        savedInstanceState?.classLoader = requireActivity().classLoader
        // A restored user makes onViewCreated skip the network fetch and render straight away.
        if (savedInstanceState != null) {
            user = savedInstanceState.getParcelable<Parcelable>(USER_EXTRA) as User?
            userId = savedInstanceState.getLong(ID_EXTRA, -1)
            userNameString = savedInstanceState.getString(USER_NAME_EXTRA)
        }
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = UserDetailsBinding.inflate(inflater, container, false)

        binding.openTrainingLog.setOnClickListener {
            // Passes user as it stands, which is still null while the profile is loading or
            // forbidden.
            TrainingLogActivity.launch(requireContext(), user)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Either path ends in userInfoFetched once a User is available.
        if (user == null)
            fetchUserInfo()
        else
            userInfoFetched()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.user, menu)
        removeFriendMenuItem = menu.findItem(R.id.remove_friend)
        editMenuItem = menu.findItem(R.id.menu_edit)
        // if user is defined already here, update menu
        if (user != null)
            // When the user is not loaded yet, updateUser calls updateMenu later, once the items
            // exist.
            updateMenu()
    }

    /**
     * Read afresh from the activity's intent on each access; null when the extra is absent.
     */
    val compactUser: CompactUser?
        get() = if (requireActivity().intent?.hasExtra(COMPACT_USER_EXTRA) == true)
            requireActivity().intent?.getParcelableExtra<CompactUser>(COMPACT_USER_EXTRA)
        else
            null

    private fun fetchUserInfo() {
        val intent = requireActivity().intent
        userNameString = intent.getStringExtra(USER_NAME_EXTRA)

        var call: Observable<User?>? = null

        // The profile flag wins over an id, which wins over a compact user; with none of them, no
        // request is made and the page stays empty.
        if (intent.hasExtra(PROFILE_EXTRA)) {
            userId = api.localUserId
            call = api.me()
        } else if (intent.hasExtra(ID_EXTRA)) {
            userId = intent.getLongExtra(ID_EXTRA, -1)
            call = api.user(userId)
        } else if (compactUser != null) { // compact user
            // The compact user's avatar, name and location show at once, and the full user request
            // then fills the rest.
            ApiTools.downloadAvatar(activity, compactUser, binding.imageViewUserIcon)
            binding.textViewUserName.text = compactUser!!.name
            binding.textViewUserProperties.text = locationString
            binding.textViewUserProperties.visibility = (!locationString.isBlank()).toVisibility()
            userId = compactUser!!.id

            // do api call to get user info to fill full user
            call = api.user(compactUser!!.id)
        }

        if (call != null)
            subscriptions.add(progress.start(call, "get-user-info")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ user ->
                        this.user = user
                        userInfoFetched()
                    }) { throwable ->
                        if (throwable is ValleRiaAPIException && throwable.isForbiddenError) {
                            // A forbidden profile keeps any text already shown (such as the
                            // compact user's location) and appends the notice after a blank line.
                            // user stays null, so the buttons come from requestStatus.
                            var text = binding.textViewUserProperties.text?.toString() ?: ""
                            if (text.isNotEmpty()) text += "\n\n"
                            text += getString(R.string.non_public_profile)
                            binding.textViewUserProperties.text = text
                            binding.textViewUserProperties.visibility = View.VISIBLE

                            setRequestButtons(requestStatus)
                        } else
                            HeiaLoadingSupport.handleException(activity, throwable)
                    }
            )
    }

    /**
     * secondary defaults to null, so a call with one action hides the second button.
     */
    private fun setButtons(primary: Pair<String, () -> Unit>?, secondary: Pair<String, () -> Unit>? = null) {
        binding.buttonPrimaryAction.setData(primary)
        binding.buttonSecondaryAction.setData(secondary)
    }

    /** The button of a profile that is not public, by the friendship status a friend request returned. */
    private fun setRequestButtons(status: String?) {
        // The status is remembered for later toggles, with null stored as "not_friend". Only
        // "pending" and "not_friend" get a button; any other status hides both.
        requestStatus = status ?: "not_friend"
        when (status) {
            "pending" -> setButtons(Pair(getString(R.string.withdraw_friend_request)) { toggleFriendshipStatus(false) })
            "not_friend" -> setButtons(Pair(getString(R.string.add_friend)) { toggleFriendshipStatus(true) })
            else -> setButtons(null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Restored in onCreate with the activity's class loader, which lets the app's own User
        // class unparcel.
        outState.putParcelable(USER_EXTRA, user)
        outState.putLong(ID_EXTRA, userId)
        outState.putString(USER_NAME_EXTRA, userNameString)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful edit that returns an edited user replaces the shown one; data!!
        // assumes an intent comes back with RESULT_OK.
        if (requestCode == EDIT_USER_ACTION && resultCode == Activity.RESULT_OK) {
            // check if data has user updated
            if (data!!.hasExtra(EDITED_USER_EXTRA)) {
                user = data.getParcelableExtra(EDITED_USER_EXTRA)
                userInfoFetched()
            }
        }
    }

    private fun updateMenu() {
        // Both items are hidden first, so a call after a status change leaves no stale item shown.
        editMenuItem?.isVisible = false
        removeFriendMenuItem?.isVisible = false
        user?.let {
            // Your own profile gets the edit item and a friend's profile gets the remove item; any
            // other profile gets neither.
            if (it.id == api.localUserId) {
                // show and handle edit
                editMenuItem?.isVisible = true
                editMenuItem?.setOnMenuItemClickListener { _ ->
                    UserEditActivity.launch(this, user, EDIT_USER_ACTION)
                    true
                }
            } else if (it.isFriend) {
                // show and remove friend
                removeFriendMenuItem?.isVisible = true
                removeFriendMenuItem?.setOnMenuItemClickListener { _ ->
                    toggleFriendshipStatus(false)
                    true
                }
            }
        }
    }

    /*
     * Friend adding and removing
     * -----
     */
    internal fun toggleFriendshipStatus(befriend: Boolean) {
        // Without an id there is nothing to send, so no dialog opens.
        if (userId == -1L) return
        val userName = userNameString ?: "N.N."
        // Without a loaded user (e.g. a forbidden profile) the status is the one the last friend
        // request returned, at first "not_friend", so the dialog first offers a friend request.
        val friendshipStatus = user?.friendshipStatus ?: requestStatus
        // The dialog targets this fragment with request code PERSON, so its OK button can call
        // addFriend or removeFriend here.
        val dialogFragment = FriendDialogFragment.newInstance(userId, userName, friendshipStatus, befriend)
        dialogFragment.setTargetFragment(this, PERSON)
        dialogFragment.show(requireFragmentManager(), FriendDialogFragment.TAG)
    }

    private val locationString: String
        get() {
            // The loaded user's location is preferred over the compact user's; with neither, the
            // result is empty.
            val lUser = user ?: compactUser
            return lUser?.location ?: ""
        }

    // when user has been fetched, get additional data or change layout to show names
    private fun userInfoFetched() {
        // Precondition: user is non-null; every caller sets or checks it first.
        userNameString = user!!.name
        // Pull-to-refresh reloads only the three sections, not the header or the buttons.
        swipes.setOnRefreshListener {
            getUserData()
        }
        updateUser()
        getUserData()
    }

    private fun updateUser() {
        ApiTools.downloadAvatar(activity, user, binding.imageViewUserIcon)
        binding.textViewUserName.text = user?.name
        val sb = StringBuilder(locationString)
        // Each non-empty part goes on its own line; for example a location and 3 friends with 0
        // logs give two lines, and zero counts add nothing.
        if (user?.friendsCount ?: 0 > 0) {
            if (sb.isNotEmpty()) sb.append("\n")
            sb.append(resources.getQuantityString(R.plurals.plural_friends, user!!.friendsCount, user!!.friendsCount))
        }
        if (user?.trainingLogsCount ?: 0 > 0) {
            if (sb.isNotEmpty()) sb.append("\n")
            sb.append(resources.getQuantityString(R.plurals.plural_exercises_logged, user!!.trainingLogsCount, user!!.trainingLogsCount))
        }
        binding.textViewUserProperties.text = sb.toString()
        // Your own profile shows no friendship buttons; for others, the first matching relation
        // decides the buttons.
        if (user!!.id != api.localUserId) {
            when {   // buttons
                // An incoming request gets two buttons: accept sends befriend=true and ignore
                // sends befriend=false.
                user!!.hasNoFriendRelation() -> setButtons(Pair(getString(R.string.add_friend)) { toggleFriendshipStatus(true) })
                user!!.hasRequestedFriendship() -> setButtons(
                        Pair(getString(R.string.accept_friendship_request)) { toggleFriendshipStatus(true) },
                        Pair(getString(R.string.ignore)) { toggleFriendshipStatus(false) })
                user!!.hasBeenRequestedToBeAFriend() -> setButtons(Pair(getString(R.string.withdraw_friend_request)) { toggleFriendshipStatus(false) })
                user!!.isFriend -> setButtons(Pair(getString(R.string.send_message)) { sendMessage() })
                else -> setButtons(null)
            }
        } else setButtons(null)
        // Keeps the menu in step with the buttons after every redraw, including after addFriend
        // and removeFriend.
        updateMenu() // the menu follows the shown user's friendship, as the buttons do
    }

    private fun sendMessage() {
        // Requires a loaded user; the only button that calls this is set when user!!.isFriend
        // holds.
        val user = this.user!!
        subscriptions.add(progress.start(api.fetchOrCreatePersonalConversation(user.id), "fetch-conversation")
                .subscribe({ conversation -> ConversationActivity.launch(context, conversation, null) }
                ) { throwable -> HeiaLoadingSupport.handleException(activity, throwable) })
    }

    private fun updateTrainingGoal(trainingGoal: TrainingGoal?) {
        // The goal section is hidden when no goal is given.
        binding.trainingGoalLayout.visibility = (trainingGoal != null).toVisibility()
        if (trainingGoal != null) {
            binding.trainingGoal.bind(trainingGoal.title, trainingGoal.iconUrl, trainingGoal.description)
            binding.trainingGoal.setPrivate(trainingGoal.isPrivateEntry)
            binding.trainingGoal.showArrow(true)
            binding.trainingGoal.setOnClickListener { EntryActivity.launch(activity, trainingGoal) }
        }
    }

    private fun updateTrainingLog(trainingLog: TrainingLog?) {
        binding.latestActivityLayout.visibility = (trainingLog != null).toVisibility()
        if (trainingLog != null) {
            // date!! assumes every training log shown here has a date.
            binding.latestActivity.bind(
                    trainingLog.title,
                    trainingLog.iconUrl,
                    trainingLog.description,
                    trainingLog.date!!.toString(requireContext())
            )
            binding.latestActivity.showArrow(true)
            binding.latestActivity.setOnClickListener { EntryActivity.launch(activity, trainingLog) }
        }
    }

    private fun updateTopSports(topSports: Collection<TopSport>?) {
        // The section is shown only for a non-empty list; null or empty hides it.
        binding.topSportsLayout.visibility = (topSports == null || topSports.isEmpty()).toInvertedVisibility()
        if (topSports != null && topSports.isNotEmpty()) {
            binding.topSportSeeAll.setOnClickListener {
                TopSportsActivity.launch(requireContext(), userId)
            }
            // The old rows are removed first, so a refresh does not stack duplicates.
            binding.topSportsContainer.removeAllViews()
            binding.textViewUserTopSports.text = getString(R.string.top_sports) + " " + LocalDate().year
            val units = Units(activity)
            var counter = 0
            for (topSport in topSports) {
                // The counter is increased before the check, so the rows are ranked 1 to 5 and the
                // sixth item stops the loop.
                if (++counter > 5) break // show only five top sports
                // create sport information view
                val sportView = EditEntrySportView(requireContext())
                val sport = topSport.sport

                val sportTitle = "$counter. ${(sport!!.name)}"
                var sportSubtitle = StringBuilder()
                // The subtitle is the count with its lower-cased plural word, then hours and
                // distance parts, each added only when greater than 0; for example count 3, hours
                // 0 and distance 10 give a count part and a distance part.
                sportSubtitle.append(topSport.count).append(" ").append(
                    resources.getQuantityString(R.plurals.times, topSport.count).lowercase(Locale.getDefault()))
                if (topSport.hours > 0)
                    sportSubtitle.append(", ").append(topSport.hours).append(" ").append(getString(R.string.h))
                if (topSport.distance > 0)
                    sportSubtitle.append(", ").append(topSport.distance).append(" ").append(units.getLocalisedNameForLocalisedUnit("km"))


                sportView.bind(sportTitle, topSport.sport!!.iconUrl, null, sportSubtitle.toString())
                // set separation from next one
                val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Gives each row an 8 dp bottom gap, converted to pixels for the layout params.
                lp.bottomMargin = Tools.convertDpToPixels(context, 8)
                sportView.layoutParams = lp
                sportView.showArrow(true)
                sportView.setOnClickListener {
                    // Opens this user's log for the tapped sport and the current year.
                    TrainingLogActivity.launchWithSport(requireContext(), topSport.sport!!, LocalDate().year, userId)
                }
                binding.topSportsContainer.addView(sportView)
            }
        }
    }

    /**
     * The three requests run as separate subscriptions, so an error in one is reported without
     * stopping the others.
     */
    private fun getUserData() {
        // start updating latest training log
        subscriptions.add(latestTrainingLog.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ trainingLog -> updateTrainingLog(trainingLog) }
                ) { throwable -> HeiaLoadingSupport.handleException(activity, throwable) })

        // users latest training goal
        subscriptions.add(latestTrainingGoal.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ trainingGoal -> updateTrainingGoal(trainingGoal) }
                ) { throwable -> HeiaLoadingSupport.handleException(activity, throwable) })
        // users top sports
        subscriptions.add(topSports.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ topSports -> updateTopSports(topSports) }
                ) { throwable -> HeiaLoadingSupport.handleException(activity, throwable) })

    }

    private val latestTrainingLog: Observable<TrainingLog>
        get() {
            val now = LocalDate.now()
            // The returned collection is flattened and only its first element is taken. An empty
            // result emits nothing, so updateTrainingLog is not called and the section keeps its
            // previous visibility.
            return progress.start(api.trainingLogs(user, false, now.year, 1, 1), "get-logs")
                    .flatMapIterable { it }
                    .take(1)
        }

    /**
     * Same flatten-and-take-one shape as latestTrainingLog; an empty result leaves the goal
     * section as it was.
     */
    private val latestTrainingGoal: Observable<TrainingGoal>
        get() = progress.start(api.trainingGoals(user, 1, 1), "get-goals")
                .flatMapIterable { it }
                .take(1)

    /**
     * Requires a loaded user; asks for up to five sports of the current year.
     */
    private val topSports: Observable<out Collection<TopSport>>
        get() = progress.start(api.usersTopSports(user!!.id, LocalDate().year, 5, 1), "get-top-sports")

    /**
     * @param userId id of the user to be added as a friend
     */
    fun addFriend(userId: Long) {
        // skip if a previous request is still ongoing
        if (progress.isOngoing("add-friend")) return
        // take(1) handles only the first emission.
        subscriptions.add(progress.start(api.addFriend(userId), "add-friend")
                .take(1)
                .subscribe({ user: CompactUser? ->
                    if (user != null) {
                        // The status is copied onto the loaded user, if any. Without a loaded
                        // user, a friend result refetches the profile, since the forbidden profile
                        // may now be visible; otherwise the buttons follow the returned status.
                        this.user?.friendshipStatus = user.friendshipStatus
                        if (this.user != null) updateUser()
                        else if (user.isFriend) fetchUserInfo() // a friend may now see the profile
                        else setRequestButtons(user.friendshipStatus)
                    }
                }) { throwable: Throwable -> HeiaLoadingSupport.handleException(activity, throwable) })
    }

    /**
     * @param userId id of the user to be removed from friends
     */
    fun removeFriend(userId: Long) {
        // skip if a previous request is still ongoing
        if (progress.isOngoing("remove-friend")) return
        subscriptions.add(progress.start(api.removeFriend(userId), "remove-friend")
                .take(1)
                .subscribe({ _: Void? ->
                    this.user?.friendshipStatus = "not_friend"
                    // After a removal the status is forced to "not_friend", on the loaded user or
                    // in requestStatus.
                    if (this.user != null) updateUser() else setRequestButtons("not_friend")
                }) { throwable: Throwable -> HeiaLoadingSupport.handleException(activity, throwable) })
    }

    /**
     * A confirmation dialog for one friendship action, built from the arguments newInstance
     * stores.
     */
    class FriendDialogFragment : DialogFragment() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog)
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val friendshipStatus = requireArguments().getString(FRIENDSHIP_STATUS_ARG)
            val userName = requireArguments().getString(USER_NAME_ARG)
            val befriend = requireArguments().getBoolean(IS_POSITIVE_ACTION_EXTRA)
            val userId = requireArguments().getLong(USER_ID_ARG)
            var message: String? = null
            if (friendshipStatus != null)
                // The message follows the status, and "requested" splits on befriend; a null or
                // unlisted status falls back to the send-request text.
                when (friendshipStatus) {
                    "requested" -> {
                        // this person has requested friendship
                        if (befriend)
                            message = getString(R.string.accept_friendship_request_from, userName)
                        else message = getString(R.string.reject_friendship_request_from, userName)
                    }
                    "pending" -> message = getString(R.string.cancel_friendship_request_to, userName)
                    "not_friend" -> message = getString(R.string.send_friendship_request_to, userName)
                    "friend" -> message = getString(R.string.remove_friend_confirmation, userName)
                }
            if (message == null)
                message = getString(R.string.send_friendship_request_to, userName)
            return AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(getText(R.string.ok)) { _: DialogInterface, _: Int ->
                        val target = targetFragment as UserFragment?
                        if (target != null) {
                            // && binds tighter than ||, so a friend is added for "not_friend", or
                            // for "requested" with befriend; every other status calls
                            // removeFriend, for example "pending" withdraws and "requested"
                            // without befriend ignores.
                            if (friendshipStatus == "not_friend" || friendshipStatus == "requested" && befriend)
                                target.addFriend(userId)
                            else
                                target.removeFriend(userId)
                        }
                    }
                    .setNegativeButton(getText(R.string.cancel), null)
                    .create()
        }

        companion object {
            const val TAG = "UserFragment.FriendDialogFragment"

            private const val USER_ID_ARG = "userId"
            private const val USER_NAME_ARG = "userName"
            private const val FRIENDSHIP_STATUS_ARG = "friendshipStatus"
            private const val IS_POSITIVE_ACTION_EXTRA = "positive"

            /**
             * The values go into the arguments bundle, which the framework keeps when it recreates
             * the dialog.
             */
            fun newInstance(userId: Long, userName: String?, friendshipStatus: String?, positive: Boolean): FriendDialogFragment {
                val ret = FriendDialogFragment()
                val bundle = Bundle()
                bundle.putLong(USER_ID_ARG, userId)
                bundle.putString(USER_NAME_ARG, userName)
                bundle.putString(FRIENDSHIP_STATUS_ARG, friendshipStatus)
                bundle.putBoolean(IS_POSITIVE_ACTION_EXTRA, positive)
                ret.arguments = bundle
                return ret
            }
        }
    }

    companion object {

        /**
         * The request code set with setTargetFragment for the friend dialog.
         */
        protected const val PERSON = 1
        private const val EDIT_USER_ACTION = 2

        private val TAG = UserFragment::class.java
        private const val USER_EXTRA = "com.valleria.activities.UserActivity.USER"
        private const val ID_EXTRA = "com.valleria.activities.UserActivity.ID"
        private const val USER_NAME_EXTRA = "com.valleria.activities.UserActivity.NAME"
        private const val PROFILE_EXTRA = "com.valleria.activities.UserActivity.PROFILE"
        private const val COMPACT_USER_EXTRA = "com.valleria.activities.UserActivity.COMPACT_USER"
        private const val EDITED_USER_EXTRA = "com.valleria.activities.UserEditActivity.USER"
        /**
         * Kept in the companion, so it is one set shared by every UserFragment.
         */
        private val updateNotifierTypes = HashSet<UpdateNotifier.Type>()
    }

}
