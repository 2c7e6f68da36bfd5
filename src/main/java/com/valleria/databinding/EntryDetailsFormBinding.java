/*
 * Binds the views of the entry_details_form layout to typed, final fields, so callers can reach
 * the entry header, cheers, data block, notes, tags, comments, GPX card and the photo and video
 * pagers without their own lookups. Both inflate overloads build the view tree from that layout
 * and hand its root to bind. bind finds each required child by id in a fixed order and stops at
 * the first one that is absent. Only when every lookup succeeds does bind call the private
 * constructor, so a binding never holds a null field. The root is a SwipeRefreshLayout, reachable
 * through getRoot and through the swipeLayout field alike.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.valleria.R;
import com.valleria.widgets.EditEntrySportView;
import com.valleria.widgets.EntryCheersView;
import com.valleria.widgets.EntryDetailsData;
import com.valleria.widgets.HorizontalFlowLayout;

import me.relex.circleindicator.CircleIndicator;

public final class EntryDetailsFormBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind stores the same object in swipeLayout, so both references
   * reach one view.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final EntryCheersView cheersView;

  @NonNull
  public final LinearLayout commentsSection;

  @NonNull
  public final TextView editTextEntryFormTitle;

  @NonNull
  public final EntryDetailsData entryData;

  @NonNull
  public final LinearLayout gpxCard;

  @NonNull
  public final TextView headerNotes;

  @NonNull
  public final EditEntrySportView headerView;

  @NonNull
  public final LinearLayout layoutEntryDetails;

  @NonNull
  public final LinearLayout layoutEntryDetailsComments;

  @NonNull
  public final HorizontalFlowLayout layoutEntryDetailsTags;

  @NonNull
  public final LinearLayout layoutPhotosPager;

  @NonNull
  public final LinearLayout layoutVideosPager;

  @NonNull
  public final LinearLayout mediaLayout;

  @NonNull
  public final ViewPager pagerEntryPhotos;

  @NonNull
  public final ViewPager pagerEntryVideos;

  @NonNull
  public final CircleIndicator pagerIndicatorEntryPhotos;

  @NonNull
  public final CircleIndicator pagerIndicatorEntryVideos;

  @NonNull
  public final NestedScrollView scrollViewEntryDetails;

  @NonNull
  public final LinearLayout sectionNotes;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final TextView textViewEntryDetailsComments;

  @NonNull
  public final TextView textViewEntryDetailsTrack;

  @NonNull
  public final LinearLayout videosLayout;

  /**
   * Arguments are positional, and many share a type: ten are LinearLayout, four are TextView, and
   * there are two each of ViewPager, CircleIndicator and SwipeRefreshLayout. Swapping two of the
   * same type still compiles but binds each field to the other's view, so this list and the call
   * in bind must keep the same order.
   */
  private EntryDetailsFormBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull EntryCheersView cheersView, @NonNull LinearLayout commentsSection,
      @NonNull TextView editTextEntryFormTitle, @NonNull EntryDetailsData entryData,
      @NonNull LinearLayout gpxCard, @NonNull TextView headerNotes,
      @NonNull EditEntrySportView headerView, @NonNull LinearLayout layoutEntryDetails,
      @NonNull LinearLayout layoutEntryDetailsComments,
      @NonNull HorizontalFlowLayout layoutEntryDetailsTags,
      @NonNull LinearLayout layoutPhotosPager, @NonNull LinearLayout layoutVideosPager,
      @NonNull LinearLayout mediaLayout, @NonNull ViewPager pagerEntryPhotos,
      @NonNull ViewPager pagerEntryVideos, @NonNull CircleIndicator pagerIndicatorEntryPhotos,
      @NonNull CircleIndicator pagerIndicatorEntryVideos,
      @NonNull NestedScrollView scrollViewEntryDetails, @NonNull LinearLayout sectionNotes,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull LinearLayout tagsLayout,
      @NonNull TextView textViewEntryDetailsComments, @NonNull TextView textViewEntryDetailsTrack,
      @NonNull LinearLayout videosLayout) {
    this.rootView = rootView;
    this.cheersView = cheersView;
    this.commentsSection = commentsSection;
    this.editTextEntryFormTitle = editTextEntryFormTitle;
    this.entryData = entryData;
    this.gpxCard = gpxCard;
    this.headerNotes = headerNotes;
    this.headerView = headerView;
    this.layoutEntryDetails = layoutEntryDetails;
    this.layoutEntryDetailsComments = layoutEntryDetailsComments;
    this.layoutEntryDetailsTags = layoutEntryDetailsTags;
    this.layoutPhotosPager = layoutPhotosPager;
    this.layoutVideosPager = layoutVideosPager;
    this.mediaLayout = mediaLayout;
    this.pagerEntryPhotos = pagerEntryPhotos;
    this.pagerEntryVideos = pagerEntryVideos;
    this.pagerIndicatorEntryPhotos = pagerIndicatorEntryPhotos;
    this.pagerIndicatorEntryVideos = pagerIndicatorEntryVideos;
    this.scrollViewEntryDetails = scrollViewEntryDetails;
    this.sectionNotes = sectionNotes;
    this.swipeLayout = swipeLayout;
    this.tagsLayout = tagsLayout;
    this.textViewEntryDetailsComments = textViewEntryDetailsComments;
    this.textViewEntryDetailsTrack = textViewEntryDetailsTrack;
    this.videosLayout = videosLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root stays detached and its layout_ attributes from the
   * XML get no LayoutParams until a container adds it.
   */
  @NonNull
  public static EntryDetailsFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryDetailsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given here only so the root gets LayoutParams that fit it. Attaching is done
    // by hand below, because inflating with true would return the parent instead of the layout
    // root that bind needs.
    View root = inflater.inflate(R.layout.entry_details_form, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is added, so if bind throws, the root stays attached to the parent.
    return bind(root);
  }

  @NonNull
  public static EntryDetailsFormBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and set before each lookup, so when a lookup fails
    // and breaks out, id still holds the id of the view that was not found.
    int id;
    // Lookups run in alphabetical order of id name, so when several views are missing the
    // exception names the first of them, cheers_view before comments_section and so on.
    missingId: {
      id = R.id.cheers_view;
      // findChildViewById searches each direct child's subtree in child order and returns the
      // first match. It does not test the root itself, and it returns null when rootView is not a
      // ViewGroup. The assignment casts the result to the declared type, so a view of another
      // class under this id throws ClassCastException instead of breaking out.
      EntryCheersView cheersView = ViewBindings.findChildViewById(rootView, id);
      if (cheersView == null) {
        break missingId;
      }

      id = R.id.comments_section;
      LinearLayout commentsSection = ViewBindings.findChildViewById(rootView, id);
      if (commentsSection == null) {
        break missingId;
      }

      id = R.id.edit_text_entry_form_title;
      TextView editTextEntryFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTextEntryFormTitle == null) {
        break missingId;
      }

      id = R.id.entry_data;
      EntryDetailsData entryData = ViewBindings.findChildViewById(rootView, id);
      if (entryData == null) {
        break missingId;
      }

      id = R.id.gpx_card;
      LinearLayout gpxCard = ViewBindings.findChildViewById(rootView, id);
      if (gpxCard == null) {
        break missingId;
      }

      id = R.id.header_notes;
      TextView headerNotes = ViewBindings.findChildViewById(rootView, id);
      if (headerNotes == null) {
        break missingId;
      }

      id = R.id.header_view;
      EditEntrySportView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.layout_entry_details;
      LinearLayout layoutEntryDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutEntryDetails == null) {
        break missingId;
      }

      id = R.id.layout_entry_details_comments;
      LinearLayout layoutEntryDetailsComments = ViewBindings.findChildViewById(rootView, id);
      if (layoutEntryDetailsComments == null) {
        break missingId;
      }

      id = R.id.layout_entry_details_tags;
      // The view under this id must be a HorizontalFlowLayout or a subclass of it, or the
      // assignment throws ClassCastException.
      HorizontalFlowLayout layoutEntryDetailsTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutEntryDetailsTags == null) {
        break missingId;
      }

      id = R.id.layout_photos_pager;
      LinearLayout layoutPhotosPager = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhotosPager == null) {
        break missingId;
      }

      id = R.id.layout_videos_pager;
      LinearLayout layoutVideosPager = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideosPager == null) {
        break missingId;
      }

      id = R.id.media_layout;
      LinearLayout mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      // Photos and videos each get their own wrapping layout, pager and indicator under distinct
      // ids, so the two sets can never resolve to the same view.
      id = R.id.pager_entry_photos;
      ViewPager pagerEntryPhotos = ViewBindings.findChildViewById(rootView, id);
      if (pagerEntryPhotos == null) {
        break missingId;
      }

      id = R.id.pager_entry_videos;
      ViewPager pagerEntryVideos = ViewBindings.findChildViewById(rootView, id);
      if (pagerEntryVideos == null) {
        break missingId;
      }

      id = R.id.pager_indicator_entry_photos;
      CircleIndicator pagerIndicatorEntryPhotos = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicatorEntryPhotos == null) {
        break missingId;
      }

      id = R.id.pager_indicator_entry_videos;
      CircleIndicator pagerIndicatorEntryVideos = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicatorEntryVideos == null) {
        break missingId;
      }

      id = R.id.scroll_view_entry_details;
      NestedScrollView scrollViewEntryDetails = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewEntryDetails == null) {
        break missingId;
      }

      id = R.id.section_notes;
      LinearLayout sectionNotes = ViewBindings.findChildViewById(rootView, id);
      if (sectionNotes == null) {
        break missingId;
      }

      // The swipe layout is the root itself, so it is cast instead of searched for, because
      // findChildViewById skips the root. A root of any other class throws ClassCastException
      // here, after the earlier lookups have already run.
      SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tags_layout;
      LinearLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.text_view_entry_details_comments;
      TextView textViewEntryDetailsComments = ViewBindings.findChildViewById(rootView, id);
      if (textViewEntryDetailsComments == null) {
        break missingId;
      }

      id = R.id.text_view_entry_details_track;
      TextView textViewEntryDetailsTrack = ViewBindings.findChildViewById(rootView, id);
      if (textViewEntryDetailsTrack == null) {
        break missingId;
      }

      id = R.id.videos_layout;
      LinearLayout videosLayout = ViewBindings.findChildViewById(rootView, id);
      if (videosLayout == null) {
        break missingId;
      }

      // Every local is non-null at this point, because each failed lookup left the block before
      // reaching it.
      return new EntryDetailsFormBinding((SwipeRefreshLayout) rootView, cheersView,
          commentsSection, editTextEntryFormTitle, entryData, gpxCard, headerNotes, headerView,
          layoutEntryDetails, layoutEntryDetailsComments, layoutEntryDetailsTags, layoutPhotosPager,
          layoutVideosPager, mediaLayout, pagerEntryPhotos, pagerEntryVideos,
          pagerIndicatorEntryPhotos, pagerIndicatorEntryVideos, scrollViewEntryDetails,
          sectionNotes, swipeLayout, tagsLayout, textViewEntryDetailsComments,
          textViewEntryDetailsTrack, videosLayout);
    }
    // The message carries the full resource name, for example "Missing required view with ID:
    // com.valleria:id/cheers_view".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull contract of bind, so callers that
    // must survive a missing view have to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
