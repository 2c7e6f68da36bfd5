/*
 * Turns content libraries and workout packages into one flat list for a RecyclerView, with sticky
 * section headers, a tag picker, capped category sections with "see more" rows, and items that can
 * be expanded. The filter state (selected tags, search query, expanded categories and items) lives
 * in fields. updateVisibleItems rebuilds visibleItems from that state through
 * generateVisibleItemList, and every adapter callback reads visibleItems by position. visibleItems
 * mixes SectionHeader, Integer markers, LibraryItemWithReferences and WorkoutPackage objects.
 * getItemViewType maps each object to a view type, and onCreateViewHolder and onBindViewHolder
 * pick a holder from it. Clicks go back to the caller through onItemClicked, and tag clicks call
 * toggleTagSelection, which rebuilds the list.
 */
package com.valleria.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valleria.R;
import com.valleria.activities.SurveyActivity;
import com.valleria.content.ContentLibraryWithReferences;
import com.valleria.content.LibraryFolderWithReferences;
import com.valleria.content.LibraryItemWithReferences;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.LibraryItem;
import com.valleria.content.api.Program;
import com.valleria.content.api.Survey;
import com.valleria.content.api.WorkoutPackage;
import com.valleria.utilities.Collections;
import com.valleria.utilities.Tools;
import com.valleria.widgets.recycler.HeaderViewHolder;
import com.valleria.widgets.recycler.SectionHeader;
import com.valleria.widgets.recycler.SeeMoreViewHolder;
import com.valleria.widgets.recycler.VideoViewHolder;
import com.jay.widget.StickyHeaders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;

public class ContentLibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders{
  /**
   * These values serve three purposes: they are view types, they are Integer markers stored in
   * visibleItems, and they are indexes into the ids array in appendToResults. Changing one value
   * means keeping all three uses in step.
   */
  private static final int PROGRAMS = 0;
  private static final int VIDEOS = 1;
  public static final int TAGS = 2;
  private static final int SEE_MORE = 3;
  private static final int SURVEYS = 4;
  private static final int WORKOUTS = 5;
  private static final int HEADER = 6;

  private Context context;
  /**
   * Replaced as a whole by addContentLibraries and searched by name or id when tags are resolved.
   */
  private ArrayList<ContentLibraryWithReferences> contentLibraries = new ArrayList<>();
  private ArrayList<WorkoutPackage> workoutPackages = new ArrayList<>();

  // State of the view
  private HashSet<String> selectedTags = new HashSet<>();
  /**
   * Holds type constants whose sections show every result instead of the first three. It is
   * cleared whenever a tag is deselected.
   */
  private HashSet<Integer> expandedCategories = new HashSet<>();
  /**
   * Rebuilt on each updateVisibleItems call. Each element is a SectionHeader, an Integer (TAGS for
   * the tag picker, any other type constant for that category's "see more" row), a
   * LibraryItemWithReferences or a WorkoutPackage.
   */
  private ArrayList<Object> visibleItems = new ArrayList<>();
  /**
   * Scratch map filled during generateVisibleItemList, with one list of matching items per entry
   * in visibleItemTypes.
   */
  private HashMap<Integer, ArrayList<LibraryItemWithReferences>> resultsPerType = new HashMap<>();
  /**
   * Ids from LibraryItemWithReferences.getId of items whose details are currently shown.
   */
  private HashSet<Long> expandedItems = new HashSet<>();
  /**
   * Given a program id, reports whether that program is ongoing. It is used both for sort order
   * and for the status label.
   */
  private Func1<Long, Boolean> programOngoing;
  private String searchQuery = "";
  /**
   * Fixes the order of sections in the list: surveys, then programs, workouts and videos.
   */
  private int[] visibleItemTypes = new int[] {SURVEYS, PROGRAMS, WORKOUTS, VIDEOS};
  private Action2<View, Object> onItemClicked;

  public ContentLibraryAdapter(Context context, Func1<Long, Boolean> programOngoing, Action2<View, Object> onItemClicked) {
    this.context = context;
    this.programOngoing = programOngoing;
    this.onItemClicked = onItemClicked;
  }

  /**
   * Replaces the current libraries instead of adding to them, then rebuilds the list.
   */
  public void addContentLibraries(List<ContentLibraryWithReferences> contentLibraryWithReferences) {
    this.contentLibraries.clear();
    this.contentLibraries.addAll(contentLibraryWithReferences);
    updateVisibleItems();
  }

  /**
   * Appends to the stored packages without clearing them, so calling this twice with the same list
   * shows each package twice.
   */
  public void addWorkoutPackages(List<WorkoutPackage> workoutPackages) {
    this.workoutPackages.addAll(workoutPackages);
    updateVisibleItems();
  }

  /**
   * Makes the category show every match and drops its "see more" row on the next rebuild.
   */
  public void categoryExpanded(int itemType) {
    this.expandedCategories.add(itemType);
    updateVisibleItems();
  }

  /**
   * Every state change goes through this method. notifyDataSetChanged rebinds all rows, so
   * positions cached before the call may no longer point at the same item.
   */
  public void updateVisibleItems() {
    this.visibleItems = generateVisibleItemList();
    this.notifyDataSetChanged();
  }

  // Returns the position of the first section header after the first item, or 0 if there is none.
  public int getFirstContentHeaderPosition() {
    // Starts at 1 so that a header at position 0 is skipped. When the tag picker is present, the
    // list begins [header, TAGS, header, ...], so the result is 2.
    for (int i = 1; i < visibleItems.size(); i ++) {
      if (visibleItems.get(i) instanceof SectionHeader)
        return i;
    }
    return 0;
  }

  public Object getItem(int position) {
    return visibleItems.get(position);
  }

  @Override
  public int getItemCount() {
    return visibleItems.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    switch (viewType) {
      case TAGS:
        return new TagsViewHolder(inflater.inflate(R.layout.content_library_tags, parent, false));
      case SEE_MORE:
        return new SeeMoreViewHolder(inflater.inflate(R.layout.content_library_see_more, parent, false));
      case HEADER:
        return new HeaderViewHolder(inflater.inflate(R.layout.content_library_list_header, parent, false));
      case VIDEOS:
        return new VideoViewHolder(inflater.inflate(R.layout.content_library_video_item, parent, false));
      default:
        return new ItemViewHolder(inflater.inflate(R.layout.content_library_item, parent, false));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Each holder type expects the matching object class at this position. The casts below rely on
    // getItemViewType having chosen the holder from the same object.
    Object object = getItem(position);

    if (holder instanceof HeaderViewHolder) {
      ((HeaderViewHolder) holder).bind((SectionHeader)object);
    } else if (holder instanceof TagsViewHolder) {
      ((TagsViewHolder) holder).createTagList(getCurrentTagList(), selectedTags, this::toggleTagSelection);
    } else if (holder instanceof VideoViewHolder) {
      ((VideoViewHolder) holder).bind((LibraryItemWithReferences) object);
    } else if (holder instanceof SeeMoreViewHolder) {
      if (object instanceof Integer) {
        int resource = R.string.see_more;
        // Picks the "see more" label from the category the marker names. An unknown type keeps the
        // generic see_more text.
        switch ((int) object) {
          case PROGRAMS:
            resource =  R.string.see_more_programs;
            break;
          case VIDEOS:
            resource = R.string.see_more_videos;
            break;
          case SURVEYS:
            resource = R.string.see_more_surveys;
            break;
          case WORKOUTS:
            resource = R.string.see_more_workouts;
            break;
        }
        ((SeeMoreViewHolder) holder).bind(resource);
      }
    } else if (holder instanceof ItemViewHolder) {
      if (object instanceof LibraryItemWithReferences) {
        LibraryItemWithReferences libraryItem = (LibraryItemWithReferences)object;
        // Rows are recycled, so the expanded state is reapplied on every bind instead of being
        // kept in the view.
        boolean expanded = expandedItems.contains(libraryItem.getId());
        ((ItemViewHolder) holder).bind(libraryItem, programOngoing, expanded);
      } else if (object instanceof WorkoutPackage) {
        ((ItemViewHolder) holder).bind((WorkoutPackage) object);
      }
    }
    // Attached to every row, headers and markers included. The caller receives the raw list object
    // and decides what to do with it.
    holder.itemView.setOnClickListener(v -> onItemClicked.call(v, object));
  }

  @Override
  public int getItemViewType(int position) {
    Object object = getItem(position);
    if (object instanceof WorkoutPackage)
      return WORKOUTS;
    if (object instanceof Integer) {
      // The only Integer markers are TAGS and category type constants. Any marker other than TAGS
      // is a "see more" row; for example, a WORKOUTS marker (5) yields SEE_MORE.
      return (Integer) object == TAGS ? TAGS : SEE_MORE;
    }
    if (object instanceof SectionHeader)
      return HEADER;

    // else we assume it is a LibraryItemWithReferences
    return getItemTypeIdentifier((LibraryItemWithReferences) object);
  }

  @Override
  public boolean isStickyHeader(int position) {
    // Every SectionHeader is reported as sticky, so the StickyHeaders layout pins whichever header
    // is current while its section scrolls.
    return getItem(position) instanceof SectionHeader;
  }

  /**
   * Draws the tag picker as three horizontal rows of inflated tag views inside the layout's
   * vertical stack.
   */
  public static class TagsViewHolder extends RecyclerView.ViewHolder {

    private LayoutInflater layoutInflater;

    TagsViewHolder(View itemView) {
      super(itemView);

      layoutInflater = LayoutInflater.from(getContext());
    }

    Context getContext() {
      return itemView.getContext();
    }

    /**
     * Rebuilds all tag views on each bind. Tags fill the three rows in order, and a row is
     * considered full at tagsCopy.size() / 3 entries (at least 1). The third row takes whatever is
     * left. For example, 7 tags give max 2 and rows of 2, 2 and 3 tags.
     */
    private void createTagList(List<String> tags, HashSet<String> selectedTags, Action1<String> clickedCallback) {
      LinearLayout stack = (LinearLayout)itemView.findViewById(R.id.vertical_stack);
      stack.removeAllViews();

      List<LinearLayout> layouts = new ArrayList<>(3);
      for (int i = 0; i < 3; i ++) {
        LinearLayout line = tagLine();
        layouts.add(line);
        stack.addView(line);
      }

      // Copied so that adding the "all" entry does not change the caller's list.
      ArrayList<String> tagsCopy = new ArrayList<>(tags);
      int inc = 0;
      // With nothing selected, an "all" entry is put first and counted by inc. It is drawn
      // highlighted and gets no click listener.
      if (selectedTags.isEmpty()) {
        inc++;
        tagsCopy.add(0, getContext().getString(R.string.all));
      }

      int linePos = 0;
      int max = tagsCopy.size() / 3;
      if (max == 0) {
        max = 1;
      }

      for (int i = 0; i < tagsCopy.size(); i ++) {
        String tag = tagsCopy.get(i);
        boolean highlight = i == 0 && inc != 0 || selectedTags.contains(tag);
        LinearLayout layout = layouts.get(linePos);

        addTag(layout, tag, highlight, i == 0 && inc != 0, clickedCallback);
        if (layout.getChildCount() == max) {
          linePos++;
          // Stays on the last row instead of running past the three rows that were created.
          if (linePos == 3)
            linePos --;
        }
      }
    }

    /**
     * Highlighted tags get the primary background and a tinted right-hand compound drawable (index
     * 2). For the "all" entry, the tint uses the same primary color as the background. For other
     * selected tags, it uses light_action.
     */
    private void addTag(ViewGroup layout, String tag, boolean highlight, boolean primaryTag, Action1<String> clickCallback) {
      TextView view = (TextView)layoutInflater.inflate(R.layout.content_library_tag, layout, false);
      view.setText(tag);
      layout.addView(view);

      if (highlight) {
        view.setBackgroundColor(Tools.getColor(getContext(), R.color.primary_color));
        int color = Tools.getColor(getContext(), primaryTag ? R.color.primary_color : R.color.light_action);
        // mutate gives this view its own drawable state, so the color filter does not tint other
        // tag views that share the same drawable.
        Drawable drawable = view.getCompoundDrawables()[2].mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        view.setCompoundDrawables(null, null, drawable, null);
      }

      // Only real tags toggle selection, so tapping the "all" entry does nothing here.
      if (!primaryTag)
        view.setOnClickListener(v -> clickCallback.call(tag));
    }

    private LinearLayout tagLine() {
      LinearLayout layout = new LinearLayout(getContext());
      // Each row is 39dp tall and full width, with a 16dp end margin. Pixel sizes are computed
      // from the current context.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.convertDpToPixels(getContext(), 39));
      params.setMargins(Tools.convertDpToPixels(getContext(), 0), 0, Tools.convertDpToPixels(getContext(), 16), 0);
      layout.setLayoutParams(params);
      layout.setOrientation(LinearLayout.HORIZONTAL);
      layout.setGravity(Gravity.START);
      return layout;
    }
  }

  public static class ItemViewHolder extends RecyclerView.ViewHolder {
    TextView shortDescription;

    ItemViewHolder(View itemView) {
      super(itemView);

      shortDescription = (TextView)itemView.findViewById(R.id.text_view_content_library_item_short_description);
    }

    Context getContext() {
      return itemView.getContext();
    }

    /**
     * Shows either the full details and the separator (expanded) or only the short description
     * (collapsed). Programs show a status label when programOngoing reports them as ongoing.
     * Surveys turn the action button into a "take survey" button that opens SurveyActivity.
     */
    void bind(LibraryItem libraryItem, Func1<Long, Boolean> programOngoing, Boolean expanded) {
      itemView.findViewById(R.id.layout_content_library_item_details).setVisibility(expanded ? View.VISIBLE : View.GONE);
      itemView.findViewById(R.id.view_content_library_item_separator).setVisibility(expanded ? View.VISIBLE : View.GONE);
      TextView shortDescription = (TextView)itemView.findViewById(R.id.text_view_content_library_item_short_description);
      shortDescription.setVisibility(expanded ? View.GONE : View.VISIBLE);
      TextView button = (TextView)itemView.findViewById(R.id.button_content_library_item_action);

      if (libraryItem.isProgram()) {
        itemView.findViewById(R.id.text_view_program_status).setVisibility(programOngoing.call(libraryItem.getProgram().getId()) ? View.VISIBLE : View.GONE);
      } else if (libraryItem.isSurvey()) {
        button.setText(R.string.take_survey);
        button.setOnClickListener(v-> SurveyActivity.launch(getContext(), libraryItem.getSurvey()));
      }

      setNameDescriptionAndIcon(libraryItem,
          (TextView) itemView.findViewById(R.id.text_view_content_library_item),
          shortDescription,
          (TextView) itemView.findViewById(R.id.text_view_content_library_item_description),
          (ImageView) itemView.findViewById(R.id.image_view_content_library_item));
    }

    /**
     * Workout packages have no expandable details, so the details and separator are always hidden,
     * and they use a fixed workout icon.
     */
    void bind(WorkoutPackage workoutPackage) {
      TextView name = (TextView)itemView.findViewById(R.id.text_view_content_library_item);
      TextView description = (TextView)itemView.findViewById(R.id.text_view_content_library_item_short_description);
      ImageView icon = (ImageView)itemView.findViewById(R.id.image_view_content_library_item);
      itemView.findViewById(R.id.view_content_library_item_separator).setVisibility(View.GONE);
      itemView.findViewById(R.id.layout_content_library_item_details).setVisibility(View.GONE);

      name.setText(workoutPackage.getTitle());
      description.setText(workoutPackage.getDescription());
      icon.setImageResource(R.drawable.workout_videos);
    }

    /**
     * Fills the full description with link handling and the short one as plain text. Programs and
     * surveys load a 48-sized icon from their icon URL through Glide, and videos use a local
     * drawable.
     */
    private void setNameDescriptionAndIcon(LibraryItem libraryItem, TextView name, TextView shortDescription, TextView description, ImageView icon) {
      name.setText(libraryItem.getTitle());
      Tools.linkify(description, libraryItem.getDescription());
      shortDescription.setText(libraryItem.getDescription());

      Program program;
      Survey survey;

      if (libraryItem.isProgram()) {
        program = libraryItem.getProgram();
        Glide.with(getContext()).load(ApiTools.getImageUrlBySize(getContext(), program.getIconUrl(), 48)).into(icon);
      } else if (libraryItem.isSurvey()) {
        survey = libraryItem.getSurvey();
        Glide.with(getContext()).load(ApiTools.getImageUrlBySize(getContext(), survey.getIconUrl(), 48)).into(icon);
      } else if (libraryItem.isVideo()) {
        Glide.with(getContext()).load(R.drawable.library_video).into(icon);
      }
    }
  }

  /**
   * Returns a set of selectable tags that are contained in the content library. Adds the name of
   * each ContentLibrary to the set if no tags have been selected yet. Adds the name of each
   * LibraryFolder if the single selected tag is a ContentLibrary.
   */
  private HashSet<String> getSelectableTags() {
    // When more than one tag is selected, or the single selected tag is a folder name rather than
    // a library name, the result is empty and only the selected tags are offered.
    HashSet<String> set = new HashSet<>();
    if (selectedTags.isEmpty()) {
      Collections.each(contentLibraries, library -> {
        set.add(library.getName());
      });
    } else if (selectedTags.size() == 1) {
      ContentLibraryWithReferences library = findLibraryByName(Collections.first(selectedTags));
      if (library != null) {
        Collections.each(library.getFolders(), folder -> {
          set.add(folder.getName());
        });
      }
    }
    return set;
  }

  /**
   * Returns the tags that should be displayed to the user.
   */
  private List<String> getCurrentTagList() {
    // Add tags that could be selected to the list
    List<String> tags = Collections.sorted(getSelectableTags(), null);
    // Add currently selected tags to the list
    Collections.each(selectedTags, selectedTag -> {
      // Selected tags stay visible even when they are no longer selectable, for example a folder
      // tag alongside its library. addUnique keeps them from appearing twice.
      Collections.addUnique(tags, selectedTag, 0);
    });
    // Sort the list again
    return Collections.sorted(tags, this::librariesFirstComparator);
  }

  /**
   * Sorts the results so that ContentLibrary names are at the beginning of the list.
   */
  private int librariesFirstComparator(String first, String second) {
    // Sorts library names before all other tags, then compares by plain String.compareTo. For
    // example, "Strength" (a library) comes before "Arms" (a folder).
    if (isLibraryName(first) ^ isLibraryName(second)) {
      return isLibraryName(first) ? -1 : 1;
    }
    return first.compareTo(second);
  }

  /**
   * Returns true if the given String equals the name of a ContentLibrary, false otherwise.
   */
  private boolean isLibraryName(String str) {
    return findLibraryByName(str) != null;
  }

  /**
   * Sets the same name, description, separator and icon as ItemViewHolder.bind(WorkoutPackage),
   * but on a given view and without hiding the details layout.
   */
  private void initializeWorkoutItemView(WorkoutPackage workoutPackage, View itemView) {
    TextView name = (TextView)itemView.findViewById(R.id.text_view_content_library_item);
    TextView description = (TextView)itemView.findViewById(R.id.text_view_content_library_item_short_description);
    ImageView icon = (ImageView)itemView.findViewById(R.id.image_view_content_library_item);
    itemView.findViewById(R.id.view_content_library_item_separator).setVisibility(View.GONE);
    name.setText(workoutPackage.getTitle());
    description.setText(workoutPackage.getDescription());
    icon.setImageResource(R.drawable.workout_videos);
  }

  // Toggles the selection of the given tag
  private void toggleTagSelection(String tag) {
    // remove returns true when the tag was already selected, so that branch is a deselect.
    // Otherwise the tag is added.
    if (!selectedTags.remove(tag)) {
      selectedTags.add(tag);
    } else {
      // A tag was deselected, so collapse all expanded categories.
      expandedCategories.clear();
    }
    // The list is rebuilt before collapseInvisibleItems, because that method reads the new
    // visibleItems to decide which expanded items remain.
    updateVisibleItems();
    collapseInvisibleItems();
  }

  /**
   * Drops expanded state for every item not in the current list, including items hidden behind a
   * "see more" row. When an item reappears, it shows collapsed.
   */
  private void collapseInvisibleItems() {
    HashSet<Long> visibleIds = new HashSet<>();
    for (Object object : visibleItems) {
      if (object instanceof LibraryItemWithReferences) {
        visibleIds.add(((LibraryItemWithReferences) object).getId());
      }
    }

    expandedItems.retainAll(visibleIds);
  }

  /**
   * Counts positions from 1. Integer markers and workout packages add one each. Section headers
   * are skipped, but each change of item type adds one in their place. Items are compared by
   * reference. For [header, TAGS, header, programA, programB], TAGS raises target to 2, programA's
   * new type raises it to 3, and looking for programB returns 4. Returns -1 when the item is not
   * listed.
   */
  public int getItemGridviewPosition(LibraryItemWithReferences libraryItem) {
    int currentType = -1;
    int target = 1;

    for (Object item : visibleItems) {
      if (!(item instanceof Integer || item instanceof WorkoutPackage)) {
        // Section headers are not counted
        if (!(item instanceof LibraryItemWithReferences))
          continue;

        int type = getItemTypeIdentifier((LibraryItemWithReferences) item);
        if (type != currentType) {
          target ++;
          currentType = type;
        }
        if (item == libraryItem)
          return target;
      }
      target++;
    }
    return -1;
  }

  /**
   * Takes an id as an argument and returns the ContentLibrary with that id, if it exists (null otherwise).
   */
  private ContentLibraryWithReferences findLibraryById(long id) {
    return Collections.find(contentLibraries, tempLibrary -> tempLibrary.getId() == id);
  }

  /**
   * Takes a name as an argument and returns the ContentLibrary with that name, if it exists (null otherwise).
   */
  private ContentLibraryWithReferences findLibraryByName(String str) {
    // Compares names case-insensitively, so a tag "yoga" matches a library named "Yoga".
    return Collections.find(contentLibraries, tempLibrary -> tempLibrary.getName().toLowerCase().equals(str.toLowerCase()));
  }

  /** Builds the list of visible items:
      1.) Finds the items that match the selected tags and the search query.
      2.) Limits the number of items under each header to three, unless the category is expanded.
      3.) Sorts programs so that ongoing ones come first.
      Items are added per type (i.e. video, workout, etc) in the order of visibleItemTypes.
   */
  private ArrayList<Object> generateVisibleItemList() {
    ArrayList<Object> items = new ArrayList<>();
    items.clear();

    for (int type : visibleItemTypes) {
      resultsPerType.put(type, new ArrayList<>());
    }

    // The tag picker, with its own header and TAGS marker, appears only when there is at least one
    // tag to show.
    if (!getCurrentTagList().isEmpty()) {
      items.add(new SectionHeader(context.getString(R.string.tags_tap_to_select)));
      items.add(TAGS);
    }

    // Selected tags and search words together form a single AND filter for library items.
    HashSet<String> filterTokens = buildRequiredTokensSet();
    Collections.each(contentLibraries,
        contentLibrary -> Collections.each(contentLibrary.getItems(),
            libraryItem -> {
              LibraryFolderWithReferences libraryFolder;
              libraryFolder = contentLibrary.getFolderById(libraryItem.getFolderId());

              int type = getItemTypeIdentifier(libraryItem);
              // Matching items are grouped by type. Items that are not a program, video or survey
              // fail the filter and are never added.
              if (itemMatchesFilterConditions(filterTokens, contentLibrary, libraryFolder, libraryItem))
                resultsPerType.get(type).add(libraryItem);
            }));

    // Let's sort our programs here
    resultsPerType.put(PROGRAMS, new ArrayList<>(Collections.sorted(resultsPerType.get(PROGRAMS), this::programComparator)));

    // Workouts appear only when no tag is selected, because packages carry no library or folder
    // names for tags to match. They are filtered by the search words alone.
    for (int type : visibleItemTypes) {
      if (type == WORKOUTS && selectedTags.isEmpty()) {
        ArrayList<Object> workouts = new ArrayList<>();

        HashSet<String> filterItems = buildSearchTokensSet();

        if (filterItems.isEmpty()) {
          workouts.addAll(workoutPackages);
        } else {
          for (WorkoutPackage workoutPackage : workoutPackages) {
            if (itemMatchesFilterConditions(filterItems, workoutPackage))
              workouts.add(workoutPackage);
          }
        }

        // Fills the WORKOUTS list with one empty placeholder per shown package, so its size
        // matches the workout section.
        for (int i = 0; i < workouts.size(); i ++) {
          resultsPerType.get(WORKOUTS).add(new LibraryItemWithReferences(null, null));
        }

        appendToResults(workouts, type, items);

      } else {
        // Removes duplicates per type, since the same program, survey or video can sit in several
        // libraries or folders.
        List<Object> objects = new ArrayList<>(filterDuplicates(resultsPerType.get(type)));
        appendToResults(objects, type, items);
      }
    }
    return items;
  }

  private int programComparator(LibraryItemWithReferences left, LibraryItemWithReferences right) {
    // Ongoing programs come first, then programs are ordered by title using case-sensitive
    // String.compareTo.
    Boolean leftOngoing = programOngoing.call(left.getProgram().getId());
    Boolean rightOngoing = programOngoing.call(right.getProgram().getId());

    if (leftOngoing ^ rightOngoing) {
      return leftOngoing ? -1 : 1;
    }
    return left.getProgram().getTitle().compareTo(right.getProgram().getTitle());
  }

  /**
   * Adds a "Name (count)" header, where the count is the full number of results before any
   * truncation. A category not in expandedCategories is then cut to three rows plus its type
   * marker. For example, 5 videos give "Videos (5)", three video rows and a VIDEOS marker that
   * becomes a "see more" row.
   */
  private void appendToResults(List<Object> results, int type, ArrayList<Object> output) {
    if (!results.isEmpty()) {
      // Indexed by type constant, so the order here must match the constant values 0 to 5.
      int[] ids = new int[] {R.string.programs, R.string.videos, R.string.tags_tap_to_select, R.string.see_more, R.string.surveys, R.string.workouts};
      String header = String.format(Locale.getDefault(), "%s (%d)", context.getString(ids[type]), results.size());
      output.add(new SectionHeader(header));
    }

    if (results.size() > 3 && !expandedCategories.contains(type)) {
      output.addAll(Collections.firstN(results, 3));
      output.add(type);
    } else if (!results.isEmpty()) {
      output.addAll(results);
    }
  }

  /**
   * Keeps the first item for each id of its program, survey or video, not the library item's own
   * id. Items of none of those kinds get -1 and are dropped.
   */
  private List<LibraryItemWithReferences> filterDuplicates(List<LibraryItemWithReferences> results) {
    HashSet<Long> ids = new HashSet<>();
    List<LibraryItemWithReferences> output = new ArrayList<>();

    for (LibraryItemWithReferences item : results) {
      long id = -1;
      if (item.isProgram())
        id = item.getProgram().getId();
      else if (item.isSurvey())
        id = item.getSurvey().getId();
      else if (item.isVideo())
        id = item.getVideo().getId();

      if (id != -1 && ids.add(id))
        output.add(item);
    }

    return output;
  }

  private HashSet<String> buildRequiredTokensSet() {
    HashSet<String> filterItems = new HashSet<>();
    Collections.each(selectedTags, tag -> filterItems.add(tag.toLowerCase()));
    // Splitting on single spaces leaves empty strings where spaces repeat, so those are skipped.
    String[] tokens = searchQuery.split(" ");
    for (String token : tokens) {
      if (!token.isEmpty())
        filterItems.add(token.toLowerCase());
    }
    return filterItems;
  }

  /**
   * Like buildRequiredTokensSet but without the selected tags. It is used for workout packages.
   */
  private HashSet<String> buildSearchTokensSet() {
    HashSet<String> filterItems = new HashSet<>();
    String[] tokens = searchQuery.split(" ");
    for (String token : tokens) {
      if (!token.isEmpty())
        filterItems.add(token.toLowerCase());
    }
    return filterItems;
  }

  /**
   * Every token must match somewhere for the item to pass. A token matches if it is a substring of
   * the library name, the folder name, or the item's title or description (title only for videos).
   * For example, with {"yoga","beginner"}, a program in library "Yoga" whose description mentions
   * "beginner" passes.
   */
  private boolean itemMatchesFilterConditions(HashSet<String> filterItems, ContentLibraryWithReferences contentLibrary, LibraryFolderWithReferences libraryFolder, LibraryItemWithReferences libraryItem) {
    if (!(libraryItem.isProgram() || libraryItem.isVideo() || libraryItem.isSurvey()))
      return false;

    // With no tags and no search words, every program, video and survey passes.
    if (filterItems.isEmpty())
      return true;

    HashSet<String> itemMatchSet = new HashSet<>();
    for (String compare : filterItems) {
      if (contentLibrary.getName().toLowerCase().contains(compare) ||
          (libraryFolder != null && libraryFolder.getName().toLowerCase().contains(compare))) {
        itemMatchSet.add(compare);
        continue;
      }

      if (libraryItem.isProgram()) {
        if (libraryItem.getProgram().getTitle().toLowerCase().contains(compare) ||
            libraryItem.getProgram().getDescription().toLowerCase().contains(compare)) {
          itemMatchSet.add(compare);
        }
      } else if (libraryItem.isSurvey()) {
        if (libraryItem.getSurvey().getTitle().toLowerCase().contains(compare) || 
            libraryItem.getSurvey().getDescription().toLowerCase().contains(compare)) {
          itemMatchSet.add(compare);
        }
      } else if (libraryItem.isVideo()) {
        if (libraryItem.getVideo().getTitle().toLowerCase().contains(compare)) {
          itemMatchSet.add(compare);
        }
      }
    }

    return itemMatchSet.containsAll(filterItems);
  }

  /**
   * Same all-tokens rule for workout packages, matched against title and description only.
   */
  private boolean itemMatchesFilterConditions(HashSet<String> filterItems, WorkoutPackage workoutPackage) {
    if (filterItems.isEmpty())
      return true;

    HashSet<String> itemMatchSet = new HashSet<>();
    for (String compare : filterItems) {
      if (workoutPackage.getTitle().toLowerCase().contains(compare) || workoutPackage.getDescription().toLowerCase().contains(compare))
        itemMatchSet.add(compare);
    }

    return itemMatchSet.containsAll(filterItems);
  }
  
  /**
   * Any item that is not a video or survey falls into the programs section.
   */
  private int getItemTypeIdentifier(LibraryItemWithReferences libraryItem) {
    if (libraryItem.isProgram())
      return PROGRAMS;
    if (libraryItem.isVideo())
      return VIDEOS;
    if (libraryItem.isSurvey())
      return SURVEYS;
    return PROGRAMS;
  }

  public void updateSearchQuery(CharSequence query) {
    // A null query is stored as "", and surrounding whitespace is trimmed before the words are
    // split.
    searchQuery = query == null ? "" : query.toString().trim();
    updateVisibleItems();
  }

  /**
   * Adds the library item to the expanded list. Returns true if the item has been expanded. False
   * if it has been compressed.
   */
  public boolean updateItemExpandedState(View v, LibraryItemWithReferences libraryItem) {
    // Toggles the id in expandedItems. It then updates the given row view directly, with the same
    // visibility rules as ItemViewHolder.bind, instead of rebinding the row.
    boolean wasExpanded = this.expandedItems.remove(libraryItem.getId());
    if (!wasExpanded)
      this.expandedItems.add(libraryItem.getId());

    v.findViewById(R.id.layout_content_library_item_details).setVisibility(wasExpanded ? View.GONE : View.VISIBLE);
    v.findViewById(R.id.text_view_content_library_item_short_description).setVisibility(wasExpanded ? View.VISIBLE : View.GONE);
    v.findViewById(R.id.view_content_library_item_separator).setVisibility(wasExpanded ? View.GONE : View.VISIBLE);
    return !wasExpanded;
  }

  /**
   * The keys here must match those read by restore.
   */
  public void save(Bundle bundle) {
    bundle.putSerializable("selectedTags", selectedTags);
    bundle.putSerializable("expandedCategories", expandedCategories);
    bundle.putSerializable("expandedItems", expandedItems);
    bundle.putString("searchQuery", searchQuery);
  }

  @SuppressWarnings("unchecked")
  public void restore(Bundle savedInstanceState) {
    this.selectedTags = (HashSet<String>) savedInstanceState.getSerializable("selectedTags");
    this.expandedCategories = (HashSet<Integer>) savedInstanceState.getSerializable("expandedCategories");
    this.expandedItems = (HashSet<Long>) savedInstanceState.getSerializable("expandedItems");
    this.searchQuery = savedInstanceState.getString("searchQuery");
    this.updateVisibleItems();
  }
}
