/*
 * Shows one friend row: the avatar is downloaded into the icon, then the name and listing
 * description are set. An extra-actions view passes the tap to the supplied popup callback. When
 * no callback is given, that view is hidden and no listener is set on it.
 */
package com.valleria.widgets.recycler;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleria.R;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.CompactUser;

import rx.functions.Action2;

public class FriendViewHolder extends BindableViewHolder<CompactUser> {
    private Context context;
    public ImageView icon;
    public TextView name;
    public TextView description;
    public View extraActions;

    /**
     * May be null, which means the row offers no extra actions.
     */
    private Action2<View, CompactUser> showPopupMenu;

    public FriendViewHolder(Context context, View itemView, Action2<View, CompactUser> showPopupMenu) {
        super(itemView);

        this.context = context;
        icon = itemView.findViewById(R.id.image_view_friends_list_item);
        name = itemView.findViewById(R.id.text_view_friends_list_item);
        description = itemView.findViewById(R.id.text_view_description);
        extraActions = itemView.findViewById(R.id.image_view_friend_actions);
        this.showPopupMenu = showPopupMenu;
    }

    @Override
    public void bind(CompactUser data) {
        ApiTools.downloadAvatar(context, data, icon);

        name.setText(data.getName());
        description.setText(data.getDescriptionForFriendListing());

        // Visibility depends only on whether a callback was supplied, so it is the same for every
        // row this holder binds.
        extraActions.setVisibility(showPopupMenu != null ? View.VISIBLE : View.GONE);
        if (showPopupMenu != null) {
            // Rebinding replaces the listener, so the callback always receives the tapped view
            // together with the user currently bound.
            extraActions.setOnClickListener(view -> showPopupMenu.call(view, data));
        }
    }

}
