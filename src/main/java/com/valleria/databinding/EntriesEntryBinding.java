/*
 * Binds the views of the entries_entry layout, whose root is a CardView, to typed final fields so
 * callers can reach each child without their own lookups. Either inflate overload builds the view
 * tree and passes it to bind. bind looks up every required child ID in a fixed order and stops at
 * the first absent one with a NullPointerException naming that ID. Once constructed, every field
 * holds a non-null view from that one tree, and getRoot returns the CardView at its top.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.MapView;
import com.valleria.R;
import com.valleria.widgets.HorizontalFlowLayout;

import me.relex.circleindicator.CircleIndicator;

public final class EntriesEntryBinding implements ViewBinding {
  /**
   * Top of the bound tree. bind fills it by casting the passed view to CardView, so a layout with
   * another root type fails at that cast with a ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView buttonEntriesCheer;

  @NonNull
  public final TextView buttonEntriesCheered;

  @NonNull
  public final TextView buttonEntriesComment;

  @NonNull
  public final TextView buttonEntriesShare;

  @NonNull
  public final View buttonsSeparator;

  /**
   * Holds the same CardView object as rootView, because bind fills it by casting the root rather
   * than by an ID lookup; unlike rootView it is public.
   */
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final View commentDivider;

  @NonNull
  public final LinearLayout entryLatestComments;

  @NonNull
  public final ImageView imageViewEntriesEntryGps;

  @NonNull
  public final ImageView imageViewEntriesEntryPlace;

  @NonNull
  public final ImageView imageViewEntriesEntryPrivate;

  @NonNull
  public final ImageView imageViewEntriesEntrySport;

  @NonNull
  public final LinearLayout layoutEntriesEntryButtons;

  @NonNull
  public final HorizontalFlowLayout layoutEntriesEntryCheers;

  @NonNull
  public final LinearLayout layoutTitleAndStateIcons;

  @NonNull
  public final MapView liteListrowMap;

  @NonNull
  public final RelativeLayout mapLayout;

  @NonNull
  public final ImageView mapPlaceholder;

  @NonNull
  public final ImageView mapSnapshot;

  @NonNull
  public final ViewSwitcher mapSwitcher;

  @NonNull
  public final ViewPager pagerEntryPhotos;

  @NonNull
  public final ViewPager pagerEntryVideos;

  /**
   * The photo and video indicators are bound as separate fields from their pagers; bind does not
   * link an indicator to its pager, so that is left to the caller.
   */
  @NonNull
  public final CircleIndicator pagerIndicatorEntryPhotos;

  @NonNull
  public final CircleIndicator pagerIndicatorEntryVideos;

  @NonNull
  public final RelativeLayout seeMoreComments;

  @NonNull
  public final TextView textViewEntriesEntryComments;

  @NonNull
  public final TextView textViewEntriesEntryDescription;

  @NonNull
  public final TextView textViewEntriesEntryProperties;

  @NonNull
  public final TextView textViewEntriesEntryTitle;

  /**
   * Private, so instances come only from bind, which ensures every argument is non-null and found
   * under the same root; the arguments are stored as given, one per field.
   */
  private EntriesEntryBinding(@NonNull CardView rootView, @NonNull TextView buttonEntriesCheer,
      @NonNull TextView buttonEntriesCheered, @NonNull TextView buttonEntriesComment,
      @NonNull TextView buttonEntriesShare, @NonNull View buttonsSeparator,
      @NonNull CardView cardRoot, @NonNull View commentDivider,
      @NonNull LinearLayout entryLatestComments, @NonNull ImageView imageViewEntriesEntryGps,
      @NonNull ImageView imageViewEntriesEntryPlace, @NonNull ImageView imageViewEntriesEntryPrivate,
      @NonNull ImageView imageViewEntriesEntrySport, @NonNull LinearLayout layoutEntriesEntryButtons,
      @NonNull HorizontalFlowLayout layoutEntriesEntryCheers,
      @NonNull LinearLayout layoutTitleAndStateIcons, @NonNull MapView liteListrowMap,
      @NonNull RelativeLayout mapLayout, @NonNull ImageView mapPlaceholder,
      @NonNull ImageView mapSnapshot, @NonNull ViewSwitcher mapSwitcher,
      @NonNull ViewPager pagerEntryPhotos, @NonNull ViewPager pagerEntryVideos,
      @NonNull CircleIndicator pagerIndicatorEntryPhotos,
      @NonNull CircleIndicator pagerIndicatorEntryVideos, @NonNull RelativeLayout seeMoreComments,
      @NonNull TextView textViewEntriesEntryComments,
      @NonNull TextView textViewEntriesEntryDescription,
      @NonNull TextView textViewEntriesEntryProperties,
      @NonNull TextView textViewEntriesEntryTitle) {
    this.rootView = rootView;
    this.buttonEntriesCheer = buttonEntriesCheer;
    this.buttonEntriesCheered = buttonEntriesCheered;
    this.buttonEntriesComment = buttonEntriesComment;
    this.buttonEntriesShare = buttonEntriesShare;
    this.buttonsSeparator = buttonsSeparator;
    this.cardRoot = cardRoot;
    this.commentDivider = commentDivider;
    this.entryLatestComments = entryLatestComments;
    this.imageViewEntriesEntryGps = imageViewEntriesEntryGps;
    this.imageViewEntriesEntryPlace = imageViewEntriesEntryPlace;
    this.imageViewEntriesEntryPrivate = imageViewEntriesEntryPrivate;
    this.imageViewEntriesEntrySport = imageViewEntriesEntrySport;
    this.layoutEntriesEntryButtons = layoutEntriesEntryButtons;
    this.layoutEntriesEntryCheers = layoutEntriesEntryCheers;
    this.layoutTitleAndStateIcons = layoutTitleAndStateIcons;
    this.liteListrowMap = liteListrowMap;
    this.mapLayout = mapLayout;
    this.mapPlaceholder = mapPlaceholder;
    this.mapSnapshot = mapSnapshot;
    this.mapSwitcher = mapSwitcher;
    this.pagerEntryPhotos = pagerEntryPhotos;
    this.pagerEntryVideos = pagerEntryVideos;
    this.pagerIndicatorEntryPhotos = pagerIndicatorEntryPhotos;
    this.pagerIndicatorEntryVideos = pagerIndicatorEntryVideos;
    this.seeMoreComments = seeMoreComments;
    this.textViewEntriesEntryComments = textViewEntriesEntryComments;
    this.textViewEntriesEntryDescription = textViewEntriesEntryDescription;
    this.textViewEntriesEntryProperties = textViewEntriesEntryProperties;
    this.textViewEntriesEntryTitle = textViewEntriesEntryTitle;
  }

  /**
   * Declared to return CardView rather than View, so callers get card-specific methods without a
   * cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout_* attributes are not applied until the view is added somewhere.
   */
  @NonNull
  public static EntriesEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntriesEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching below keeps the returned view the layout root; with true,
    // inflate would return the parent and bind would search and cast the wrong view. The parent is
    // still passed so its type can build the root's layout params.
    View root = inflater.inflate(R.layout.entries_entry, parent, false);
    // A true attachToParent with a null parent fails with a NullPointerException at addView, so
    // any caller asking to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntriesEntryBinding bind(@NonNull View rootView) {
    // Each lookup writes its ID into id before searching, so after a null result breaks out of the
    // labeled block, id still names the view that was absent.
    int id;
    // Leaving this block by break is the only way to reach the exception below, since the block's
    // last statement returns.
    missingId: {
      id = R.id.button_entries_cheer;
      // findChildViewById searches the root's descendants and not the root itself. The lookups run
      // in this fixed order, so if several IDs are absent, only the first in this sequence is
      // reported.
      TextView buttonEntriesCheer = ViewBindings.findChildViewById(rootView, id);
      if (buttonEntriesCheer == null) {
        break missingId;
      }

      id = R.id.button_entries_cheered;
      TextView buttonEntriesCheered = ViewBindings.findChildViewById(rootView, id);
      if (buttonEntriesCheered == null) {
        break missingId;
      }

      id = R.id.button_entries_comment;
      TextView buttonEntriesComment = ViewBindings.findChildViewById(rootView, id);
      if (buttonEntriesComment == null) {
        break missingId;
      }

      id = R.id.button_entries_share;
      TextView buttonEntriesShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonEntriesShare == null) {
        break missingId;
      }

      id = R.id.buttons_separator;
      View buttonsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonsSeparator == null) {
        break missingId;
      }

      // No lookup here: the card field is the root itself. This cast follows five lookups, so a
      // non-CardView root that is also missing button_entries_cheer reports that missing ID rather
      // than a ClassCastException.
      CardView cardRoot = (CardView) rootView;

      id = R.id.comment_divider;
      View commentDivider = ViewBindings.findChildViewById(rootView, id);
      if (commentDivider == null) {
        break missingId;
      }

      id = R.id.entry_latest_comments;
      LinearLayout entryLatestComments = ViewBindings.findChildViewById(rootView, id);
      if (entryLatestComments == null) {
        break missingId;
      }

      id = R.id.image_view_entries_entry_gps;
      ImageView imageViewEntriesEntryGps = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEntriesEntryGps == null) {
        break missingId;
      }

      id = R.id.image_view_entries_entry_place;
      ImageView imageViewEntriesEntryPlace = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEntriesEntryPlace == null) {
        break missingId;
      }

      id = R.id.image_view_entries_entry_private;
      ImageView imageViewEntriesEntryPrivate = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEntriesEntryPrivate == null) {
        break missingId;
      }

      id = R.id.image_view_entries_entry_sport;
      ImageView imageViewEntriesEntrySport = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEntriesEntrySport == null) {
        break missingId;
      }

      id = R.id.layout_entries_entry_buttons;
      LinearLayout layoutEntriesEntryButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutEntriesEntryButtons == null) {
        break missingId;
      }

      id = R.id.layout_entries_entry_cheers;
      HorizontalFlowLayout layoutEntriesEntryCheers = ViewBindings.findChildViewById(rootView, id);
      if (layoutEntriesEntryCheers == null) {
        break missingId;
      }

      id = R.id.layout_title_and_state_icons;
      LinearLayout layoutTitleAndStateIcons = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleAndStateIcons == null) {
        break missingId;
      }

      // Found by ID like any other child; bind does not call any of the MapView lifecycle methods.
      id = R.id.lite_listrow_map;
      MapView liteListrowMap = ViewBindings.findChildViewById(rootView, id);
      if (liteListrowMap == null) {
        break missingId;
      }

      id = R.id.map_layout;
      RelativeLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.map_placeholder;
      ImageView mapPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (mapPlaceholder == null) {
        break missingId;
      }

      id = R.id.map_snapshot;
      ImageView mapSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (mapSnapshot == null) {
        break missingId;
      }

      id = R.id.map_switcher;
      ViewSwitcher mapSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (mapSwitcher == null) {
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

      id = R.id.see_more_comments;
      RelativeLayout seeMoreComments = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreComments == null) {
        break missingId;
      }

      id = R.id.text_view_entries_entry_comments;
      TextView textViewEntriesEntryComments = ViewBindings.findChildViewById(rootView, id);
      if (textViewEntriesEntryComments == null) {
        break missingId;
      }

      id = R.id.text_view_entries_entry_description;
      TextView textViewEntriesEntryDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewEntriesEntryDescription == null) {
        break missingId;
      }

      id = R.id.text_view_entries_entry_properties;
      TextView textViewEntriesEntryProperties = ViewBindings.findChildViewById(rootView, id);
      if (textViewEntriesEntryProperties == null) {
        break missingId;
      }

      id = R.id.text_view_entries_entry_title;
      TextView textViewEntriesEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewEntriesEntryTitle == null) {
        break missingId;
      }

      // The root is cast to CardView again for rootView, which gives the same object as cardRoot.
      // The arguments follow the constructor's parameter order.
      return new EntriesEntryBinding((CardView) rootView, buttonEntriesCheer, buttonEntriesCheered,
          buttonEntriesComment, buttonEntriesShare, buttonsSeparator, cardRoot, commentDivider,
          entryLatestComments, imageViewEntriesEntryGps, imageViewEntriesEntryPlace,
          imageViewEntriesEntryPrivate, imageViewEntriesEntrySport, layoutEntriesEntryButtons,
          layoutEntriesEntryCheers, layoutTitleAndStateIcons, liteListrowMap, mapLayout,
          mapPlaceholder, mapSnapshot, mapSwitcher, pagerEntryPhotos, pagerEntryVideos,
          pagerIndicatorEntryPhotos, pagerIndicatorEntryVideos, seeMoreComments,
          textViewEntriesEntryComments, textViewEntriesEntryDescription,
          textViewEntriesEntryProperties, textViewEntriesEntryTitle);
    }
    // Reached only after a break. getResourceName turns the numeric ID into its package:type/name
    // form. For example, if cheer, cheered and comment are found but share is null, id holds
    // R.id.button_entries_share, and the message ends in id/button_entries_share.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout variant lacking any of these IDs cannot be bound by this class; the failure
    // surfaces here rather than as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
