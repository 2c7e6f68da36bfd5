/*
 * Lists the user's friends page by page from api.friends and supplies FRIENDSHIP updates from
 * UpdateNotifier as refresh events. Tapping a row opens the friend's profile. Each row's popup
 * menu offers sending a message, viewing the profile, or removing the friend after a confirmation
 * dialog. Network actions are wrapped in progress and kept in subscriptions, and errors are handed
 * to HeiaLoadingSupport.
 */
package com.valleria.fragments;

import android.app.AlertDialog;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.valleria.R;
import com.valleria.activities.ConversationActivity;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.activities.UserActivity;
import com.valleria.content.api.CompactUser;
import com.valleria.content.api.Conversation;
import com.valleria.content.api.UpdateNotifier;
import com.valleria.utilities.Log;
import com.valleria.widgets.recycler.FriendViewHolder;
import com.valleria.widgets.recycler.PagedRecyclerAdapter;

import java.util.Collection;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class FriendsFragment extends PagedFragment<CompactUser> {
    private static final int POPUP_MENU_SEND_MESSAGE = 0;
    private static final int POPUP_MENU_VIEW_PROFILE = 1;
    private static final int POPUP_MENU_REMOVE_FRIEND = 2;

    public FriendsFragment() {
        super(R.layout.entries_list, R.string.no_friends);
    }

    @Override
    protected PagedRecyclerAdapter<? extends Parcelable> createAdapter() {
        // Every row uses the same layout. The second callback opens the selected friend's profile.
        return new PagedRecyclerAdapter<>(
                (parent, viewType) -> {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View entryView = inflater.inflate(R.layout.friend_list_item, parent, false);
                    return createFriendViewHolder(entryView);
                },
                (viewHolder, entry) -> this.friendSelected(entry));
    }

    @Override
    protected Observable<? extends Collection<CompactUser>> page(long page) {
        Log.i(FriendsFragment.class, "page " + page);
        // The page number arrives as a long and is narrowed to int for the API.
        return api.friends((int) page);
    }

    @Override
    protected Observable refreshEvents() {
        return UpdateNotifier.updates(UpdateNotifier.Type.FRIENDSHIP);
    }

    /**
     * Protected, so subclasses can swap the row holder or change what selecting a friend does.
     */
    protected FriendViewHolder createFriendViewHolder(View view) {
        return new FriendViewHolder(getActivity(), view, this::showPopupMenu);
    }

    protected void friendSelected(CompactUser friend) {
        UserActivity.launch(getActivity(), friend);
    }

    private void showPopupMenu(View view, CompactUser user) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.getMenu().add(Menu.NONE, POPUP_MENU_SEND_MESSAGE, Menu.NONE, R.string.send_message);
        popupMenu.getMenu().add(Menu.NONE, POPUP_MENU_VIEW_PROFILE, Menu.NONE, R.string.view_profile);
        popupMenu.getMenu().add(Menu.NONE, POPUP_MENU_REMOVE_FRIEND, Menu.NONE, R.string.remove_friend);
        // Dispatches on the ids given above. Returning true reports every click as handled.
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == POPUP_MENU_SEND_MESSAGE) {
                // Fetches or creates the one-to-one conversation with this user, then opens it.
                Observable<Conversation> personalConversation = progress.start(api.fetchOrCreatePersonalConversation(user.getId()), "fetch-conversation");
                subscriptions.add(personalConversation.subscribe(conversation -> {
                    ConversationActivity.launch(getContext(), conversation, null);
                }, error -> HeiaLoadingSupport.handleException(getActivity(), error)));
            } else if (menuItem.getItemId() == POPUP_MENU_VIEW_PROFILE) {
                friendSelected(user);
            } else if (menuItem.getItemId() == POPUP_MENU_REMOVE_FRIEND) {
                // Removal runs only from the Yes button. No just cancels the dialog.
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.remove_friend_confirmation, user.getName()))
                        .setPositiveButton(R.string.yes, (dialog, id) -> removeFriend(user))
                        .setNegativeButton(R.string.no, (dialog, id) -> dialog.cancel())
                        .create().show();
            }
            return true;
        });
        popupMenu.show();
    }

    private void removeFriend(CompactUser user) {
        Observable<?> removeFriendRequest = progress.start(api.removeFriend(user.getId()), "remove-friend");
        // On success, every entry equal to the user is dropped from the list. On failure the list
        // is left as it was.
        subscriptions.add(removeFriendRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(
                nothing -> adapter.removeItems(entry -> entry.equals(user)),
                error -> HeiaLoadingSupport.handleException(getActivity(), error)));
    }
}
