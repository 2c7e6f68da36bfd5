/*
 * Turns a paged list of feed items into rows by building a holder for each item's view type.
 * Paging and data handling come from PagedRecyclerAdapter, which this class passes three things:
 * the static viewHolderCreator, a function that reads each item's viewType, and the row selection
 * callback. Every holder is built with the same activity, subscriptions, progress, refresh layout,
 * API and callbacks. A caller can register an initializer that fills each list the base adapter
 * creates when it needs an empty list.
 */
package com.valleria.widgets.recycler;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valleria.R;
import com.valleria.activities.EntryActivity;
import com.valleria.activities.UserActivity;
import com.valleria.content.api.Entry;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.databinding.EntriesHeaderLargeBinding;
import com.valleria.databinding.EntriesTextEntryBinding;
import com.valleria.databinding.FeedHeaderViewBinding;
import com.valleria.databinding.FirstUseActionBinding;
import com.valleria.rx.Progress;
import com.valleria.utilities.Tools;

import java.util.ArrayList;

import rx.functions.Action1;
import rx.functions.Action2;
import rx.subscriptions.CompositeSubscription;

public class FeedRecyclerAdapter extends PagedRecyclerAdapter<RecyclerItem> {
    private final ValleRiaAPI2 api;
    /**
     * Null until set; while it is null, new empty lists stay empty.
     */
    private Action1<ArrayList<RecyclerItem>> emptyListInitializer;

    public FeedRecyclerAdapter(final Activity activity, final CompositeSubscription subscriptions,
                               final Progress progress, final SwipeRefreshLayout swipeRefreshLayout,
                               ValleRiaAPI2 api,
                               final Action2<BindableViewHolder<RecyclerItem>, RecyclerItem> onSelected,
                               final Action1<Entry> onCheer, final Action1<Entry> onComment) {
        // The creator lambda captures every constructor argument, so each holder it builds shares
        // them.
        super((viewGroup, viewType) -> viewHolderCreator(activity, subscriptions, progress, swipeRefreshLayout, api, viewGroup, viewType, onSelected, onCheer, onComment),
                recyclerItem -> recyclerItem.viewType,
                onSelected);
        this.api = api;
    }

    public void setEmptyListInitializer(Action1<ArrayList<RecyclerItem>> emptyListInitializer) {
        this.emptyListInitializer = emptyListInitializer;
    }

    @Override
    protected ArrayList<RecyclerItem> createEmptyEntryList() {
        ArrayList<RecyclerItem> data = new ArrayList<>();
        if (emptyListInitializer != null) {
            emptyListInitializer.call(data);
        }
        return data;
    }

    /**
     * Picks the layout and holder from viewType, and returns null for any view type not listed.
     */
    public static FeedViewHolder viewHolderCreator(final Activity activity, final CompositeSubscription subscriptions,
                                                   final Progress progress, final SwipeRefreshLayout swipeRefreshLayout,
                                                   ValleRiaAPI2 api, final ViewGroup viewGroup, final int viewType,
                                                   final Action2<BindableViewHolder<RecyclerItem>, RecyclerItem> onSelected,
                                                   final Action1<Entry> onCheer, final Action1<Entry> onComment) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case RecyclerItem.MAIN_HEADER: // feed header
                final FeedHeaderViewBinding feedHeaderViewBinding = FeedHeaderViewBinding.inflate(layoutInflater, viewGroup, false);
                return new FeedHeaderHolder(feedHeaderViewBinding, activity);
            case RecyclerItem.HEADER: // header
                EntriesHeaderLargeBinding entryHeaderBinding = EntriesHeaderLargeBinding.inflate(layoutInflater, viewGroup, false);
                return new HeaderHolder(entryHeaderBinding);
            case RecyclerItem.FEED_ENTRY: // entry
                View entryLayout = layoutInflater.inflate(R.layout.entries_entry, viewGroup, false);
                // Standard entries and megaphones both use EntryHolder; only the inflated layout
                // differs.
                return new EntryHolder(activity, entryLayout, subscriptions, progress, api, swipeRefreshLayout, onSelected,
                        onCheer, onComment);
            case RecyclerItem.FEED_MEGAPHONE: // megaphone
                View megaphoneLayout = layoutInflater.inflate(R.layout.entries_megaphone, viewGroup, false);
                return new EntryHolder(activity, megaphoneLayout, subscriptions, progress, api, swipeRefreshLayout, onSelected,
                        onCheer, onComment);
            case RecyclerItem.TEXT_ENTRY: // text entry
                EntriesTextEntryBinding entryTextEntryBinding = EntriesTextEntryBinding.inflate(layoutInflater, viewGroup, false);
                // Tapped links in text entries open the user screen when the entity kind is
                // "User", and otherwise open the entry screen for the hash's id and kind.
                return new TextEntryHolder(entryTextEntryBinding, (entry, entity, hash) -> {
                    if (entity.getKind().equals("User")) {
                        UserActivity.launch(viewGroup.getContext(), hash.getId(), entity.getName());
                    } else {
                        EntryActivity.launch(viewGroup.getContext(), hash.getId(), hash.getKind());
                    }
                });
            case RecyclerItem.SEPARATOR: // separator
                // Separators are built in code rather than inflated: a full-width view 8 dp high
                // in the header background colour.
                View separatorView = new View(viewGroup.getContext());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Tools.convertDpToPixels(viewGroup.getContext(), 8));
                separatorView.setLayoutParams(lp);
                separatorView.setBackgroundColor(Tools.getColor(viewGroup.getContext(), R.color.header_background));
                return new SeparatorHolder(separatorView);
            case RecyclerItem.FIRST_USE_ACTION: // first use action
                FirstUseActionBinding firstUseActionBinding = FirstUseActionBinding.inflate(layoutInflater, viewGroup, false);
                return new FirstUseActionHolder(firstUseActionBinding);
            default:
                return null;
        }
    }
}
