/*
 * Holds typed references to the sport_list_item layout: an image and a text view inside a
 * LinearLayout root. inflate builds the tree and passes its root to bind. bind finds the two
 * children by id and casts the root into layoutSportListItem, throwing with the missing id's name
 * if a child is absent. A returned instance therefore has all three fields non-null.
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

public final class SportListItemBinding implements ViewBinding {
  /**
   * Top of the view tree, returned by getRoot; the same object as layoutSportListItem.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewSportListItem;

  /**
   * Not searched for: bind casts the root itself into it, so it always equals getRoot().
   */
  @NonNull
  public final LinearLayout layoutSportListItem;

  @NonNull
  public final TextView textViewSportListItem;

  private SportListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewSportListItem, @NonNull LinearLayout layoutSportListItem,
      @NonNull TextView textViewSportListItem) {
    this.rootView = rootView;
    this.imageViewSportListItem = imageViewSportListItem;
    this.layoutSportListItem = layoutSportListItem;
    this.textViewSportListItem = textViewSportListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached and only added to the parent on request; attachToParent true
   * with a null parent fails at addView.
   */
  @NonNull
  public static SportListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sport_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportListItemBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks here with id still set to the view just searched for. Example: if
    // text_view_sport_list_item is missing, the image lookup has already passed and the message
    // names text_view_sport_list_item.
    missingId: {
      id = R.id.image_view_sport_list_item;
      ImageView imageViewSportListItem = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSportListItem == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout; the cast happens before the
      // text view lookup.
      LinearLayout layoutSportListItem = (LinearLayout) rootView;

      id = R.id.text_view_sport_list_item;
      TextView textViewSportListItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewSportListItem == null) {
        break missingId;
      }

      return new SportListItemBinding((LinearLayout) rootView, imageViewSportListItem,
          layoutSportListItem, textViewSportListItem);
    }
    // Runs only after a break, converting the stored id into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
