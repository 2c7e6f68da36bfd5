/*
 * Holds typed references to the views of the entry_megaphone_details_form layout, so callers reach
 * them through fields instead of repeated id lookups. Both inflate methods create the view tree
 * from that layout and hand it to bind. bind looks up each required child by id and builds the
 * holder in one step, and it can also be called directly on a view that was inflated elsewhere.
 * Every field is final and set once in the private constructor, so a missing view fails at bind
 * time rather than on later use.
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

public final class EntryMegaphoneDetailsFormBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is the same object as swipeLayout, because
   * bind passes the one cast root view to both constructor parameters.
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

  /**
   * Not found by id: bind casts the root itself to fill this field, so it always equals getRoot().
   */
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
   * Private, so the only way to get an instance is through bind, which reaches this call only
   * after every lookup found its view.
   */
  private EntryMegaphoneDetailsFormBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull EntryCheersView cheersView, @NonNull LinearLayout commentsSection,
      @NonNull TextView editTextEntryFormTitle, @NonNull EntryDetailsData entryData,
      @NonNull LinearLayout gpxCard, @NonNull EditEntrySportView headerView,
      @NonNull LinearLayout layoutEntryDetails, @NonNull LinearLayout layoutEntryDetailsComments,
      @NonNull HorizontalFlowLayout layoutEntryDetailsTags, @NonNull LinearLayout layoutPhotosPager,
      @NonNull LinearLayout layoutVideosPager, @NonNull LinearLayout mediaLayout,
      @NonNull ViewPager pagerEntryPhotos, @NonNull ViewPager pagerEntryVideos,
      @NonNull CircleIndicator pagerIndicatorEntryPhotos,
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
   * Convenience form with no parent: the inflater then creates no layout parameters for the root,
   * and the tree is left detached for the caller to add.
   */
  @NonNull
  public static EntryMegaphoneDetailsFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryMegaphoneDetailsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, passing parent only so the root gets layout
    // parameters suited to it. With true the inflater would return the parent, but bind must
    // receive the layout's own root, so attaching is done separately below.
    View root = inflater.inflate(R.layout.entry_megaphone_details_form, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryMegaphoneDetailsFormBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so that when a lookup fails and the block is left, id still
    // holds the id that was missing; the message at the end is built from it.
    int id;
    // Labeled block used as a single exit for any missing view: each failed lookup breaks out of
    // it, skips the constructor call and falls through to the throw. Lookups run in this fixed
    // order, so when several views are missing only the first one is reported.
    missingId: {
      id = R.id.cheers_view;
      // Returns null when no view with this id is found; a view of a different class would instead
      // fail with ClassCastException at this assignment.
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

      // The root view itself fills this field, so no lookup or null check is needed and id is not
      // changed here. A root of another type fails this cast with ClassCastException rather than
      // with the missing-view error.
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

      // Reached only when every lookup above found its view, so all constructor arguments are
      // non-null. rootView is cast again for the root parameter and is the same object as
      // swipeLayout.
      return new EntryMegaphoneDetailsFormBinding((SwipeRefreshLayout) rootView, cheersView,
          commentsSection, editTextEntryFormTitle, entryData, gpxCard, headerView,
          layoutEntryDetails, layoutEntryDetailsComments, layoutEntryDetailsTags,
          layoutPhotosPager, layoutVideosPager, mediaLayout, pagerEntryPhotos, pagerEntryVideos,
          pagerIndicatorEntryPhotos, pagerIndicatorEntryVideos, scrollViewEntryDetails, sectionNotes,
          swipeLayout, tagsLayout, textViewEntryDetailsComments, textViewEntryDetailsTrack,
          videosLayout);
    }
    // Example: if R.id.gpx_card is absent, the four lookups before it succeed and the fifth breaks
    // out with id still set to gpx_card. getResourceName then turns that id into its full name, of
    // the form package:id/gpx_card, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
