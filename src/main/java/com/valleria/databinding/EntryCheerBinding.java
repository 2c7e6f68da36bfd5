/*
 * Binds the entry_cheer layout, a LinearLayout root with one ImageView and one TextView, into a
 * holder with typed fields. bind looks up the image id, then the text id. Only after both are
 * found does it cast the root, so an absent child is reported by name before any root type error.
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

public final class EntryCheerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewEntryCheer;

  @NonNull
  public final TextView textViewEntryCheer;

  private EntryCheerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewEntryCheer, @NonNull TextView textViewEntryCheer) {
    this.rootView = rootView;
    this.imageViewEntryCheer = imageViewEntryCheer;
    this.textViewEntryCheer = textViewEntryCheer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryCheerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryCheerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the returned view is the LinearLayout itself, which bind expects as its
    // root. The optional addView follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.entry_cheer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryCheerBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view in id.
    int id;
    missingId: {
      id = R.id.image_view_entry_cheer;
      ImageView imageViewEntryCheer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEntryCheer == null) {
        break missingId;
      }

      // Example: image_view_entry_cheer is found but this id is absent. The message then ends in
      // id/text_view_entry_cheer, and no holder is built.
      id = R.id.text_view_entry_cheer;
      TextView textViewEntryCheer = ViewBindings.findChildViewById(rootView, id);
      if (textViewEntryCheer == null) {
        break missingId;
      }

      // The root is cast only here. A root of another class that contains both ids throws
      // ClassCastException at this point.
      return new EntryCheerBinding((LinearLayout) rootView, imageViewEntryCheer,
          textViewEntryCheer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
