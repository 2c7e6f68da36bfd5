/*
 * Top-level helpers for the Android UI: they render Markdown into a TextView, turn a notification
 * time into a DateTime for today, build option dialogs for teams and organisations, and format
 * support URLs, weekday initials and relative day labels. The dialog helpers never act on their
 * own. Each one collects choices and passes the chosen Team or Organisation to an Action1 that the
 * caller supplies. Actions that leave something first go through a second confirmation dialog:
 * confirmLeaveTeam or confirmLeaveOrganisation. selectOrganisation opens showOrganisationSelector
 * only when there is more than one choice.
 */
package com.valleria.utilities

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.widget.TextView
import com.valleria.ValleRiaApplication
import com.valleria.R
import com.valleria.content.api.Organisation
import com.valleria.content.api.Team
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import ru.noties.markwon.Markwon
import ru.noties.markwon.SpannableConfiguration
import rx.functions.Action1

@JvmOverloads
fun TextView.setMarkdown(markdown: String?, removeUnderline: Boolean = false) {
    markdown?.let {
        Markwon.setMarkdown(this,
            SpannableConfiguration.builder(context).softBreakAddsNewLine(true).build(), markdown)

        // This must run after Markwon has set the text, because removeLinksUnderline reads the
        // rendered text back from the view.
        if (removeUnderline) {
            removeLinksUnderline()
        }
    }
}

fun TextView.removeLinksUnderline() {
    // Copies the current text so spans can be changed, then covers each URLSpan range with a span
    // for the same URL that draws without an underline.
    val spannableString = SpannableString(text)

    for (span in spannableString.getSpans(0, spannableString.length, URLSpan::class.java)) {
        val span1 = span
        spannableString.setSpan(object : URLSpan(span1.url) {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, spannableString.getSpanStart(span1), spannableString.getSpanEnd(span1), 0)
    }

    // The new spans only show once the copy is assigned back as the view's text.
    text = spannableString
}

/**
 * Gives today's date in the default zone at the given hour and minute. A null time falls back to
 * the stored preference by calling itself again. An hour with no minutes gets ":00" added before
 * it is parsed as HH:mm, so "18" becomes 18:00 today.
 */
fun dateFor(notificationTime: String?, context: Context): DateTime {
    var notificationTime = notificationTime
    if (notificationTime == null) {
        return dateFor(Preferences.getPlannedEntriesNotificationTime(context), context)
    }

    if (!notificationTime.contains(":")) {
        notificationTime += ":00"
    }
    val time = LocalTime.parse(notificationTime, DateTimeFormat.forPattern("HH:mm"))
    return DateTime.now().withTime(time)
}

fun removeCommunitiesInAnalytics(activity: Activity?) {
    // The stored value is a comma-separated list of community IDs. Each ID is removed through the
    // application, and only when that application is a ValleRiaApplication.
    val myCommunities = Preferences.getMyCommunities(activity)
    for (communityId in myCommunities.split(",")) {
        (activity?.application as? ValleRiaApplication)?.removeCommunityFromAnalytics(communityId)
    }
}

/**
 * Adds options in a fixed order: members, join, message, leave. Members shows for public teams or
 * accepted memberships. Join shows only with no membership on an unmanaged team. Message shows
 * only for an accepted membership. For example, a private unmanaged team with a pending request
 * offers only the option to cancel the request.
 */
fun showTeamOptions(context: Context, team: Team,
                    showMembers: Action1<Team>,
                    joinTeam: Action1<Team>,
                    sendMessage: Action1<Team>,
                    leaveTeam: Action1<Team>) {

    val items = mutableListOf<TeamMenuOption>()
    val membership = team.membership

    if (team.isPublic || (membership != null && membership.isAccepted)) {
        items.add(TeamMenuOption(context.getString(R.string.show_members)) { showMembers.call(team) })
    }

    if (membership == null) {
        if (!team.managed) {
            val resId = if (team.organisation.isSchool) R.string.join_this_class else R.string.join_this_team
            items.add(TeamMenuOption(context.getString(resId)) { joinTeam.call(team) })
        }
    }
    else {
        if (membership.isAccepted) {
            items.add(TeamMenuOption(context.getString(R.string.send_message)) { sendMessage.call(team) })
        }

        if (!team.managed) {
            var resId = R.string.cancel_team_membership_request
            if (membership.isAccepted) {
                resId = if (membership.team.organisation.isSchool) R.string.leave_class else R.string.leave_team
            }
            // Leaving or withdrawing goes through a confirmation dialog instead of calling
            // leaveTeam straight away.
            items.add(TeamMenuOption(context.getString(resId)) { confirmLeaveTeam(context, team, leaveTeam) })
        }
    }

    // The index the user taps matches the order of items, so the right action runs. If no option
    // applies, no dialog is shown.
    if (items.isNotEmpty()) {
        AlertDialog.Builder(context)
            .setItems(items.map { it.title }.toTypedArray()) { _, which ->
                items[which].action(team)
            }
            .create()
            .show()
    }
}

/**
 * The text depends on whether the membership is accepted (leave) or pending (withdraw the
 * request), with the team name put into the string. The dialog can't be cancelled, so the user
 * must press one of the two buttons.
 */
private fun confirmLeaveTeam(context: Context, team: Team, leaveTeam: Action1<Team>) {
    val isAccepted = team.membership?.isAccepted ?: false
    var resId: Int
    if (isAccepted) {
        resId = if (team.organisation.isSchool) R.string.confirm_leave_class else R.string.confirm_leave_team
    }
    else {
        resId = if (team.organisation.isSchool) R.string.withdraw_class_membership_request else R.string.withdraw_team_membership_request
    }

    AlertDialog.Builder(context)
        .setMessage(String.format(context.getString(resId), team.name))
        .setCancelable(false)
        .setPositiveButton(context.getText(if (isAccepted) R.string.leave else R.string.yes)) { _, _ -> leaveTeam.call(team) }
        .setNegativeButton(context.getText(if (isAccepted) R.string.cancel else R.string.no), null)
        .create()
        .show()
}

/**
 * An empty list shows the error message. A single organisation is passed to onSelected at once
 * with no dialog. Two or more open the selector.
 */
fun selectOrganisation(activity: Activity, organisations: List<Organisation>, noOrgsErrorMessage: Int, onSelected: Action1<Organisation>) {
    if (organisations.isEmpty()) {
        AlertDialog.Builder(activity)
            .setMessage(noOrgsErrorMessage)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
    else if (organisations.size == 1) {
        onSelected.call(organisations[0])
    }
    else {
        showOrganisationSelector(activity, organisations, onSelected)
    }
}

fun showOrganisationSelector(activity: Activity, organisations: List<Organisation>, onSelected: Action1<Organisation>) {
    AlertDialog.Builder(activity)
        .setTitle(R.string.select_organization)
        .setItems(organisations.filterNotNull().map { it.name }.toTypedArray()) { _, which -> onSelected.call(organisations[which]) }
        .create()
        .show()
}

/**
 * Index 0 shows the teams or classes. Any other index asks the user to confirm leaving the
 * organisation.
 */
fun showOrganisationOptions(context: Context, organisation: Organisation, showTeams: Action1<Organisation>, leaveOrganisation: Action1<Organisation>) {
    AlertDialog.Builder(context)
        .setItems(arrayOf(
            context.getString(if (organisation.isSchool) R.string.show_classes else R.string.show_teams),
            context.getString(R.string.leave_organisation)
        )) { _, which ->
            if (which == 0) {
                showTeams.call(organisation)
            }
            else {
                confirmLeaveOrganisation(context, organisation, leaveOrganisation)
            }
        }
        .create()
        .show()
}

fun confirmLeaveOrganisation(context: Context, organisation: Organisation, leaveOrganisation: Action1<Organisation>) {
    AlertDialog.Builder(context)
        .setMessage(R.string.leave_organisation_confirm_message)
        .setPositiveButton(R.string.leave_organisation) { _, _ -> leaveOrganisation.call(organisation) }
        .setNegativeButton(R.string.cancel, null)
        .create()
        .show()
}

/**
 * The receiver is a format string with one placeholder. English puts in nothing, and any other
 * language adds a path segment, so "fr" becomes "/fr".
 */
fun String.formatSupportUrl(): String {
    val deviceSupportedLanguage = Tools.getDeviceSupportedLanguage()
    val lang = if (deviceSupportedLanguage == "en") "" else "/$deviceSupportedLanguage"
    return String.format(this, lang)
}

/**
 * Counts seven days from this week's Monday and keeps the uppercased first letter of each day's
 * short name in the default locale. In English that gives M, T, W, T, F, S, S.
 */
fun weekDaysLabels(): List<String> {
    val firstDayOfCurrentWeek = Tools.getThisMonday()
    val dayOfWeekPattern = DateTimeFormat.forPattern("EEE").withLocale(Locale.getDefault())

    return (0 until 7).map {
        dayOfWeekPattern.print(firstDayOfCurrentWeek.plusDays(it))
            .substring(0, 1)
            .toUpperCase(Locale.getDefault())
    }
}

/**
 * Today, yesterday and tomorrow get their own labels. Any other date is printed in the locale's
 * short date format.
 */
fun LocalDate.toString(context: Context): String {
    return if (LocalDate.now() == this)
        context.getString(R.string.today)
    else if (LocalDate.now().minusDays(1) == this)
        context.getString(R.string.yesterday)
    else if (LocalDate.now().plusDays(1) == this)
        context.getString(R.string.tomorrow)
    else
        DateTimeFormat.shortDate().withLocale(Locale.getDefault()).print(this)
}
