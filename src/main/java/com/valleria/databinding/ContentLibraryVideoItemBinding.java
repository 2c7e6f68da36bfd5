/*
 * Binds the content_library_video_item layout: a LinearLayout root holding an ImageView and a
 * TextView, each found by id. inflate builds the tree and delegates to bind, which may also be
 * called on a tree inflated elsewhere. bind checks the image first and then the name text. It
 * returns an instance only when both exist, so neither field is ever null.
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

public final class ContentLibraryVideoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewContentLibraryItem;

  @NonNull
  public final TextView textViewContentLibraryVideoName;

  private ContentLibraryVideoItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewContentLibraryItem,
      @NonNull TextView textViewContentLibraryVideoName) {
    this.rootView = rootView;
    this.imageViewContentLibraryItem = imageViewContentLibraryItem;
    this.textViewContentLibraryVideoName = textViewContentLibraryVideoName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLibraryVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLibraryVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attach set to false. Attaching is done by hand below, and it needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.content_library_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLibraryVideoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This lookup is checked first, so if both views are missing the error names the image id.
      id = R.id.image_view_content_library_item;
      ImageView imageViewContentLibraryItem = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContentLibraryItem == null) {
        break missingId;
      }

      id = R.id.text_view_content_library_video_name;
      // This lookup is reached only after the image was found. If it fails, id already holds this
      // id, so the message names the text view.
      TextView textViewContentLibraryVideoName = ViewBindings.findChildViewById(rootView, id);
      if (textViewContentLibraryVideoName == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ContentLibraryVideoItemBinding((LinearLayout) rootView, imageViewContentLibraryItem,
          textViewContentLibraryVideoName);
    }
    // id holds whichever lookup failed, either the image id or the name id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
