/*
 * Binds the content_library_kind_list layout, whose root is itself a RecyclerView, so no child
 * lookups are needed. inflate creates that tree and passes it to bind. bind casts the root and
 * stores it in both rootView and the public recyclerView field, so the two always refer to the
 * same object.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class ContentLibraryKindListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ContentLibraryKindListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLibraryKindListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLibraryKindListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_library_kind_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLibraryKindListBinding bind(@NonNull View rootView) {
    // This is the only null check, since no child lookup exists that would otherwise fail on a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException if the root is not a RecyclerView. The same reference serves
    // as both the root and recyclerView.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new ContentLibraryKindListBinding((RecyclerView) rootView, recyclerView);
  }
}
