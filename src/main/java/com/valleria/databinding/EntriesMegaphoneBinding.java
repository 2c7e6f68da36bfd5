/*
 * Holds typed references to the views of the entries_megaphone layout, whose root is a CardView:
 * twenty-four children found by id, plus the root itself. Both inflate overloads inflate that
 * layout and hand the root to bind. bind looks up each id in a fixed order. It either builds the
 * holder or throws an exception naming the first id it could not find. Every reference is final
 * once construction succeeds, and the holder keeps no other state and changes nothing on the
 * views.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.valleria.R;
import com.valleria.widgets.HorizontalFlowLayout;

import me.relex.circleindicator.CircleIndicator;

/**
 * The constructor is private, so instances come only from bind, and every field is non-null. A
 * holder is therefore either complete or never created.
 */
public final class EntriesMegaphoneBinding implements ViewBinding {
  /**
   * Same object as cardRoot. It stays private and is exposed through getRoot, which the
   * ViewBinding interface requires.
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
   * Not found by id: bind fills it by casting the root itself, so this field and getRoot() return
   * the same card.
   */
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final View commentDivider;

  @NonNull
  public final View dummyView;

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
  public final ViewPager pagerEntryPhotos;

  @NonNull
  public final ViewPager pagerEntryVideos;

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
   * Takes views that bind has already resolved and checked; it makes no checks of its own.
   */
  private EntriesMegaphoneBinding(@NonNull CardView rootView,
      @NonNull TextView buttonEntriesCheer, @NonNull TextView buttonEntriesCheered,
      @NonNull TextView buttonEntriesComment, @NonNull TextView buttonEntriesShare,
      @NonNull View buttonsSeparator, @NonNull CardView cardRoot, @NonNull View commentDivider,
      @NonNull View dummyView, @NonNull LinearLayout entryLatestComments,
      @NonNull ImageView imageViewEntriesEntryGps, @NonNull ImageView imageViewEntriesEntryPlace,
      @NonNull ImageView imageViewEntriesEntryPrivate,
      @NonNull ImageView imageViewEntriesEntrySport,
      @NonNull LinearLayout layoutEntriesEntryButtons,
      @NonNull HorizontalFlowLayout layoutEntriesEntryCheers,
      @NonNull LinearLayout layoutTitleAndStateIcons, @NonNull ViewPager pagerEntryPhotos,
      @NonNull ViewPager pagerEntryVideos, @NonNull CircleIndicator pagerIndicatorEntryPhotos,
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
    this.dummyView = dummyView;
    this.entryLatestComments = entryLatestComments;
    this.imageViewEntriesEntryGps = imageViewEntriesEntryGps;
    this.imageViewEntriesEntryPlace = imageViewEntriesEntryPlace;
    this.imageViewEntriesEntryPrivate = imageViewEntriesEntryPrivate;
    this.imageViewEntriesEntrySport = imageViewEntriesEntrySport;
    this.layoutEntriesEntryButtons = layoutEntriesEntryButtons;
    this.layoutEntriesEntryCheers = layoutEntriesEntryCheers;
    this.layoutTitleAndStateIcons = layoutTitleAndStateIcons;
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
   * Returns the root with its concrete CardView type, so callers can add it to a parent or set
   * card properties without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout attributes on the card's root element are not turned into
   * LayoutParams during inflation. Use the three-argument overload when a container's params
   * matter.
   */
  @NonNull
  public static EntriesMegaphoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntriesMegaphoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the card rather than parent, and bind needs the card as
    // its root. Parent here only supplies layout params.
    View root = inflater.inflate(R.layout.entries_megaphone, parent, false);
    if (attachToParent) {
      // Runs before bind, so if bind then throws, the card is already in parent. Passing
      // attachToParent true with a null parent throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CardView for the casts to succeed. A view that is found under an id but has
   * another class fails the assignment's cast with a ClassCastException. It never reaches the
   * missing-id path.
   */
  @NonNull
  public static EntriesMegaphoneBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view in id.
    int id;
    // Example: the four button lookups succeed but buttons_separator is absent. The break leaves
    // id equal to R.id.buttons_separator, the message ends in id/buttons_separator, and no later
    // id is looked up.
    missingId: {
      id = R.id.button_entries_cheer;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when rootView is not a ViewGroup. A leaf root therefore fails at this first id.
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

      // The root is cast here, between lookups. A root that is not a CardView throws
      // ClassCastException only after the five ids above are found. If one of those is absent, the
      // missing-id exception comes first.
      CardView cardRoot = (CardView) rootView;

      id = R.id.comment_divider;
      View commentDivider = ViewBindings.findChildViewById(rootView, id);
      if (commentDivider == null) {
        break missingId;
      }

      id = R.id.dummy_view;
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.entry_latest_comments;
      // Declared as LinearLayout. A view of another class under entry_latest_comments fails the
      // cast here instead of being reported as missing.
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

      id = R.id.pager_entry_photos;
      // The photo and video pagers, and the two indicators below, are separate ids. Each is
      // checked on its own, so any one of them being absent stops the whole bind.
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

      // The first argument and cardRoot are the same CardView. This cast repeats the one above,
      // which already succeeded, so it cannot fail here.
      return new EntriesMegaphoneBinding((CardView) rootView, buttonEntriesCheer,
          buttonEntriesCheered, buttonEntriesComment, buttonEntriesShare, buttonsSeparator, cardRoot,
          commentDivider, dummyView, entryLatestComments, imageViewEntriesEntryGps,
          imageViewEntriesEntryPlace, imageViewEntriesEntryPrivate, imageViewEntriesEntrySport,
          layoutEntriesEntryButtons, layoutEntriesEntryCheers, layoutTitleAndStateIcons,
          pagerEntryPhotos, pagerEntryVideos, pagerIndicatorEntryPhotos, pagerIndicatorEntryVideos,
          seeMoreComments, textViewEntriesEntryComments, textViewEntriesEntryDescription,
          textViewEntriesEntryProperties, textViewEntriesEntryTitle);
    }
    // Reached only through a break, with id holding the first absent view's id. getResourceName
    // turns that number back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException. Neither inflate overload catches
    // it, so it reaches their callers unchanged, after any addView already made.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
