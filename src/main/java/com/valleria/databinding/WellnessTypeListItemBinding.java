/*
 * Binds the wellness type list item layout: an image child and a text child found by ID, plus the
 * LinearLayout root, which is exposed a second time as layoutWellnessTypeListItem. inflate leads
 * into bind, which throws a NullPointerException naming the first child ID it cannot find.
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

public final class WellnessTypeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewWellnessTypeListItem;

  /**
   * The same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final LinearLayout layoutWellnessTypeListItem;

  @NonNull
  public final TextView textViewWellnessTypeListItem;

  private WellnessTypeListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewWellnessTypeListItem,
      @NonNull LinearLayout layoutWellnessTypeListItem,
      @NonNull TextView textViewWellnessTypeListItem) {
    this.rootView = rootView;
    this.imageViewWellnessTypeListItem = imageViewWellnessTypeListItem;
    this.layoutWellnessTypeListItem = layoutWellnessTypeListItem;
    this.textViewWellnessTypeListItem = textViewWellnessTypeListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WellnessTypeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellnessTypeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not the parent, reaches bind. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.wellness_type_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellnessTypeListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the labeled block, leaving its ID in "id" for the error.
    int id;
    missingId: {
      id = R.id.image_view_wellness_type_list_item;
      ImageView imageViewWellnessTypeListItem = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWellnessTypeListItem == null) {
        break missingId;
      }

      // The root needs no lookup, so it is assigned directly here. Because this cast sits between
      // the two lookups, a root that is not a LinearLayout throws ClassCastException before the
      // text view is checked.
      LinearLayout layoutWellnessTypeListItem = (LinearLayout) rootView;

      id = R.id.text_view_wellness_type_list_item;
      TextView textViewWellnessTypeListItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewWellnessTypeListItem == null) {
        break missingId;
      }

      return new WellnessTypeListItemBinding((LinearLayout) rootView, imageViewWellnessTypeListItem,
          layoutWellnessTypeListItem, textViewWellnessTypeListItem);
    }
    // Resolves the failing int ID to its resource name for the exception message, for example
    // ending in id/text_view_wellness_type_list_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
