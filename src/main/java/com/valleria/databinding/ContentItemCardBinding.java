/*
 * Binds the content_item_card layout: a CardView root with a background image, a description, a
 * labels container, a program status text and a title. Both inflate overloads end in bind. bind
 * looks up the five children in the order the fields are declared and throws with the first absent
 * id; otherwise it returns a binding whose fields are all non-null.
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

public final class ContentItemCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView description;

  /**
   * A LinearLayout container; this class neither adds nor removes any of its children.
   */
  @NonNull
  public final LinearLayout labels;

  @NonNull
  public final TextView textViewProgramStatus;

  @NonNull
  public final TextView title;

  private ContentItemCardBinding(@NonNull CardView rootView, @NonNull ImageView backgroundImage,
      @NonNull TextView description, @NonNull LinearLayout labels,
      @NonNull TextView textViewProgramStatus, @NonNull TextView title) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.description = description;
    this.labels = labels;
    this.textViewProgramStatus = textViewProgramStatus;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached. The addView below would fail on a null parent, so parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.content_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentItemCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      ImageView backgroundImage;
      id = R.id.background_image;
      backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      TextView description;
      // Each lookup searches only under this card's root, so other layouts that use the same id
      // name do not interfere.
      id = R.id.description;
      description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      LinearLayout labels;
      id = R.id.labels;
      labels = ViewBindings.findChildViewById(rootView, id);
      if (labels == null) {
        break missingId;
      }

      TextView textViewProgramStatus;
      id = R.id.text_view_program_status;
      textViewProgramStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgramStatus == null) {
        break missingId;
      }

      TextView title;
      id = R.id.title;
      title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The CardView cast must match the layout's root element; any other root type throws a
      // ClassCastException here.
      return new ContentItemCardBinding((CardView) rootView, backgroundImage, description, labels,
          textViewProgramStatus, title);
    }
    // For example, with background_image present but description absent, the second lookup breaks
    // out, and the message names the description id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
