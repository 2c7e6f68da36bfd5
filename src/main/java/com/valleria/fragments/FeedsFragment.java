/*
 * Shows the user's feed as a paged list headed by a main header item, and appends action rows
 * after the last page. Paging runs through the lastSince subject: page() works out the next cursor
 * from the smallest item id of each page, and getPager zips those cursors with page-request
 * events. Offline items serve as cached data. Refreshes, resumes and cheer actions also refresh
 * the header and, after a short delay, the host activity's point systems.
 */
package com.valleria.fragments;

import android.os.Handler;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import com.valleria.R;
import com.valleria.activities.MainActivity;
import com.valleria.content.api.Entry;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.Item;
import com.valleria.content.api.UpdateNotifier;
import com.valleria.rx.Observables;
import com.valleria.widgets.recycler.FeedHeaderHolder;
import com.valleria.widgets.recycler.FeedRecyclerAdapter;
import com.valleria.widgets.recycler.PagedRecyclerAdapter;
import com.valleria.widgets.recycler.RecyclerItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class FeedsFragment extends EntriesFragment {
	@SuppressWarnings("unused")
	private static final String TAG = "FeedsFragment";
	/**
	 * Carries the cursor for the next page from page() to getPager; nothing is emitted after the
	 * last page.
	 */
	private PublishSubject<Long> lastSince = PublishSubject.create();

	public FeedsFragment() {
		super(R.string.no_entries,
                UpdateNotifier.Type.TEXT_ENTRY,
				UpdateNotifier.Type.TRAINING_LOG,
				UpdateNotifier.Type.FREE_ENTRY,
				UpdateNotifier.Type.WEIGHT,
				UpdateNotifier.Type.SICK_DAY,
				UpdateNotifier.Type.MEDAL,
				UpdateNotifier.Type.TRAINING_GOAL,
				UpdateNotifier.Type.MEGAPHONE,
				UpdateNotifier.Type.WELLNESS_ENTRY,
				UpdateNotifier.Type.PERSONAL_PROGRAM,
				UpdateNotifier.Type.SURVEY,
				UpdateNotifier.Type.FRIENDSHIP,
                UpdateNotifier.Type.ME,
                UpdateNotifier.Type.TIP);
	}

	@Override
	protected PagedRecyclerAdapter<? extends Parcelable> createAdapter() {
		FeedRecyclerAdapter adapter = (FeedRecyclerAdapter) super.createAdapter();
		// An empty list is seeded with the main header item before any entries.
		adapter.setEmptyListInitializer(list -> list.add(new RecyclerItem(RecyclerItem.MAIN_HEADER)));
		return adapter;
	}

	public void refreshHeader() {
		performFeedHeaderOperation(FeedHeaderHolder::refresh);
	}

	public void scrollToTop() {
		listView.smoothScrollToPosition(0);
	}

	public void updateAgenda(Collection<Entry> entries) {
		performFeedHeaderOperation(holder -> holder.updateAgenda(entries));
	}

	/**
	 * Only views currently attached to the RecyclerView are scanned. If the header has scrolled
	 * out of the list's children, the operation is skipped. The first FeedHeaderHolder found is
	 * the only one changed.
	 */
	private void performFeedHeaderOperation(Action1<FeedHeaderHolder> operation) {
		final int numberOfChildViews = listView.getChildCount();
		for (int childIndex = 0; childIndex < numberOfChildViews; childIndex++) {
			final RecyclerView.ViewHolder holder = listView
					.getChildViewHolder(listView.getChildAt(childIndex));

			if (holder instanceof FeedHeaderHolder) {
				operation.call((FeedHeaderHolder) holder);
				break;
			}
		}
	}

	@Override
	protected void refreshStarted() {
		// Stat caches are cleared before the header refresh, so the header does not show stale
		// statistics.
		api.invalidateStatCaches();
		refreshHeader();
		refreshPointSystemsDelayed();
		if (requireActivity() instanceof MainActivity) {
			((MainActivity)requireActivity()).refreshCommunities(true);
		}
	}

	private void refreshPointSystemsDelayed() {
		// Runs 100 ms later on this thread's looper. The instanceof check also skips the call once
		// the fragment has no activity.
		Handler mHandler = new Handler();
		mHandler.postDelayed(() -> {
			if (getActivity() instanceof MainActivity) {
				((MainActivity)getActivity()).refreshPointSystems();
			}
		},100);
	}

	@Override
	protected Observable<Long> getPager(final Observable<Long> currentEvents, long firstId) {
		// zip pairs the nth cursor with the nth page event. The first request uses firstId, and
		// each later one waits for both a new event and a cursor from the previous page. Events the
		// zip has no room for (after the last page no cursor comes) are dropped.
		return Observable.zip(lastSince.startWith(firstId), currentEvents.onBackpressureDrop(), (lastSinceValue, currentIdValue) -> lastSinceValue);
	}

	@Override
	protected void addEntriesToAdapter(Collection<? extends Entry> entries) {
		super.addEntriesToAdapter(entries);

		// On the last page, each action gets a separator before it, followed by three trailing
		// separators. With N actions this appends 2N + 3 items.
		if (ValleRiaAPI2.isLastPage(entries)) {
			for (RecyclerItem.Action action : RecyclerItem.Action.values()) {
				adapter.addEntry(new RecyclerItem(RecyclerItem.SEPARATOR));
				adapter.addEntry(new RecyclerItem(action));
			}
			adapter.addEntry(new RecyclerItem(RecyclerItem.SEPARATOR));
			adapter.addEntry(new RecyclerItem(RecyclerItem.SEPARATOR));
			adapter.addEntry(new RecyclerItem(RecyclerItem.SEPARATOR));

			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected List<? extends Entry> getCachedData(long since) {
		// Returns an empty list when there are no offline feeds for the cursor.
		List<Entry> result = new ArrayList<>();
		List<Item> offlineFeeds = api.offlineFeeds(since);
		if (offlineFeeds != null) {
			for (Item i : offlineFeeds) {
				result.add(i.getEntry());
			}
		}

		return result;
	}
	
	@Override
	protected Observable<? extends Collection<Entry>> page(final long since) {
		// Besides mapping items to entries, doOnNext computes the next cursor as the smallest id
		// on the page. For example, since 0 with ids 120, 115 and 110 emits 110, and since 110
		// with ids 105 and 100 emits 100. No cursor is emitted on the last page, or when no id
		// falls below since. A non-last empty page at since 0 emits Long.MAX_VALUE.
		return Observables.mapIterable(api.feeds(since)
				.doOnNext(items -> {
                    long t = Long.MAX_VALUE;
                    if (since > 0)
                        t = since;

                    if (ValleRiaAPI2.isLastPage(items))
                        return;

                    for (Item i : items) {
                        if (i.getId() < t) {
                            t = i.getId();
                        }
                    }
                    if (since == 0 || t < since) {
                        lastSince.onNext(t);
                    }
                }), item -> item.getEntry());
	}

	@Override
	protected long firstPage() {
		// 0 is the first cursor; page() then starts from Long.MAX_VALUE and always emits the next
		// cursor.
		return 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Point systems are refreshed on every resume, not only after a pull refresh.
		refreshPointSystemsDelayed();
	}

	@Override
	protected void userPerformedCheerAction() {
		super.userPerformedCheerAction();
		// A cheer can change points, so point systems are refreshed after it.
		refreshPointSystemsDelayed();
	}

	@Override
	protected boolean delayClearingOldResults() {
		return true;
	}
}
