/*
 * Base for paged feeds of entries, where subclasses supply cached data per page. Entries are
 * grouped by week into header rows and entry rows and added to a FeedRecyclerAdapter, with
 * separators between certain feed rows. currentHeader is shared between calls so that a week
 * header is added only when the week changes, including across page loads. It is reset when cached
 * data is shown again or a refresh arrives. Row taps pass through a selection subject into
 * entrySelected, which opens the screen that fits the entry type. A cheer goes through a dialog
 * whose result posts the cheer and replaces the matching rows.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.core.util.Pair;

import com.valleria.R;
import com.valleria.activities.EntryActivity;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.activities.MainActivity;
import com.valleria.activities.SurveyActivity;
import com.valleria.activities.SurveyResultActivity;
import com.valleria.activities.WeeklySummaryActivity;
import com.valleria.content.api.CheerType;
import com.valleria.content.api.Entry;
import com.valleria.content.api.PlannedSurvey;
import com.valleria.content.api.SurveyResult;
import com.valleria.content.api.TextEntry;
import com.valleria.content.api.UpdateNotifier;
import com.valleria.content.api.WeeklySummary;
import com.valleria.preferences.SelectableObservable;
import com.valleria.utilities.AppRatingHelper;
import com.valleria.widgets.recycler.FeedRecyclerAdapter;
import com.valleria.widgets.recycler.PagedRecyclerAdapter;
import com.valleria.widgets.recycler.RecyclerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.joda.time.LocalDate;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public abstract class EntriesFragment extends PagedFragment<Entry> {
    /**
     * Update types whose announcements trigger a refresh of this feed.
     */
    private final UpdateNotifier.Type[] entryTypes;
    private SelectableObservable<Entry> selections;
    /**
     * The adapter pushes tapped entries here; selections wraps this subject and restores selection
     * state from the saved instance state.
     */
    protected PublishSubject<Entry> selectionsSubject = PublishSubject.create();
    /**
     * Reference date that entryGroup uses to decide whether to add the weekyear; it is reset in
     * onCreate and onResume.
     */
    protected LocalDate today ;
    /**
     * Last week header emitted by groupEntries; while it is null, the next entry always starts a
     * new header.
     */
    private String currentHeader;

    protected EntriesFragment(int emptyTextId, UpdateNotifier.Type... entryTypes) {
        super(R.layout.entries_list, emptyTextId);
        this.entryTypes = entryTypes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDates();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLatestCachedData();
   }

    /**
     * The adapter is cleared and refilled from the cached first page. currentHeader is reset
     * afterwards, so the first group added next gets a header row even when it is the same week as
     * the last cached group.
     */
    protected void showLatestCachedData() {
        adapter.clear();
        List<? extends Entry> cachedData = getCachedData(firstPage());
        if (cachedData != null && !cachedData.isEmpty()) {
            for (Pair<String, ArrayList<Entry>> group : groupEntries(cachedData)) {
                final List<RecyclerItem> recyclerItems = buildRecyclerItemsForGroup(group.first, group.second);
                adapter.addEntries(recyclerItems, this::createSeparator);
            }
        }
        currentHeader = null;
    }

    private boolean isFeedEntry(RecyclerItem item) {
        return item.viewType == RecyclerItem.FEED_ENTRY ||
                item.viewType == RecyclerItem.FEED_MEGAPHONE ||
                item.viewType == RecyclerItem.TEXT_ENTRY;
    }

    /**
     * Returns a separator when both rows are feed rows, or when either row is a text entry.
     * Because TEXT_ENTRY also counts as a feed row, a header followed by a text entry gets a
     * separator, but a header followed by a FEED_ENTRY does not. Null means no separator, which
     * also applies when either side is not a RecyclerItem.
     */
    private RecyclerItem createSeparator(Parcelable prev, Parcelable next) {
        if ((prev instanceof RecyclerItem) && (next instanceof RecyclerItem)) {
            RecyclerItem prevRecyclerItem = (RecyclerItem)prev;
            RecyclerItem nextRecyclerItem = (RecyclerItem)next;
            if ((isFeedEntry(prevRecyclerItem) || isFeedEntry(nextRecyclerItem)) &&
                    (prevRecyclerItem.viewType == RecyclerItem.TEXT_ENTRY ||
                    nextRecyclerItem.viewType == RecyclerItem.TEXT_ENTRY) ||
                    isFeedEntry(prevRecyclerItem) && isFeedEntry(nextRecyclerItem)) {
                return new RecyclerItem(RecyclerItem.SEPARATOR);
            }
        }
        return null;
    }

    private void setDates() { today = LocalDate.now(); }

    protected void initializeObservables(Bundle savedInstanceState, View view) {
        super.initializeObservables(savedInstanceState, view);

        // savedInstanceState is null on a first creation, which gives selections no saved state to
        // restore.
        final Bundle savedState = savedInstanceState != null ?
                savedInstanceState.getBundle("selectedEntry") : null;
        selections = SelectableObservable.restoreState(selectionsSubject, savedState);

        // On each refresh event, header tracking is restarted and a MainActivity host is asked to
        // update its data; errors are ignored.
        subscriptions.add(refreshes
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entries -> {
                    currentHeader = null;
                    updateMyData();
                }, throwable -> { }
                ));

        // Each emitted selection is dispatched by type in entrySelected; errors are ignored.
        selections.subscribe(this::entrySelected, (err) -> { /* do nothing */ });
    }

    protected void addEntriesToAdapter(Collection<? extends Entry> entries) {
        for (Pair<String, ArrayList<Entry>> group : groupEntries(entries)) {
            final List<RecyclerItem> recyclerItems = buildRecyclerItemsForGroup(group.first, group.second);
            adapter.addEntries(recyclerItems, this::createSeparator);
        }
    }

    @Override
    protected PagedRecyclerAdapter<? extends Parcelable> createAdapter() {
        // The adapter shares this fragment's subscriptions, progress, swipes and api. A row tap
        // pushes the row's entry into selectionsSubject, and cheer and comment actions call back
        // into this fragment.
        return new FeedRecyclerAdapter(getActivity(), subscriptions, progress,
                swipes, api, (holder, entry) -> selectionsSubject.onNext(entry.entry),
                this::onCheer, this::onComment);
    }

    @Override
    protected Observable refreshEvents() {
        return UpdateNotifier.updates(entryTypes);
    }

    protected  void onCheer(Entry entry) {
        CheerDialogFragment cheerDialog = CheerDialogFragment.newInstance(entry);
        // Target request code 1 is the code checked in onActivityResult.
        cheerDialog.setTargetFragment(this, 1);
        cheerDialog.show(getFragmentManager(), "CheerDialogFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the cheer dialog is handled, and it must carry both the entry
        // extra and the cheer extra.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Entry entry = data.getParcelableExtra("com.valleria.fragments.CheerDialogFragment.ENTRY");
                CheerType cheerType = data.getParcelableExtra("com.valleria.fragments.CheerDialogFragment.CHEER");
                putCheer(entry, cheerType);
            }
        }
    }

    private void putCheer(final Entry entry, CheerType cheerType) {
        // startOne is keyed per entry, so entry 17 uses "cheer-17". On success, every row whose
        // entry id matches the cheered entry is replaced with a row for the returned entry.
        // Failures go to HeiaLoadingSupport.
        subscriptions.add(progress.startOne(
                api.cheer(entry, cheerType, false),
                String.format("cheer-%s", entry.getId())
        ).subscribe(
                newEntry -> {
                    userPerformedCheerAction();
                    adapter.updateItems(i -> {
                        RecyclerItem recyclerItem = (RecyclerItem) i;
                        return recyclerItem.entry != null &&
                                recyclerItem.entry.getId() == entry.getId();
                    }, new RecyclerItem(newEntry));
                },
                throwable -> HeiaLoadingSupport.handleException(getActivity(), throwable)
        ));
    }

    protected void userPerformedCheerAction() {
        // After a successful cheer, the current user is fetched so the rating helper can decide
        // whether to show a prompt; errors are ignored.
        subscriptions.add(api.me().observeOn(AndroidSchedulers.mainThread()).subscribe(user -> {
            AppRatingHelper.Companion.showRating(requireActivity(), user, () ->{ });
        }, throwable -> { }));
    }

    protected void onComment(Entry entry) {
        EntryActivity.launch(getActivity(), entry, true, true);
    }

    /**
     * Surveys, survey results and weekly summaries each open their own screen, and other entries
     * open EntryActivity. Tapping a text entry opens nothing.
     */
    private void entrySelected(Entry entry) {
        if (entry instanceof PlannedSurvey) {
            SurveyActivity.launch(getContext(), (PlannedSurvey) entry);
        } else if (entry instanceof SurveyResult) {
            SurveyResultActivity.launch(getContext(), (SurveyResult) entry);
        } else if (entry instanceof WeeklySummary) {
            WeeklySummaryActivity.Companion.launch(getContext(), (WeeklySummary) entry);
        } else if (!(entry instanceof TextEntry)) {
            EntryActivity.launch(getActivity(), entry);
        }
    }

    @Override
    public void onResume() {
        // today is refreshed before the superclass resumes, so week labels built afterwards use
        // the current weekyear.
        setDates();
        super.onResume();
    }

    protected List<RecyclerItem> buildRecyclerItemsForGroup(String header, ArrayList<Entry> group) {
        final List<RecyclerItem> recyclerItems = new ArrayList<>();
        // A null header means the group continues the previous week, so no header row is added.
        if (!group.isEmpty() && header != null)
            recyclerItems.add(new RecyclerItem(header));
        for (Entry entry : group) {
            recyclerItems.add(new RecyclerItem(entry));
        }
        return recyclerItems;
    }

    /**
     * Entries are grouped in the order given. Take weeks 5, 5, 4 with currentHeader null: the
     * first entry starts "Week 5", the second gets a null header and joins it, and the third
     * starts "Week 4". If the next page then starts in week 4, it opens a group with a null header
     * and no header row. A week that comes back after a different week starts a new header.
     */
    protected List<Pair<String, ArrayList<Entry>>> groupEntries(Collection<? extends Entry> entries) {
        final List<Pair<String, ArrayList<Entry>>> groups = new ArrayList<>();
        if (entries == null)
            return groups;

        Pair<String, ArrayList<Entry>> current = null;

        for (Entry entry : entries) {
            String newHeader = entryGroup(entry);
            if (newHeader.equals(currentHeader)) {
                newHeader = null;
            } else {
                currentHeader = newHeader;
            }

            if (current == null) {
                current = new Pair<>(newHeader,
                        new ArrayList<>(Arrays.asList(entry))
                );
            } else if (newHeader == null || newHeader.equals(current.first)) {
                current.second.add(entry);
            } else {
                groups.add(current);
                current = new Pair<>(newHeader, new ArrayList<>(Arrays.asList(entry)));
            }
        }

        if (current != null) {
            groups.add(current);
        }
        return groups;
    }

    protected abstract List<? extends Entry> getCachedData(long page);

    protected String entryGroup(Entry entry) {
        StringBuilder key = new StringBuilder();
        LocalDate latestDate = entry.getLatestDate();
        // The key is the week label, a space and the week-of-weekyear number. Entries from a weekyear
        // other than today's weekyear also get that weekyear in parentheses.
        key.append(getText(R.string.week)).append(" ").append(latestDate.getWeekOfWeekyear());
        // Comparing weekyear rather than calendar year keeps days at the edge of a year in the
        // year of their week.
        if (latestDate.getWeekyear() != today.getWeekyear()) {
            key.append(" (").append(latestDate.getWeekyear()).append(")");
        }
        return key.toString();
    }

    private void updateMyData() {
        // The data update only happens when the host activity is a MainActivity; other hosts skip
        // it.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateMyData();
        }
    }
}
