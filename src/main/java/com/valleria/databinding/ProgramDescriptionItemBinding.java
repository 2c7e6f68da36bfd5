/*
 * Binds the program_description_item layout, a LinearLayout holding a description TextView and a
 * read-more TextView. inflate builds the tree unattached and calls bind. bind finds both children
 * by id, description first, and builds the binding only when both exist.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class ProgramDescriptionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView readMore;

  private ProgramDescriptionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull TextView readMore) {
    this.rootView = rootView;
    this.description = description;
    this.readMore = readMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramDescriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramDescriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the result the item's own LinearLayout root; parent only
    // provides layout parameters, and attaching afterwards needs it to be non-null.
    View root = inflater.inflate(R.layout.program_description_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramDescriptionItemBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup fails, control jumps past the return with id holding that lookup's id, so the
    // message names description if it is absent even when read_more is absent too.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.read_more;
      TextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ProgramDescriptionItemBinding((LinearLayout) rootView, description, readMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
