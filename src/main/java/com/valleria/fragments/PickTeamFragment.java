/*
 * Lists the teams the user belongs to so one can be picked. Each page of memberships from the API
 * is filtered to accepted ones. Rows show the team's avatar, name and description, and tapping a
 * row returns that membership's team to the calling activity under "SelectedTeam" with RESULT_OK.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleria.R;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.Team;
import com.valleria.content.api.TeamMembership;
import com.valleria.utilities.Collections;
import com.valleria.widgets.recycler.BindableViewHolder;
import com.valleria.widgets.recycler.PagedRecyclerAdapter;

import java.util.Collection;

import rx.Observable;

public class PickTeamFragment extends PagedFragment<TeamMembership> {
    
    public PickTeamFragment() {
        super(R.layout.entries_list, R.string.no_teams);
    }

    @Override
    protected PagedRecyclerAdapter<? extends Parcelable> createAdapter() {
        return new PagedRecyclerAdapter<>(
                (parent, viewType) -> {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.pick_team_list_item, parent, false);
                    return new TeamMembershipViewHolder(getActivity(), view);
                },
                (viewHolder, item) -> teamSelected(item.team)
        );
    }

    @Override
    protected Observable<? extends Collection<TeamMembership>> page(long page) {
        // Filtering is done per page, so a page can show fewer rows than the API returned, or none
        // at all.
        return api.teamMemberships((int) page).map(teamMemberships -> Collections.filter(teamMemberships, TeamMembership::isAccepted));
    }

    /**
     * The result is set before finish so the calling activity receives the chosen team.
     */
    protected void teamSelected(Team team) {
        Intent pickerResultIntent = new Intent();
        pickerResultIntent.putExtra("SelectedTeam", team);
        getActivity().setResult(Activity.RESULT_OK, pickerResultIntent);
        getActivity().finish();
    }

    public static class TeamMembershipViewHolder extends BindableViewHolder<TeamMembership> {
        private final Context context;

        private final ImageView avatar;
        private final TextView name;
        private final TextView description;

        public TeamMembershipViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;

            avatar = itemView.findViewById(R.id.image_view_team_avatar);
            name = itemView.findViewById(R.id.text_view_team_name);
            description = itemView.findViewById(R.id.text_view_team_description);
        }

        @Override
        public void bind(TeamMembership membership) {
            ApiTools.downloadAvatar(context, membership.team, avatar);
            name.setText(membership.team.name);
            // TextUtils.isEmpty is true for null as well as "", so a missing description falls
            // back to the organisation's name.
            description.setText(TextUtils.isEmpty(membership.team.description) ? membership.team.organisation.name : membership.team.description);
        }
    }

}
