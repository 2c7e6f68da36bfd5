/*
 * Shows training log items in a paged list, reusing the feed's view holder factory for every row
 * type. Items whose view type is MAIN_HEADER are dropped as they are added; every other item is
 * appended. The constructor hands the superclass a holder factory, a function from item to view
 * type, and the subscribe listener.
 */
package com.valleria.widgets.recycler;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valleria.content.api.Entry;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.rx.Progress;

import java.util.ArrayList;

import rx.functions.Action1;
import rx.functions.Action2;
import rx.subscriptions.CompositeSubscription;

public class TrainingLogRecyclerAdapter extends PagedRecyclerAdapter<RecyclerItem> {
    @Override
    protected ArrayList<RecyclerItem> createEmptyEntryList() {
        return new ArrayList<>();
    }

    @Override
    public void addEntry(final RecyclerItem entry) {
        // A MAIN_HEADER item is ignored without error. Every other item is appended in the order
        // it arrives.
        if (entry.viewType != RecyclerItem.MAIN_HEADER) {
            this.entries.add(entry);
        }
    }

    @Override
    public BindableViewHolder<RecyclerItem> onCreateViewHolder(final ViewGroup parent,
                                                               final int viewType) {
        // Builds the holder with the inherited holderCreator, choosing the layout by viewType.
        return holderCreator.call(parent, viewType);
    }

    public TrainingLogRecyclerAdapter(final Activity activity, final CompositeSubscription subscriptions, final Progress progress, final SwipeRefreshLayout mSwipeRefreshLayout,
                                     final ValleRiaAPI2 api, final Action2<BindableViewHolder<RecyclerItem>, RecyclerItem> onSubscribeListener,
                                     final Action1<Entry> onLikeListener, final Action1<Entry> onCommentListener) {
        // The first lambda captures the activity, API and listener arguments, so each new holder
        // gets them. The second lambda reads an item's viewType.
        super((ViewGroup parent, Integer viewType) -> FeedRecyclerAdapter.viewHolderCreator(activity, subscriptions, progress, mSwipeRefreshLayout,
                api, parent, viewType, onSubscribeListener, onLikeListener, onCommentListener), (RecyclerItem entry) -> entry.viewType,
                onSubscribeListener);
    }
}
