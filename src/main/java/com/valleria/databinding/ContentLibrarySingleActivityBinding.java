/*
 * Binds the content_library_single_activity layout, whose root is kept as a plain View and which
 * exposes no child views. inflate creates the tree and passes it to bind. bind only checks the
 * root for null and wraps it, so any root type is accepted.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class ContentLibrarySingleActivityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContentLibrarySingleActivityBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLibrarySingleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLibrarySingleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_library_single_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLibrarySingleActivityBinding bind(@NonNull View rootView) {
    // This is the only check bind makes. With no child lookups, nothing else would reject a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentLibrarySingleActivityBinding((View) rootView);
  }
}
