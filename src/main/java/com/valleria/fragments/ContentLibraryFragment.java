/*
 * Shows the user's content libraries as a single-column list with sticky headers, filled from the
 * network in two stages. fetchContentLibraries loads the libraries and workout packages together
 * and hands both to the adapter. It then starts separate paged fetches of folders and items for
 * each library; each result fills the library wrapper and asks the adapter to recompute its
 * visible rows. Clicks are routed by item type to header expansion, workout, program, survey
 * expansion or video screens. Adapter state survives recreation, and an organization update clears
 * the API cache and refetches everything.
 */
package com.valleria.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valleria.R;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.activities.WorkoutActivity;
import com.valleria.content.ContentLibraryWithReferences;
import com.valleria.content.LibraryFolderWithReferences;
import com.valleria.content.LibraryItemWithReferences;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.PersonalProgram;
import com.valleria.content.api.UpdateNotifier;
import com.valleria.content.api.WorkoutPackage;
import com.valleria.rx.PagedObservable;
import com.valleria.utilities.Collections;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;
import com.valleria.widgets.ContentLibraryAdapter;
import com.jay.widget.StickyHeadersGridLayoutManager;

import rx.android.schedulers.AndroidSchedulers;

public class ContentLibraryFragment extends ContentLibraryBaseFragment {

    private static final Class TAG = ContentLibraryFragment.class;

    private ContentLibraryAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for options menu callbacks from the host activity.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_library_list, container, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.gridview_content_library_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(true);
        }
        Tools.convertDpToPixels(getContext(), 32);

        // The predicate lets the adapter ask whether a program id is one of the user's personal
        // programs, by checking that the inherited personalPrograms lookup returns non-null;
        // clicks come back through recyclerViewItemClicked.
        this.adapter = new ContentLibraryAdapter(
            getActivity(),
            programId -> personalPrograms.get(programId) != null,
            this::recyclerViewItemClicked
        );

        recyclerView.setAdapter(this.adapter);

        // A span count of 1 gives a single column that still has the sticky header support.
        StickyHeadersGridLayoutManager layoutManager =
            new StickyHeadersGridLayoutManager<>(getContext(), 1);

        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    public void scrollToTop() {
        // Animated scroll back to the first adapter position.
        recyclerView.smoothScrollToPosition(0);
    }

    public void updateSearchQuery(CharSequence query) {
        // Filtering is left entirely to the adapter; this fragment keeps no copy of the query.
        this.adapter.updateSearchQuery(query);
    }

    /**
     * The adapter reports headers as Integer header types and content rows as their model objects,
     * so the instanceof chain picks the action. An object of any other type, or a library item
     * that is none of program, survey or video, is ignored.
     */
    private void recyclerViewItemClicked(View view, Object item) {
        if (item instanceof Integer) {
            int headerType = (Integer)item;
            // header type 2 is not expandable
            if (headerType != ContentLibraryAdapter.TAGS) {
                adapter.categoryExpanded(headerType);
            }
        } else if (item instanceof WorkoutPackage) {
            showWorkout((WorkoutPackage)item);
        } else if (item instanceof LibraryItemWithReferences) {
            LibraryItemWithReferences libraryItem = (LibraryItemWithReferences)item;
            if (libraryItem.isProgram()) {
                showProgram(libraryItem.getProgram());
            } else if (libraryItem.isSurvey()) {
                // Surveys expand in place instead of opening a screen; the adapter returns true
                // only when the list changed and the row should be scrolled into view.
                boolean recyclerViewNeedsUpdatedData = adapter.updateItemExpandedState(view, libraryItem);
                if (recyclerViewNeedsUpdatedData) {
                    int itemGridviewPosition = adapter.getItemGridviewPosition(libraryItem);
                    Tools.convertDpToPixels(getContext(), 35);
                    final Runnable smoothScrollToPositionRunnable = () -> {
                        recyclerView.smoothScrollToPosition(itemGridviewPosition);
                    };
                    // Posting defers the scroll until after this click handler returns, so the
                    // view can first process the adapter change.
                    recyclerView.post(smoothScrollToPositionRunnable);
                }
            } else if (libraryItem.isVideo()) {
                showVideo(libraryItem.getVideo());
            }
        }
    }

    @Override
    protected void finishedFetchingPersonalPrograms() {
        // Rows depend on personal program membership through the predicate given to the adapter,
        // so they are recomputed once the programs are known.
        Log.i(ContentLibraryBaseFragment.class, "Finished fetching personal programs, notifying data set changed");
        adapter.updateVisibleItems();
    }

    @Override
    protected void programStateChanged(PersonalProgram personalProgram) {
        // Full rebind, so every row re-evaluates program state; no single-row change is signalled.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Results are delivered through the main-thread scheduler, so they arrive after this
        // method returns and after any saved adapter state has been restored below.
        fetchContentLibraries();
        if (savedInstanceState != null) {
            adapter.restore(savedInstanceState);
        }
        // Added to the inherited subscriptions like the fetches, so it shares their lifetime; a
        // failed stream is only logged.
        subscriptions.add(UpdateNotifier.updates(UpdateNotifier.Type.ORGANIZATION)
            .subscribe(updated -> resetCache(), e -> { Log.e(TAG, "Open requests sub handling failed", e); }));
    }

    private void resetCache() {
        // Invalidating first makes the refetch go back to the server instead of reusing cached
        // libraries.
        this.api.invalidateLibrariesCache();
        fetchContentLibraries();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The adapter writes its state into the bundle before the superclass saves its own;
        // onViewCreated reads it back through adapter.restore.
        adapter.save(outState);
        super.onSaveInstanceState(outState);
    }

    private void fetchContentLibraries() {
        // zipWith pairs the first libraries response with the first workouts response, so the
        // adapter gets both in one main-thread callback. An error from either stream goes to the
        // shared exception handler, and then nothing is added.
        subscriptions.add(progress.start(api.allContentLibraries(), "get-content-libs")
            .zipWith(api.workouts(), (libraries, list) -> Pair.create(ContentLibraryWithReferences.wrapLibraries(libraries), list))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(librariesAndWorkouts -> {
                adapter.addContentLibraries(librariesAndWorkouts.first);
                adapter.addWorkoutPackages(librariesAndWorkouts.second);
                // Folder and item fetches start only after the adapter holds the library wrappers,
                // because their results are written into those same wrappers.
                Collections.each(librariesAndWorkouts.first, this::fetchLibraryContent);
            }, e -> {
                HeiaLoadingSupport.handleException(getActivity(), e);
            })
        );
    }

    private void fetchLibraryContent(final ContentLibraryWithReferences ref) {
        // Clearing first means a refetch after resetCache replaces the contents instead of
        // appending duplicates to the wrapper.
        ref.getFolders().clear();
        ref.getItems().clear();
        long libraryId = ref.getId();
        // Pages are requested until ValleRiaAPI2.isLastPage accepts one. The library id in the
        // progress key keeps the keys of concurrent libraries distinct, e.g. get-folders-12 and
        // get-folders-13.
        subscriptions.add(progress.start(
            PagedObservable.allPages(pg -> api.contentLibraryFolders(libraryId, pg), ValleRiaAPI2::isLastPage),
            "get-folders-" + libraryId
        ).map(fs -> LibraryFolderWithReferences.wrapFolders(ref, fs))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(folders -> {
                ref.getFolders().addAll(folders);
                adapter.updateVisibleItems();
            }, e -> {
                HeiaLoadingSupport.handleException(getActivity(), e);
            })
        );
        // Items are fetched independently of folders, so either may arrive first; each callback
        // appends to the wrapper and recomputes the visible rows on its own.
        subscriptions.add(progress.start(
            PagedObservable.allPages(pg -> api.contentLibraryItems(libraryId, pg), ValleRiaAPI2::isLastPage),
            "get-items-" + libraryId
        ).map(items -> LibraryItemWithReferences.wrapItems(ref, items))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(items -> {
                ref.getItems().addAll(items);
                adapter.updateVisibleItems();
            }, e -> {
                HeiaLoadingSupport.handleException(getActivity(), e);
            })
        );
    }

    private void showWorkout(WorkoutPackage wp) {
        // A click can arrive after the fragment is detached, when getActivity returns null; the
        // launch is then skipped.
        if (getActivity() != null) {
            WorkoutActivity.Companion.launch(wp, getActivity());
        }
    }

    public void scrollBelowTags() {
        // Callers may reach this before onCreateView has set up the list, and then it does
        // nothing.
        if (recyclerView == null) {
            return;
        }
        final int position = adapter.getFirstContentHeaderPosition();
        final LinearLayoutManager mgr = (LinearLayoutManager)recyclerView.getLayoutManager();
        // An offset of 0 aligns the first content header with the top edge, which leaves the tag
        // section above the visible area.
        mgr.scrollToPositionWithOffset(position, 0);
    }
}
