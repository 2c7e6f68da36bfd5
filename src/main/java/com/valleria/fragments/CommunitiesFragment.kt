package com.valleria.fragments

import android.app.Activity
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
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.activities.MainActivity
import com.valleria.activities.TeamMembersActivity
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
import com.valleria.rx.PagedObservable
import com.valleria.utilities.Log
import com.valleria.utilities.Preferences
import com.valleria.utilities.Tools
import com.valleria.utilities.removeCommunitiesInAnalytics
import com.valleria.utilities.selectOrganisation
import com.valleria.utilities.showTeamOptions
import org.joda.time.DateTime
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class CommunitiesFragment : RefreshableAPIFragment() {
    private var lastUpdate: Long? = null
    private lateinit var adapter: CommunitiesAdapter
    private lateinit var recyclerView: RecyclerView
    private var allBanners: ArrayList<Banner> = ArrayList()
    private var loading: Boolean = false

    internal fun mainActivity() = requireActivity() as MainActivity
    private val application : ValleRiaApplication
        get() = mainActivity().application as ValleRiaApplication

    internal fun lastSelectedOrganisationId(): Long =
        Preferences.getSelectedOrganisationId(context)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.communities, container, false).apply {
            adapter = CommunitiesAdapter(requireActivity())
            recyclerView = findViewById<RecyclerView>(R.id.recycler_view).apply {
                layoutManager = LinearLayoutManager(this@CommunitiesFragment.context)
                adapter = this@CommunitiesFragment.adapter
            }
            savedInstanceState?.let {
                allBanners = it.getParcelableArrayList("banners") ?: ArrayList()
                // Checked with containsKey because getLong returns 0 for a missing key, which
                // would read as an update at the epoch.
                if (it.containsKey("lastUpdate")) lastUpdate = it.getLong("lastUpdate")
            }
        }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList("banners", allBanners)
        // Nothing is written when no load has finished yet, so a restored fragment also counts as
        // never updated.
        lastUpdate?.let {
            outState.putLong("lastUpdate", it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        subscriptions.add(refreshes
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { refresh(true) },
                { e -> Log.e(CommunitiesFragment::class.java, "Error in loading", e) }
            ))
        refresh(true)
    }


    override fun refreshEvents(): Observable<*> =
        UpdateNotifier.updates(UpdateNotifier.Type.TRAINING_LOG, UpdateNotifier.Type.WELLNESS_ENTRY)

    override fun onResume() {
        super.onResume()
        refresh()
    }

    fun refresh(force: Boolean = false) {
        if (force) {
            // A forced refresh drops the cached user, so api.me() in onTeams fetches a fresh one.
            api.invalidateMe()
        }
        if (!force) {
            // Skip reloading when the last update is less than a minute old
            val lastUpdate = lastUpdate
            // Math.abs also skips a reload if lastUpdate lies in the future, e.g. after the clock
            // moved back. An update 30 000 ms ago is skipped; one 61 000 ms ago reloads.
            if (lastUpdate != null && Math.abs(lastUpdate - DateTime.now().millis) < 60000) {
                return
            }
        }
        load()
    }

    fun renderMe(me: User?) {
        if (context != null) {
            lastUpdate = DateTime.now().millis
            load()
        }
    }

    fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    private fun setup(banners: List<Banner>, organisations: List<Organisation>) {
        removeCommunitiesInAnalytics(activity)
        // In MarsMars mode organisations are ignored and only the user-level items are built.
        if (Tools.isMarsMars()) {
            onOrganisationSelected(null)
            return
        }
        allBanners = ArrayList(banners)

        val myCommunityBuffer = StringBuilder()

        organisations
            .filterNot(Organisation::isValleRia)
            .apply {
                forEach { org ->
                    if (org.isValleRia.not()) {
                        //toAnalytics
                        myCommunityBuffer.append(org.name).append(",")
                        application.setCommunityToAnalytics(org.name)

                        // A null target list counts as empty. Only targets with an image become
                        // banners, tagged "org" with the organisation id.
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
                mainActivity().organisations = this
                val lastSelectedId = lastSelectedOrganisationId()
                // Pick order: the last stored selection, then the first organisation with a
                // challenge, then the first one. An empty list gives null, which renders without
                // teams.
                val selected = firstOrNull { org -> org.id == lastSelectedId }
                    ?: firstOrNull { org -> !org.isValleRia && org.hasChallenge() }
                    ?: firstOrNull()

                // True when any fetched banner is an ad. Org-target banners are not counted.
                val isFreuser = (banners.filter(Banner::isAd).count() > 0)
                      application.setFreUserToAnalytics(isFreuser)

                // Drops the trailing comma: "A,B," becomes "A,B". An empty buffer is stored
                // unchanged.
                myCommunityBuffer.toString().let { toString ->
                    if (toString.isNotEmpty()) toString.substring(0, toString.length - 1) else toString
                }.also { Preferences.setMyCommunities(context, it) }

                val currentBanners = Preferences.getBanners(context);

                // Compares the full list, org banners included, with the one last written by
                // saveBanners.
                mainActivity().bannersWithDifferentContent = !allBanners.sameAdContent(currentBanners)

                onOrganisationSelected(selected)
            }
    }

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
            // Zip waits for all pages of teams, all pages of memberships and the last megaphone. A
            // failure in any of them goes to the error branch.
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
                            val allMemberships = teamsAndMemberships.second.orEmpty()
                            allTeams.forEach {
                                // Teams with no matching membership get null, which counts as not
                                // a member.
                                it.membership = allMemberships.find { membership -> membership?.teamId == it.id }
                            }
                            onTeams(allTeams, organisation, lastMegaphone);
                        },
                        {
                            // The organisation is still passed, so its header renders even when
                            // teams fail to load.
                            Log.w(CommunitiesFragment::class.java, "Error in fetching teams")
                            onTeams(
                                organisation = organisation
                            )
                        }
                    )
            )
        } else {
            onTeams()
        }
    }
    private fun onTeams(
        teams: List<Team> = emptyList(),
        organisation: Organisation? = null,
        lastMegaphone: Megaphone? = null
        ) {
        // take(1) makes the me() stream complete after one user. A failure still renders items,
        // with a null user.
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
        // Also set on the error paths, so a failed load is not retried by onResume within a
        // minute.
        lastUpdate = DateTime.now().millis
        // Teams with an accepted membership are listed first. The stable sort keeps server order
        // within each group. The org switcher is offered only when there is more than one
        // organisation.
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
                    selectOrganisation(mainActivity() as Activity, mainActivity().organisations, 0, Action1 {
                        // Reloads only when the pick differs from the stored id, or is null.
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
            requireActivity() as Activity,
            team, subscriptions, progress, api
        )
    }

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
        // Updates the team in place in the list the current items were built from, then re-renders
        // without fetching.
        teams.find { it.id == teamId }?.membership = membership;
        setupItems(teams, organisation, lastMegaphone, user)
    }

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

    private fun load() {
        // Re-entry guard. The flag is cleared only at the end of setupItems, which every path from
        // here reaches: success, fetch error, or the MarsMars branch all end in onTeams. This
        // keeps onViewCreated's forced refresh and the onResume refresh right after it from
        // fetching twice.
        if (loading) return
        loading = true

        // Org-target banners are appended to this list in setup, so it is emptied first to stop
        // them piling up across reloads.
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
                        Log.w(CommunitiesFragment::class.java, "Error in fetching banners and orgs")
                        onTeams()
                    }
                )
            )
        } else {
            onTeams()
        }
    }

    fun saveBanners() {
        // Stores what setup compares against on the next load to decide
        // bannersWithDifferentContent.
        Preferences.saveBanners(context, allBanners)
    }
}
