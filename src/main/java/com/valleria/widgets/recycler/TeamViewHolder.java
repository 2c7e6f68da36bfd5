/*
 * Shows a team row: avatar, name, description, and a membership icon for accepted or pending
 * membership. Tapping the row opens the team options, which are wired to the caller's callbacks
 * for showing members, joining, messaging and leaving. The holder itself never calls these
 * callbacks.
 */
package com.valleria.widgets.recycler;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleria.R;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.Team;
import com.valleria.utilities.Tools;
import com.valleria.utilities.UtilsKt;

import rx.functions.Action1;

public class TeamViewHolder extends BindableViewHolder<Team> {

    private final Context context;
    private final ImageView avatar;
    private final ImageView membershipStatus;
    private final TextView name;
    private final TextView description;

    private final Action1<Team> showMembers;
    private final Action1<Team> joinTeam;
    private final Action1<Team> leaveTeam;
    private final Action1<Team> sendMessage;

    public TeamViewHolder(Context context, View itemView,
                          Action1<Team> joinTeam, Action1<Team> leaveTeam, Action1<Team> sendMessage, Action1<Team> showMembers) {
        super(itemView);

        this.context = context;
        avatar = itemView.findViewById(R.id.image_view_team_avatar);
        membershipStatus = itemView.findViewById(R.id.image_view_team_membership_status);
        name = itemView.findViewById(R.id.text_view_team_name);
        description = itemView.findViewById(R.id.text_view_team_description);

        this.joinTeam = joinTeam;
        this.leaveTeam = leaveTeam;
        this.sendMessage = sendMessage;
        this.showMembers = showMembers;
    }

    @Override
    public void bind(Team item) {
        ApiTools.downloadAvatar(context, item, avatar);
        name.setText(item.name);
        description.setText(Tools.selfOrEmptyString(item.description));
        // The whole row is the tap target. Each bind replaces the listener so that it captures the
        // current team.
        itemView.setOnClickListener(v -> showPopup(itemView, item));

        // With no membership the icon is hidden; otherwise accepted and pending each get their own
        // image.
        membershipStatus.setVisibility(item.membership != null ? View.VISIBLE : View.GONE);
        if (item.membership != null) {
            membershipStatus.setImageResource(item.membership.isAccepted()
                    ? R.drawable.team_membership_accepted
                    : R.drawable.team_membership_pending);
        }
    }

    private void showPopup(View view, Team team) {
        // The callbacks are passed in the order members, join, message, leave, which differs from
        // the constructor's order.
        UtilsKt.showTeamOptions(this.itemView.getContext(), team, showMembers, joinTeam, sendMessage, leaveTeam);
    }

}
