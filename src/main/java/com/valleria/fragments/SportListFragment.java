/*
 * Shows a three-column sport picker with sticky section headers. At the top level it lists
 * recommended sports and then sport categories; it can also show one category's sports, or matches
 * for text typed into a search field in the options menu. When the view is created, the two lists
 * are either restored from saved state or fetched from the API through Progress, which toggles the
 * swipe-refresh spinner. The results go into the adapter, whose populateItems rebuilds one flat
 * item list from whichever mode is active. Picking a category opens it. Picking a sport ends the
 * activity with that sport as the result, and onBack leaves an open category before it finishes
 * the activity.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.valleria.R;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.Sport;
import com.valleria.content.api.SportCategory;
import com.valleria.content.api.TopSport;
import com.valleria.rx.Progress;
import com.valleria.utilities.Preferences;
import com.valleria.utilities.Tools;
import com.valleria.widgets.recycler.HeaderViewHolder;
import com.valleria.widgets.recycler.SectionHeader;
import com.jay.widget.StickyHeaders;
import com.jay.widget.StickyHeadersStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SportListFragment extends Fragment {
	private static final Class TAG = SportListFragment.class;

	private ValleRiaAPI2 api;

	private boolean promptOnCancel;
	private SportAdapter adapter;
	private EditText search;

	private CompositeSubscription subscriptions;
	private Progress progress;

	private RecyclerView gridView;
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Each text change runs the adapter's Filter, which does performFiltering on a worker thread
	 * and publishResults on the UI thread. An empty query switches the adapter out of search mode.
	 */
	private TextWatcher filterWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence text, int i, int i2, int i3) {
			adapter.getFilter().filter(text);
		}

		public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		}

		public void afterTextChanged(Editable editable) {
		}
	};

	/**
	 * Progress gets the spinner callbacks here, and the subscription container is created here so
	 * that getSports can add to it and onDestroy can clear it.
	 */
	public SportListFragment() {
		progress = new Progress(
				this::showProgress,
				this::dismissProgress
		);
		subscriptions = new CompositeSubscription();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The hosting activity's intent decides, through the "PromptOnCancel" extra, whether
		// backing out of the top level asks for confirmation before finishing.
		promptOnCancel = getActivity().getIntent().getBooleanExtra("PromptOnCancel", false);
		api = ValleRiaAPI2.get(getActivity().getApplication());
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sport_list, container, false);

		// The click callback sends each item kind its own way. A SportCategory opens that category
		// and scrolls back up, a Sport is returned directly, and a TopSport is unwrapped to its
		// Sport first. Other objects are ignored.
		adapter = new SportAdapter(getActivity(), selected -> {
			if (selected instanceof SportCategory) {
				adapter.setSportCategory((SportCategory) selected);
				scrollToTop();
			} else if (selected instanceof Sport) {
				sportSelected((Sport) selected);
			} else if (selected instanceof TopSport) {
				sportSelected(((TopSport) selected).getSport());
			}
		});

		gridView = (RecyclerView) view.findViewById(R.id.gridview_sport_list);
		gridView.setAdapter(adapter);

		// The spacing applies only to views that carry a tag. SportItemViewHolder.bind tags sport
		// cells, so only they get the vertical gap.
		int spacing = getResources().getDimensionPixelSize(R.dimen.eight_dp);
		gridView.addItemDecoration(new SpacesItemDecoration(spacing));

		// Headers span all three columns because onBindViewHolder sets full span on their layout
		// params.
		StickyHeadersStaggeredGridLayoutManager glm = new StickyHeadersStaggeredGridLayoutManager(3, StickyHeadersStaggeredGridLayoutManager.VERTICAL);
		gridView.setLayoutManager(glm);

		return view;
	}

	/**
	 * The chosen sport goes back to the calling activity under "SelectedSport" with RESULT_OK, and
	 * the activity closes at once.
	 */
	private void sportSelected(Sport sport) {
		Intent intent = new Intent();
		intent.putExtra("SelectedSport", sport);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);

		swipeRefreshLayout.setColorSchemeResources(R.color.refresh1);
		// Pull-to-refresh is disabled, so the layout serves only as the loading indicator that
		// showProgress and dismissProgress drive.
		swipeRefreshLayout.setEnabled(false);

		// Restoring runs before the fetch decision because restore fills both lists. If either
		// restored list is empty, both requests run again; for example, saved top sports with no
		// categories still trigger both API calls.
		if (savedInstanceState != null)
			adapter.restore(savedInstanceState);
		if (savedInstanceState == null || adapter.topSports.isEmpty() || adapter.sportCategories.isEmpty())
			getSports();

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.sport_list, menu);
		MenuItem item = menu.findItem(R.id.menu_sport_list);

		// The menu item's action view is the search field itself, and this listener is what feeds
		// typed text into the filter.
		item.setActionView(R.layout.sport_list_search);
		search = (EditText) item.getActionView();
		search.addTextChangedListener(filterWatcher);

		item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Clearing the text fires filterWatcher with an empty query, so publishResults
				// sets searchResults to null and the grid returns to the category or top-level
				// view.
				search.setText("");
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				search.requestFocus();
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				return true;
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the recommended sports and categories are saved. The open category and any search
		// results are lost on recreation, so the grid reopens at the top level.
		adapter.save(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// filterWatcher is set to null after removal so this block runs at most once.
		if (search != null && filterWatcher != null) {
			search.removeTextChangedListener(filterWatcher);
			filterWatcher = null;
		}
		// Clearing unsubscribes any pending API requests, so their callbacks no longer reach the
		// adapter after the fragment is destroyed.
		subscriptions.clear();
		super.onDestroy();
	}

	/**
	 * Back steps out of an open category first. Only at the top level does it either ask for
	 * confirmation or finish outright.
	 */
	public void onBack() {
		if (adapter.isSportCategorySet()) {
			adapter.setSportCategory(null);
			scrollToTop();
		} else if (promptOnCancel) {
			promptBeforeDiscard();
		} else
			getActivity().finish();
	}

	private void promptBeforeDiscard() {
		// Only "yes" finishes the activity; "no" just dismisses the dialog.
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.cancel_entry_creation)
				.setMessage(R.string.you_will_lose_data)
				.setPositiveButton(R.string.yes, (dialog1, which) -> getActivity().finish())
				.setNegativeButton(R.string.no, null)
				.create();
		dialog.show();
	}

	/**
	 * Keeps one flat list mixing SectionHeader rows with TopSport, SportCategory or Sport cells.
	 * The view type, the sticky-header check and the binding are all decided by the class of the
	 * object at each position.
	 */
	private static class SportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders, Filterable {
		private static final int ITEM = 1;
		static final int HEADER = 0;

		private Context context;
		/**
		 * Rebuilt entirely by populateItems whenever the lists, the selected category or the
		 * search results change.
		 */
		private List<Object> items;
		private Action1<Object> onItemClicked;
		private LayoutInflater layoutInflater;

		private List<SportCategory> sportCategories;
		private List<TopSport> topSports;

		private SportCategory sportCategory;
		/**
		 * A null value means no search is active. Any non-null list, even an empty one, puts the
		 * adapter in search mode with a "search results" header.
		 */
		private List<Sport> searchResults;
		private Filter filter;

		SportAdapter(Context context, Action1<Object> onItemClicked) {
			this.context = context;
			this.onItemClicked = onItemClicked;

			items = new ArrayList<>();
			layoutInflater = LayoutInflater.from(context);

			topSports = new ArrayList<>();
			sportCategories = new ArrayList<>();
			searchResults = null;
			sportCategory = null;
		}

		@Override
		public int getItemViewType(int position) {
			return !(getItem(position) instanceof SectionHeader) ? ITEM : HEADER;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return (viewType == HEADER)
					? new HeaderViewHolder(layoutInflater.inflate(R.layout.content_library_list_header, parent, false))
					: new SportItemViewHolder(layoutInflater.inflate(R.layout.sport_list_item, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			Object item = getItem(position);
			if (item instanceof SectionHeader) {
				((HeaderViewHolder) holder).bind((SectionHeader) item);
				((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
			} else {
				((SportItemViewHolder) holder).bind(item, onItemClicked);
			}
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public boolean isStickyHeader(int position) {
			return getItem(position) instanceof SectionHeader;
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * Used only as the count of an empty-query result. publishResults reads the values and
		 * never this count.
		 */
		private int getCount() {
			return searchResults != null ? searchResults.size() : getBaseCount();
		}

		private int getBaseCount() {
			return sportCategory != null
					? sportCategory.getSports().size()
					: (topSports.size() + sportCategories.size());
		}

		@Override
		public Filter getFilter() {
			if (filter == null) filter = new Filter() {
				private Comparator comparator = (o1, o2) -> ((Sport) o1).getName().compareTo(((Sport) o2).getName());

				@Override
				protected FilterResults performFiltering(CharSequence query) {
					FilterResults results = new FilterResults();

					// An empty or null query yields null values, which publishResults turns into
					// leaving search mode.
					if (query == null || query.length() == 0) {
						results.count = getCount();
						results.values = null;
					} else {
						// The search is a case-insensitive substring match on sport names inside
						// every category; recommended sports are not searched. For example, "run"
						// matches "Running" and "Trail Running".
						String searchCriteria = query.toString().toLowerCase();
						List<Sport> filteredSports = new ArrayList<>();
						com.valleria.utilities.Collections.each(sportCategories, m -> filteredSports.addAll(com.valleria.utilities.Collections.filter(m.getSports(), s -> filterSport(searchCriteria, s))));

						List<Sport> uniqueSports = filterOutDuplicateSports(filteredSports);

						results.values = uniqueSports;
						results.count = uniqueSports.size();
					}
					return results;
				}

				// A sport may belong to several categories; keep only its first occurrence
				private List<Sport> filterOutDuplicateSports(List<Sport> filteredSports) {
					HashSet idsIncluded = new HashSet<>();
					List<Sport> noDuplicates = new ArrayList<>();
					for (Sport sport : filteredSports)
						if (!idsIncluded.contains(sport.getId())) {
							idsIncluded.add(sport.getId());
							noDuplicates.add(sport);
						}

					return noDuplicates;
				}

				private boolean filterSport(String q, Sport sport) {
					return sport.getName().toLowerCase().contains(q);
				}

				@Override
				protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
					// The null or list from performFiltering becomes the adapter's search state
					// before the items are rebuilt.
					searchResults = (List<Sport>) filterResults.values;

					populateItems();
				}
			};
			return filter;
		}

		void setTopSports(Collection<TopSport> topSports) {
			// The incoming collection is copied, and null becomes an immutable empty list.
			this.topSports = topSports != null ? new ArrayList<>(topSports) : Collections.emptyList();
			populateItems();
		}

		void setSportCategories(Collection<SportCategory> sportCategories) {
			// Each category is copied with its non-creatable sports removed, so opening a category
			// and searching both see only creatable sports.
			this.sportCategories = sportCategories != null ? makeCreatableCopy(sportCategories) : Collections.emptyList();
			populateItems();
		}

		private List<SportCategory> makeCreatableCopy(Collection<SportCategory> sportCategories) {
			return StreamSupport.stream(sportCategories)
					.map(SportCategory::copyWithoutNonCreatableSports)
					.collect(Collectors.toCollection(ArrayList::new));
		}

		void setSportCategory(SportCategory sportCategory) {
			this.sportCategory = sportCategory;
			populateItems();
		}

		boolean isSportCategorySet() {
			return sportCategory != null;
		}

		/**
		 * Search results take priority, then an open category, then the top level. At the top
		 * level a section with no entries gets no header. For example, no top sports and four
		 * categories give five items: one header and four category cells.
		 */
		void populateItems() {
			items.clear();

			if (searchResults != null) {
				items.add(new SectionHeader(context.getString(R.string.search_results).toUpperCase()));
				items.addAll(searchResults);
			} else if (sportCategory != null) {
				items.add(new SectionHeader(sportCategory.getName().toUpperCase()));
				items.addAll(sportCategory.getSports());
			} else {
				if (!topSports.isEmpty()) {
					items.add(new SectionHeader(context.getString(R.string.recommended_sports).toUpperCase()));
					items.addAll(topSports);
				}

				if (!sportCategories.isEmpty()) {
					items.add(new SectionHeader(context.getString(R.string.sport_categories).toUpperCase()));
					items.addAll(sportCategories);
				}
			}

			// A full refresh is used because the row count and types can change completely between
			// modes.
			notifyDataSetChanged();
		}

		public void save(Bundle savedInstanceState) {
			// Both lists are copied into ArrayLists under keys that restore reads back.
			savedInstanceState.putParcelableArrayList("usersTopSports", new ArrayList<>(topSports));
			savedInstanceState.putParcelableArrayList("sportCategories", new ArrayList<>(sportCategories));
		}

		/**
		 * The saved lists replace the current ones, and the items are rebuilt from them at once.
		 */
		void restore(Bundle savedInstanceState) {
			topSports = savedInstanceState.getParcelableArrayList("usersTopSports");
			sportCategories = savedInstanceState.getParcelableArrayList("sportCategories");
			populateItems();
		}

		static class SportItemViewHolder extends RecyclerView.ViewHolder {

			SportItemViewHolder(View itemView) {
				super(itemView);
			}

			/**
			 * Tagging the cell with ITEM gives it vertical spacing from SpacesItemDecoration. Name
			 * and icon come from whichever of the three types the object is; any other object gets
			 * empty strings.
			 */
			void bind(Object obj, Action1<Object> onItemClicked) {
				itemView.setTag(ITEM);

				String text = "";
				String iconUrl = "";

				if (obj instanceof TopSport) {
					TopSport topSport = (TopSport) obj;
					text = topSport.getSport().getName();
					iconUrl = topSport.getSport().getIconUrl();
				} else if (obj instanceof SportCategory) {
					SportCategory sportCategory = (SportCategory) obj;
					text = sportCategory.getName();
					iconUrl = sportCategory.getIconUrl();
				} else if (obj instanceof Sport) {
					Sport sport = (Sport) obj;
					text = sport.getName();
					iconUrl = sport.getIconUrl();
				}

				TextView textView = ((TextView) itemView.findViewById(R.id.text_view_sport_list_item));
				ImageView imageView = ((ImageView) itemView.findViewById(R.id.image_view_sport_list_item));

				textView.setText(Tools.selfOrEmptyString(text));

				Context context = itemView.getContext();
				// The icon is requested through ApiTools at size 48 and loaded into the cell's
				// image view by Glide.
				Glide.with(context)
						.load(ApiTools.getImageUrlBySize(context, iconUrl, 48))
						.into(imageView);

				// The click passes back the object that was bound, so the fragment's callback can
				// tell categories from sports.
				itemView.setOnClickListener(v -> onItemClicked.call(obj));
			}
		}
	}

	public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Untagged views get no vertical offset, while tagged item views get `space` pixels
			// above and below. Horizontal offsets are never set.
			if (view.getTag() == null) {
				outRect.top = 0;
				outRect.bottom = 0;
			} else {
				outRect.bottom = space;
				outRect.top = space;
			}
		}
	}

	/**
	 * Caps how many recommended sports are shown, defaulting to 6 when the preference is absent.
	 */
	private int getMaxSportCount() {
		return Preferences.getInt(getActivity(), "recommendedSportCount", 6);
	}

	/**
	 * The two requests run independently, and each takes only its first emission. Their
	 * subscriptions are kept so onDestroy can cancel them.
	 */
	private void getSports() {
		subscriptions.add(
				progress.start(api.recommendedSports(), "recommendedSports").take(1).subscribe(
						this::filterAndPassOnRecommendedSports,
						e -> HeiaLoadingSupport.handleException(getActivity(), e)
				));

		subscriptions.add(
				progress.start(api.sportCategories(), "sportCategories").take(1).subscribe(
						adapter::setSportCategories,
						e -> HeiaLoadingSupport.handleException(getActivity(), e)
				));
	}

	/**
	 * A null collection counts as empty. Non-creatable sports are dropped before the cap is
	 * applied; for example, 10 recommended with 3 non-creatable and a cap of 6 keeps the first 6
	 * of the 7 creatable ones, each wrapped in a TopSport.
	 */
	private void filterAndPassOnRecommendedSports(Collection<Sport> recommendedSports) {
		adapter.setTopSports(
				StreamSupport.stream(recommendedSports != null ? recommendedSports : Collections.emptyList())
						.filter(Sport::isCreatable)
						.limit(getMaxSportCount())
						.map(TopSport::new)
						.collect(Collectors.toCollection(ArrayList::new))
		);
	}

	/**
	 * The scroll is posted to the view's queue so it runs after the current call, which has just
	 * repopulated the adapter, returns.
	 */
	private void scrollToTop() {
		if (gridView != null)
			gridView.post(() -> gridView.smoothScrollToPosition(0));
	}

	/**
	 * Both spinner methods check for null because swipeRefreshLayout is assigned only in
	 * onViewCreated.
	 */
	private void showProgress() {
		if (swipeRefreshLayout != null) Tools.setRefreshing(swipeRefreshLayout, true);
	}

	private void dismissProgress() {
		if (swipeRefreshLayout != null) Tools.setRefreshing(swipeRefreshLayout, false);
	}
}
