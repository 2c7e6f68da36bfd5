/*
 * Lists an organization's teams page by page and marks each team with the current user's
 * membership in it. Loading page 1 also refetches every membership for the organization into a map
 * keyed by team id. Teams loaded later take their membership from that map, and when the
 * memberships arrive, the teams already shown are relinked and redrawn. Joining or leaving updates
 * both the map and the matching row, and each change to the map reports to onTeamMembership
 * whether any membership is known.
 */
package com.valleria.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valleria.R;
import com.valleria.activities.ConversationActivity;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.activities.TeamMembersActivity;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.Team;
import com.valleria.content.api.TeamMembership;
import com.valleria.rx.PagedObservable;
import com.valleria.utilities.Collections;
import com.valleria.widgets.recycler.PagedRecyclerAdapter;
import com.valleria.widgets.recycler.TeamViewHolder;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class JoinTeamFragment extends PagedFragment<Team> {

    /**
     * Argument keys: organization id for both API calls, kind for isSchool, name for the title,
     * and the wizard flag passed to the teams request.
     */
    public static final String ORGANIZATION_ID = "organizationId";
    public static final String ORGANIZATION_KIND = "organizationKind";
    public static final String ORGANIZATION_NAME = "organizationName";
    public static final String FOR_WIZARD = "forWizard";

    /**
     * Team id to membership, shared by the membership fetch, adapter filling, join and leave; a
     * later membership for the same team replaces the earlier one.
     */
    private final ConcurrentHashMap<Long, TeamMembership> memberships = new ConcurrentHashMap<>();
    /**
     * Receives true when the map holds at least one membership and false when it is empty.
     */
    Action1<Boolean> onTeamMembership;

    /**
     * Used when the system recreates the fragment. The saved empty text replaces the default, and
     * the activity replaces the fragment with one that reports to it.
     */
    public JoinTeamFragment() {
        this(false, hasMembership -> {});
    }

    public JoinTeamFragment(boolean isSchool, Action1<Boolean> onTeamMembership) {
        // isSchool only picks the empty-state text. The FOR_WIZARD argument is what goes to the
        // API.
        super(R.layout.entries_list, isSchool ? R.string.no_classes : R.string.no_teams);
        this.onTeamMembership = onTeamMembership;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String organizationName = getArguments() != null ?
                getArguments().getString(ORGANIZATION_NAME) : null;
        // The title changes only for a non-empty name while the fragment is attached to an
        // activity.
        if (organizationName != null && !TextUtils.isEmpty(organizationName) && getActivity() != null) {
            getActivity().setTitle(organizationName);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * True only when the kind argument is exactly "school"; missing arguments or a missing kind
     * give false.
     */
    private boolean isSchool() {
        Bundle args = getArguments();
        if (args != null) {
            String organizationKind = getArguments().getString(ORGANIZATION_KIND);
            return organizationKind != null && organizationKind.equals("school");
        }
        return false;
    }

    private void fetchTeamMemberships() {
        // Cleared first so memberships from an earlier load do not survive a reload from page 1.
        memberships.clear();

        long organizationId = getArguments().getLong(ORGANIZATION_ID);

        // Requests pages until ValleRiaAPI2.isLastPage holds. combinePages then merges them into
        // one list.
        Observable<List<TeamMembership>> memberships = PagedObservable.allPages(page ->
                api.teamMembershipsForOrganisation(organizationId, page), ValleRiaAPI2::isLastPage);

        // Results are moved to the main thread before the map and adapter are touched; errors are
        // only reported while an activity is attached.
        subscriptions.add(progress.start(ApiTools.combinePages(memberships), "team-memberships")
                .observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                    for (TeamMembership membership : list) {
                        this.memberships.put(membership.teamId, membership);
                    }
                    refreshTeamMembershipAssociations();
                }, e -> {
                    if (getActivity() != null) {
                        HeiaLoadingSupport.handleException(getActivity(), e);
                    }
                })
        );
    }

    private void refreshTeamMembershipAssociations() {
        // Reports the new membership state before the rows are relinked.
        onMembershipsUpdated();
        Collections.each(adapter.getEntries(), entry -> {
            Team team = (Team) entry;
            team.membership = memberships.get(team.id);
        });
        // Redraws every row, since any loaded team may have gained or lost its membership.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    @Override
    protected void addEntriesToAdapter(Collection<? extends Team> loadedTeams) {
        // Teams that arrive before the membership fetch completes get null here and are fixed up
        // later by refreshTeamMembershipAssociations.
        Collections.each(loadedTeams, team -> team.membership = memberships.get(team.id));
        adapter.addEntries(loadedTeams);
    }

    @Override
    protected PagedRecyclerAdapter<? extends Parcelable> createAdapter() {
        return new PagedRecyclerAdapter<>(
                (parent, viewType) -> {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.team_list_item, parent, false);

                    // Each row gets four callbacks for its own buttons, while tapping the row
                    // itself does nothing.
                    return new TeamViewHolder(getActivity(), view,
                            this::joinTeam, this::leaveTeam, this::sendMessage, this::showTeamMembers);
                },
                (viewHolder, item) -> {}
        );
    }

    @Override
    protected Observable<? extends Collection<Team>> page(long page) {

        // Only a request for page 1 restarts the membership fetch, so a full reload also refreshes
        // memberships.
        if (page == 1) {
            fetchTeamMemberships();
        }

        return api.teams(getArguments().getLong(ORGANIZATION_ID), getArguments().getBoolean(FOR_WIZARD), (int) page);
    }

    private void joinTeam(Team team) {
        subscriptions.add(progress.start(api.joinTeam(team.id), "join-team")
                .subscribe(teamMembership -> {
                    // The new membership is stored on the tapped team and in the map, then rows
                    // with the same team id are replaced by that team.
                    team.membership = teamMembership;
                    memberships.put(teamMembership.teamId, teamMembership);
                    onMembershipsUpdated();
                    adapter.updateItems(candidate -> ((Team) candidate).id == teamMembership.teamId, team);
                }, e -> HeiaLoadingSupport.handleException(getActivity(), e))
        );
    }

    private void leaveTeam(Team team) {
        // The leave call takes the membership id, not the team id, so team.membership must be set
        // for this row.
        subscriptions.add(progress.start(api.leaveTeam(team.membership.id), "leave-team")
                .subscribe(aVoid -> {
                    memberships.remove(team.id);
                    onMembershipsUpdated();
                    // Finds the adapter's current Team with this id instead of reusing the tapped
                    // object; if no loaded team matches, no row is redrawn.
                    Team actuallyRelatedTeam = (Team) Collections.find(adapter.getEntries(), currentTeamCandidate -> ((Team) currentTeamCandidate).id == team.id);
                    if (actuallyRelatedTeam != null) {
                        actuallyRelatedTeam.membership = null;
                        adapter.updateItems(candidate -> ((Team) candidate).id == actuallyRelatedTeam.id, actuallyRelatedTeam);
                    }
                }, e -> HeiaLoadingSupport.handleException(getActivity(), e))
        );
    }

    private void sendMessage(Team team) {
        // Switches to the main thread before launching the conversation screen.
        subscriptions.add(progress.start(api.fetchOrCreateTeamConversation( team.id)
                .observeOn(AndroidSchedulers.mainThread()), "fetch-conversation")
                .subscribe(conversation -> ConversationActivity.launch(getContext(), conversation, null),
                        e -> HeiaLoadingSupport.handleException(getActivity(), e)));
    }

    private void showTeamMembers(Team team) {
        // Passes this fragment's subscriptions, progress and api along so the lookup is tracked
        // like the fragment's own requests.
        TeamMembersActivity.Companion.showMembers(requireActivity(), team, subscriptions, progress, api);
    }

    private void onMembershipsUpdated() {
        onTeamMembership.call(!memberships.isEmpty());
    }
}
