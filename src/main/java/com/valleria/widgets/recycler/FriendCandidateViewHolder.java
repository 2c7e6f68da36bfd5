/*
 * Fills a friend-candidate row from a user: avatar, name and description, then either a status
 * badge or the add and remove buttons inherited from the base request holder. A user who is
 * already a friend, or who was already asked, shows only the badge, marked confirmed or pending.
 * Otherwise the add button reads confirm when that user has asked for friendship and add friend
 * when not, and the remove button reads skip.
 */
package com.valleria.widgets.recycler;

import android.content.Context;
import android.view.View;

import com.valleria.R;
import com.valleria.content.api.CompactUser;

import rx.functions.Action1;

public class FriendCandidateViewHolder extends BaseRequestViewHolder<CompactUser> {

    public FriendCandidateViewHolder(Context context, View itemView, Action1<CompactUser> confirm, Action1<CompactUser> skip) {
        super(context, itemView, confirm, skip);
    }

    @Override
    public void bind(CompactUser compactUser) {
        setAvatar(compactUser.getAvatarUrl());
        name.setText(compactUser.getName());
        description.setText(compactUser.getDescriptionForFriendListing());
        // When true, add and remove are hidden and the badge is shown; when false, the reverse.
        boolean hasStatus = compactUser.isFriend() || compactUser.hasBeenRequestedToBeAFriend();
        add.setVisibility(hasStatus ? View.GONE : View.VISIBLE);
        remove.setVisibility(hasStatus ? View.GONE : View.VISIBLE);
        status.setVisibility(hasStatus ? View.VISIBLE : View.GONE);

        if (compactUser.isFriend()) {
            status.setBackgroundResource(R.drawable.friend_status_confirmed_background);
            status.setText(R.string.confirmed);
        } else if (compactUser.hasBeenRequestedToBeAFriend()) {
            status.setBackgroundResource(R.drawable.friend_status_pending_background);
            status.setText(R.string.pending_ellipsis);
        } else {
            // This branch runs only when the badge is hidden, so button labels are set only while
            // the buttons are visible.
            boolean hasRequestedMeAsFriend = compactUser.hasRequestedFriendship();
            add.setText(hasRequestedMeAsFriend ? R.string.confirm : R.string.add_friend);
            remove.setText(R.string.skip);
        }
    }

}
