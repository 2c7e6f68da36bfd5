/*
 * Builds the communities screen as a list of view models shown by a RecyclerView. Loading is a
 * chain of steps. load fetches banners and organisations together, and setup merges in
 * organisation target banners and picks an organisation. onOrganisationSelected then fetches that
 * organisation's teams, memberships and last megaphone, onTeams fetches the current user, and
 * setupItems passes everything to communitiesItems and into the adapter. The fragment keeps
 * allBanners, lastUpdate and the loading flag between steps. A failure at any step still ends in
 * setupItems with whatever data was gathered, so the list always gets rebuilt.
 */
package com.valleria.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.ValleRiaApplication
import com.valleria.activities.ConversationActivity
import com.valleria.activities.ConversationsActivity
import com.valleria.activities.EnterOrganisationInvitationCodeActivity
import com.valleria.activities.FindFriendsActivity
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.activities.InviteFriendsActivity
import com.valleria.activities.MainActivity
import com.valleria.activities.MyFriendsActivity
import com.valleria.activities.OrganisationsActivity
import com.valleria.activities.RequestsActivity
import com.valleria.activities.TeamMembersActivity
import com.valleria.activities.TeamsActivity
import com.valleria.activities.TrainingLogActivity
import com.valleria.content.api.Banner
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.Megaphone
import com.valleria.content.api.Organisation
import com.valleria.content.api.OrganisationTarget
import com.valleria.content.api.Team
import com.valleria.content.api.TeamMembership
import com.valleria.content.api.UpdateNotifier
import com.valleria.content.api.User
import com.valleria.content.api.sameAdContent
import com.valleria.models.WellbeingItemVm
import com.valleria.models.toLabelData
import com.valleria.rx.PagedObservable
import com.valleria.utilities.Log
import com.valleria.utilities.OnboardingState
import com.valleria.utilities.Preferences
import com.valleria.utilities.Tools
import com.valleria.utilities.removeCommunitiesInAnalytics
import com.valleria.utilities.selectOrganisation
import com.valleria.utilities.showTeamOptions
import com.valleria.utilities.toString
import org.joda.time.DateTime
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class CommunitiesFragment : RefreshableAPIFragment() {
    /**
     * Time in milliseconds when the list was last built or the user data last rendered. refresh
     * uses it to skip reloads, and it survives recreation through the saved instance state.
     */
    private var lastUpdate: Long? = null
    private lateinit var adapter: CommunitiesAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * Banners from the API plus one synthetic banner per organisation target. load clears it,
     * setup refills it, and communitiesItems reads it to build the ad, challenge and placeholder
     * rows.
     */
    private var allBanners: ArrayList<Banner> = ArrayList()
    /**
     * Set by load and cleared only at the end of setupItems, so a second load while a chain is
     * running returns at once instead of starting another.
     */
    private var loading: Boolean = false

    internal fun mainActivity() = requireActivity() as MainActivity
    private val application : ValleRiaApplication
        get() = mainActivity().application as ValleRiaApplication

    /**
     * Read again when the organisation picker returns, so that choosing the current organisation
     * does not reload it.
     */
    internal fun lastSelectedOrganisationId(): Long =
        Preferences.getSelectedOrganisationId(context)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.communities, container, false).apply {
            adapter = CommunitiesAdapter(requireActivity())
            recyclerView = findViewById<RecyclerView>(R.id.recycler_view).apply {
                layoutManager = LinearLayoutManager(this@CommunitiesFragment.context)
                adapter = this@CommunitiesFragment.adapter
            }
            // Restores the banners and timestamp written in onSaveInstanceState. The list can then
            // show restored banners until a fresh load replaces them, and the restored lastUpdate
            // still throttles the non-forced refresh in onResume.
            savedInstanceState?.let {
                allBanners = it.getParcelableArrayList("banners") ?: ArrayList()
                if (it.containsKey("lastUpdate")) lastUpdate = it.getLong("lastUpdate")
            }
        }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList("banners", allBanners)
        // lastUpdate is written only when known, matching the containsKey check on restore that
        // keeps it null otherwise.
        lastUpdate?.let {
            outState.putLong("lastUpdate", it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // Each emission from refreshes forces a reload on the main thread. The explicit forced
        // refresh below starts the first load as soon as the view exists.
        subscriptions.add(refreshes
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { refresh(true) },
                { e -> Log.e(CommunitiesFragment::class.java, "Error in loading", e) }
            ))
        refresh(true)
    }


    /**
     * Training log and wellness entry updates are the events this screen declares as reasons to
     * refresh.
     */
    override fun refreshEvents(): Observable<*> =
        UpdateNotifier.updates(UpdateNotifier.Type.TRAINING_LOG, UpdateNotifier.Type.WELLNESS_ENTRY)

    override fun onResume() {
        super.onResume()
        // Not forced, so returning to the screen within a minute of the last build does no network
        // work.
        refresh()
    }

    /**
     * A forced refresh invalidates the cached user before loading, so onTeams gets fresh friend
     * counts. Otherwise a build less than 60000 ms old ends the call: with lastUpdate 30 s in the
     * past the difference is 30000, so nothing is reloaded.
     */
    fun refresh(force: Boolean = false) {
        if (force) {
            api.invalidateMe()
        }
        if (!force) {
            // Skip reloading when the last update is less than a minute old
            val lastUpdate = lastUpdate
            // The absolute value also throttles when lastUpdate lies ahead of the device clock.
            if (lastUpdate != null && Math.abs(lastUpdate - DateTime.now().millis) < 60000) {
                return
            }
        }
        load()
    }

    /**
     * Does nothing once the fragment is detached, because load would touch preferences and the
     * activity through the context.
     */
    fun renderMe(me: User?) {
        if (context != null) {
            lastUpdate = DateTime.now().millis
            load()
        }
    }

    fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    /**
     * Turns the fetched data into fragment state and an organisation choice. Under the isMarsMars
     * mode it skips organisations entirely and builds the list with no organisation.
     */
    private fun setup(banners: List<Banner>, organisations: List<Organisation>) {
        removeCommunitiesInAnalytics(activity)
        if (Tools.isMarsMars()) {
            onOrganisationSelected(null)
            return
        }
        allBanners = ArrayList(banners)

        // Collects the names of the user's organisations as a comma-separated string for
        // preferences, for example "Alpha,Beta".
        val myCommunityBuffer = StringBuilder()

        organisations
            .filterNot(Organisation::isValleRia)
            .apply {
                // For each organisation, any current target with a non-empty image URL becomes an
                // "org" banner tagged with the organisation id. That id is what communitiesItems
                // later uses to match challenges and placeholders.
                forEach { org ->
                    if (org.isValleRia.not()) {
                        //toAnalytics
                        myCommunityBuffer.append(org.name).append(",")
                        application.setCommunityToAnalytics(org.name)

                        val targets: List<OrganisationTarget> = org.currentTargets ?: emptyList()
                        targets.filter { !TextUtils.isEmpty(it.imageUrl) }
                            .forEach { target ->
                                allBanners.add(
                                    Banner(
                                        null, "org", null, null, null,
                                        target.imageUrl, target.createdAt, org.id
                                    )
                                )
                            }
                    }
                }
            }
            .run {
                // The activity keeps only the filtered organisations. The organisation picker and
                // the hasManyOrganisations flag both read this list.
                mainActivity().organisations = this
                val lastSelectedId = lastSelectedOrganisationId()
                // Selection order: the organisation saved in preferences, then the first one with
                // a challenge, then the first one at all. The result is null when the list is
                // empty, which leads to a list with no organisation section.
                val selected = firstOrNull { org -> org.id == lastSelectedId }
                    ?: firstOrNull { org -> !org.isValleRia && org.hasChallenge() }
                    ?: firstOrNull()

                // The user counts as having ads when the banners from the API contain an ad; the
                // synthetic target banners are not included.
                val isFreuser = (banners.filter(Banner::isAd).count() > 0)
                      application.setFreUserToAnalytics(isFreuser)

                // Drops the trailing comma, so "Alpha,Beta," is stored as "Alpha,Beta". An empty
                // buffer is stored as it is.
                myCommunityBuffer.toString().let { toString ->
                    if (toString.isNotEmpty()) toString.substring(0, toString.length - 1) else toString
                }.also { Preferences.setMyCommunities(context, it) }

                val currentBanners = Preferences.getBanners(context);

                // Compares the newly built banners with the ones held in preferences and tells the
                // activity whether the ad content differs.
                mainActivity().setBannersWithDifferentContent(!allBanners.sameAdContent(currentBanners))

                onOrganisationSelected(selected)
            }
    }

    /**
     * Saves the chosen organisation id before loading, so later selections and the picker callback
     * treat it as the current one. Teams and memberships are each read across all pages until
     * isLastPage holds.
     */
    internal fun onOrganisationSelected(organisation: Organisation?) {
        if (organisation != null) {
            val orgId = organisation.id
            Preferences.setSelectedOrganisationId(context, orgId)
            val teams = PagedObservable.allPages(
                { api.teams(orgId, false, it) },
                ValleRiaAPI2::isLastPage
            )
            val memberships = PagedObservable.allPages(
                { page -> api.teamMembershipsForOrganisation(orgId, page)}
                , ValleRiaAPI2::isLastPage
            )
            // Teams, memberships and the last megaphone are combined with zipWith, so the list is
            // built once all three have produced a value.
            subscriptions.add(
                progress.start(
                    teams
                        .zipWith(memberships, { a, b -> Pair(a, b)})
                        .zipWith(api.lastMegaphone(orgId), { a, b -> Pair(a, b)}),
                    "organisation-data"
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { (teamsAndMemberships, lastMegaphone) ->
                            val allTeams = teamsAndMemberships.first.orEmpty().filterNotNull()
                            // Links each team to the membership with the same team id, or to null
                            // when the user has none. createTeamButton and the team sort both
                            // depend on this link.
                            val allMemberships = teamsAndMemberships.second.orEmpty()
                            allTeams.forEach {
                                it.membership = allMemberships.find { membership -> membership?.teamId == it.id }
                            }
                            onTeams(allTeams, organisation, lastMegaphone);
                        },
                        {
                            // On failure the organisation section is still built, only without
                            // teams or a megaphone.
                            Log.w(CommunitiesFragment::class.java, "Error in fetching teams")
                            onTeams(
                                organisation = organisation
                            )
                        }
                    )
            )
        } else {
            // With no organisation the list keeps just the sections that do not depend on one.
            onTeams()
        }
    }
    /**
     * Adds the current user to whatever was gathered. Only the first user emission is used, and if
     * that request fails the list is built anyway with a null user.
     */
    private fun onTeams(
        teams: List<Team> = emptyList(),
        organisation: Organisation? = null,
        lastMegaphone: Megaphone? = null
        ) {
        subscriptions.add(
                progress.start(
                    api.me().take(1),
                    "get-me"
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { setupItems(teams, organisation, lastMegaphone, it) },
                    { setupItems(teams, organisation, lastMegaphone, null) }
                )
        );
    }

    private fun setupItems(
        teams: List<Team> = emptyList(),
        organisation: Organisation? = null,
        lastMegaphone: Megaphone? = null,
        user: User? = null
    ) {
        // Building the list counts as an update, which restarts the one-minute window in refresh.
        lastUpdate = DateTime.now().millis
        // Teams with an accepted membership come first. The sort is stable, so teams keep their
        // server order within each group. The flag for several organisations means more than one
        // organisation is stored on the activity.
        adapter.setItems(communitiesItems(
                requireActivity(),
                user,
                allBanners,
                organisation,
                teams.sortedByDescending { it.membership?.isAccepted ?: false },
                lastMegaphone,
                mainActivity().organisations?.size ?: 0 > 1,
                mainActivity().unreadConversationsCount,
                mainActivity().openRequestCount,
                {
                    // Reloads only when the picker returns null or a different organisation than
                    // the stored one; a null result clears the organisation section.
                    selectOrganisation(mainActivity(), mainActivity().organisations, 0, Action1 {
                        if (it == null || it.id != lastSelectedOrganisationId()) {
                            onOrganisationSelected(it)
                        }

                    })
                },
                { team ->
                    showTeamOptions(
                        requireContext(),
                        team,
                        { showMembers(it) },
                        { t: Team -> joinTeam(t, teams, organisation, lastMegaphone, user) },
                        { t: Team -> chatToTeam(t) },
                        { t: Team -> leaveTeam(t, teams, organisation, lastMegaphone, user) }
                    )
                }
            ))
        loading = false
    }

    internal fun showMembers(team: Team) {
        TeamMembersActivity.showMembers(
            requireActivity(),
            team, subscriptions, progress, api
        )
    }

    /**
     * On success the returned membership replaces the team's membership in the current list and
     * the list is rebuilt. This happens without a new fetch, so the badge turns to accepted or
     * pending at once.
     */
    internal fun joinTeam(team: Team, teams: List<Team>, organisation: Organisation?, lastMegaphone: Megaphone?, user: User?) {
        subscriptions.add(
            progress.start(
                api.joinTeam(team.id),
                "join-team"
            )
                .subscribe(
                    { mempership ->
                        updateMembership(
                            team.id,
                            mempership,
                            teams,
                            organisation,
                            lastMegaphone,
                            user
                        )
                    },
                    { e -> HeiaLoadingSupport.handleException(activity, e) }
                )
        )
    }

    /**
     * Leaving removes the membership by its id and then clears it locally. The rebuilt list sorts
     * the team back among the teams without an accepted membership.
     */
    internal fun leaveTeam(team: Team, teams: List<Team>, organisation: Organisation?, lastMegaphone: Megaphone?, user: User?) {
        subscriptions.add(
            progress.start(
                api.leaveTeam(team.membership.id),
                "leave-team"
            )
                .subscribe(
                    { _ -> updateMembership(team.id, null, teams, organisation, lastMegaphone, user) },
                    { e -> HeiaLoadingSupport.handleException(activity, e) }
                )
        )
    }

    private fun updateMembership(
        teamId: Long,
        membership: TeamMembership?,
        teams: List<Team>,
        organisation: Organisation?,
        lastMegaphone: Megaphone?,
        user: User?
    ) {
        // Changes the Team object inside the list that setupItems was given, so later option
        // callbacks built from the same list see the new membership.
        teams.find { it.id == teamId }?.membership = membership;
        setupItems(teams, organisation, lastMegaphone, user)
    }

    /**
     * Gets the existing team conversation or creates one, then opens it from the main thread.
     */
    internal fun chatToTeam(team: Team) {
        subscriptions.add(
            progress.start(
                api.fetchOrCreateTeamConversation(team.id)
                    .observeOn(AndroidSchedulers.mainThread()),
                "fetch-conversation"
            ).subscribe(
                { conversation -> ConversationActivity.launch(context, conversation, null) },
                { e -> HeiaLoadingSupport.handleException(activity, e) }
            )
        )
    }

    /**
     * Starts a full reload. The loading guard drops calls while a chain is running, and clearing
     * allBanners stops the synthetic target banners from building up across reloads.
     */
    private fun load() {
        if (loading) return
        loading = true

        allBanners.clear()
        if (!Tools.isMarsMars()) {
            subscriptions.add(progress.start(
                    api.banners()
                        .zipWith(api.organisations(), { a, b -> Pair(a, b)}),
                    "fetch banners and orgs")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { (banners, organisations) ->
                        setup(banners, organisations)
                    },
                    {
                        // Without banners or organisations the list is still built, from defaults
                        // and the current user.
                        Log.w(CommunitiesFragment::class.java, "Error in fetching banners and orgs")
                        onTeams()
                    }
                )
            )
        } else {
            onTeams()
        }
    }

    /**
     * Stores the current banners, including the organisation target banners added in setup.
     */
    fun saveBanners() {
        Preferences.saveBanners(context, allBanners)
    }
}

/**
 * Resets the onboarding state and marks it as started from inside the app before opening the
 * invitation code screen, so that flow begins fresh.
 */
fun joinNewOrganisation(context: Context) {
    val onboardingState = OnboardingState(context)
    onboardingState.clear()
    onboardingState.setStartedFromApp(true)
    context.startActivity(Intent(context, EnterOrganisationInvitationCodeActivity::class.java))
}

/**
 * Builds the rows in a fixed order. Ads, community buttons and the organisation sections appear
 * only outside the isMarsMars mode; communication, friends and the two request lists always
 * appear. Buttons are paired into rows, and their corner radii round only the outer corners of
 * each card group.
 */
private fun communitiesItems(
        context: Activity,
        user: User?,
        allBanners: List<Banner>,
        organisation: Organisation?,
        teams: List<Team>,
        lastMegaphone: Megaphone?,
        hasManyOrganisations: Boolean,
        unreadConversationsCount: Int,
        openRequestsCount: Int,
        onChangeOrganisation: (() -> Unit)?,
        onTeamTapped: (Team) -> Unit
): List<CommunitiesVm> {
    val items = mutableListOf<CommunitiesVm>()

    if (!Tools.isMarsMars()) {
        val adBanners = allBanners.filter { it.isAd }
        if (adBanners.isNotEmpty()) {
            items += CommunitiesVm.AdBanners(adBanners)
        }

        items += CommunitiesVm.SectionTitle(context.getString(R.string.communities))
        items += CommunitiesVm.Row(
                CommunityButton(R.drawable.ic_my_communities, context.getString(R.string.my_communities), radii = getRadii(context, topLeft = true, bottomLeft = true)) {
                    OrganisationsActivity.launch(context)
                },
                CommunityButton(R.drawable.ic_join_community, context.getString(R.string.join_community), radii = getRadii(context, topRight = true, bottomRight = true)) {
                    joinNewOrganisation(context)
                })

        if (organisation != null) {
            // The organisation's campaign banners, oldest first by the parsed createdAt date.
            val challenges = allBanners.filter { it.organisationId == organisation.id && it.isCampaign }.sortedBy { banner -> DateTime.parse(banner.createdAt).millis }.map { banner ->
                CommunitiesVm.Challenge(banner)
            }

            // With challenges the title becomes, for example, "Acme: Challenges"; without them it
            // is just the organisation name. The switch link is offered only when there is more
            // than one organisation.
            val challengesTitle = if (challenges.isEmpty()) organisation.name else String.format("%s: %s", organisation.name, context.getString(R.string.challenges))
            val linkTitle = if (hasManyOrganisations) context.getString(R.string.switch_community) else null

            items += CommunitiesVm.SectionTitle(challengesTitle, linkTitle, false) {
                onChangeOrganisation?.invoke()
            }
            items += challenges

            // Placeholders are shown only when the organisation has no campaigns
            if (challenges.isEmpty()) {
                items += allBanners.filter { it.organisationId == organisation.id && it.isPlaceholder }.map { banner ->
                    CommunitiesVm.Challenge(banner)
                }
            }

            if (lastMegaphone != null) {
                val title = String.format("%s: %s", organisation.name, context.getString(R.string.messages))
                items += CommunitiesVm.SectionTitle(title)
                // The headline is the megaphone title, or its description when the title is null.
                // The subtitle shows the author's name, or the organisation name when there is no
                // author, followed by the date.
                val line = WellbeingItemVm.Line(
                        (lastMegaphone.title ?: lastMegaphone.description)?.toLabelData(bold = true),
                        "${lastMegaphone.user?.name ?: lastMegaphone.organisation.name} ・ ${lastMegaphone.date.toString(context)}".toLabelData(),
                        lastMegaphone.user?.avatarUrl ?: lastMegaphone.iconUrl,
                        R.drawable.notification_megaphone,
                        numberOfLines = 0
                ) {
                    TrainingLogActivity.launchForMessages(context, organisation)
                }
                items += CommunitiesVm.InfoMessage(line)
            }

            // One or two teams fit in one row beside the All teams button. Three or more teams
            // fill a 2×2 grid with the first three teams and the All teams button. No teams means
            // no title and no team rows.
            val shouldHideTeamAvatars = teams.isNotEmpty() && teams.size < 3
            // Rounds the bottom-right corner, plus the top-right when it shares a single row with
            // a team. That closes the row on the right side. The label carries the team count, for
            // example "All teams (5)".
            val allTeamsButton = CommunityButton(R.drawable.default_team_avatar,
                    String.format("%s (%d)", context.getString(R.string.all_teams), teams.size),
                    radii = getRadii(context, false, shouldHideTeamAvatars, true, false),
                    onTapped = {
                        TeamsActivity.launch(context, organisation)
                    })

            if (teams.isNotEmpty()) {
                val title = String.format("%s: %s", organisation.name, context.getString(R.string.teams))
                items += CommunitiesVm.SectionTitle(title)
            }

            if (shouldHideTeamAvatars) {
                items += CommunitiesVm.Row(
                        createTeamButton(teams[0], getRadii(context, topLeft = true, bottomLeft = true), onTeamTapped),
                        allTeamsButton
                )
            } else if (teams.size >= 3) {
                items += CommunitiesVm.Row(
                        createTeamButton(teams[0], getRadii(context, topLeft = true), onTeamTapped),
                        createTeamButton(teams[1], getRadii(context, topRight = true), onTeamTapped)
                )
                items += CommunitiesVm.Row(
                        createTeamButton(teams[2], getRadii(context, bottomLeft = true), onTeamTapped),
                        allTeamsButton
                )
            }
        }
    }

    // Badges use badgeText, so counts of zero show no badge.
    items += CommunitiesVm.SectionTitle(context.getString(R.string.communication))
    items += CommunitiesVm.Row(
            CommunityButton(R.drawable.ic_requests, context.getString(R.string.requests), radii = getRadii(context, topLeft = true, bottomLeft = true), badge = openRequestsCount.badgeText()) {
                RequestsActivity.launch(context)
            },
            CommunityButton(R.drawable.ic_inbox, context.getString(R.string.inbox), radii = getRadii(context, topRight = true, bottomRight = true), badge = unreadConversationsCount.badgeText()) {
                ConversationsActivity.launch(context)
            })

    items += CommunitiesVm.SectionTitle(context.getString(R.string.friends))
    items += CommunitiesVm.Row(
            CommunityButton(R.drawable.ic_find_friends, context.getString(R.string.find_friends), radii = getRadii(context, topLeft = true)) {
                FindFriendsActivity.launch(context)
            },
            CommunityButton(R.drawable.ic_invite_friends, context.getString(R.string.invite_friends), radii = getRadii(context, topRight = true)) {
                InviteFriendsActivity.launch(context)
            })

    // Appends the count only when it is positive, for example "My friends (12)". A null user gives
    // the plain title.
    var myFriendsTitle = context.getString(R.string.my_friends)
    if ((user?.friendsCount ?: 0) > 0) {
        myFriendsTitle += " (${user!!.friendsCount})"
    }

    items += CommunitiesVm.Row(
            CommunityButton(R.drawable.ic_my_friends, myFriendsTitle, radii = getRadii(context, bottomLeft = true)) {
                MyFriendsActivity.launch(context)
            },
            CommunityButton(R.drawable.ic_coaches, context.getString(R.string.my_coaches), null, null, false, getRadii(context, bottomRight = true)))

    items += CommunitiesVm.Requests(CommunitiesVm.RequestsType.FRIEND_REQUESTS)
    items += CommunitiesVm.Requests(CommunitiesVm.RequestsType.PYMK)

    return items
}

/**
 * Badge label for a count: null for zero or less, the number itself for 1 to 9, and the number
 * with "+" for 10 or more, so 12 becomes "12+".
 */
fun Int.badgeText(): String? {
    return if (this <= 0) {
        null
    } else if (this in 1..9) {
        "$this"
    } else {
        "$this+"
    }
}

/**
 * Returns null when no corner is rounded. Otherwise it returns eight values, an x and y radius per
 * corner. For example, only topLeft gives r, r, 0, 0, 0, 0, 0, 0, where r is the general card
 * radius.
 */
fun getRadii(context: Context, topLeft: Boolean = false, topRight: Boolean = false, bottomRight: Boolean = false, bottomLeft: Boolean = false): FloatArray? {
    return if (topLeft || topRight || bottomRight || bottomLeft) {
        val topLeftRadius = getRadius(context, topLeft)
        val topRightRadius = getRadius(context, topRight)
        val bottomRightRadius = getRadius(context, bottomRight)
        val bottomLeftRadius = getRadius(context, bottomLeft)

        // Each corner takes an x and a y radius, clockwise from the top left
        floatArrayOf(topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius)
    } else {
        null
    }
}

/**
 * The card radius dimension for a rounded corner, otherwise 0.
 */
fun getRadius(context: Context, corner: Boolean): Float {
    val radius = context.resources.getDimension(R.dimen.general_card_radius_dp)
    return if (corner) radius else 0f
}

fun createTeamButton(team: Team, radii: FloatArray?, onTeamTapped: (Team) -> Unit): CommunityButton {
    // A membership badge appears only when the user has a membership: accepted or pending by
    // isAccepted, and none when membership is null.
    val badge = team.membership?.let { if (it.isAccepted) R.drawable.team_membership_accepted else R.drawable.team_membership_pending }

    return CommunityButton(R.drawable.default_team_avatar, team.name, team.avatarUrl, badge, radii = radii) {
        onTeamTapped(team)
    }
}
