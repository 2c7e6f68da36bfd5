/*
 * Searches users as the query field changes. searchQueries turns text changes into debounced,
 * distinct queries that serve as the refresh events, and page reads the field's current text,
 * returning an empty page for short queries. Each result row can send a friend request or open a
 * popup menu whose entries depend on the friendship state. searchQueries is built before
 * super.initializeObservables runs, so refreshEvents already has a value if the base setup reads
 * it.
 */
package com.valleria.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.google.android.material.snackbar.Snackbar;
import com.valleria.R;
import com.valleria.activities.ConversationActivity;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.activities.UserActivity;
import com.valleria.content.api.CompactUser;
import com.valleria.content.api.Conversation;
import com.valleria.utilities.Tools;
import com.valleria.widgets.recycler.PagedRecyclerAdapter;
import com.valleria.widgets.recycler.UserSearchResultViewHolder;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class FriendsSearchFragment extends PagedFragment<CompactUser> {
    private static final int POPUP_MENU_SEND_MESSAGE = 0;
    private static final int POPUP_MENU_VIEW_PROFILE = 1;
    private static final int POPUP_MENU_REMOVE_FRIEND = 2;

    private EditText search;
    private Observable<String> searchQueries;

    public FriendsSearchFragment() {
        super(R.layout.friends_search, R.string.no_search_results, false);
    }

    @Override
    protected PagedRecyclerAdapter<? extends Parcelable> createAdapter() {
        return new PagedRecyclerAdapter<>((parent, viewType) -> {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View resultView = inflater.inflate(R.layout.user_search_list_item, parent, false);
            return new UserSearchResultViewHolder(getContext(), resultView, this::addFriend, this::showPopupMenu);
        }, (viewHolder, entry) -> {
        });
    }

    @Override
    protected Observable<? extends Collection<CompactUser>> page(long page) {
        String query = search.getText().toString().trim();

        // Counts the trimmed text: "ab " trims to "ab" and yields an empty page without calling
        // the API.
        if (query.length() < 3) {
            return Observable.just(new ArrayList<>());
        }

        return api.searchUsers(query, (int) page);
    }

    @Override
    protected Observable refreshEvents() {
        return searchQueries;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        this.search = (EditText) root.findViewById(R.id.edit_text_friends_search);
        // IME action events may come with a null KeyEvent, hence the null check before reading the
        // key code. Returning false leaves the action unconsumed, so default editor handling still
        // runs after the keyboard is hidden.
        this.search.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Tools.hideKeyboard(requireActivity());
            }

            return false;
        });

        // Tapping anywhere in the search layout moves focus into the field.
        root.findViewById(R.id.layout_search).setOnClickListener(view -> this.search.requestFocus());
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        Tools.hideKeyboard(requireActivity());
    }

    @Override
    protected void initializeObservables(Bundle savedInstanceState, View root) {
        // Converts each change to a string, drops texts of two characters or fewer, waits for 200
        // ms without typing, and skips a query equal to the previous one. Typing "run" and then
        // quickly "runs" emits only "runs". The length check is on untrimmed text, so "ab " passes
        // here while page still returns nothing for it.
        this.searchQueries = RxTextView.textChanges(this.search)
                .map(CharSequence::toString)
                .filter(query -> query.length() > 2)
                .debounce(200, TimeUnit.MILLISECONDS)
                .distinctUntilChanged();

        // Runs after searchQueries is assigned, so the refresh source exists by the time the base
        // class initializes.
        super.initializeObservables(savedInstanceState, root);
    }

    private void addFriend(CompactUser entry) {
        // The entry's relation is read before the request, so friendAdded can tell whether a new
        // request was created.
        Observable<CompactUser> fRequest = progress.start(api.addFriend(entry.getId()), "add-friend");
        subscriptions.add(fRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(
                person -> friendAdded(entry.hasNoFriendRelation(), person),
                error -> HeiaLoadingSupport.handleException(getActivity(), error)));
    }

    private void friendAdded(boolean isNewFriendRequest, CompactUser user) {
        adapter.updateItems(entry -> entry.equals(user), user);

        // The view can be gone when the response arrives, so the snackbar needs this check.
        if (isNewFriendRequest && getView() != null) {
            Snackbar snackbar = Snackbar.make(getView(), R.string.friendship_requested, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.withdraw, view -> removeFriend(user));
            snackbar.show();
        }
    }

    private void removeFriend(CompactUser entry) {
        Observable<?> removeFriendRequest = progress.start(api.removeFriend(entry.getId()), "remove-friend");
        subscriptions.add(removeFriendRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(
                nothing -> {
                    // Search results stay in the list, so the removed user is marked "not_friend"
                    // locally and the row is updated rather than deleted.
                    entry.setFriendshipStatus("not_friend");
                    adapter.updateItems(e -> e.equals(entry), entry);
                },
                error -> HeiaLoadingSupport.handleException(getActivity(), error)));
    }

    private void showPopupMenu(View view, CompactUser user) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);

        // The menu depends on state: friends get three options and pending requests get only
        // withdraw. Any other user gets no popup, because of the early return before show.
        if (user.isFriend()) {
            popupMenu.getMenu().add(Menu.NONE, POPUP_MENU_SEND_MESSAGE, Menu.NONE, R.string.send_message);
            popupMenu.getMenu().add(Menu.NONE, POPUP_MENU_VIEW_PROFILE, Menu.NONE, R.string.view_profile);
            popupMenu.getMenu().add(Menu.NONE, POPUP_MENU_REMOVE_FRIEND, Menu.NONE, R.string.remove_friend);
        } else if (user.hasBeenRequestedToBeAFriend()) {
            // Withdraw reuses the remove id, so it goes through the same confirmation and
            // removeFriend call.
            popupMenu.getMenu().add(Menu.NONE, POPUP_MENU_REMOVE_FRIEND, Menu.NONE, R.string.withdraw_friend_request);
        } else {
            return;
        }

        popupMenu.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == POPUP_MENU_SEND_MESSAGE) {
                Observable<Conversation> personalConversation = progress.start(api.fetchOrCreatePersonalConversation(user.getId()), "fetch-conversation");
                subscriptions.add(personalConversation.subscribe(conversation -> {
                    ConversationActivity.launch(getContext(), conversation, null);
                }, error -> HeiaLoadingSupport.handleException(getActivity(), error)));
            } else if (menuItem.getItemId() == POPUP_MENU_VIEW_PROFILE) {
                // Opens the profile directly rather than through a selection callback, since this
                // adapter's selection handler is empty.
                UserActivity.launch(getContext(), user);
            } else if (menuItem.getItemId() == POPUP_MENU_REMOVE_FRIEND) {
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
}
