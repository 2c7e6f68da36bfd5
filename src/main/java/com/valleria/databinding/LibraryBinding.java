/*
 * Wraps the library layout: a RecyclerView and a SwipeRefreshLayout inside a RelativeLayout root.
 * inflate builds the tree and passes it to bind. bind requires both children, looking up
 * library_list first and swipe_layout second, and reports the first missing one by name. Unlike
 * gpx_map_view, the refresh layout here is a child found by id, not the root itself.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class LibraryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView libraryList;

  /**
   * Found among the root's children, so it is a different object from rootView.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private LibraryBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView libraryList,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.libraryList = libraryList;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only decides layout params, because the inflater is told not to
    // attach.
    View root = inflater.inflate(R.layout.library, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      // Setting id before each lookup keeps the failing id available after a break; if
      // library_list is missing, swipe_layout is never checked.
      id = R.id.library_list;
      RecyclerView libraryList = ViewBindings.findChildViewById(rootView, id);
      if (libraryList == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      // Reached only when the list was found, so a failure here always reports swipe_layout.
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a non-RelativeLayout root throws
      // ClassCastException.
      return new LibraryBinding((RelativeLayout) rootView, libraryList, swipeLayout);
    }
    // Only a break reaches this line, so the message always names a view that is truly absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
