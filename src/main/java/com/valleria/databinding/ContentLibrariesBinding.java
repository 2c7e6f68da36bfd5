/*
 * Binds the content_libraries layout, whose root is itself a FragmentContainerView, so no child
 * lookups are done. bind checks only that the root is non-null. It then exposes that one view both
 * as the root and as fragmentContentLibraryList.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class ContentLibrariesBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Same object as rootView; there is no separate child view behind this field.
   */
  @NonNull
  public final FragmentContainerView fragmentContentLibraryList;

  private ContentLibrariesBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContentLibraryList) {
    this.rootView = rootView;
    this.fragmentContentLibraryList = fragmentContentLibraryList;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLibrariesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLibrariesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_libraries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLibrariesBinding bind(@NonNull View rootView) {
    // No child ids are resolved, so a null root is the only failure this method reports itself. A
    // root of another type fails at the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView fragmentContentLibraryList = (FragmentContainerView) rootView;

    return new ContentLibrariesBinding((FragmentContainerView) rootView,
        fragmentContentLibraryList);
  }
}
