/*
 * Binds the entry_map_overlay layout, a FrameLayout root holding one ImageView reached as
 * imageViewEntryMapOverlayMove. inflate builds the tree and passes it to bind, which finds that
 * image by id. If the image is absent, bind throws a NullPointerException naming the id; otherwise
 * it wraps the root and image in a new binding.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class EntryMapOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageViewEntryMapOverlayMove;

  private EntryMapOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageViewEntryMapOverlayMove) {
    this.rootView = rootView;
    this.imageViewEntryMapOverlayMove = imageViewEntryMapOverlayMove;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryMapOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryMapOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the FrameLayout itself. With true it would
    // return the parent, and the cast in bind would then fail whenever the parent is not a
    // FrameLayout.
    View root = inflater.inflate(R.layout.entry_map_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryMapOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view_entry_map_overlay_move;
      ImageView imageViewEntryMapOverlayMove = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEntryMapOverlayMove == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded. A root that is not a FrameLayout throws
      // ClassCastException here instead of the missing-id exception.
      return new EntryMapOverlayBinding((FrameLayout) rootView, imageViewEntryMapOverlayMove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
