/*
 * Binds the entries_video layout, a FrameLayout root with a play ImageView and a thumbnail
 * ImageView, into a holder of typed references. inflate inflates the layout and passes its root to
 * bind. bind looks up the play view before the thumbnail and either constructs the holder or
 * throws an exception naming the absent id. The root is cast only at construction, after both
 * lookups succeed.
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

public final class EntriesVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageViewEntriesVideoPlay;

  @NonNull
  public final ImageView imageViewEntriesVideoThumbnail;

  private EntriesVideoBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageViewEntriesVideoPlay,
      @NonNull ImageView imageViewEntriesVideoThumbnail) {
    this.rootView = rootView;
    this.imageViewEntriesVideoPlay = imageViewEntriesVideoPlay;
    this.imageViewEntriesVideoThumbnail = imageViewEntriesVideoThumbnail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntriesVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntriesVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the FrameLayout itself. When attachToParent is true, the root
    // is added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.entries_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntriesVideoBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view in id.
    int id;
    missingId: {
      id = R.id.image_view_entries_video_play;
      ImageView imageViewEntriesVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEntriesVideoPlay == null) {
        break missingId;
      }

      // Example: the play icon is present but the thumbnail is absent. id then holds
      // R.id.image_view_entries_video_thumbnail, and the message ends in that entry name.
      id = R.id.image_view_entries_video_thumbnail;
      ImageView imageViewEntriesVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEntriesVideoThumbnail == null) {
        break missingId;
      }

      // The cast is the last step. A root that is not a FrameLayout passes both lookups and then
      // throws ClassCastException here.
      return new EntriesVideoBinding((FrameLayout) rootView, imageViewEntriesVideoPlay,
          imageViewEntriesVideoThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
