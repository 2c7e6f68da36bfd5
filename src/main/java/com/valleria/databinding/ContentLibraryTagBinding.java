/*
 * Binds the content_library_tag layout, whose root is itself a RoundedBorderTextView. inflate
 * builds it and calls bind. bind casts the root once and stores it as both rootView and
 * textViewContentLibraryTag, so the two fields are the same object and getRoot returns the tag
 * view.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;
import com.valleria.widgets.RoundedBorderTextView;

public final class ContentLibraryTagBinding implements ViewBinding {
  @NonNull
  private final RoundedBorderTextView rootView;

  @NonNull
  public final RoundedBorderTextView textViewContentLibraryTag;

  private ContentLibraryTagBinding(@NonNull RoundedBorderTextView rootView,
      @NonNull RoundedBorderTextView textViewContentLibraryTag) {
    this.rootView = rootView;
    this.textViewContentLibraryTag = textViewContentLibraryTag;
  }

  @Override
  @NonNull
  public RoundedBorderTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLibraryTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLibraryTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_library_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLibraryTagBinding bind(@NonNull View rootView) {
    // This is the only null check, since there is no child lookup that would fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException if the root is any other view type. No id lookup takes place,
    // because the tag view is the root.
    RoundedBorderTextView textViewContentLibraryTag = (RoundedBorderTextView) rootView;

    return new ContentLibraryTagBinding((RoundedBorderTextView) rootView,
        textViewContentLibraryTag);
  }
}
