/*
 * Shows a paged list that mixes incoming friend requests with people-you-might-know suggestions.
 * Page 1 joins both API calls and places ListStructureElement markers among the users: headers, an
 * empty-requests placeholder and a divider. Later pages hold only suggestions. determineItemType
 * maps each item to a view type, and createViewHolder inflates the matching layout. The add and
 * remove actions run through progress and subscriptions, and their results update or remove
 * adapter items on the main thread.
 */
package com.valleria.fragments;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.valleria.R;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.content.api.CompactUser;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.widgets.recycler.BindableViewHolder;
import com.valleria.widgets.recycler.FriendCandidateViewHolder;
import com.valleria.widgets.recycler.PagedRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class FriendRequestsFragment extends PagedFragment<Parcelable> {
    /**
     * View types returned by determineItemType. VIEW_TYPE_FRIEND_REQUEST and VIEW_TYPE_PYMK both
     * end up in the FriendCandidateViewHolder branch of createViewHolder.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_EMPTY_FRIEND_REQUEST_LIST = 1;
    private static final int VIEW_TYPE_FRIEND_REQUEST = 2;
    private static final int VIEW_TYPE_PYMK = 3;
    private static final int VIEW_TYPE_DIVIDER = 4;

    public FriendRequestsFragment() {
        super(R.layout.entries_list, R.string.no_entries);
    }

    @Override
    protected PagedRecyclerAdapter<? extends Parcelable> createAdapter() {
        // Holders and item types come from this fragment's methods. The last lambda, which takes a
        // view holder and an entry, does nothing.
        return new PagedRecyclerAdapter<>(
                this::createViewHolder,
                this::determineItemType,
                (viewHolder, entry) -> {
                });
    }

    @Override
    protected Observable<? extends Collection<Parcelable>> page(long page) {
        ValleRiaAPI2 api = ValleRiaAPI2.get(getActivity().getApplication());

        // zipWith emits the combined first page only once both requests have emitted, and an error
        // from either one fails the page.
        if (page == 1) {
            // display both friend requests and people you might know on the first page
            return api.friendRequests(1).zipWith(api.peopleYouMightKnow(1), this::constructFirstPageResults);
        } else {
            // only pymk on subsequent pages
            return api.peopleYouMightKnow((int) page).map(ArrayList::new);
        }
    }

    /**
     * Builds the first-page order. With no requests and two suggestions the list is: requests
     * header, no-requests view, divider, suggestions header, user 1, user 2.
     */
    private Collection<Parcelable> constructFirstPageResults(Collection<CompactUser> friendRequests, Collection<CompactUser> pymk) {
        Collection<Parcelable> results = new ArrayList<>();

        results.add(new ListStructureElement(ListStructureElement.FRIEND_REQUESTS_HEADER));

        if (friendRequests.isEmpty()) {
            results.add(new ListStructureElement(ListStructureElement.NO_FRIEND_REQUESTS_VIEW));
        } else {
            results.addAll(friendRequests);
        }

        // The divider is added even when there are no suggestions, so the list then ends with it.
        results.add(new ListStructureElement(ListStructureElement.DIVIDER));

        if (!pymk.isEmpty()) {
            results.add(new ListStructureElement(ListStructureElement.PYMK_HEADER));
            results.addAll(pymk);
        }

        return results;
    }

    private BindableViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.friends_header, parent, false));
        } else if (viewType == VIEW_TYPE_EMPTY_FRIEND_REQUEST_LIST) {
            return new NoopViewHolder(inflater.inflate(R.layout.no_friend_requests, parent, false));
        } else if (viewType == VIEW_TYPE_DIVIDER) {
            return new NoopViewHolder(inflater.inflate(R.layout.divider, parent, false));
        } else {
            View view = inflater.inflate(R.layout.friend_candidate_list_item, parent, false);
            return new FriendCandidateViewHolder(getActivity(), view, this::addFriend, this::removeFriend);
        }
    }

    /**
     * hasNoFriendRelation is read from the entry as it was before the request, so friendAdded can
     * tell whether this created a new request.
     */
    private void addFriend(CompactUser entry) {
        Observable<CompactUser> fRequest = progress.start(api.addFriend(entry.getId()), "add-friend");
        subscriptions.add(fRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(
                person -> friendAdded(entry.hasNoFriendRelation(), person),
                error -> HeiaLoadingSupport.handleException(getActivity(), error)));
    }

    private void friendAdded(boolean isNewFriendRequest, CompactUser user) {
        // Every adapter item equal to the returned user is replaced by it, so the row reflects the
        // state the server sent back.
        adapter.updateItems(entry -> entry.equals(user), user);

        // The response can arrive after the fragment's view is gone, so the snackbar is shown only
        // while a view exists.
        if (isNewFriendRequest && getView() != null) {
            Snackbar snackbar = Snackbar.make(getView(), R.string.friendship_requested, Snackbar.LENGTH_LONG);
            // The withdraw action passes the returned user to removeFriend, which picks its
            // endpoint from that user's relation.
            snackbar.setAction(R.string.withdraw, view -> removeFriend(user));
            snackbar.show();
        }
    }

    private void removeFriend(CompactUser entry) {
        Observable<?> cancelFriendRequest;

        // A user with no relation is a suggestion, so it is dismissed with removePymkEntry. Any
        // other user goes through removeFriend.
        if (entry.hasNoFriendRelation()) { // PYMK entry
            cancelFriendRequest = progress.start(api.removePymkEntry(entry.getId()), "remove-pymk");
        } else {
            cancelFriendRequest = progress.start(api.removeFriend(entry.getId()), "remove-friend");
        }

        subscriptions.add(cancelFriendRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(
                nothing -> friendRemoved(entry),
                error -> HeiaLoadingSupport.handleException(getActivity(), error)));
    }

    private void friendRemoved(CompactUser user) {
        adapter.removeItems(entry -> entry.equals(user));
    }

    /**
     * A non-user list item, made Parcelable so it can share the Parcelable item list with
     * CompactUser entries. Its id selects which structural row it stands for.
     */
    private static class ListStructureElement implements Parcelable {
        public static final int FRIEND_REQUESTS_HEADER = 1;
        public static final int NO_FRIEND_REQUESTS_VIEW = 2;
        public static final int PYMK_HEADER = 3;
        public static final int DIVIDER = 4;

        public static final Creator<ListStructureElement> CREATOR = new Creator<ListStructureElement>() {
            @Override
            public ListStructureElement createFromParcel(Parcel source) {
                return new ListStructureElement(source);
            }

            @Override
            public ListStructureElement[] newArray(int size) {
                return new ListStructureElement[size];
            }
        };

        public int id;

        public ListStructureElement(int id) {
            this.id = id;
        }

        protected ListStructureElement(Parcel in) {
            // Reads back the single int that writeToParcel writes.
            this.id = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
        }
    }

    private static class HeaderViewHolder extends BindableViewHolder<Parcelable> {
        public TextView header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.header = (TextView) itemView.findViewById(R.id.text_view_entries_header);
        }

        @Override
        public void bind(Parcelable entry) {
            ListStructureElement header = (ListStructureElement) entry;
            // Any element other than PYMK_HEADER gets the friend requests title.
            this.header.setText(header.id == ListStructureElement.PYMK_HEADER ?
                    R.string.pymk : R.string.friend_requests);
        }
    }

    private static class NoopViewHolder extends BindableViewHolder<Parcelable> {
        public NoopViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Parcelable entry) {
        }
    }

    /**
     * Structure elements map by id: FRIEND_REQUESTS_HEADER and PYMK_HEADER both fall through to
     * VIEW_TYPE_HEADER. Any other item is cast to CompactUser, and users who have not requested
     * friendship are shown as suggestions.
     */
    private int determineItemType(Parcelable entry) {
        if (entry instanceof ListStructureElement) {
            ListStructureElement header = (ListStructureElement) entry;

            if (header.id == ListStructureElement.NO_FRIEND_REQUESTS_VIEW) {
                return VIEW_TYPE_EMPTY_FRIEND_REQUEST_LIST;
            } else if (header.id == ListStructureElement.DIVIDER) {
                return VIEW_TYPE_DIVIDER;
            }

            return VIEW_TYPE_HEADER;

        } else if (!((CompactUser) entry).hasRequestedFriendship()) {
            return VIEW_TYPE_PYMK;
        }

        return VIEW_TYPE_FRIEND_REQUEST;
    }
}
