/*
 * Binds the content_library_item layout: a LinearLayout root holding an action text view, an
 * image, a details container, four text views and a separator view. The inflate overloads create
 * the root and call bind. bind resolves the eight children in field order and throws at the first
 * missing one, naming its resource. A binding is constructed only once all eight views are found,
 * so none of its fields is ever null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class ContentLibraryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its type is TextView; the lookup in bind casts the found view to that type.
   */
  @NonNull
  public final TextView buttonContentLibraryItemAction;

  @NonNull
  public final ImageView imageViewContentLibraryItem;

  @NonNull
  public final LinearLayout layoutContentLibraryItemDetails;

  @NonNull
  public final TextView textViewContentLibraryItem;

  @NonNull
  public final TextView textViewContentLibraryItemDescription;

  @NonNull
  public final TextView textViewContentLibraryItemShortDescription;

  @NonNull
  public final TextView textViewProgramStatus;

  /**
   * Typed as plain View, so only View methods apply to it without a cast.
   */
  @NonNull
  public final View viewContentLibraryItemSeparator;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private ContentLibraryItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonContentLibraryItemAction,
      @NonNull ImageView imageViewContentLibraryItem,
      @NonNull LinearLayout layoutContentLibraryItemDetails,
      @NonNull TextView textViewContentLibraryItem,
      @NonNull TextView textViewContentLibraryItemDescription,
      @NonNull TextView textViewContentLibraryItemShortDescription,
      @NonNull TextView textViewProgramStatus, @NonNull View viewContentLibraryItemSeparator) {
    this.rootView = rootView;
    this.buttonContentLibraryItemAction = buttonContentLibraryItemAction;
    this.imageViewContentLibraryItem = imageViewContentLibraryItem;
    this.layoutContentLibraryItemDetails = layoutContentLibraryItemDetails;
    this.textViewContentLibraryItem = textViewContentLibraryItem;
    this.textViewContentLibraryItemDescription = textViewContentLibraryItemDescription;
    this.textViewContentLibraryItemShortDescription = textViewContentLibraryItemShortDescription;
    this.textViewProgramStatus = textViewProgramStatus;
    this.viewContentLibraryItemSeparator = viewContentLibraryItemSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLibraryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so it keeps the parent's layout params. It is added below
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.content_library_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLibraryItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // For example, if both the short description and the separator are absent, the checks stop at
    // the short description because it comes first, and the message names only that id.
    missingId: {
      TextView buttonContentLibraryItemAction;
      id = R.id.button_content_library_item_action;
      // The generic lookup result is cast to TextView at this assignment, so a view of a
      // non-TextView class under this id throws a ClassCastException instead of reaching the
      // missing-view message.
      buttonContentLibraryItemAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonContentLibraryItemAction == null) {
        break missingId;
      }

      ImageView imageViewContentLibraryItem;
      id = R.id.image_view_content_library_item;
      imageViewContentLibraryItem = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContentLibraryItem == null) {
        break missingId;
      }

      LinearLayout layoutContentLibraryItemDetails;
      id = R.id.layout_content_library_item_details;
      layoutContentLibraryItemDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentLibraryItemDetails == null) {
        break missingId;
      }

      TextView textViewContentLibraryItem;
      id = R.id.text_view_content_library_item;
      textViewContentLibraryItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewContentLibraryItem == null) {
        break missingId;
      }

      TextView textViewContentLibraryItemDescription;
      id = R.id.text_view_content_library_item_description;
      textViewContentLibraryItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewContentLibraryItemDescription == null) {
        break missingId;
      }

      TextView textViewContentLibraryItemShortDescription;
      id = R.id.text_view_content_library_item_short_description;
      textViewContentLibraryItemShortDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewContentLibraryItemShortDescription == null) {
        break missingId;
      }

      TextView textViewProgramStatus;
      id = R.id.text_view_program_status;
      textViewProgramStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgramStatus == null) {
        break missingId;
      }

      View viewContentLibraryItemSeparator;
      id = R.id.view_content_library_item_separator;
      viewContentLibraryItemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewContentLibraryItemSeparator == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root. The arguments follow the constructor's
      // parameter order, which matches the field order.
      return new ContentLibraryItemBinding((LinearLayout) rootView,
          buttonContentLibraryItemAction, imageViewContentLibraryItem,
          layoutContentLibraryItemDetails, textViewContentLibraryItem,
          textViewContentLibraryItemDescription, textViewContentLibraryItemShortDescription,
          textViewProgramStatus, viewContentLibraryItemSeparator);
    }
    // id holds the last id assigned, which is the failed one because each assignment comes before
    // its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
