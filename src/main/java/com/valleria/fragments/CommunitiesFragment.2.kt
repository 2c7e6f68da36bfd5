package com.valleria.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.valleria.R
import com.valleria.activities.ConversationsActivity
import com.valleria.activities.EnterOrganisationInvitationCodeActivity
import com.valleria.activities.FindFriendsActivity
import com.valleria.activities.InviteFriendsActivity
import com.valleria.activities.MyFriendsActivity
import com.valleria.activities.OrganisationsActivity
import com.valleria.activities.RequestsActivity
import com.valleria.activities.TeamsActivity
import com.valleria.activities.TrainingLogActivity
import com.valleria.content.api.Banner
import com.valleria.content.api.Megaphone
import com.valleria.content.api.Organisation
import com.valleria.content.api.Team
import com.valleria.content.api.User
import com.valleria.models.WellbeingItemVm
import com.valleria.models.toLabelData
import com.valleria.utilities.OnboardingState
import com.valleria.utilities.Tools
import com.valleria.utilities.toString

import org.joda.time.DateTime

/**
 * The flag is set after clear() so the fresh onboarding state carries it into the invitation-code
 * screen.
 */
fun joinNewOrganisation(context: Context) {
    val onboardingState = OnboardingState(context)
    onboardingState.clear()
    onboardingState.startedFromApp = true
    context.startActivity(Intent(context, EnterOrganisationInvitationCodeActivity::class.java))
}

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

    // When this check is true, the ads, communities and organisation sections are all skipped. The
    // communication and friends sections below are always added.
    if (!Tools.isMarsMars()) {
        val adBanners = allBanners.filter { it.isAd() }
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
            // Campaign banners for the current organisation, oldest createdAt first.
            // DateTime.parse throws on a string it cannot parse.
            val challenges = allBanners.filter { it.organisationId == organisation.id && it.isCampaign() }.sortedBy { banner -> DateTime.parse(banner.createdAt).millis }.map { banner ->
                CommunitiesVm.Challenge(banner)
            }

            // Without campaigns the section shows only the organisation name, because any
            // placeholders listed below it are not challenges.
            val challengesTitle = if (challenges.isEmpty()) organisation.name else String.format("%s: %s", organisation.name, context.getString(R.string.challenges))
            // The switch link appears only when there is more than one organisation. Tapping it
            // does nothing if no onChangeOrganisation callback is given.
            val linkTitle = if (hasManyOrganisations) context.getString(R.string.switch_community) else null

            items += CommunitiesVm.SectionTitle(challengesTitle, linkTitle, false) {
                onChangeOrganisation?.invoke()
            }
            items += challenges

            // Placeholders are shown only when the organisation has no campaigns
            if (challenges.isEmpty()) {
                items += allBanners.filter { it.organisationId == organisation.id && it.isPlaceholder() }.map { banner ->
                    CommunitiesVm.Challenge(banner)
                }
            }

            if (lastMegaphone != null) {
                val title = String.format("%s: %s", organisation.name, context.getString(R.string.messages))
                items += CommunitiesVm.SectionTitle(title)
                // The title falls back to the description, the author to the organisation name,
                // and the avatar to the megaphone icon.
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

            // With 1 or 2 teams there is one row: the first team next to "all teams". With 3 or
            // more there are two rows holding three teams plus "all teams". With 0 teams no title
            // or row is added, and allTeamsButton goes unused.
            val shouldHideTeamAvatars = teams.isNotEmpty() && teams.size < 3
            // The bottom-right corner is always rounded. The top-right corner is rounded only when
            // this button shares a single row with one team.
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

    items += CommunitiesVm.SectionTitle(context.getString(R.string.communication))
    items += CommunitiesVm.Row(
            CommunityButton(R.drawable.ic_requests, context.getString(R.string.requests), radii = getRadii(context, topLeft = true, bottomLeft = true), subtitle = openRequestsCount.badgeText()) {
                RequestsActivity.launch(context)
            },
            CommunityButton(R.drawable.ic_inbox, context.getString(R.string.inbox), radii = getRadii(context, topRight = true, bottomRight = true), subtitle = unreadConversationsCount.badgeText()) {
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

    var myFriendsTitle = context.getString(R.string.my_friends)
    // The count is appended only when it is above zero. The check also means user is non-null at
    // the `!!`.
    if ((user?.friendsCount ?: 0) > 0) {
        myFriendsTitle += " (${user!!.friendsCount})"
    }

    // Together with the row above this forms a 2x2 grid, so each button rounds only its outer
    // corner.
    items += CommunitiesVm.Row(
            CommunityButton(R.drawable.ic_my_friends, myFriendsTitle, radii = getRadii(context, bottomLeft = true)) {
                MyFriendsActivity.launch(context)
            },
            CommunityButton(R.drawable.ic_coaches, context.getString(R.string.my_coaches), null, null, false, getRadii(context, bottomRight = true)))

    // Friend requests and people-you-may-know are always the last two items.
    items += CommunitiesVm.Requests(CommunitiesVm.RequestsType.FRIEND_REQUESTS)
    items += CommunitiesVm.Requests(CommunitiesVm.RequestsType.PYMK)

    return items
}

/**
 * A count of zero or less gives null, so no badge is shown. A count of 1..9 is shown as is, for
 * example 5 gives "5". Anything larger gets a plus, for example 12 gives "12+".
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
 * Returns null when no corner is rounded. For example, topLeft alone with radius r gives [r, r, 0,
 * 0, 0, 0, 0, 0].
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

fun getRadius(context: Context, corner: Boolean): Float {
    // getDimension returns the size already converted to pixels.
    val radius = context.resources.getDimension(R.dimen.general_card_radius_dp)
    return if (corner) radius else 0f
}

fun createTeamButton(team: Team, radii: FloatArray?, onTeamTapped: (Team) -> Unit): CommunityButton {
    // With no membership there is no badge. Otherwise the badge shows accepted or pending.
    val badge = team.membership?.let { if (it.isAccepted) R.drawable.team_membership_accepted else R.drawable.team_membership_pending }

    return CommunityButton(R.drawable.default_team_avatar, team.name, team.avatarUrl, badge, radii = radii) {
        onTeamTapped(team)
    }
}
