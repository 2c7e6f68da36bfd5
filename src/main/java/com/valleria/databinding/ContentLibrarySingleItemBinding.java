/*
 * Binds the content_library_single_item layout: a LinearLayout root with seven required descendant
 * views. These are an action TextView, icon and video ImageViews, a SwipeRefreshLayout,
 * description and title TextViews, and a separator View. inflate creates the tree and hands it to
 * bind, which looks each view up by id in a fixed order. An instance is built only once all seven
 * are found. A missing view stops bind with a NullPointerException naming its id, so every field
 * of an existing instance is set.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class ContentLibrarySingleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as a TextView, so the view under this id only has to be a TextView or a
   * subclass of it.
   */
  @NonNull
  public final TextView buttonContentLibraryItemAction;

  @NonNull
  public final ImageView imageViewContentLibraryItemIcon;

  @NonNull
  public final ImageView imageViewContentLibraryItemVideo;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textViewContentLibraryItemDescription;

  @NonNull
  public final TextView textViewContentLibraryItemTitle;

  @NonNull
  public final View viewContentLibraryItemActionSeparator;

  private ContentLibrarySingleItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonContentLibraryItemAction,
      @NonNull ImageView imageViewContentLibraryItemIcon,
      @NonNull ImageView imageViewContentLibraryItemVideo,
      @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView textViewContentLibraryItemDescription,
      @NonNull TextView textViewContentLibraryItemTitle,
      @NonNull View viewContentLibraryItemActionSeparator) {
    this.rootView = rootView;
    this.buttonContentLibraryItemAction = buttonContentLibraryItemAction;
    this.imageViewContentLibraryItemIcon = imageViewContentLibraryItemIcon;
    this.imageViewContentLibraryItemVideo = imageViewContentLibraryItemVideo;
    this.swipeLayout = swipeLayout;
    this.textViewContentLibraryItemDescription = textViewContentLibraryItemDescription;
    this.textViewContentLibraryItemTitle = textViewContentLibraryItemTitle;
    this.viewContentLibraryItemActionSeparator = viewContentLibraryItemActionSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLibrarySingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLibrarySingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent only shapes the root's layout params, and it must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.content_library_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLibrarySingleItemBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it names the view that was not found.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error. The
    // block is otherwise left only by returning.
    missingId: {
      id = R.id.button_content_library_item_action;
      TextView buttonContentLibraryItemAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonContentLibraryItemAction == null) {
        break missingId;
      }

      id = R.id.image_view_content_library_item_icon;
      ImageView imageViewContentLibraryItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContentLibraryItemIcon == null) {
        break missingId;
      }

      id = R.id.image_view_content_library_item_video;
      ImageView imageViewContentLibraryItemVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContentLibraryItemVideo == null) {
        break missingId;
      }

      // The SwipeRefreshLayout is searched for under rootView like the other views, so it is a
      // descendant of the root LinearLayout rather than the root itself.
      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.text_view_content_library_item_description;
      TextView textViewContentLibraryItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewContentLibraryItemDescription == null) {
        break missingId;
      }

      id = R.id.text_view_content_library_item_title;
      TextView textViewContentLibraryItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewContentLibraryItemTitle == null) {
        break missingId;
      }

      // This is the last lookup. If the separator and an earlier view are both missing, the
      // earlier one is reported, because the checks stop at the first failure.
      id = R.id.view_content_library_item_action_separator;
      View viewContentLibraryItemActionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewContentLibraryItemActionSeparator == null) {
        break missingId;
      }

      // The root cast happens only after every lookup passes. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new ContentLibrarySingleItemBinding((LinearLayout) rootView,
          buttonContentLibraryItemAction, imageViewContentLibraryItemIcon,
          imageViewContentLibraryItemVideo, swipeLayout, textViewContentLibraryItemDescription,
          textViewContentLibraryItemTitle, viewContentLibraryItemActionSeparator);
    }
    // Example: with only the video ImageView missing, the first two lookups pass. id is then set
    // to R.id.image_view_content_library_item_video, that lookup returns null, and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
