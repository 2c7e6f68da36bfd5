/*
 * Binds one user search result row. The constructor looks up the row's avatar, text, button and
 * action views and stores two callbacks. bind fills those views from a CompactUser and shows only
 * the controls that fit the friendship state. The add button calls addFriend. The status button
 * and the extra-actions view both open the popup menu, passing along the view that was tapped.
 */
package com.valleria.widgets.recycler;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleria.R;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.CompactUser;

import rx.functions.Action1;
import rx.functions.Action2;

public class UserSearchResultViewHolder extends BindableViewHolder<CompactUser> {
    public ImageView icon;
    public TextView name;
    public TextView description;
    public Button add;
    public Button status;
    public View extraActions;

    private Action1<CompactUser> addFriend;
    private Action2<View, CompactUser> showPopupMenu;

    private Context context;

    public UserSearchResultViewHolder(final Context context, final View v, final Action1<CompactUser> addFriend,
                                      final Action2<View, CompactUser> showPopupMenu) {
        super(v);

        this.context = context;

        // Views are looked up once here, so bind does no lookups each time the row is reused. If
        // the layout lacks one of these ids, that field is null and bind fails on it.
        this.icon = (ImageView) v.findViewById(R.id.image_view_friends_list_item);
        this.name = (TextView) v.findViewById(R.id.text_view_friends_list_item);
        this.description = (TextView) v.findViewById(R.id.text_view_description);
        this.add = (Button) v.findViewById(R.id.button_add_friend);
        this.status = (Button) v.findViewById(R.id.button_user_status);
        this.extraActions = v.findViewById(R.id.image_view_friend_actions);

        this.addFriend = addFriend;
        this.showPopupMenu = showPopupMenu;
    }

    @Override
    public void bind(final CompactUser entry) {
        ApiTools.downloadAvatar(context, entry, icon);
        name.setText(entry.getName());
        description.setText(entry.getDescriptionForFriendListing());

        // Add is shown when there is no relation or a friendship request exists. For a request,
        // its label is confirm; otherwise it reads add friend.
        add.setVisibility(entry.hasNoFriendRelation() || entry.hasRequestedFriendship() ? View.VISIBLE :
                View.GONE);
        add.setText(entry.hasRequestedFriendship() ? R.string.confirm : R.string.add_friend);
        // Listeners are set again on every bind, so a recycled row acts on the entry it currently
        // shows.
        add.setOnClickListener((View view) -> addFriend.call(entry));

        // Status is shown only when hasBeenRequestedToBeAFriend is true.
        status.setVisibility(entry.hasBeenRequestedToBeAFriend() ? View.VISIBLE : View.GONE);
        status.setOnClickListener((View view) -> showPopupMenu.call(view, entry));

        // Extra actions are shown only for friends and open the same popup as status.
        extraActions.setVisibility(entry.isFriend() ? View.VISIBLE : View.GONE);
        extraActions.setOnClickListener((View view) -> showPopupMenu.call(view, entry));
    }
}
