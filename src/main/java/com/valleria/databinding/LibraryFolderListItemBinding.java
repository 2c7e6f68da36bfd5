/*
 * Wraps the library_folder_list_item layout: a background image, a new badge, a content area, a
 * description, a labels container and a title, all under a CardView root that is also exposed as
 * cardRoot. inflate creates the card and hands it to bind. bind looks up six children in a fixed
 * order, with the root filling one more slot, and throws on the first missing one. The resulting
 * binding gives typed, final access to every part of one item.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class LibraryFolderListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView badgeNew;

  /**
   * Holds the same instance as rootView; it is assigned from the root, not found by id.
   */
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout labels;

  @NonNull
  public final TextView title;

  private LibraryFolderListItemBinding(@NonNull CardView rootView,
      @NonNull ImageView backgroundImage, @NonNull TextView badgeNew, @NonNull CardView cardRoot,
      @NonNull LinearLayout contentView, @NonNull TextView description,
      @NonNull LinearLayout labels, @NonNull TextView title) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.badgeNew = badgeNew;
    this.cardRoot = cardRoot;
    this.contentView = contentView;
    this.description = description;
    this.labels = labels;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryFolderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryFolderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A supplied parent only gives layout params; attaching waits for the check below.
    View root = inflater.inflate(R.layout.library_folder_list_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Succeeds only when all six children exist; otherwise it throws, naming the earliest missing id
   * in lookup order.
   */
  @NonNull
  public static LibraryFolderListItemBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup so that a break leaves the failing id for the message;
      // a missing badge_new, for example, stops before content_view is checked.
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.badge_new;
      TextView badgeNew = ViewBindings.findChildViewById(rootView, id);
      if (badgeNew == null) {
        break missingId;
      }

      // This cast sits between two lookups and does not change id; a root that is not a CardView
      // fails here with ClassCastException after the first two lookups have passed.
      CardView cardRoot = (CardView) rootView;

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // labels is a LinearLayout container, so the layout must declare that type for this id.
      id = R.id.labels;
      LinearLayout labels = ViewBindings.findChildViewById(rootView, id);
      if (labels == null) {
        break missingId;
      }

      // The final lookup; if only the title is missing, the error names title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The repeated cast of rootView is already known to succeed, because cardRoot was cast from
      // it earlier in the block.
      return new LibraryFolderListItemBinding((CardView) rootView, backgroundImage, badgeNew,
          cardRoot, contentView, description, labels, title);
    }
    // getResourceName turns the int id left by the failed lookup into its readable
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
